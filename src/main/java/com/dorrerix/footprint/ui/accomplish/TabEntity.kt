/*
 * Pairs a tab label with a lambda that builds its Fragment.
 */
package com.dorrerix.footprint.ui.accomplish

import androidx.fragment.app.Fragment

data class TabEntity(
    val text: String = "",
    val page: () -> Fragment
)
