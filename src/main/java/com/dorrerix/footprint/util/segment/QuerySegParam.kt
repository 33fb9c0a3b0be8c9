package com.dorrerix.footprint.util.segment

import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsTypeEntity
import com.squareup.moshi.JsonClass
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.PermanentInfo

/**
 * 轨迹分段查询参数实体类
 *
 * @property locations 位置数据列表
 * @property preLocations 前序位置数据列表
 * @property nextLocations 后续位置数据列表
 * @property sportsMap 运动信息映射
 * @property address 常居地址信息列表
 * @property startTime 开始时间
 * @property endTime 结束时间
 * @property abnTimeMin 异常时间阈值
 * @property isUseFastMethod 是否使用快速方法
 */
@JsonClass(generateAdapter = false)
data class QuerySegParam(
    var locations: List<LGLocation>,
    var preLocations: List<LGLocation> = emptyList(),
    var nextLocations: List<LGLocation> = emptyList(),
    var sportsMap: Map<SportsTypeEntity, List<SportsInfoEntity>> = emptyMap(),
    var address: List<PermanentInfo> = emptyList(),
    var startTime: Long,
    var endTime: Long,
    var abnTimeMin: Int = 4 * 60 * 60,
    var isQueryAdd: Boolean = false,
    var isUseFastMethod: Boolean = false
)
