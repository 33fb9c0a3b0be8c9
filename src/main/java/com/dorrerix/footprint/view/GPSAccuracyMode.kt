package com.dorrerix.footprint.view

/**
 * Quality of the last location fix, shown by GPSAccuracyView.
 */
enum class GPSAccuracyMode {
    GOOD, MEDIUM, BAD, UNKNOWN
}
