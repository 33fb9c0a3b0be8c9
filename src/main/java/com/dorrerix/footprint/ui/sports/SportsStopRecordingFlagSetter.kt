/*
 * Function object that sets the sports stop activity's onRecording flag to true.
 */
package com.dorrerix.footprint.ui.sports

internal class SportsStopRecordingFlagSetter(
    private val activity: SportsStopActivity,
) : () -> Unit {
    override fun invoke() {
        activity.onRecording = true
    }
}
