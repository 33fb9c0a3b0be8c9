/*
 * Turns raw locations plus recorded and manually started sports into a list of SegmentInfo. Each
 * sport time range becomes a CustomSubsection whose extra holds the sport type as JSON. These go
 * into a SegmentRequestConfig, and ILocationTrajectoryService splits the points, either from
 * objects directly or through a JSON round trip. Each returned segment then gets its sport info by
 * parsing extra back and matching the record's start time, gets its index as id, and may get
 * reverse-geocoded addresses filled in later.
 */
package com.dorrerix.footprint.util.segment

import com.calraro.extension.moshi
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsTypeEntity
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.entity.resIcon
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.VIPUtil
import com.dorrerix.footprint.util.toCustomSubsection
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.util.GeocoderManager
import com.dorrerix.lglocation.view.model.CustomSubsection
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.lglocation.view.model.SportInfo
import com.dorrerix.log.DorrerixLog
import java.util.Date

object SegmentManager {

    /**
     * 请求时间分段
     */
    fun getSegmentsByLocations(
        param: QuerySegParam,
    ): List<SegmentInfo> {
        // With no locations it returns at once, without reading stored sport state or calling the
        // service.
        if (param.locations.isEmpty()) {
            return emptyList()
        }

        // 找自定义分段，将运动与自定义分段分别设置给SegmentRequestConfig
        val customSubsections = ArrayList<CustomSubsection>()
        val startHomeStartTime = BaseValueStorage.homeStartSportDate.time
        // The manual window ends 10,000 ms after now, so points recorded right up to this call
        // still fall inside it.
        val endHomeStartTime = Date().time + 10 * 1000 // 加10秒
        //判断是否是手动开始运动监控
        if (BaseValueStorage.homeStartSport) {
            customSubsections.add(
                CustomSubsection().apply {
                    startTime = startHomeStartTime
                    endTime = endHomeStartTime
                    rejectSplit = true
                    // If serializing the selected sport type fails, extra stays empty, and
                    // getSportInfo then gives this segment a default SportInfo.
                    BaseValueStorage.selectedSportType?.apply {
                        val sportsTypeJson = try {
                            moshi.adapter(SportsTypeEntity::class.java).toJson(this)
                        } catch (e: Exception) {
                            ""
                        }
                        extra = sportsTypeJson
                    }
                }
            )
        }
        // While a manual sport is running, any recorded sport whose range overlaps the manual
        // window is dropped, so the same time isn't claimed twice. For example, with a window of
        // 1000..5000, a record of 4000..9000 is removed and a record of 6000..9000 is kept.
        for (sport in param.sportsMap) {
            customSubsections.addAll(
                sport.value.filter {
                    // 判断是否是手动开始的运动监控，如果是那么过滤掉
                    if (BaseValueStorage.homeStartSport) {
                        !hasOverlap(
                            startHomeStartTime,
                            endHomeStartTime,
                            it.startTime,
                            it.endTime
                        )
                    } else {
                        true
                    }
                }.map { info ->
                    info.toCustomSubsection()
                }.onEach { customSubsection ->
                    val sportsTypeJson = try {
                        // The map key, meaning the sport type, is stored as JSON in every
                        // subsection built from that sport's records.
                        moshi.adapter(SportsTypeEntity::class.java).toJson(sport.key)
                    } catch (e: Exception) {
                        ""
                    }
                    customSubsection.extra = sportsTypeJson
                }
            )
        }
        val config = SegmentRequestConfig().apply {
            continuousPositioning = true // 是否连续定位
            limitStartTime = param.startTime // 定位的起始时间
            limitEndTime = param.endTime // 定位的结束时间
            prevDatePoints = param.preLocations
            nextDatePoints = param.nextLocations
            abnormalTimeMin = param.abnTimeMin //对比信号异常时间
            this.stayDuration = 15 // 静止时长
            permanentInfoList = param.address // 家和工作地点
            this.customSubsections = customSubsections //用户自定义分段
            // This overrides the class default of true.
            this.reliablePointSpeed = false
        }
        val segments = try {
            if (param.isUseFastMethod) {
                ILocationTrajectoryService.getInstance()
                    .getLocationTrajectorySegments(
                        param.locations,
                        config
                    )
            } else {
                // In the slower path, the locations and config are sent as JSON. A config that
                // fails to serialize is sent as an empty string, and a null reply is read as an
                // empty array.
                val locationsJson = Moshi.Builder().build()
                    .adapter<List<LGLocation>>(
                        Types.newParameterizedType(List::class.java, LGLocation::class.java)
                    )
                    .toJson(param.locations)
                val configJson = try {
                    moshi.adapter(SegmentRequestConfig::class.java).toJson(config)
                } catch (e: Exception) {
                    ""
                }
                val segmentJson =
                    ILocationTrajectoryService.getInstance()
                        .getLocationTrajectory(locationsJson, configJson) ?: "[]"

                Moshi.Builder().build()
                    .adapter<List<SegmentInfo>>(
                        Types.newParameterizedType(List::class.java, SegmentInfo::class.java)
                    )
                    .fromJson(segmentJson) ?: emptyList()
            }
        } catch (e: Exception) {
            // A failure in either path is logged and turns into an empty list, so callers see the
            // same result as when there are no segments.
            DorrerixLog.log("SegmentManager:getSegmentsByLocations:error----${e.message}", true)
            emptyList()
        }
        segments.forEachIndexed { index, segment ->
            // 填充运动信息
            segment.sportInfo = getSportInfo(segment, param.sportsMap)
            // 设置类型
            segment.activity = SegmentInfo.ACTIVITY.FOOTPRINT.activity
            // 设置ID
            segment.id = index.toString()
            val manualAddress = segment.permanentInfo.location
            // A non-empty permanent-place name replaces the address of the segment's first point.
            if (manualAddress.isNotEmpty()) {
                segment.points.first().address = manualAddress
            }
        }
        if (param.isQueryAdd) {
            updateInfosAddress(segments)
        }
        return segments
    }

