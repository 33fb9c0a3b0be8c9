package com.dorrerix.lglocation.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The device heading from the rotation-vector sensor: azimuth, pitch and roll in degrees.
 * Listens only while the owner is resumed.
 */
class OrientationSensor(context: Context) : SensorEventListener {
    // Looked up on first use: an activity may build this before its onCreate, when it has no services yet.
    private val sensorManager by lazy { context.getSystemService(Context.SENSOR_SERVICE) as SensorManager? }
    private val rotationMatrix = FloatArray(9)
    private val orientation = FloatArray(3)
    private var listener: ((azimuth: Float, pitch: Float, roll: Float) -> Unit)? = null

    fun registerChangeWithLifecycle(
        owner: LifecycleOwner,
        change: (azimuth: Float, pitch: Float, roll: Float) -> Unit
    ) {
        listener = change
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
                    sensorManager?.registerListener(this@OrientationSensor, it, SensorManager.SENSOR_DELAY_UI)
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                sensorManager?.unregisterListener(this@OrientationSensor)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                listener = null
            }
        })
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ROTATION_VECTOR) return
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
        SensorManager.getOrientation(rotationMatrix, orientation)
        listener?.invoke(
            Math.toDegrees(orientation[0].toDouble()).toFloat(),
            Math.toDegrees(orientation[1].toDouble()).toFloat(),
            Math.toDegrees(orientation[2].toDouble()).toFloat()
        )
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
