/*
 * Tracks whether a wired or Bluetooth headset is attached by listening to system broadcasts, and
 * tells registered observers when the combined state changes. init must be called to register the
 * receiver, and until a broadcast arrives the state stays Disconnected. The receiver only flips
 * one of two flags and calls changeState. changeState turns both flags into a single state, with
 * wired taking priority over Bluetooth, and notifies observers only when that state differs from
 * the current one.
 */
package com.dorrerix.sdk.common.manager

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

import com.dorrerix.log.DorrerixLog

/**
 * 耳机状态管理类
 */
object HeadsetStateManager {

    /**
     * 耳机状态
     */
    private var state: HeadsetState = HeadsetState.Disconnected

    /**
     * Observers are kept in registration order without duplicates and are notified in that order.
     */
    private val observers = mutableListOf<HeadsetStateObserver>()

    // 当前是否使用有线耳机
    private var hasWiredHeadset = false

    // 当前是否使用蓝牙耳机
    private var hasBluetoothHeadset = false

    /**
     * Each call registers a new receiver instance on the given context, and nothing here
     * unregisters it.
     */
    fun init(context: Context) {
        context.registerReceiver(
            HeadsetBroadcastReceiver(),
            IntentFilter().apply {
                addAction(AudioManager.ACTION_HEADSET_PLUG)
                addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            }
        )
    }

    fun addObserver(observer: HeadsetStateObserver) {
        if (observers.contains(observer)) return
        observers.add(observer)
    }

    fun removeObserver(observer: HeadsetStateObserver) {
        val index = observers.indexOf(observer)
        if (index == -1) return
        observers.removeAt(index)
    }

    private fun log(msg: String) {
        DorrerixLog.log("HeadsetStateLog ${state}, $msg")
    }

    /**
     * With both flags true the result is Connected(Wired); unplugging the wired headset while
     * Bluetooth stays connected then yields Connected(Bluetooth), and observers are told once.
     */
    private fun changeState() {
        val newState = when {
            hasWiredHeadset -> HeadsetState.Connected(HeadsetType.Wired)
            hasBluetoothHeadset -> HeadsetState.Connected(HeadsetType.Bluetooth)
            else -> HeadsetState.Disconnected
        }
        // Repeated broadcasts that lead to an equal state stop here, so observers never get the
        // same state twice in a row.
        if (state == newState) return
        state = newState
        for (observer in observers) {
            observer.change(state)
        }
        // Logging runs after the assignment, so the message shows the new state.
        log("change")
    }

    private class HeadsetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                AudioManager.ACTION_HEADSET_PLUG -> {
                    // A plug broadcast without the state extra is ignored, and so is any state
                    // value other than 0 or 1.
                    if (!intent.hasExtra("state")) return
                    when (intent.getIntExtra("state", -1)) {
                        // 没有耳机
                        0 -> {
                            hasWiredHeadset = false
                            changeState()
                        }
                        // 有耳机
                        1 -> {
                            hasWiredHeadset = true
                            changeState()
                        }
                    }
                }
                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                    if (!intent.hasExtra(BluetoothProfile.EXTRA_STATE)) return
                    // Intermediate values such as connecting or disconnecting match neither branch
                    // and leave the flag unchanged.
                    when (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)) {
                        // 蓝牙未连接
                        BluetoothProfile.STATE_DISCONNECTED -> {
                            hasBluetoothHeadset = false
                            changeState()
                        }
                        // 蓝牙已连接
                        BluetoothProfile.STATE_CONNECTED -> {
                            hasBluetoothHeadset = true
                            changeState()
                        }
                    }
                }
            }
        }
    }
}
