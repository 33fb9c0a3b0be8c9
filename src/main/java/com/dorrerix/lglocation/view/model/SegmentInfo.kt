/*
 * Holds one timeline segment of a tracked journey, its points plus totals and flags, and turns its
 * raw integer codes into display values. The getters map type through typeEnum and activity
 * through activityEnum, then combine those with safe to pick colours, icons and strings, so
 * changing a code means changing both the enum and these when blocks. getLocationStr gives an
 * address for the first or last point and calls the geocoder only when that point has none. The
 * same properties travel by Parcel, where Creator reads them back in the exact order writeToParcel
 * writes them, and by Moshi JSON.
 */
package com.dorrerix.lglocation.view.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.dorrerix.lglocation.LocationInitializer
import com.dorrerix.lglocation.R
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.util.GeocoderManager
import com.dorrerix.lglocation.util.launchCoroutine
import com.dorrerix.lglocation.util.toActivityColor
import com.dorrerix.lglocation.util.toActivityColorSelect
import com.dorrerix.lglocation.util.toActivityName
import com.dorrerix.lglocation.util.toDistance
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * The primary constructor properties are the ones compared, hashed, printed and parcelled below;
 * every other body member is a getter derived on read, except speedMs.
 */
@JsonClass(generateAdapter = true)
data class SegmentInfo(
    var sportInfo: SportInfo = SportInfo(),
    var activity: Int = ACTIVITY.NULL.activity,
    var distance: Long = 0,
    var type: Int = TYPE.STILL.type,
    var points: List<LGLocation> = emptyList(),
    var duration: Long = 0,
    var safe: Boolean = false,
    var startTime: Long = 0,
    var endTime: Long = 0,
    var id: String = "",
    var showBreathe: Boolean = false,
    var needVip: Boolean = false,
    var speed: Double = 0.0,
    var maxSpeed: Double = 0.0,
    var noSignalReason: String = "",
    val tagType: Int = 0,
    val moreUrl: String = "",
    var userNetwork: UserNetWorkInfo = UserNetWorkInfo(),
    var permanentInfo: PermanentInfo = PermanentInfo(),
    var customSubsection: CustomSubsection = CustomSubsection()
) : Parcelable, Serializable {

    /**
     * speedMs is a plain body property, so it is left out of equals, hashCode, toString and the
     * parcel, and a copy rebuilt through Parcel starts back at 0f.
     */
    var speedMs: Float = 0f

    /** 任务类型 */
    final val typeEnum
        get() = when (type) {
            // Any type other than 2 or 3, including 0 or negative values, reads as STILL, so
            // isStill is true for such values too.
            2 -> TYPE.ACTIVITY
            3 -> TYPE.HIDE
            else -> TYPE.STILL
        }

    /** 活动类型 */
    val activityEnum
        get() = when (activity) {
            -1 -> ACTIVITY.FOOTPRINT
            // Codes outside -1..7, and 0 itself, land on NULL, which the activity when blocks
            // below send to their else branch.
            1 -> ACTIVITY.STILL
            2 -> ACTIVITY.WALK
            3 -> ACTIVITY.RUN
            4 -> ACTIVITY.BIKE
            5 -> ACTIVITY.CAR
            6 -> ACTIVITY.PLANE
            7 -> ACTIVITY.MOVE
            else -> ACTIVITY.NULL
        }

    /** 是否是活动段 */
    val isActivity: Boolean
        get() = typeEnum == TYPE.ACTIVITY

    /** 是否是屏蔽段 */
    val isHide: Boolean
        get() = typeEnum == TYPE.HIDE

    /** 是否是静止段 */
    val isStill: Boolean
        get() = typeEnum == TYPE.STILL

    /** 是否有求助点 */
    val isHelp: Boolean
        get() = points.isNotEmpty() && (points.last().isHelp || points.last().isSafe)

    /** 时长字符串 */
    val durationStr: String
        get() = if (duration > 3600000L) {
            "${duration / 3600000}h${
                (duration % 3600000 / 60000f).roundToInt().coerceAtMost(59)
            }min"
        } else {
            (duration / 60000f).roundToInt().let {
                // Durations up to and including one hour show whole rounded minutes: 20,000 ms
                // gives 0.33, rounds to 0 and shows <1min, while 3,599,000 ms shows 60min. Above
                // an hour the minute part is the rounded remainder capped at 59, so 5,430,000 ms
                // gives 1h31min (30.5 rounds up) and 7,170,000 ms gives 1h59min rather than
                // 1h60min.
                if (it < 1) "<1min" else "${it}min"
            }
        }

    /** 距离字符串 */
    val distanceStr get() = distance.toDistance()

    /** 时间轴轨迹颜色 */
    val timeLineColor: Int
        get() {
            // An unsafe segment gets the danger colour whatever its activity; only safe segments
            // get a per-activity colour, and STILL, NULL or FOOTPRINT become transparent.
            return if (safe) {
                when (activityEnum) {
                    ACTIVITY.WALK -> R.color.walk
                    ACTIVITY.RUN -> R.color.run
                    ACTIVITY.BIKE -> R.color.bike
                    ACTIVITY.CAR -> R.color.car
                    ACTIVITY.PLANE -> R.color.plane
                    ACTIVITY.MOVE -> R.color.move
                    else -> android.R.color.transparent
                }
            } else {
                R.color.danger
            }
        }

    /** 任务日志 icon */
    val activityRes: Int
        get() = if (isActivity) {
            // Active segments pick a normal or danger icon by safe; STILL, NULL and FOOTPRINT here
            // fall back to the transparent colour id.
            when (activityEnum) {
                ACTIVITY.WALK -> if (safe) R.drawable.icon_walk else R.drawable.icon_walk_danger
                ACTIVITY.RUN -> if (safe) R.drawable.icon_run else R.drawable.icon_run_danger
                ACTIVITY.BIKE -> if (safe) R.drawable.icon_bike else R.drawable.icon_bike_danger
                ACTIVITY.CAR -> if (safe) R.drawable.icon_car else R.drawable.icon_car_danger
                ACTIVITY.PLANE -> if (safe) R.drawable.icon_plane else R.drawable.icon_plane_danger
                ACTIVITY.MOVE -> if (safe) R.drawable.icon_move else R.drawable.icon_move_danger
                else -> android.R.color.transparent
            }
        } else {
            // Still and hidden segments, meaning every type other than 2, share the location_hide
            // drawable.
            R.drawable.location_hide
        }

    /** 任务日志 圆环 icon */
    val activityResRing: Int
        get() = when (activityEnum) {
            // Unlike activityRes this ring icon ignores type and has no MOVE entry, so MOVE
            // segments fall through to transparent like STILL and NULL.
            ACTIVITY.WALK -> if (safe) R.drawable.icon_walk_ring else R.drawable.icon_walk_ring_danger
            ACTIVITY.RUN -> if (safe) R.drawable.icon_run_ring else R.drawable.icon_run_ring_danger
            ACTIVITY.BIKE -> if (safe) R.drawable.icon_bike_ring else R.drawable.icon_bike_ring_danger
            ACTIVITY.CAR -> if (safe) R.drawable.icon_car_ring else R.drawable.icon_car_ring_danger
            ACTIVITY.PLANE -> if (safe) R.drawable.icon_plane_ring else R.drawable.icon_plane_ring_danger
            else -> android.R.color.transparent
        }

    /** 活动类型字符串 */
    val activityStr get() = if (isActivity) activity.toActivityName() else ""

    /** 活动类型颜色 */
    val activityColor get() = activity.toActivityColor()

    /** 活动类型半透明颜色 */
    val activityColorTranslucent: Int
        get() = when (activityEnum) {
            // The translucent tint depends only on the activity and ignores safe, unlike
            // timeLineColor.
            ACTIVITY.WALK -> R.color.walk_translucent
            ACTIVITY.RUN -> R.color.run_translucent
            ACTIVITY.BIKE -> R.color.bike_translucent
            ACTIVITY.CAR -> R.color.car_translucent
            ACTIVITY.PLANE -> R.color.plane_translucent
            ACTIVITY.MOVE -> R.color.move_translucent
            else -> android.R.color.transparent
        }

    /** 地图段选中颜色 */
    val selectColor: Int
        get() {
            // Active segments take the activity's select colour, still segments a safe or danger
            // select colour chosen by safe, and hidden segments stay transparent.
            return if (isActivity) {
                activity.toActivityColorSelect()
            } else if (isStill) {
                if (safe) R.color.safe_select else R.color.danger_select
            } else {
                android.R.color.transparent
            }
        }

    /**
     * 位置字符串
     */
    fun getLocationStr(isSos: Boolean = false, block: (String) -> Unit) {
        // With no points the callback still runs, at once and with an empty string, so callers get
        // an answer even for an empty segment.
        if (points.isEmpty()) {
            block("")
            return
        }
        // SOS lookups describe where the segment ended, normal ones where it began.
        val position = if (isSos) points.last() else points.first()
        if (position.address.isEmpty()) {
            // Only a point without a stored address triggers reverse geocoding; the callback then
            // runs inside the launched coroutine once reverseGeocode returns.
            LocationInitializer.mContext.launchCoroutine {
                val address = GeocoderManager.reverseGeocode(
                    position.latitude,
                    position.longitude,
                    "轨迹列表地址"
                )
                // This method does not write the result into position.address, so a later call for
                // the same point goes through reverseGeocode again.
                block(address)
            }
        } else {
            block(position.address)
        }
    }


    /** 转换播放实体 */
    fun toPlayEntity(colors: List<Int>): Map<String, Any> {
        // linkedMapOf keeps insertion order, so keys come out in the order put here; colors comes
        // from the caller and is not derived from activity.
        return linkedMapOf<String, Any>().apply {
            put("distance", distance)
            put("type", type)
            // Each point is converted by toPlayPontEntity, keeping the order of points.
            put("points", points.map { it.toPlayPontEntity() })
            put("duration", duration)
            put("startTime", startTime)
            put("endTime", endTime)
            put("speed", speed)
            put("maxSpeed", maxSpeed)
            put("colors", colors)
        }
    }

    /**
     * 位置
     */
    val location: String
        get() {
            // Unlike getLocationStr this reads the stored address only, so it is empty when there
            // are no points or the first point has no address yet.
            return if (points.isEmpty()) "" else points.first().address
        }

    /**
     * 是否为忽略段
     */
    val dismiss: Boolean
        get() {
            // A segment counts as ignored when it is hidden (type 3) or when it carries any
            // non-empty noSignalReason, whatever its type.
            return type == TYPE.HIDE.type || noSignalReason.isNotEmpty()
        }

    /**
     * 是否为sos
     */
    val sos: Boolean
        get() {
            // Compares the raw code with 0, which no TYPE entry uses; typeEnum maps the same value
            // to STILL.
            return type == 0
        }

    /**
     * 是否在危险区域
     */
    val inDanger: Boolean
        get() {
            // Same test as isHelp: true only when the last point is flagged help or safe, and
            // false for an empty list.
            return points.isNotEmpty() && (points.last().isHelp || points.last().isSafe)
        }

    /**
     * 是否为数点段
     */
    val numPoint: Boolean
        get() {
            // Compares the raw type with 1, so type 0 is not counted here even though isStill
            // reports it as still; type 1 with no reason gives true, type 1 with a reason gives
            // false.
            return type == TYPE.STILL.type && noSignalReason.isEmpty()
        }

    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    override fun describeContents() = 0

    /**
     * Compares exactly the twenty constructor properties, so speedMs and the derived getters play
     * no part; points are compared element by element through LGLocation equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SegmentInfo) return false

        if (sportInfo != other.sportInfo) return false
        if (activity != other.activity) return false
        if (distance != other.distance) return false
        if (type != other.type) return false
        if (points != other.points) return false
        if (duration != other.duration) return false
        if (safe != other.safe) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (id != other.id) return false
        if (showBreathe != other.showBreathe) return false
        if (needVip != other.needVip) return false
        // boxed-style comparison: NaN equals NaN, 0.0 differs from -0.0
        if (speed.compareTo(other.speed) != 0) return false
        if (maxSpeed.compareTo(other.maxSpeed) != 0) return false
        if (noSignalReason != other.noSignalReason) return false
        if (tagType != other.tagType) return false
        if (moreUrl != other.moreUrl) return false
        if (userNetwork != other.userNetwork) return false
        if (permanentInfo != other.permanentInfo) return false
        if (customSubsection != other.customSubsection) return false

        return true
    }

    /**
     * Hashes the same twenty properties that equals compares, using the usual 31 multiplier;
     * Double.hashCode uses the bit pattern, which agrees with the compareTo test in equals for NaN
     * and signed zero, so equal segments hash alike.
     */
    override fun hashCode(): Int {
        var result = sportInfo.hashCode()
        result = 31 * result + activity.hashCode()
        result = 31 * result + distance.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + points.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (if (safe) 1 else 0)
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (if (showBreathe) 1 else 0)
        result = 31 * result + (if (needVip) 1 else 0)
        result = 31 * result + speed.hashCode()
        result = 31 * result + maxSpeed.hashCode()
        result = 31 * result + noSignalReason.hashCode()
        result = 31 * result + tagType.hashCode()
        result = 31 * result + moreUrl.hashCode()
        result = 31 * result + userNetwork.hashCode()
        result = 31 * result + permanentInfo.hashCode()
        result = 31 * result + customSubsection.hashCode()
        return result
    }

    /**
     * Prints constructor properties only; points prints every LGLocation, so long tracks give long
     * strings.
     */
    override fun toString(): String {
        return "SegmentInfo(sportInfo=$sportInfo, activity=$activity, distance=$distance, type=$type, points=$points, duration=$duration, safe=$safe, startTime=$startTime, endTime=$endTime, id=$id, showBreathe=$showBreathe, needVip=$needVip, speed=$speed, maxSpeed=$maxSpeed, noSignalReason=$noSignalReason, tagType=$tagType, moreUrl=$moreUrl, userNetwork=$userNetwork, permanentInfo=$permanentInfo, customSubsection=$customSubsection)"
    }

    /**
     * The field order here is the wire format: Creator.createFromParcel reads the same sequence,
     * so adding, removing or reordering a field must be done in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        sportInfo.writeToParcel(parcel, flags)
        parcel.writeInt(activity)
        parcel.writeLong(distance)
        parcel.writeInt(type)
        // The point count goes first so the reader knows how many LGLocation records follow.
        parcel.writeInt(points.size)
        for (p in points) {
            p.writeToParcel(parcel, flags)
        }
        parcel.writeLong(duration)
        // Booleans are written as 1 or 0 ints and read back as true for any nonzero value.
        parcel.writeInt(if (safe) 1 else 0)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeString(id)
        parcel.writeInt(if (showBreathe) 1 else 0)
        parcel.writeInt(if (needVip) 1 else 0)
        parcel.writeDouble(speed)
        parcel.writeDouble(maxSpeed)
        parcel.writeString(noSignalReason)
        parcel.writeInt(tagType)
        parcel.writeString(moreUrl)
        userNetwork.writeToParcel(parcel, flags)
        permanentInfo.writeToParcel(parcel, flags)
        customSubsection.writeToParcel(parcel, flags)
    }

    /** 段类型 */
    enum class TYPE(val type: Int) {
        /**
         * These numbers are the values stored in type; typeEnum maps back by literal, so a new
         * entry needs a matching branch there.
         */
        STILL(1),
        ACTIVITY(2),
        HIDE(3)
    }

    /** 活动类型 */
    enum class ACTIVITY(val activity: Int) {
        /**
         * These numbers are the values stored in activity; activityEnum maps back by literal, and
         * the colour and icon getters need their own branches for any new entry.
         */
        FOOTPRINT(-1),
        NULL(0),
        STILL(1),
        WALK(2),
        RUN(3),
        BIKE(4),
        CAR(5),
        PLANE(6),
        MOVE(7)
    }

    class Creator : Parcelable.Creator<SegmentInfo> {

        override fun createFromParcel(parcel: Parcel): SegmentInfo {
            // Nested objects are read through their own CREATORs at the same position their
            // writeToParcel calls take in the stream.
            val sportInfo = SportInfo.CREATOR.createFromParcel(parcel)
            val activity = parcel.readInt()
            val distance = parcel.readLong()
            val type = parcel.readInt()
            val pointsSize = parcel.readInt()
            val points = mutableListOf<LGLocation>()
            // Reads exactly pointsSize records; a count of 0 yields an empty mutable list.
            for (i in 0 until pointsSize) {
                points += LGLocation.CREATOR.createFromParcel(parcel)
            }
            val duration = parcel.readLong()
            val safe = parcel.readInt() != 0
            val startTime = parcel.readLong()
            val endTime = parcel.readLong()
            // The non-null assertion holds for data written by writeToParcel, which only writes
            // the non-null String properties; the same applies to noSignalReason and moreUrl.
            val id = parcel.readString()!!
            val showBreathe = parcel.readInt() != 0
            val needVip = parcel.readInt() != 0
            val speed = parcel.readDouble()
            val maxSpeed = parcel.readDouble()
            val noSignalReason = parcel.readString()!!
            val tagType = parcel.readInt()
            val moreUrl = parcel.readString()!!
            val userNetwork = UserNetWorkInfo.CREATOR.createFromParcel(parcel)
            val permanentInfo = PermanentInfo.CREATOR.createFromParcel(parcel)
            val customSubsection = CustomSubsection.CREATOR.createFromParcel(parcel)
            return SegmentInfo(
                sportInfo = sportInfo,
                activity = activity,
                distance = distance,
                type = type,
                points = points,
                duration = duration,
                safe = safe,
                startTime = startTime,
                endTime = endTime,
                id = id,
                showBreathe = showBreathe,
                needVip = needVip,
                speed = speed,
                maxSpeed = maxSpeed,
                noSignalReason = noSignalReason,
                tagType = tagType,
                moreUrl = moreUrl,
                userNetwork = userNetwork,
                permanentInfo = permanentInfo,
                customSubsection = customSubsection,
            )
        }

        /**
         * Returns an array of nulls for the framework to fill when it reads a SegmentInfo array.
         */
        override fun newArray(size: Int): Array<SegmentInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SegmentInfo> = Creator()
    }
}
