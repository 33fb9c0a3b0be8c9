/*
 * Tells the city info screen which entry point opened it, through EXTRA_FROM.
 */
package com.dorrerix.footprint.ui.accomplish

enum class ComeSource {
    Overview, VisitRecord
}
