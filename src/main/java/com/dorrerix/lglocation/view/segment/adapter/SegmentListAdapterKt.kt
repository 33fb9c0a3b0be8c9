/*
 * Integer view type codes that tell the segment list's row kinds apart.
 */
@file:JvmName("SegmentListAdapterKt")

package com.dorrerix.lglocation.view.segment.adapter

const val VIEW_TYPE_STILL = 1

const val VIEW_TYPE_ACTIVITY = 2

const val VIEW_TYPE_HELP = 3

const val VIEW_TYPE_NO_DATA = 5

const val VIEW_TYPE_NEED_VIP = 6
