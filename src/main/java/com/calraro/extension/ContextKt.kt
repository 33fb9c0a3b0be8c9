/*
 * Plays a one-shot or waveform vibration after cancelling any vibration already running. From
 * Android S it goes through VibratorManager; below S it uses the legacy Vibrator service.
 */
package com.calraro.extension

import android.content.Context
import android.os.Build
import android.os.CombinedVibration
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

/**
 * An amplitude of -1 equals VibrationEffect.DEFAULT_AMPLITUDE; other values should be 1–255.
 */
fun Context.vibrateShot(millSeconds: Long = 100, amplitude: Int = -1) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).let {
            it.cancel()
            it.vibrate(
                CombinedVibration.createParallel(
                    VibrationEffect.createOneShot(
                        millSeconds, amplitude
                    )
                )
            )
        }
    } else {
        (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).let {
            it.cancel()
            // The amplitude is dropped on this path, and only the duration is used.
            it.vibrate(millSeconds)
        }
    }
}

/**
 * repeatCount is the index in pattern where repetition restarts, and -1 plays the pattern once.
 * createWaveform expects pattern and amplitude to have equal lengths.
 */
fun Context.vibrate(pattern: LongArray, amplitude: IntArray, repeatCount: Int = -1) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).let {
            it.cancel()
            it.vibrate(
                CombinedVibration.createParallel(
                    VibrationEffect.createWaveform(
                        pattern, amplitude, repeatCount
                    )
                )
            )
        }
    } else {
        (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).let {
            it.cancel()
            // Here amplitude is unused, and pattern alternates off and on durations, starting with
            // a delay.
            it.vibrate(pattern, repeatCount)
        }
    }
}
