package com.dorrerix.footprint.ui.address.model

/**
 * type holds the AnalysisOperationEnum codes and is 1 when not given.
 */
data class AddressLocation(
    var location: Location,
    // 0：添加 1：删除 2：已存在
    var type: Int = 1
)
