package com.dorrerix.footprint.ui.home

import com.dorrerix.footprint.entity.OverlayMode

// The 3D switch, in the call form the home screen reads it.
internal fun OverlayMode.Companion.isShow3D() = isShow3D
