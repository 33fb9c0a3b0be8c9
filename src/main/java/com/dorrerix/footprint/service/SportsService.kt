/*
 * Tracks a sports session while bound: it counts steps and pauses or resumes the session from
 * accelerometer movement. It reports through the update, start and pause callbacks and a
 * notification. onBind registers the sensor listeners, reads the sports type from the intent and
 * marks the session started; cancel unregisters them and needs onBind to have run first. On
 * Android Q and later each step-detector event adds to stepNum for walking sessions; below Q a
 * StepDetector feeds a StepCount whose values go to update. The auto-pause listener samples
 * filtered acceleration every half second and pauses when almost no samples look like walking over
 * a fifteen-second window.
 */
package com.dorrerix.footprint.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Binder
import android.os.Build
import android.os.IBinder

import com.calraro.storage.entity.SportsType
import com.dorrerix.footprint.service.step.StepCount
import com.dorrerix.footprint.service.step.StepDetector
import com.dorrerix.footprint.util.NotificationHelper
import com.dorrerix.footprint.util.StepHelper

import timber.log.Timber

class SportsService: Service()  {

    /**
     * Step total for walking sessions only: raised per step-detector event on Q and later, and per
     * walking sample below Q.
     */
    private var stepNum : Int = 0

    /**
     * True while running, false while auto-paused; set in onBind, cleared by autoPause, set again
     * by notAutoPause.
     */
    private var isStart = false;

    /**
     * Sports type from the bind intent, -1 when absent; steps are counted only when it equals
     * SportsType.Walk.value.
     */
    private var type = -1;

    /**
     * Receives step counts: stepNum on Q and later, StepCount's value below Q.
     */
    var update: ((value: Int) -> Unit)? = null;

    var start:(()->Unit)? = null;

    var pause: (() -> Unit)? = null;

    private var stepSensor: Sensor? = null
    //获取传感器管理类
    private val sensorManager: SensorManager by lazy {
        this.getSystemService(Context.SENSOR_SERVICE) as SensorManager;
    }

