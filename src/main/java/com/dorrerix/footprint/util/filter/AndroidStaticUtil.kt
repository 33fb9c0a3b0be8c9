/*
 * Splits location fixes into stay (Static) and movement (Activity) track entries.
 * findToBeConfirmedStaticPoints walks adjacent pairs and turns runs of slow, close fixes into one
 * averaged stay, emitting other fixes as activity. The stays are sorted and passed through
 * clusterStatics twice, which merges stays within 50 m and drops those under 15 minutes.
 * filterNearby then deletes activity points within 50 m of a surviving stay, and both lists are
 * merged and sorted by geoTime. Time gaps are divided by 1000 to get seconds, so geoTime is read
 * as milliseconds.
 */
package com.dorrerix.footprint.util.filter

import com.calraro.storage.entity.BaseTrackEntity
import com.calraro.storage.entity.TrackType
import com.calraro.storage.model.BaseLocationEntity
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.getSimpleLocation
import com.dorrerix.footprint.util.toHHmm

import timber.log.Timber

object AndroidStaticUtil {

    /**
     *  相邻点间速度小于0.8m/s视为静止状态
     */
    private const val STATIC_SPEED_THRESHOLD = 0.8
    /**
     * Fifteen minutes in milliseconds (900000), compared with geoTime differences and summed stay
     * durations.
     */
    private const val STATIC_TIME_THRESHOLD = 15 * 60 * 1000
    /**
     * Largest gap in metres between adjacent fixes that can still count as stationary, whatever
     * the speed.
     */
    private const val STATIC_DISTANCE = 15
    /**
     * Radius in metres for merging stays in clusterStatics and for removing activity points in
     * filterNearby.
     */
    private const val STATIC_DISTANCE_THRESHOLD = 50
    const val BREAK_TIME_THRESHOLD = 60 * 60

