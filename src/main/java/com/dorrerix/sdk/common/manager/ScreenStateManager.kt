/*
 * Keeps the last screen on/off state reported by system broadcasts and forwards each such
 * broadcast to registered observers. init registers the receiver. Before any broadcast arrives,
 * the state is assumed to be On rather than read from the device. The receiver logs the event and
 * hands it to changeState, which stores the state and notifies every observer.
 */
package com.dorrerix.sdk.common.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.dorrerix.log.DorrerixLog

/**
 * 熄屏监听广播
 */
object ScreenStateManager {

    val isOn: Boolean get() = state == ScreenState.On
    val isOff: Boolean get() = state == ScreenState.Off

    fun init(context: Context) {
        // 启动屏幕状态监听
        context.registerReceiver(
            ScreenStateBroadcastReceiver(),
            IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_SCREEN_OFF)
            }
        )
    }

    /**
     * The initial On is an assumption, so isOn reads true until the first screen-off broadcast.
     */
    private var state = ScreenState.On
    private val observers = mutableListOf<ScreenStateObserver>()

    private class ScreenStateBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                Intent.ACTION_SCREEN_ON -> {
                    DorrerixLog.log("ScreenStateLog ScreenOn")
                    changeState(ScreenState.On)
                }
                Intent.ACTION_SCREEN_OFF -> {
                    DorrerixLog.log("ScreenStateLog ScreenOff")
                    changeState(ScreenState.Off)
                }
            }
        }
    }

    /**
     * Unlike the headset manager, this does not compare with the previous state, so a repeated
     * broadcast notifies observers again.
     */
    private fun changeState(state: ScreenState) {
        this.state = state
        for (observer in observers) {
            observer.change(state)
        }
    }

    /**
     * Adding an observer that is already registered does nothing, so it is never notified twice
     * per change.
     */
    fun addObserver(observer: ScreenStateObserver) {
        if (observers.contains(observer)) return
        observers.add(observer)
    }

    fun removeObserver(observer: ScreenStateObserver) {
        val index = observers.indexOf(observer)
        if (index == -1) return
        observers.removeAt(index)
    }
}
