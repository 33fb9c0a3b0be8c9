/*
 * Holds one page of data along with its cursor position and total size.
 */
package com.calraro.storage.model

data class BasePageEntity<T>(
    var data: T,
    var currentCursor: Int = 0,
    var totalSize : Int = 0
)
