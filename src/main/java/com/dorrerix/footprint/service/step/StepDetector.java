package com.dorrerix.footprint.service.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Finds steps in the accelerometer (for devices without a step detector sensor): a step is a peak
 * of the acceleration's magnitude that stands high enough above the valley before it, at least
 * MIN_STEP_INTERVAL after the previous step. Each step is handed to the StepCountListener.
 */
public class StepDetector implements SensorEventListener {

    /** how far (m/s²) a peak must stand above the preceding valley */
    private static final float MIN_PEAK_VALLEY_DIFF = 2.0f;
    /** a peak must be above gravity by this much (m/s²) */
    private static final float MIN_PEAK_ABOVE_GRAVITY = 0.8f;
    private static final long MIN_STEP_INTERVAL = 250;

    private StepCountListener listener;

    private float lastValue = 0f;
    private boolean rising = false;
    private float valley = Float.MAX_VALUE;
    private long lastStepTime = 0;

    public void initListener(StepCountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float value = (float) Math.sqrt(x * x + y * y + z * z);
        if (value > lastValue) {
            if (!rising) {
                // the last value was a valley
                valley = lastValue;
            }
            rising = true;
        } else if (value < lastValue && rising) {
            // the last value was a peak
            rising = false;
            onPeak(lastValue, event.timestamp / 1000000L);
        }
        lastValue = value;
    }

    private void onPeak(float peak, long timeMillis) {
        if (peak - valley < MIN_PEAK_VALLEY_DIFF) return;
        if (peak < SensorManager.STANDARD_GRAVITY + MIN_PEAK_ABOVE_GRAVITY) return;
        if (timeMillis - lastStepTime < MIN_STEP_INTERVAL) return;
        lastStepTime = timeMillis;
        if (listener != null) {
            listener.countStep();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
