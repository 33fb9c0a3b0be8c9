package com.dorrerix.footprint.util.segment

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.util.DistanceUtil
import com.dorrerix.lglocation.view.model.PermanentInfo
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.lglocation.view.model.UserNetWorkInfo

/**
 * 轨迹分段服务
 */
class ILocationTrajectoryService private constructor() {

    companion object {
        /**
         * Volatile so a thread reading instance outside the lock sees a fully constructed object.
         */
        @Volatile
        private var instance: ILocationTrajectoryService? = null

        fun getInstance(): ILocationTrajectoryService {
            return instance ?: synchronized(this) {
                instance ?: ILocationTrajectoryService().also { instance = it }
            }
        }
    }

    /**
     * 获取轨迹
     * @param pointJson 定位点列表的JSON字符串
     * @param configJson 配置参数的JSON字符串
     * @return 轨迹结果字符串
     */
    fun getLocationTrajectory(pointJson: String, configJson: String): String {
        val moshi = Moshi.Builder().build()
        val locations = moshi.adapter<List<LGLocation>>(
            Types.newParameterizedType(List::class.java, LGLocation::class.java)
        ).fromJson(pointJson) ?: emptyList()
        // SegmentManager sends "" when the config could not be written: the defaults apply
        val config = configJson.takeIf { it.isNotEmpty() }
            ?.let { moshi.adapter(SegmentRequestConfig::class.java).fromJson(it) } ?: SegmentRequestConfig()
        return moshi.adapter<List<SegmentInfo>>(
            Types.newParameterizedType(List::class.java, SegmentInfo::class.java)
        ).toJson(getLocationTrajectorySegments(locations, config))
    }

    /**
     * 直接使用数据结构获取轨迹
     * @param locations 定位点列表
     * @param config 配置参数
     * @return 轨迹分段结果列表
     */
    fun getLocationTrajectorySegments(locations: List<LGLocation>, config: SegmentRequestConfig): List<SegmentInfo> {
        // The neighbouring days' points let a stay that crosses midnight keep its full length.
        val all = (config.prevDatePoints + locations + config.nextDatePoints)
            .filter { it.legal() }.sortedBy { it.geoTime }.distinctBy { it.geoTime }
        val start = if (config.limitStartTime > 0) config.limitStartTime else Long.MIN_VALUE
        val end = if (config.limitEndTime > 0) config.limitEndTime else Long.MAX_VALUE
        val segments = ArrayList<SegmentInfo>()
        var rest = all
        // A custom subsection (a sport) that rejects splitting stays one activity.
        for (custom in config.customSubsections.filter { it.rejectSplit }.sortedBy { it.startTime }) {
            val inside = rest.filter { it.geoTime in custom.startTime..custom.endTime }
            if (inside.isEmpty()) continue
            segments += split(rest.filter { it.geoTime < custom.startTime }, config)
            segments += activity(inside, config).apply { customSubsection = custom }
            rest = rest.filter { it.geoTime > custom.endTime }
        }
        segments += split(rest, config)
        // Newest first, as the callers read the list (they reverse it for time order; id + 1 is the earlier segment).
        return segments.mapNotNull { clip(it, start, end, config) }.reversed()
    }

    /** Cuts points into still periods (within STILL_RADIUS for at least stayDuration) and the moves between them. */
    private fun split(points: List<LGLocation>, config: SegmentRequestConfig): List<SegmentInfo> {
        val result = ArrayList<SegmentInfo>()
        val moving = ArrayList<LGLocation>()
        var lastStill: SegmentInfo? = null
        var i = 0
        while (i < points.size) {
            var j = i
            while (j + 1 < points.size && distance(points[i], points[j + 1]) <= STILL_RADIUS) j++
            // A piece that never leaves one place is still however short it is.
            val isStill = points[j].geoTime - points[i].geoTime >= config.stayDuration * 60_000L ||
                    (i == 0 && j == points.lastIndex)
            if (!isStill) {
                moving += points[i]
                i++
                continue
            }
            val stillPoints = points.subList(i, j + 1)
            val previous = lastStill
            if (moving.isEmpty() && previous != null && distance(center(previous.points), center(stillPoints)) <= STILL_RADIUS) {
                // Two stays at one place with nothing between are one stay.
                result[result.lastIndex] = still(previous.points + stillPoints, config)
            } else {
                result += moves(previous?.points?.last(), moving, stillPoints.first(), config)
                result += still(stillPoints, config)
            }
            lastStill = result.last()
            moving.clear()
            i = j + 1
        }
        result += moves(lastStill?.points?.last(), moving, null, config)
        return result
    }

