/*
 * Pairs each operation constant with an integer code and a text label.
 */
package com.dorrerix.footprint.ui.address.model

enum class AnalysisOperationEnum(var value: Int, var descripe: String) {
    Add(0, "添加"),
    Update(1, "删除"),
    // 已存在
    Exist(2, "存在");
}
