/*
 * Decides whether the device is moving from linear-acceleration and gyroscope readings, and
 * reports the result through the flags on sensorEntity. Each linear-acceleration event queues its
 * magnitude together with the latest gyroscope magnitude. Once the queued samples span
 * checkInterval, checkWork turns them into ratios of samples above a threshold and updates the
 * moving flag, the record-point flag and a rolling history that isStationaryStatus reads. start
 * and stop register and unregister the listener, while startRetry keeps restarting it in the
 * background until a completed check cancels the retries.
 */
package com.dorrerix.lglocation.helper

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.dorrerix.lglocation.LocationManagerCallBack
import com.dorrerix.log.DorrerixLog
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MovementMonitorHelp(context: Context) : SensorEventListener {

    private val sensorManager: SensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var isRegistered = false

    private val linearSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)

    private val gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)

    private val retryScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Public flags read by callers: isWork, inMoveTime and needRecordPoint.
     */
    val sensorEntity = SensorEntry()
    private val config = SensorConfig()

    private var lastMoveTime = 0L       // 上次检测到移动的时间
    private var lastCheckTime = 0L
    private var lastPrintLogTime = 0L

    /**
     * Time needRecordPoint was last switched on; it is switched off once recordPointTimeInterval
     * has passed.
     */
    private var lastRecordPointTime = 0L

    private var isOftenWifiStatus = false

    private var retrySensorJob: Job? = null
    /**
     * True only while the retry loop is calling stop, so that stop does not cancel the job that is
     * running it.
     */
    @Volatile
    private var inRetryRestart = false
    private var retryCount = 0
    /**
     * Restart n waits defaultRetryDelayTime × n × 4, capped at maxRetryDelayTime: 60 s after the
     * first, 120 s after the second, and 600 s from the tenth on.
     */
    private var retryDelayTime = 0L
    private var defaultRetryDelayTime = 15 * 1000L
    private var maxRetryDelayTime = 10 * 60 * 1000L

    /**
     * Most recent gyroscope magnitude, stored with each acceleration sample as it arrives.
     */
    private var lastGyroData = 0f

    /**
     * Both queues get one entry per acceleration event and are trimmed together, so position i in
     * each refers to the same moment.
     */
    private val magnitudeQueue =
        ConcurrentLinkedQueue<SensorDataEntry>()
    private val gyroQueue = ConcurrentLinkedQueue<SensorDataEntry>()
    /**
     * One activeRatio per check, emptied each time checkRecordPointStatus logs.
     */
    private val accHistoryData = ConcurrentLinkedQueue<Float>()

    /**
     * One combined active flag per check, capped at config.historyMaxSize entries.
     */
    private val activeHistoryData = ConcurrentLinkedQueue<Boolean>()

    /**
     * 开启传感器
     */
    fun start() {
        if (isRegistered) return
        DorrerixLog.log("MovementMonitor:start------开启传感器", true)
        try {
            sensorManager.registerListener(this, linearSensor, SensorManager.SENSOR_DELAY_NORMAL)
            sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_NORMAL)
        } catch (e: Exception) {
            DorrerixLog.log("MovementMonitor:start------开启传感器遇到了异常", true)
            e.printStackTrace()
        } finally {
            // The finally block marks the monitor as running even if registration threw. Resetting
            // lastMoveTime keeps inMoveTime true for at least moveTimeInterval after a start.
            isRegistered = true
            sensorEntity.isWork = true
            sensorEntity.inMoveTime = true
            sensorEntity.needRecordPoint = false

            lastMoveTime = System.currentTimeMillis()
            lastPrintLogTime = System.currentTimeMillis()

            activeHistoryData.clear()
            isOftenWifiStatus = false
        }
    }


    /**
     * 停止传感器
     */
    fun stop() {
        // A stop called from outside the retry loop also cancels any pending retries and resets
        // the back-off.
        if (!inRetryRestart) retrySuc()
        if (isRegistered) {
            DorrerixLog.log("MovementMonitor:stop------关闭传感器", true)
            try {
                sensorManager.unregisterListener(this)
            } catch (e: Exception) {
                DorrerixLog.log("MovementMonitor:stop------关闭传感器遇到了异常", true)
                e.printStackTrace()
            } finally {
                isRegistered = false
                sensorEntity.inMoveTime = false
                sensorEntity.isWork = false
                sensorEntity.needRecordPoint = false
                accHistoryData.clear()
                activeHistoryData.clear()
            }
        }
    }


    fun startRetry() {
        if (retrySensorJob != null) return
        retrySuc()
        // Loops until cancelled. isActive is checked after stop so that a cancellation arriving
        // during stop does not register the listeners again.
        retrySensorJob = retryScope.launch(Dispatchers.IO) {
            while (true) {
                DorrerixLog.log("MovementMonitor:startRetry------尝试重启传感器", true)
                inRetryRestart = true
                stop()
                inRetryRestart = false
                if (!isActive) break
                start()
                retryCount += 1
                retryDelayTime =
                    (defaultRetryDelayTime * retryCount * 4).coerceAtMost(maxRetryDelayTime)
                delay(retryDelayTime)
            }
        }
    }

    /**
     * Called by stop and by every checkWork, so any completed check ends the retry loop and
     * restores the first delay.
     */
    private fun retrySuc() {
        retrySensorJob?.cancel()
        retrySensorJob = null
        retryDelayTime = defaultRetryDelayTime
        retryCount = 0
    }

    /**
     * Sets the sampling window to 30 s when status is true and to 5 s otherwise; the same flag
     * chooses which rate triggerRate returns.
     */
    fun changeInterval(status: Boolean = false) {
        isOftenWifiStatus = status
        config.checkInterval = if (status) {
            30 * 1000L
        } else {
            5 * 1000L
        }
    }

    private fun triggerRate(): Float {
        return if (isOftenWifiStatus) config.oftenWifiTriggerRate else config.noOftenWifiTriggerRate
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Euclidean length of the three axis values; for example, (3, 4, 0) gives 5.
        val xyzMagnitude = sqrt(
            event.values[0].toDouble().pow(2).toFloat() +
                    event.values[1].toDouble().pow(2).toFloat() +
                    event.values[2].toDouble().pow(2).toFloat()
        )
        when (event.sensor.type) {
            Sensor.TYPE_LINEAR_ACCELERATION -> {
                val currentTime = System.currentTimeMillis()
                magnitudeQueue.add(SensorDataEntry(currentTime, xyzMagnitude))
                gyroQueue.add(SensorDataEntry(currentTime, lastGyroData))
            }

            Sensor.TYPE_GYROSCOPE -> lastGyroData = xyzMagnitude
        }
        val currentTime = System.currentTimeMillis()
        // A check runs only when delayTime has passed since the last one and the queued samples
        // span at least checkInterval, so each check sees a full window.
        if (currentTime - lastCheckTime >= config.delayTime && magnitudeQueue.isNotEmpty() && (magnitudeQueue.last().timestamp - magnitudeQueue.first().timestamp) >= config.checkInterval) {
            lastCheckTime = currentTime
            // 清除超时数据
            val cutoff = currentTime - config.checkInterval
            // Samples arrive in time order, so each stale entry found matches one at the head, and
            // polling both queues keeps them aligned.
            magnitudeQueue.forEach {
                if (it.timestamp < cutoff) {
                    magnitudeQueue.poll()
                    gyroQueue.poll()
                }
            }
            checkWork()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    private fun checkWork() {
        sensorEntity.isWork = true
        retrySuc()
        val accData = magnitudeQueue.toList()
        val gyroData = gyroQueue.toList()

        // 计算统计指标
        val activeRatio = accData.count { it.magnitude > config.accThreshold } / accData.size.toFloat()
        val gyroRatio = gyroData.count { it.magnitude > config.gyroThreshold } / gyroData.size.toFloat()

        accHistoryData.add(activeRatio)
        // 组合判断
        val isActive = activeRatio > config.activeThreshold || gyroRatio > config.activeThreshold

        activeHistoryData.add(isActive)
        // 清理旧数据
        if(activeHistoryData.size > config.historyMaxSize) {
            activeHistoryData.poll()
        }

        if (activeRatio > triggerRate()) {
            sensorEntity.inMoveTime = true
            lastMoveTime = System.currentTimeMillis()
        }

        // Passes each window's acceleration ratio to the shared callback when one is set.
        LocationManagerCallBack.sensorEventData?.invoke(activeRatio)

        // Clears the moving flag once no check has passed the trigger rate for longer than
        // moveTimeInterval.
        if (sensorEntity.inMoveTime && (System.currentTimeMillis() - lastMoveTime) > config.moveTimeInterval) {
            DorrerixLog.log("MovementMonitor:checkWork------传感器判断未发生移动超过三分钟", true)
            sensorEntity.inMoveTime = false
        }

        checkRecordPointStatus()
    }

    private fun checkRecordPointStatus() {
        val currentTime = System.currentTimeMillis()

        // Once per checkRecordTimeInterval, turns recording on when every ratio collected since
        // the last pass is above needRecordTriggerRate, then logs the collected ratios and
        // discards them.
        if ((currentTime - lastPrintLogTime) > config.checkRecordTimeInterval) {
            val accData = accHistoryData.toList()
            val accHistorySize = accData.size
            val isGoodTime = accData.all { it > config.needRecordTriggerRate }
            if (isGoodTime) {
                sensorEntity.needRecordPoint = true
                lastRecordPointTime = currentTime
                DorrerixLog.log("MovementMonitor:checkRecordPointStatus-----开启记录定位状态", true)
            }
            // Scans from newest to oldest; accHistorySize - i - 1 is how many entries back the
            // match is, so a size of 10 with i = 7 gives 2.
            for(i in accData.indices.reversed()) {
                val value = accData[i]
                if (value > triggerRate()) {
                    DorrerixLog.log("MovementMonitor:checkRecordPointStatus------${accHistorySize - i - 1}秒前触发率为 $value 高于触发率 ${triggerRate()}，判断移动了", true)
                    break
                }
            }
            DorrerixLog.log("MovementMonitor:checkRecordPointStatus $accHistoryData", true)
            lastPrintLogTime = currentTime
            accHistoryData.clear()
        }
        if (sensorEntity.needRecordPoint && (currentTime - lastRecordPointTime) > config.recordPointTimeInterval) {
            DorrerixLog.log("MovementMonitor:checkRecordPointStatus-----关闭记录定位状态", true)
            sensorEntity.needRecordPoint = false
        }
    }

    /**
     * Returns ActiveMoving when the last five checks were all active. Returns Stationary when
     * every check was inactive and there are more than half of historyMaxSize of them. Anything
     * else is Unknown.
     */
    private fun getSensorActiveStatus(): SensorStatus {
        val data = activeHistoryData.toList()
        val isActive = data.takeLast(5).all { it }
        val isStationary = data.all { !it } && data.size > config.historyMaxSize / 2

        return when {
            isActive -> SensorStatus.ActiveMoving
            isStationary -> {
                DorrerixLog.log("MovementMonitor:getSensorActiveStatus 传感器状态为静止-----$activeHistoryData", true)
                SensorStatus.Stationary
            }

            else -> SensorStatus.Unknown
        }
    }

    fun isStationaryStatus(): Boolean {
        return getSensorActiveStatus() == SensorStatus.Stationary
    }


}
