/*
 * Builds the list of track segments for a time range by reading cached segments, finding the time
 * spans the cache does not cover, and running the segment algorithm on location points paged in
 * from the location repository for each of those spans. Finished ACTIVITY and STILL segments are
 * written back to the cache so later calls can read them. The persisted flag
 * `hasFullRunSegmentsKey` decides whether the cache is used at all, and it is set once new rows
 * are inserted. `initAllSegments` clears the table and runs this path over the whole history with
 * `isInit` set.
 */
package com.dorrerix.footprint.util.segment

import com.calraro.storage.entity.SegmentCache
import com.calraro.storage.entity.TimeGap
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.repository.impl.SegmentCacheImpl
import com.calraro.storage.utils.toLGLocation
import com.calraro.storage.utils.toSegmentCachePoint
import com.calraro.storage.utils.toSegmentInfo
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.entity.GetSegmentResult
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.log.DorrerixLog
import timber.log.Timber

/**
 * 轨迹缓存管理器 - 负责查询和补充缺失的轨迹数据
 */
object SegmentCacheManager {
    // 直接在这里创建repository实例
    private val repository = SegmentCacheImpl(FootPrintApplication.instance)
    private val locationRepository = LocationRepositoryImpl(FootPrintApplication.instance)

    /**
     * 加载指定时间范围内的所有轨迹数据
     * 这个方法会查询缓存并补充缺失的数据
     */
    suspend fun loadSegmentsInRange(
        startTime: Long, endTime: Long, isInit: Boolean = false
    ): GetSegmentResult {

        // 目前那些用户还没有穷尽缓存，直接返回正常的计算结果
        if (!BaseValueStorage.hasFullRunSegmentsKey && !isInit) {
            // Without the flag, and outside initialisation, the cache is bypassed entirely and the
            // algorithm runs over the whole range.
            return SegmentUtil.getSegments(startTime, endTime)
        }

        val resultList = ArrayList<SegmentInfo>()
        var startTs = System.currentTimeMillis() / 1000.0
        // Cached rows go into the result first, and the new segments from the gaps are appended
        // after them at the end.
        val cachedSegments = getCachedSegments(startTime, endTime).onEach {
            resultList.add(it.toSegmentInfo())
        }
        var endTs = System.currentTimeMillis() / 1000.0
        Timber.d("SegmentCacheManager 查询用时 ${endTs - startTs}")

        // 2. 找出时间缺失段
        val timeGaps = findTimeGaps(cachedSegments, startTime, endTime)
        val gapsFoundTs = System.currentTimeMillis() / 1000.0
        Timber.d("SegmentCacheManager 补充时间段用时 ${gapsFoundTs - endTs}")

        val newSegmentsInfo = ArrayList<SegmentInfo>()
        val newSegments = ArrayList<SegmentCache>()
        val now = System.currentTimeMillis().toDouble()

        // Summed across every gap and every batch, so the log shows total algorithm time inside
        // the gap loop.
        var getSegmentTime = 0L
        // 3. 对每个缺失时间段查询位置数据并跑算法
        timeGaps.forEach { gap ->

            getAllLocationsInTimeRange(
                startTime = gap.startTime, endTime = gap.endTime
            ) { locations, start, end ->
                if (locations.isEmpty()) return@getAllLocationsInTimeRange

                val algorithmStartMillis = System.currentTimeMillis()
                // 跑轨迹算法
                val querySegParam = QuerySegParam(
                    locations = locations, startTime = start, endTime = end
                )
                // Each batch is segmented on its own, so a segment spanning a batch boundary comes
                // back as two pieces.
                val segments = SegmentUtil.getSegments(querySegParam)
                getSegmentTime += System.currentTimeMillis() - algorithmStartMillis

                // Only ACTIVITY and STILL segments are kept. Other types are dropped from both the
                // returned list and the cache.
                segments.segments.forEach { segment ->
                    // 停留段或者定位点段认为是完整的，可以加入到newSegments中
                    if (segment.type == SegmentInfo.TYPE.ACTIVITY.type || segment.type == SegmentInfo.TYPE.STILL.type) {

                        // The limit is 86400000 / 3 = 28,800,000 ms, which is 8 hours. A segment
                        // ending 2 hours ago is returned but not cached, so a later call will find
                        // that span as a gap again.
                        if (now - segment.endTime < 86400000 / 3) {
                            // 跳过当前没结束的轨迹段，缓存数据只要停留段和定位多点，还是用活动段展示
                            Timber.d("⚠️ 跳过未结束轨迹段: ${segment.startTime}~${segment.endTime}")
                            newSegmentsInfo.add(segment)
                            return@forEach
                        }
                        newSegments.add(createSegmentCache(segment))
                        newSegmentsInfo.add(segment)
                    }
                }
            }
        }

        endTs = System.currentTimeMillis() / 1000.0
        Timber.d("SegmentCacheManager 间隔轨迹分析用时 ${endTs - gapsFoundTs}, 其中轨迹算法占 ${(getSegmentTime / 1000.0)}")

        // 4. 直接插入新计算的轨迹数据
        if (newSegments.isNotEmpty()) {
            // 如果有间隙的轨迹段，先删掉重复的轨迹段
            if (repository.getCounts() != 0) {
                // Rows overlapping each new segment's start and end are removed first, so
                // re-covering a span does not leave duplicate rows.
                newSegments.forEach { newSegment ->
                    repository.deleteReduplication(newSegment.startTime, newSegment.endTime)
                }
            }
            repository.insertSegments(newSegments)
            // The flag is only set when something was inserted. An initial run that finds no
            // cacheable segments leaves the cache disabled.
            BaseValueStorage.hasFullRunSegmentsKey = true
        }

        Timber.d(
            "SegmentCacheManager 插入数据库用时 ${(System.currentTimeMillis() / 1000.0 - endTs)}"
        )

        // 5. 返回结果
        resultList.addAll(newSegmentsInfo)
        // Converts the combined cached and new list into the caller's result type.
        return SegmentUtil.segmentListToSegmentResult(resultList)
    }