    private fun getSportInfo(
        segmentInfo: SegmentInfo,
        sportsMap: Map<SportsTypeEntity, List<SportsInfoEntity>>,
    ): SportInfo {
        // Only ACTIVITY segments whose extra parses as a SportsTypeEntity get real sport info. All
        // other segments get a default SportInfo.
        if (segmentInfo.typeEnum != SegmentInfo.TYPE.ACTIVITY)
            return SportInfo()
        val customSubsectionExtra = segmentInfo.customSubsection.extra
        if (customSubsectionExtra.isEmpty()) {
            return SportInfo()
        }
        val sportsTypeEntity = try {
            moshi
                .adapter(SportsTypeEntity::class.java)
                .fromJson(customSubsectionExtra)
        } catch (e: Exception) {
            null
        } ?: return SportInfo()
        // The parsed entity is used as the map key, so finding a match depends on how
        // SportsTypeEntity defines equality. If no record starts exactly at the subsection start,
        // as with the manual window, the id is 0L but the title, colour, type and icon are still
        // filled in.
        sportsMap[sportsTypeEntity]?.run {
            find {
                it.startTime == segmentInfo.customSubsection.startTime
            }
        }.run {
            return SportInfo(
                this?.id ?: 0L,
                sportsTypeEntity.title,
                sportsTypeEntity.color,
                sportsTypeEntity.type.value,
                sportsTypeEntity.icon,
                drawble = sportsTypeEntity.resIcon()
            )
        }
    }

    private fun updateInfosAddress(segmentInfs: List<SegmentInfo>) {
        val user = UserUtil.user
        // With no user it goes on. Only a known user without VIP skips geocoding.
        if (user != null && !VIPUtil.isVip(user.vipInfoList)) {
            return
        }
        segmentInfs.forEach {
            // Only numPoint or sos segments are geocoded. An sos segment uses its last point, and
            // any other uses its first.
            if (!it.numPoint && !it.sos) {
                return@forEach
            }
            val point = it.points.let { points ->
                if (it.sos) {
                    return@let points.last()
                } else {
                    return@let points.first()
                }
            }
            if (point.address.isEmpty()) {
                // The lookup runs in the application scope after this method returns, so the
                // address is written into the returned segment's point later.
                FootPrintApplication.applicationScope.launchSafe {
                    point.address = GeocoderManager.reverseGeocode(
                        point.latitude,
                        point.longitude,
                        "轨迹详情列表"
                    )
                }
            }
        }
    }

    /**
     * Bounds are inclusive. The ranges overlap if either end of the first range lies inside the
     * second, or if the first range contains the second. For example, 10..20 and 20..30 overlap
     * because they share 20.
     */
    fun hasOverlap(start1: Long, end1: Long, start2: Long, end2: Long): Boolean {
        return (start2 <= start1 && start1 <= end2) || (start2 <= end1 && end1 <= end2) ||
                (start1 <= start2 && end1 >= end2)
    }
}