    //获取重力传感器
    private val gSensor: Sensor? by lazy {
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    //获取磁场传感器
    private val magneticSensor: Sensor? by lazy {
        sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    //获取陀螺仪传感器
    private val mGyroSensor: Sensor? by lazy {
        sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    private val autoPauseListener by lazy { AutoPauseSensorEventListener() };

    private val stepListener by lazy { StepSensorEventListener() };

    private val mBinder = MBinder();

    /**
     * Initialized only in initStepServiceLessQ below Q, so on those versions cancel must come
     * after onBind.
     */
    private lateinit var mStepDetector :StepDetector;

    private lateinit var mStepCount : StepCount;

    /**
     * The gyroscope and magnetic sensors go to autoPauseListener too, but its handler ignores
     * every event not from the accelerometer.
     */
    override fun onBind(intent: Intent?): IBinder? {
        //注册传感器
        sensorManager.registerListener(
            autoPauseListener,
            gSensor,
            SensorManager.SENSOR_DELAY_UI
        )//重力传感器

        sensorManager.registerListener(
            autoPauseListener,
            mGyroSensor,
            SensorManager.SENSOR_DELAY_UI
        )//陀螺仪传感器

        sensorManager.registerListener(
            autoPauseListener,
            magneticSensor,
            SensorManager.SENSOR_DELAY_UI
        )//磁场传感器

        // 根据系统版本创建计步
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            stepSensor = sensorManager.getDefaultSensor(
                Sensor.TYPE_STEP_DETECTOR
            )
            sensorManager.registerListener(
                stepListener,
                stepSensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        } else {
            initStepServiceLessQ()
        }

        NotificationHelper.getInstance().buildNotificationOnSports(this,false);
        start?.invoke();
        isStart = true;
        // Read after start has already run; a missing extra or null intent gives -1, so no steps
        // are counted.
        type = intent?.getIntExtra(SPORTS_PARAM_TYPE,-1) ?: -1;
        return mBinder;
    }

    fun cancel(){
        sensorManager.unregisterListener(
            autoPauseListener,
            gSensor
        )//重力传感器

        sensorManager.unregisterListener(
            autoPauseListener,
            mGyroSensor
        )//陀螺仪传感器

        sensorManager.unregisterListener(
            autoPauseListener,
            magneticSensor
        )//磁场传感器

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sensorManager.unregisterListener(
                stepListener,
                stepSensor
            )
        }else{
            // Below Q the step detector listens on the accelerometer, so it is removed from that
            // sensor.
            sensorManager.unregisterListener(
                mStepDetector,
                gSensor
            )
        }
    }

    inner class MBinder : Binder()
    {
        val instance:SportsService
            get() = this@SportsService

    }

    // 兼容Android10以下
    private fun initStepServiceLessQ() {
        mStepDetector = StepDetector();
        mStepCount = StepCount();
        // StepCount's values reach update directly, without passing through stepNum.
        mStepCount.initListener { value ->  update?.invoke(value) };
        mStepDetector.initListener(mStepCount);
        sensorManager.registerListener(mStepDetector, gSensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 不能自动暂停 处理逻辑
     *
     */
    private fun notAutoPause(isWalking:Boolean){
        // Each evaluation resumes a paused session, whether or not walking was detected. Only
        // walking sessions below Q add to stepNum.
        if (isWalking){
            if (type == SportsType.Walk.value && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                stepNum++
            }

        }
        // Only a paused session rebuilds the running notification and calls start again.
        if (!isStart){
        //  暂停状态 并自动开启
            NotificationHelper.getInstance().buildNotificationOnSports(this,false);
            start?.invoke();
        }
        isStart = true;
    }

    /**
     * Low-pass gravity estimate, kept across events.
     */
    private val gravity = floatArrayOf(0f, 0f, 0f)

    private val linear_acceleration = floatArrayOf(0f, 0f, 0f)

    /**
     * Time of the last walking sample; samples are taken at most every WALK_TIME_INTERVAL ms.
     */
    private var lastTime: Long = System.currentTimeMillis()

    private val helper = StepHelper()

    /**
     * 暂停与开始 算法
     **/
    inner class AutoPauseSensorEventListener : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            if (event != null && event.sensor?.type == Sensor.TYPE_ACCELEROMETER) {
                // With alpha 0.8 each reading moves gravity a fifth of the way: from 0 with a
                // reading of 9.8 it becomes 1.96, leaving 7.84 as linear acceleration.
                val alpha = 0.8f

                gravity[0] = (alpha * gravity[0] + (1 - alpha)
                        * event.values[0])

                gravity[1] = (alpha * gravity[1] + (1 - alpha)
                        * event.values[1])

                gravity[2] = (alpha * gravity[2] + (1 - alpha)
                        * event.values[2])

                // Subtracting the gravity estimate leaves the movement part that
                // StepHelper.isWalking judges.
                linear_acceleration[0] = event.values[0] - gravity[0]
                linear_acceleration[1] = event.values[1] - gravity[1]
                linear_acceleration[2] = event.values[2] - gravity[2]


                if (System.currentTimeMillis() - lastTime >= WALK_TIME_INTERVAL) {
                    val isWalking = helper.isWalking(linear_acceleration)
                    walkingArray.add(isWalking)
                    // Every PAUSE_TIME the walking share decides: almost none pauses.
                    if (System.currentTimeMillis() - pauseCheckTime >= PAUSE_TIME) {
                        // With 500 ms samples a 15 s window holds about 30 entries; under 10%
                        // walking, e.g. 2 of 30, pauses the session, and the array is cleared
                        // whatever the result.
                        if (walkingShareLevel() == 1) autoPause()
                        walkingArray.clear()
                        pauseCheckTime = System.currentTimeMillis()
                    }
                    // A paused session resumes only once walking is detected again.
                    if (isStart || isWalking) notAutoPause(isWalking);
                    lastTime = System.currentTimeMillis()
                }

            }
        }
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

        }

    }

    /**
     * Walking verdicts collected since the last pause check.
     */
    private val walkingArray = ArrayList<Boolean>()

    private var pauseCheckTime: Long = System.currentTimeMillis()

    /**
     * 自动暂停
     */
    private fun autoPause() {
        // When already paused, no second notification or pause callback is sent.
        if (!isStart) return
        isStart = false
        NotificationHelper.getInstance().buildNotificationOnSports(this, true)
        pause?.invoke()
    }

    /**
     *  活动分析 逻辑; 粗略简单的逻辑判断
     */
    private fun walkingShareLevel():Int{
        val count = walkingArray.filter {
            it
        }.size
        Timber.d("yingu isActivity walkingArray ${walkingArray.size}  $count")
        // A sample is always added just before this check, so the size is never zero. A share from
        // 0.2 to 0.8 gives 0, below 0.1 gives 1, and 0.1 up to 0.2 or above 0.8 gives -1; only 1
        // is acted on.
        val rate = count.toFloat() / walkingArray.size
        return if (rate >= 0.2f && rate <= 0.8f)
            0
        else if (rate < 0.1) {
            1
        } else {
            -1
        }
    }

    /**
     * Android 10 及以上；直接监听计步传感器
     **/
    inner class StepSensorEventListener: SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            // Each step-detector event counts one step; events during other sports types are
            // ignored.
            if (type == SportsType.Walk.value){
                stepNum ++;
                update?.invoke(stepNum);
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

        }

    }

    companion object {

        const val SPORTS_PARAM_TYPE = "type";

        /**
         * Both values are in milliseconds.
         */
        private const val WALK_TIME_INTERVAL = 500; // 活动判定计时器
        private const val PAUSE_TIME = 15000;  // 结束判定计时器
    }
}
