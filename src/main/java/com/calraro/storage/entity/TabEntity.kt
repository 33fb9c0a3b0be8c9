/*
 * Mutable holder for one tab's date, kind, title, selection and the hasPre and hasNext flags.
 */
package com.calraro.storage.entity

data class TabEntity(
    var date: DateEntity = DateEntity(),
    var type: TabType = TabType.Normal,
    var title: String = "",
    var isSelect: Boolean = false,
    var hasPre: Boolean = false,
    var hasNext: Boolean = false
)
