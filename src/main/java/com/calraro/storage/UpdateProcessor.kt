/*
 * Filters a stream of location points, keeping only those worth storing. Each point passes a
 * legality check, then a trust gate on coordinate precision, then a motion test against the last
 * accepted point. Stationary points are kept only after a long gap, and moving points only after a
 * speed-based interval. State in lastLocation, locationCount and receiveInterval carries across
 * calls to process, so batches form one continuous stream until reset is called.
 */
package com.calraro.storage

import com.calraro.storage.model.BaseLocationEntity
import com.calraro.storage.model.legal
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.max

/**
 * 位置更新处理器
 */
class UpdateProcessor {
    //连续n次位置匹配成功才返回该location
    private var locationCount = 0
    //上一个点
    private var lastLocation: BaseLocationEntity? = null
    //接受点时间间隔
    private var receiveInterval: Long = 5000;
    //重置状态
    fun reset() {
        // With zero, the first moving point after a reset is accepted whatever its non-negative
        // time gap.
        receiveInterval = 0L
        lastLocation = null
        locationCount = 0
    }

    /**
     * Accepts the very first point without checks, then runs each later point through the private
     * overload against the last accepted point, returning only the accepted ones.
     */
    fun process(list: List<BaseLocationEntity>): MutableList<BaseLocationEntity> {
        val locations = mutableListOf<BaseLocationEntity>()
        for (location in list) {
            if (null == lastLocation) {
                receiveLocation(locations,location)
                continue
            }
            process(locations,lastLocation!!, location)
        }
        return locations
    }

    /**
     * 点处理
     * @param lastLocation 上次地址
     * @param currentLocation 当前地址
     */
    private fun process(
        locations: MutableList<BaseLocationEntity>,
        lastLocation: BaseLocationEntity,
        currentLocation: BaseLocationEntity
    ) {
        //1：判断经纬度座标和时间戳是否合规
        if (!currentLocation.legal()) return
        // Counts legal points since one last cleared the trust gate. An untrusted point still
        // passes once this reaches MAX_HEIGHT_ACCURACY_TIMES, for example the fifth untrusted
        // point in a row.
        locationCount++


        if (!isTrust(
                currentLocation.latitude,
                currentLocation.longitude
            ) && locationCount < MAX_HEIGHT_ACCURACY_TIMES
        ) {
            return
        }

        Timber.tag("UpdateProcessor")
            .d(
                "后台 取点完毕 是否是可信点:" + isTrust(
                    currentLocation.latitude,
                    currentLocation.longitude
                )
            )
        // The trust gate was cleared, so the next run of untrusted points starts counting from
        // zero.
        locationCount = 0
        //判断当前是否是静止状态
        if (!isActive(lastLocation, currentLocation)) {
            //静止时处理
            val interval = calculateStaticInterval(lastLocation, currentLocation)
            // Only a gap above MAX_INTERVAL yields INTERVAL_LONG_STILL, so a stationary point is
            // kept only after such a gap, and shorter stays are dropped.
            if (interval == INTERVAL_LONG_STILL) {
                receiveLocation(locations,currentLocation)
            }
            Timber.tag("UpdateProcessor").d("后台 静止状态 interval:$interval")
            // Stationary points never change receiveInterval.
            return
        }
        //运动中
        val interval =
            calculateActiveInterval(
                lastLocation,
                currentLocation
            )
        //如果时间超过receiveInterval
        if (currentLocation.geoTime - lastLocation.geoTime < receiveInterval) {
            // The gap is measured from the last accepted point, because dropped points never
            // become lastLocation.
            return
        }
        Timber.tag("UpdateProcessor")
            .d(
                "运动中：时间超过receiveInterval ${lastLocation.geoTime}"
            )
        // Stored only when the point is accepted, so the interval derived from this pair governs
        // the next moving point.
        receiveInterval = interval
        receiveLocation(locations,currentLocation)
    }

    /**
     * 是否在运动
     * 判断依据：距离差值
     */
    private fun isActive(
        lastLocation: BaseLocationEntity,
        currentLocation: BaseLocationEntity
    ): Boolean {
        Timber.tag("UpdateProcessor")
            .d(
                "是否在运动: 距离:${
                    abs(currentLocation.longitude - lastLocation.longitude) + abs(
                        currentLocation.latitude - lastLocation.latitude
                    )
                } 速度：${currentLocation.speed}"
            )
        // Moving when the summed absolute degree changes exceed MISTAKE: 0.0004 + 0.0004 = 0.0008
        // > 0.0007 counts as motion.
        return abs(currentLocation.longitude - lastLocation.longitude) + abs(currentLocation.latitude - lastLocation.latitude) > MISTAKE
    }


    /**
     * 计算运动状态下的时间间隔
     * @param lastLocation 上次位置
     * @param currentLocation 当前位置
     */
    private fun calculateActiveInterval(
        lastLocation: BaseLocationEntity,
        currentLocation: BaseLocationEntity
    ): Long {
        // Uses the current speed when it fell below 90% of the last speed, otherwise the last
        // speed, clamped to 5..60. With last 20 and current 10, 10 < 18 gives 10; with current 19,
        // the result is 20.
        val speed: Float = if (currentLocation.speed < SPEED_INTERVAL_FACTOR * lastLocation.speed) {
            if (currentLocation.speed >= 60.0f) {
                60.0f
            } else {
                max(currentLocation.speed, 5.0f)
            }
        } else {
            if (lastLocation.speed >= 60.0f) {
                60.0f
            } else {
                max(lastLocation.speed, 5.0f)
            }
        }
        // Maps the clamped speed onto 5000..60000, so faster movement spaces accepted points
        // further apart.
        val interval = 1000 * speed
        return interval.toLong()
    }

    /**
     * 计算静止状态下的时间间隔
     * @param lastLocation 上次位置
     * @param currentLocation 当前位置
     */
    private fun calculateStaticInterval(
        lastLocation: BaseLocationEntity,
        currentLocation: BaseLocationEntity
    ): Long {
        return if (currentLocation.geoTime - lastLocation.geoTime > MAX_INTERVAL) {
            INTERVAL_LONG_STILL
        } else {
            INTERVAL_STILL
        }
    }

    /**
     *  接受点
     * @param locations 返回列表
     * @param currentLocation 当前位置
     */
    private fun receiveLocation(locations: MutableList<BaseLocationEntity>, currentLocation: BaseLocationEntity) {
        Timber.tag("UpdateProcessor").d("存入点========")
        // Becomes the reference for later motion and interval checks.
        lastLocation = currentLocation
        locations.add(currentLocation)
    }

    /**
     * 是否是可信点
     * 判断依据：经度和纬度的小数位数都超过6位
     */
    private fun isTrust(lat: Double, lon: Double): Boolean {
        val latText = lat.toString()
        val lonText = lon.toString()
        val latDecimals = latText.length - latText.indexOf(".")
        // Counts characters after the decimal point, and both coordinates need more than six:
        // "30.1234567" has length 10 and the dot at index 2, so 10 - 2 - 1 = 7 digits, which
        // passes.
        return lonText.length - lonText.indexOf(".") - 1 > 6 && latDecimals - 1 > 6
    }

}
