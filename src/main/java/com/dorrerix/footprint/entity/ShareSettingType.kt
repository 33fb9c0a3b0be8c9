/*
 * Lists share scopes by integer code and title. getType maps any unknown code to Day. The is*
 * helpers compare a raw code with one entry's value without building the enum.
 */
package com.dorrerix.footprint.entity

enum class ShareSettingType(val value: Int, val title: String) {
    Segment(-2, "Segment"),
    Sport(-1, "Sport"),
    Life(0, "Life"),
    Trip(1, "Trip"),
    Day(2, "Day"),
    ;

    companion object {

        fun getType(value: Int): ShareSettingType {
            // A linear search over the five entries, where an unmatched code such as 5 yields Day.
            return values().find { it.value == value } ?: Day
        }

        fun isLife(value: Int): Boolean {
            return value == Life.value
        }

        fun isDay(value: Int): Boolean {
            return value == Day.value
        }

        fun isSport(value: Int): Boolean {
            return value == Sport.value
        }

        fun isSegment(value: Int): Boolean {
            return value == Segment.value
        }
    }
}
