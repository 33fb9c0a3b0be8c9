/*
 * Holds one dialog type and its count together as a single event.
 */
package com.dorrerix.footprint.event

import com.dorrerix.footprint.ui.accomplish.AccomplishCommon

class AccomplishDialogEvent(val type: AccomplishCommon.DialogType, val count: Int)