    /**
     * 初始化所有轨迹数据
     */
    suspend fun initAllSegments() {
        // The table is emptied first. If the flag is still false, `getCachedSegments` returns
        // nothing and the whole history becomes one gap.
        repository.cleanTable()
        val startTimestamp = System.currentTimeMillis()
        // Processing starts at the `beginTime` reported by the location repository and ends at the
        // current time.
        val startTime = locationRepository.queryDialogBasicInfo().beginTime
        val endTime = System.currentTimeMillis()
        loadSegmentsInRange(
            startTime,
            endTime,
            true
        )
        DorrerixLog.log("SegmentCacheManager:initAllSegments用时 ${(System.currentTimeMillis() - startTimestamp) / 1000.0}", true)
    }

    /**
     * 1. 获取指定时间范围内的缓存数据
     */
    private suspend fun getCachedSegments(
        startTime: Long, endTime: Long
    ): List<SegmentCache> {

        // 如果未跑过全量缓存，返回空列表
        if (!BaseValueStorage.hasFullRunSegmentsKey) {
            // Without this guard, stale rows left in the table could be treated as coverage before
            // any full run has happened.
            Timber.d("SegmentCacheManager 未跑过全量缓存，返回空")
            return emptyList()
        }

        return repository.getSegmentByRange(
            beginTime = startTime, endTime = endTime
        )
    }

