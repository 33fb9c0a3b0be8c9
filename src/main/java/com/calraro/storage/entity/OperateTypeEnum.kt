/*
 * Defines the add, delete and update operation kinds, each with an integer code from 1 to 3 and a
 * text label, plus a lookup by code.
 */
package com.calraro.storage.entity

enum class OperateTypeEnum(var value: Int, var descripe: String) {
    Add(1, "添加"),
    Delete(2, "删除"),
    Update(3, "修改");
    companion object {
        /**
         * Codes outside 1 to 3 leave e null, so callers must handle a null result.
         */
        fun getOperateTypeEnum(id:Int) : OperateTypeEnum? {
            var e: OperateTypeEnum? = null;
            when(id) {
                1 -> e = OperateTypeEnum.Add
                2 -> e = OperateTypeEnum.Delete
                3 -> e = OperateTypeEnum.Update
            }
            return e;
        }
    }
}