    /** The moves from one stay to the next, cut where the signal was lost longer than abnormalTimeMin (seconds). */
    private fun moves(from: LGLocation?, moving: List<LGLocation>, to: LGLocation?, config: SegmentRequestConfig): List<SegmentInfo> {
        val chain = listOfNotNull(from) + moving + listOfNotNull(to)
        val runs = ArrayList<MutableList<LGLocation>>()
        chain.forEachIndexed { index, point ->
            if (index == 0 || point.geoTime - chain[index - 1].geoTime > config.abnormalTimeMin * 1000L) {
                runs += mutableListOf(point)
            } else {
                runs.last() += point
            }
        }
        return runs.mapNotNull { run ->
            when {
                run.size >= 2 -> activity(run, config)
                // A lone point cut off by gaps is where one was at that time.
                run[0] !== from && run[0] !== to -> still(run, config)
                else -> null
            }
        }
    }

    private fun still(points: List<LGLocation>, config: SegmentRequestConfig): SegmentInfo {
        val center = center(points)
        return SegmentInfo(
            activity = SegmentInfo.ACTIVITY.STILL.activity,
            type = SegmentInfo.TYPE.STILL.type,
            points = points,
            duration = points.last().geoTime - points.first().geoTime,
            safe = points.none { it.isHelp },
            startTime = points.first().geoTime,
            endTime = points.last().geoTime,
            userNetwork = points.firstOrNull { it.networkName.isNotBlank() }
                ?.let { UserNetWorkInfo(it.networkName, it.network) } ?: UserNetWorkInfo(),
            permanentInfo = config.permanentInfoList.firstOrNull {
                DistanceUtil.getDistanceInMetersByHaversine(it.latitude, it.longitude, center.latitude, center.longitude) <= it.radius
            } ?: PermanentInfo()
        )
    }

    private fun activity(points: List<LGLocation>, config: SegmentRequestConfig): SegmentInfo {
        var meters = 0.0
        var maxKmh = 0.0
        // Each point's analysed speed (m/s): from the point before, the first one's own speed only when reliable.
        points[0].analyzeSpeeds = if (config.reliablePointSpeed) points[0].speed.toDouble() else 0.0
        for (k in 1 until points.size) {
            val d = distance(points[k - 1], points[k])
            meters += d
            val dt = points[k].geoTime - points[k - 1].geoTime
            val kmh = if (config.reliablePointSpeed) points[k].speed * 3.6 else if (dt > 0) d / dt * 3600 else 0.0
            points[k].analyzeSpeeds = kmh / 3.6
            maxKmh = maxOf(maxKmh, kmh)
        }
        val duration = points.last().geoTime - points.first().geoTime
        val kmh = if (duration > 0) meters / duration * 3600 else 0.0
        val activity = when {
            kmh <= WALK_KMH -> SegmentInfo.ACTIVITY.WALK
            kmh <= RUN_KMH -> SegmentInfo.ACTIVITY.RUN
            kmh <= BIKE_KMH -> SegmentInfo.ACTIVITY.BIKE
            kmh <= CAR_KMH -> SegmentInfo.ACTIVITY.CAR
            else -> SegmentInfo.ACTIVITY.PLANE
        }
        return SegmentInfo(
            activity = activity.activity,
            distance = meters.toLong(),
            type = SegmentInfo.TYPE.ACTIVITY.type,
            points = points,
            duration = duration,
            safe = points.none { it.isHelp },
            startTime = points.first().geoTime,
            endTime = points.last().geoTime,
            speed = Math.round(kmh * 10) / 10.0,
            maxSpeed = Math.round(maxKmh * 10) / 10.0
        )
    }

    /** Keeps the part of a segment that lies in the requested day; a stay from the day before starts at the day's start. */
    private fun clip(segment: SegmentInfo, start: Long, end: Long, config: SegmentRequestConfig): SegmentInfo? {
        val inside = segment.points.filter { it.geoTime in start..end }
        if (inside.isEmpty()) return null
        if (inside.size == segment.points.size) return segment
        if (segment.isActivity) {
            return activity(inside, config).apply { customSubsection = segment.customSubsection }
        }
        val from = maxOf(segment.startTime, start)
        val to = minOf(segment.endTime, end)
        return segment.copy(points = inside, startTime = from, endTime = to, duration = to - from)
    }

    private fun center(points: List<LGLocation>) =
        LGLocation(latitude = points.map { it.latitude }.average(), longitude = points.map { it.longitude }.average())

    private fun distance(a: LGLocation, b: LGLocation) =
        DistanceUtil.getDistanceInMetersByHaversine(a.latitude, a.longitude, b.latitude, b.longitude)
}

/** Points within this many metres of a stay's first point belong to the stay. */
private const val STILL_RADIUS = 100.0

/** Upper average speeds (km/h) of each kind of move. */
private const val WALK_KMH = 7.0
private const val RUN_KMH = 12.0
private const val BIKE_KMH = 25.0
private const val CAR_KMH = 200.0