    /**
     * 分批获取指定时间范围内的所有位置数据，每批完成后回调处理
     */
    suspend fun getAllLocationsInTimeRange(
        startTime: Long,
        endTime: Long,
        invoke: suspend (List<LGLocation>, Long, Long) -> Unit
    ) {
        // `lastGeoTime` only sets the time window reported to the callback. Each query still
        // passes the full startTime and endTime, and `lastPointsId` is used as a running row
        // offset.
        var lastGeoTime = startTime
        var lastPointsId = 0
        val batchSize = 200_000

        while (true) {
            val batchStartTime = System.currentTimeMillis()
            // 查询当前页的数据
            val geoPointEntities = locationRepository.queryAllPointsPage(
                startTime, endTime, lastPointsId, batchSize
            )
            DorrerixLog.log("SegmentCacheManager:getAllLocationsInTimeRange--${(System.currentTimeMillis() - batchStartTime) / 1000.0}", true)
            if (geoPointEntities.isEmpty()) {
                break
            }
            val locations = geoPointEntities.map { geoPoint -> geoPoint.toLGLocation() }
            // A full batch ends at its largest geoTime, and a short batch ends at endTime. With
            // 200,000 rows, the first callback gets (startTime, max geoTime), and the next batch
            // starts from that value.
            val tempTime = if (locations.size != batchSize) endTime else locations.maxOf { it.geoTime }
            // 调用回调进行批量处理，并传递批次时间信息
            invoke(locations, lastGeoTime, tempTime)
            lastGeoTime = tempTime
            // The offset grows by the number of rows returned, so the next page continues right
            // after this one.
            lastPointsId += geoPointEntities.size
            // 如果返回的数据量少于批次大小，说明是最后一批
            if (geoPointEntities.size != batchSize) {
                break
            }
        }
    }

    /**
     * 2. 找出缓存中的时间缺失段（相邻轨迹段之间的间隙）
     */
    private fun findTimeGaps(
        cachedSegments: List<SegmentCache>,
        startTime: Long,
        endTime: Long
    ): List<TimeGap> {
        // Sorting by start time lets each adjacent pair be compared directly to find holes.
        val sortedSegments = cachedSegments.sortedBy { it.startTime }
        val gaps = mutableListOf<TimeGap>()

        // 检查空数据库情况
        if (sortedSegments.isEmpty()) {
            gaps.add(TimeGap(startTime, endTime))
        } else {
            // 检查开始时间到第一段的间隙
            if (sortedSegments.firstOrNull()?.startTime != startTime &&
                sortedSegments.firstOrNull()?.startTime!! > startTime
            ) {
                // Gaps are inclusive on both ends, so this one stops 1 ms before the first cached
                // start.
                gaps.add(TimeGap(startTime, sortedSegments.first().startTime - 1))
            }

            // 检查相邻段之间的间隙
            for (i in 0 until sortedSegments.size - 1) {
                val current = sortedSegments[i]
                val next = sortedSegments[i + 1]

                // 查找两段之间的间隙
                if (next.startTime - current.endTime > 1) {
                    // Example: a current end of 1000 and a next start of 1005 give the gap
                    // 1001..1004. A difference of 1, or an overlap, adds no gap.
                    gaps.add(TimeGap(current.endTime + 1, next.startTime - 1))
                }
            }

            // 检查最后一段到结束时间的间隙
            if (sortedSegments.lastOrNull()?.endTime != endTime &&
                sortedSegments.lastOrNull()?.endTime!! < endTime
            ) {
                // Covers the span after the last cached end up to the requested endTime.
                gaps.add(TimeGap(sortedSegments.last().endTime + 1, endTime))
            }
        }

        return gaps
    }

    /**
     * 构造数据库bean
     */
    fun createSegmentCache(segment: SegmentInfo): SegmentCache {
        // One timestamp is used for both createTime and updateTime. userId falls back to an empty
        // string when no user is available, and every row gets the Override level.
        val createTime = System.currentTimeMillis()
        return SegmentCache(
            userId = UserUtil.getUser()?.userId ?: "",
            startTime = segment.startTime,
            endTime = segment.endTime,
            speed = segment.speed,
            maxSpeed = segment.maxSpeed,
            distance = segment.distance,
            duration = segment.duration,
            type = segment.type,
            level = SegmentCache.Level.Override.level,
            points = segment.points.map { point -> point.toSegmentCachePoint() },
            createTime = createTime,
            updateTime = createTime
        )
    }
}
