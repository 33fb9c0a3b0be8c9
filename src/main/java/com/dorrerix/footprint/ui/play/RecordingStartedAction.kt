package com.dorrerix.footprint.ui.play

/**
 * Marks the start of screen recording.
 */
internal class RecordingStartedAction(private val activity: PlayActivity) : () -> Unit {

    override fun invoke() {
        // This action only sets the flag; it never resets it.
        activity.onRecording = true
    }
}
