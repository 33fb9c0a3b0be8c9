/*
 * Enumerates three template statuses numbered 0 to 2, each exposing its number as value.
 */
package com.dorrerix.footprint.entity

enum class TemplateStatus(_value: Int) {
    Free(0),
    LimitFree(1),
    Member(2);

    val value: Int = _value
}