    /***
     *  静止：
     *  相邻点间速度小于0.8m/s且距离不大于15米视为静止，连续的静止点聚合为静止点，
     *  聚合后时长不少于15分钟的静止点保留；其余点作为activity。
     */
    fun findToBeConfirmedStaticPoints(
        list: List<BaseLocationEntity>
    ): List<BaseTrackEntity> {
        val staticList = ArrayList<BaseTrackEntity>()
        val activityList = ArrayList<BaseTrackEntity>()
        val allCount = list.size
        var startIndex = 0
        var i = 0
        while (i < allCount) {
            val sameGroup = ArrayList<BaseLocationEntity>()
            // 从上次的位置向后查找，直到速度或距离超出静止阈值
            var b = startIndex
            // Stays 0 unless a moving pair ends the group, in which case the breaking fix's time
            // becomes the stay's end.
            var end = 0L
            while (b < allCount) {
                Timber.tag("聚类").d(toHHmm(list[b].geoTime))
                i = b
                if (b > 0) {
                    val currentDistance = CalculateUtil.calculateLineDistance(
                        getSimpleLocation(list[b]),
                        getSimpleLocation(list[b - 1])
                    )
                    // Whole seconds; 10 m in 20 s gives 0.5 m/s and stays in the group, while 10 m
                    // in 10 s gives 1.0 m/s and ends it.
                    val interval = (list[b].geoTime - list[b - 1].geoTime) / 1000
                    Timber.tag("聚类").d("距离和速度:$currentDistance $interval")
                    // A zero interval does not throw: a positive distance gives Infinity, counted
                    // as moving, and a zero distance gives NaN, which fails the >= test.
                    if (currentDistance.toDouble() / interval >= STATIC_SPEED_THRESHOLD || currentDistance > STATIC_DISTANCE) {
                        // 第一个点：间隔超过15分钟且距离小于100米时视为静止点，否则为activity
                        if (b == 1) {
                            // Only a break at the first pair judges list[0] alone: a stay if the
                            // pair is over 15 minutes and under 100 m apart, otherwise activity.
                            if (list[b].geoTime - list[0].geoTime > STATIC_TIME_THRESHOLD && currentDistance < 100) {
                                staticList.add(
                                    BaseTrackEntity(
                                        locationId = list[0].locationId,
                                        geoTime = list[0].geoTime,
                                        start = list[0].geoTime,
                                        end = list[b].geoTime,
                                        duration = list[b].geoTime - list[0].geoTime,
                                        type = TrackType.Static.value,
                                        accuracy = list[0].accuracy,
                                        longitude = list[0].longitude,
                                        latitude = list[0].latitude,
                                        speed = list[0].speed,
                                        altitude = list[0].altitude,
                                        dayTime = list[0].dayTime
                                    )
                                )
                            } else {
                                activityList.add(
                                    BaseTrackEntity(
                                        locationId = list[0].locationId,
                                        geoTime = list[0].geoTime,
                                        type = TrackType.Activity.value,
                                        accuracy = list[0].accuracy,
                                        longitude = list[0].longitude,
                                        latitude = list[0].latitude,
                                        speed = list[0].speed,
                                        altitude = list[0].altitude,
                                        bearing = list[0].bearing,
                                        dayTime = list[0].dayTime
                                    )
                                )
                            }
                        }
                        // The next group resumes after the breaking fix, so that fix is only the
                        // predecessor of the next comparison.
                        startIndex = b + 1
                        end = list[b].geoTime
                        break
                    }
                    // Only the later fix of each still pair is collected, so the fix opening the
                    // run (index 0 or the previous breaking fix) is never in the group.
                    sameGroup.add(list[b])
                }
                startIndex = b
                b++
            }

            Timber.d("聚类:${sameGroup.size}")
            // A group needs at least two collected fixes to become a stay; otherwise list[i], the
            // breaking or final fix, is emitted as activity.
            if (sameGroup.size > 1) {
                // A run that reached the end of the list has no breaking fix, so its last fix's
                // time closes the stay.
                if (end <= 0) {
                    end = sameGroup.last().geoTime
                }
                val start = sameGroup[0].geoTime
                val duration = end - start
                CalculateUtil.calculateCenter(sameGroup).also {
                    staticList.add(
                        BaseTrackEntity(
                            locationId = it.locationId,
                            geoTime = it.geoTime,
                            start = start,
                            end = end,
                            duration = duration,
                            type = TrackType.Static.value,
                            accuracy = it.accuracy,
                            longitude = it.longitude,
                            latitude = it.latitude,
                            speed = it.speed,
                            altitude = it.altitude,
                            dayTime = it.dayTime
                        )
                    )
                }
            } else {
                // 如果一个点不是静止点， 则设置为activity 进行静止点的校准
                activityList.add(
                    BaseTrackEntity(
                        locationId = list[i].locationId,
                        geoTime = list[i].geoTime,
                        type = TrackType.Activity.value,
                        accuracy = list[i].accuracy,
                        longitude = list[i].longitude,
                        latitude = list[i].latitude,
                        speed = list[i].speed,
                        altitude = list[i].altitude,
                        bearing = list[i].bearing,
                        dayTime = list[i].dayTime
                    )
                )
            }
            i++
        }
        // The second pass works on merged centres, so stays whose centres ended up within 50 m
        // after the first pass merge as well.
        val properStaticList = staticList
            .sortedBy { point -> point.geoTime }
            .clusterStatics()
            .clusterStatics()

        // Edits activityList in place before it is copied into result.
        filterNearby(activityList, properStaticList)
        val result = ArrayList<BaseTrackEntity>()
        result.addAll(activityList)
        result.addAll(properStaticList)
        return result.sortedBy { point -> point.geoTime }

    }

