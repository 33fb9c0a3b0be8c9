/*
 * Maps permission kinds to integer codes, and format maps a code back to its kind.
 */
package com.dorrerix.footprint.permission.compat

enum class PermissionType(val value: Int) {
    Location(0),
    AutoStart(1),
    Accessibility(2),
    SystemSleep(3),
    Location2(4),
    Background(5);

    companion object {
        /**
         * Any unknown code, such as -1 or 6, falls back to Location instead of throwing.
         */
        fun format(type: Int): PermissionType {
            return when (type) {
                0 -> Location
                1 -> AutoStart
                2 -> Accessibility
                3 -> SystemSleep
                4 -> Location2
                5 -> Background
                else -> Location
            }
        }
    }
}
