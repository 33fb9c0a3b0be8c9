/*
 * Collects the activity-type segments of every sports session of one type and posts them to
 * _sportsTracks. Each session's segments are loaded from SegmentCacheManager for that session's
 * start-to-end time range.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.footprint.util.segment.SegmentCacheManager
import com.dorrerix.lglocation.view.model.SegmentInfo

import timber.log.Timber

/**
 * 获取指定类型的运动的所有轨迹
 */
suspend fun HomeViewModel.getSportsLocations(type: SportsTypeEntity?) {
	// A null type returns early and posts nothing.
	if (type == null) return
	val latLngTracks = mutableListOf<SegmentInfo>()
	val list = sportInfoRepository.getSportsInfoListByType(type)
	val exeTime = System.currentTimeMillis()
	list.forEach {
		val data = SegmentCacheManager.loadSegmentsInRange(it.startTime, it.endTime)
		data.segments.forEach {
			if (it.type == SegmentInfo.TYPE.ACTIVITY.type) {
				latLngTracks.add(it)
			}
		}
	}
	Timber.d("getSportsLocations:---${(System.currentTimeMillis() - exeTime) / 1000.0}")
	_sportsTracks.postValue(latLngTracks)
}