    /**
     *  将50米内的静止点聚合，并过滤时长不足15分钟的点
     */
    private fun List<BaseTrackEntity>.clusterStatics(): List<BaseTrackEntity> {
        if (this.isEmpty()) return emptyList()
        val tempList: ArrayList<BaseTrackEntity> = ArrayList()
        // Each outer pass seeds a cluster with the first unassigned index and removes every index
        // it absorbs.
        val unassignedIndices = this.indices.toMutableList()
        Timber.d("聚类前:${this.size}")
        var i = 0
        while (i < this.size && unassignedIndices.isNotEmpty()) {
            val sameGroup = arrayListOf<BaseTrackEntity>()
            var center = this[unassignedIndices.first()]
            val currentDeleteList = ArrayList<Int>()
            // Each remaining point is tested against the running centre, which moves as points
            // join, so membership depends on list order.
            for (k in unassignedIndices.indices) {
                val distance = CalculateUtil.calculateLineDistance(
                    getSimpleLocation(center),
                    getSimpleLocation(this[unassignedIndices[k]])
                )
                if (distance < STATIC_DISTANCE_THRESHOLD) {
                    sameGroup.add(this[unassignedIndices[k]])
                    // sameGroup holds the previous merged centre plus the new point, so this is a
                    // running total; two 10-minute stays within 50 m become one 20-minute stay
                    // that passes the filter below.
                    val duration = sameGroup.sumOf { it.duration }
                    // The merged entry takes start from the first member and end from the newest,
                    // while speed and dayTime come from the previous centre.
                    CalculateUtil.calculateCenter(
                        sameGroup
                            .map {
                                BaseLocationEntity(
                                    locationId = it.locationId,
                                    accuracy = it.accuracy,
                                    altitude = it.altitude,
                                    latitude = it.latitude,
                                    longitude = it.longitude,
                                    speed = it.speed,
                                    dayTime = it.dayTime,
                                    geoTime = it.geoTime,
                                    bearing = it.bearing,
                                )
                            }
                    )
                        .also { bl ->
                            center = BaseTrackEntity(
                                locationId = bl.locationId,
                                start = sameGroup.first().start,
                                end = sameGroup.last().end,
                                latitude = bl.latitude,
                                longitude = bl.longitude,
                                duration = duration,
                                geoTime = bl.geoTime,
                                accuracy = bl.accuracy,
                                altitude = bl.altitude,
                                speed = center.speed,
                                dayTime = center.dayTime,
                                type = TrackType.Static.value
                            )
                            // Collapsing the group to the merged centre means the next average and
                            // sum use one entry plus the new point.
                            sameGroup.clear()
                            sameGroup.add(center)
                        }
                    currentDeleteList.add(unassignedIndices[k])
                }
            }
            tempList.add(center)
            Timber.d("聚类中:${tempList.size}")
            // If nothing was absorbed, the seed index is still removed so the loop advances.
            if (currentDeleteList.isEmpty()) {
                if (unassignedIndices.isNotEmpty()) {
                    unassignedIndices.removeFirst()
                    if (unassignedIndices.isNotEmpty()) {
                        i = unassignedIndices.first()
                    } else break
                } else break
            } else if (unassignedIndices.isNotEmpty()) {
                currentDeleteList.forEach {
                    unassignedIndices.remove(it)
                }
                if (unassignedIndices.isNotEmpty()) {
                    i = unassignedIndices.first()
                } else break
            } else break
        }
        val array = ArrayList<BaseTrackEntity>()
        for (j in tempList.indices) {
            // Clusters totalling under 900000 ms are dropped only after merging.
            if (tempList[j].duration < STATIC_TIME_THRESHOLD) continue
            array.add(tempList[j])
        }
        Timber.d("聚类后:${array.size}")
        return array.sortedBy { it.geoTime }
    }

    /**
     * removeAt shifts the next element into slot j, so j advances only when nothing was removed.
     */
    private fun filterNearby(
        sortedPoints: MutableList<BaseTrackEntity>,
        stillPoints: List<BaseTrackEntity>
    ) {
        for (i in stillPoints.indices) {
            var j = 0
            while (j < sortedPoints.size) {
                val distance = CalculateUtil.calculateLineDistance(
                    getSimpleLocation(stillPoints[i]),
                    getSimpleLocation(sortedPoints[j])
                )
                if (distance < STATIC_DISTANCE_THRESHOLD) {
                    sortedPoints.removeAt(j)
                } else {
                    j++
                }
            }
        }
    }

}
