/*
 * Enumerates four template kinds numbered 0 to 3 in declaration order, each exposing its number
 * through value.
 */
package com.dorrerix.footprint.entity

enum class TemplateEnum(_value: Int) {
    NullTemplate(0),

    DefaultTemplate(1),

    SplitTemplate(2),

    MineTemplate(3);

    val value: Int = _value

    companion object {
        // No-op.
        fun getValueFromType(te: TemplateEnum) {
        }
    }
}
