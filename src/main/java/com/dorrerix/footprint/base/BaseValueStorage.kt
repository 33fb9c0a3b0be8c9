/*
 * Holds the app's persisted user settings and one-time flags in a single object. Each property
 * keeps no state of its own: the getter calls BaseValue.get with a fixed string key and a default,
 * and the setter calls BaseValue.save with the same key, so every read goes back to BaseValue.
 * Plain numbers, booleans and colours are stored directly. Structured values such as templates,
 * sport types, city lists and the map centre are turned into JSON with Moshi and stored as
 * strings. The line colour uses a different key depending on MapStyleResource's current mode. The
 * aliases and function forms near the end read and write the same keys as the properties they
 * wrap.
 */
package com.dorrerix.footprint.base

import com.calraro.extension.moshi
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TrackPlaySpeed
import com.calraro.storage.model.MLatLng
import com.dorrerix.footprint.util.MapConstants
import com.squareup.moshi.Types
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.toColor
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.entity.ShareSettingEntity
import com.dorrerix.footprint.ui.accomplish.LightCityInfo
import com.dorrerix.footprint.ui.setting.LineStyleResource
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.share.DataTemplateStorageConfig

import java.util.Date

import timber.log.Timber

/**
 * The key strings are what identifies each saved value. Several keys differ from their property
 * names (for example "point_color", "kv_permission", "hasFullRunSegmentsKeys"), so changing a key
 * string would leave the value saved under the old key unread.
 */
object BaseValueStorage {

    /**
     * 地图类型
     */
    var mapMode
        get() = BaseValue.get("kv_map_mode", MapStyleResource.AutoColor.value)
        set(value) {
            BaseValue.save("kv_map_mode", value)
        }

    /**
     * 离线轨迹线条宽度
     */
    var lineWidth
        get() = BaseValue.get("track_width", MapConstants.LINE_DEFAULT_WIDTH)
        set(value) {
            BaseValue.save("track_width", value)
        }

    /**
     * 离线轨迹点大小
     */
    var pointSize
        get() = BaseValue.get("point_size", MapConstants.POINT_DEFAULT_SIZE)
        set(value) {
            BaseValue.save("point_size", value)
        }

    /**
     * 点颜色深色
     */
    var pointColorDark
        get() = BaseValue.get("point_color", MapStyleResource.Black.pointColor)
        set(value) {
            // The key has no "dark" in it, unlike the other point colour keys, but it is the one
            // this property reads and writes.
            BaseValue.save("point_color", value)
        }

    /**
     * 离线轨迹点颜色
     */
    var lightPointLightColor
        get() = BaseValue.get("light_point_color", MapStyleResource.White.pointColor)
        set(value) {
            BaseValue.save("light_point_color", value)
        }

    /**
     * 点颜色粉色
     */
    var pointColorPink
        get() = BaseValue.get("pink_point_color", MapStyleResource.Pink.pointColor)
        set(value) {
            BaseValue.save("pink_point_color", value)
        }

    /**
     * 点颜色蓝色
     */
    var pointColorBlue
        get() = BaseValue.get("blue_point_color", MapStyleResource.Blue.pointColor)
        set(value) {
            BaseValue.save("blue_point_color", value)
        }

    /**
     * 点颜色透明
     */
    var pointColorEmpty
        get() = BaseValue.get("empty_point_color", MapStyleResource.Empty.pointColor)
        set(value) {
            BaseValue.save("empty_point_color", value)
        }

    /**
     * 点颜色卫星
     */
    var pointColorSatellite
        get() = BaseValue.get("satellite_point_color", MapStyleResource.SateLite.pointColor)
        set(value) {
            BaseValue.save("satellite_point_color", value)
        }

    /**
     * 背景颜色
     */
    var backgroundColor
        get() = BaseValue.get("background_color", "#FF000000".toColor())
        set(value) {
            // Both the default and any saved value come from a colour produced by toColor, so the
            // setter must be given the same kind of value.
            BaseValue.save("background_color", value)
        }

    /**
     * 隐藏地图上的兴趣点
     */
    var hidePoi
        get() = BaseValue.get("hidePoi", false)
        set(value) {
            BaseValue.save("hidePoi", value)
        }

    /**
     * 显示驻留点数字
     */
    var showStayNumber
        get() = BaseValue.get("showStayNumber", true)
        set(value) {
            BaseValue.save("showStayNumber", value)
        }

    /**
     * 头像标记
     */
    var avatarSign
        get() = BaseValue.get("avatarSign", false)
        set(value) {
            BaseValue.save("avatarSign", value)
        }

    /**
     * 视角切换
     */
    var camera3D
        get() = BaseValue.get("camera3D", true)
        set(value) {
            BaseValue.save("camera3D", value)
        }

    /**
     * 起点标记和终点标记
     */
    var showStartAndEnd
        get() = BaseValue.get("showStartAndEnd", false)
        set(value) {
            BaseValue.save("showStartAndEnd", value)
        }

    /**
     * 照片标记
     */
    var showPicture
        get() = BaseValue.get("showPicture", false)
        set(value) {
            BaseValue.save("showPicture", value)
        }

    /**
     * 是否显示照片位置
     */
    var showPictureLocation
        get() = BaseValue.get("showPictureLocation", false)
        set(value) {
            BaseValue.save("showPictureLocation", value)
        }

    /**
     * 是否显示导入相册内容的弹窗
     */
    var showImportDialog: Boolean
        get() = BaseValue.get("showImportDialog", true)
        set(value) {
            BaseValue.save("showImportDialog", value)
        }

    /**
     * 上一个轨迹相册更新时间
     */
    var lastAlbumUpdateTime
        get() = BaseValue.get("lastAlbumUpdateTime", 0L)
        set(value) {
            // The default is 0L, so a value of zero means no album update time has been saved yet.
            BaseValue.save("lastAlbumUpdateTime", value)
        }

    /**
     * 当前的轨迹的显示模式
     */
    var overlayMode
        get() = BaseValue.get("overlay_mode", OverlayMode.Line.value)
        set(value) {
            BaseValue.save("overlay_mode", value)
        }

    /**
     * 当前轨迹线条颜色
     */
    var lineColor
        get() = when (MapStyleResource.storageMode) {
            // The key depends on MapStyleResource.storageMode: Black, White and SateLite each have
            // their own key, and SateLite defaults to LineStyleResource.Fast while the other two
            // default to Standard.
            MapStyleResource.Black -> BaseValue.get("blackLineColor", LineStyleResource.Standard.value)
            MapStyleResource.White -> BaseValue.get("whiteLineColor", LineStyleResource.Standard.value)
            MapStyleResource.SateLite -> BaseValue.get("satelliteLineColor", LineStyleResource.Fast.value)
            MapStyleResource.AutoColor -> {
                // In AutoColor mode, isDark picks between the black and white keys on each read.
                // If storageMode is AutoColor and isDark is true, a write goes to
                // "blackLineColor". If isDark later returns false, the next read comes from
                // "whiteLineColor" and does not see that write.
                if (MapStyleResource.isDark(MapStyleResource.AutoColor)) {
                    BaseValue.get("blackLineColor", LineStyleResource.Standard.value)
                } else {
                    BaseValue.get("whiteLineColor", LineStyleResource.Standard.value)
                }
            }
            else -> BaseValue.get("whiteLineColor", LineStyleResource.Fast.value)
        }
        set(value) {
            // The setter must choose its key the same way the getter does, or a saved colour would
            // not read back. Any mode not listed here makes the write do nothing, while the
            // getter's else branch still reads "whiteLineColor" with the Fast default.
            when (MapStyleResource.storageMode) {
                MapStyleResource.Black -> BaseValue.save("blackLineColor", value)
                MapStyleResource.White -> BaseValue.save("whiteLineColor", value)
                MapStyleResource.SateLite -> BaseValue.save("satelliteLineColor", value)
                MapStyleResource.AutoColor -> {
                    if (MapStyleResource.isDark(MapStyleResource.AutoColor)) {
                        BaseValue.save("blackLineColor", value)
                    } else {
                        BaseValue.save("whiteLineColor", value)
                    }
                }
                else -> {
                    //ignore
                }
            }
        }

    /**
     * 深色模式下的纯颜色模式颜色
     */
    var solidColorDark
        get() = BaseValue.get("solidColorDark", MapStyleResource.Black.solidColor)
        set(value) {
            BaseValue.save("solidColorDark", value)
        }

    /**
     * 浅色模式下的纯颜色模式颜色
     */
    var solidColorWhite
        get() = BaseValue.get("solidColorWhite", MapStyleResource.White.solidColor)
        set(value) {
            BaseValue.save("solidColorWhite", value)
        }

    /**
     * 卫星模式下的纯颜色模式颜色
     */
    var solidColorSateLite
        get() = BaseValue.get("solidColorSateLite", "#FFFD003E".toColor())
        set(value) {
            // The satellite default comes from a colour string passed through toColor, not from
            // MapStyleResource.SateLite.solidColor as the dark and white variants do.
            BaseValue.save("solidColorSateLite", value)
        }

    /**
     * 是否去过设置
     */
    var hasGoSetting
        get() = BaseValue.get("hasGoSetting", false)
        set(value) {
            BaseValue.save("hasGoSetting", value)
        }

    /**
     * 轨迹播放速度数值
     */
    var trackPlaySpeedValue
        get() = BaseValue.get("trackPlaySpeedValue", TrackPlaySpeed.DOWN.value)
        set(value) {
            BaseValue.save("trackPlaySpeedValue", value)
        }

    /**
     * TV 端主页菜单是否有小红点
     */
    var tvHomeMenuDot
        get() = BaseValue.get("tvHomeMenuDot", true)
        set(value) {
            BaseValue.save("tvHomeMenuDot", value)
        }

    /**
     * TV 端设置选项是否有小红点
     */
    var tvMenuSettingDot
        get() = BaseValue.get("tvMenuSettingDot", true)
        set(value) {
            BaseValue.save("tvMenuSettingDot", value)
        }

    /**
     * TV 端主页图册是否有小红点
     */
    var tvHomePictureDot
        get() = BaseValue.get("tvHomePictureDot", true)
        set(value) {
            BaseValue.save("tvHomePictureDot", value)
        }

    /**
     * TV 端轨迹详情项图册是否有小红点
     */
    var tvItemPictureDot
        get() = BaseValue.get("tvItemPictureDot", true)
        set(value) {
            BaseValue.save("tvItemPictureDot", value)
        }

    /**
     * TV 端轨迹详情项照片位置是否有小红点
     */
    var tvItemPictureLocationDot
        get() = BaseValue.get("tvItemPictureLocationDot", true)
        set(value) {
            BaseValue.save("tvItemPictureLocationDot", value)
        }

    /**
     * 是否设置生物识别
     */
    var isOpenBioLock
        get() = BaseValue.get("isOpenBioLock", false)
        set(value) {
            BaseValue.save("isOpenBioLock", value)
        }

    /**
     * 是否开启停留提醒
     */
    var isOpenStopInform
        get() = BaseValue.get("isOpenStopInform", false)
        set(value) {
            BaseValue.save("isOpenStopInform", value)
        }

    /**
     * 上一次活动时间
     */
    var lastActiveTime
        get() = BaseValue.get("lastActiveTime", 0L)
        set(value) {
            BaseValue.save("lastActiveTime", value)
        }

    /**
     * 是否开启天数提醒
     */
    var isOpenDaysInform
        get() = BaseValue.get("isOpenDaysInform", true)
        set(value) {
            BaseValue.save("isOpenDaysInform", value)
        }

    /**
     * 每日提醒时间
     */
    var dailyInformTime
        get() = BaseValue.get("dailyInformTime", 60 * 22)
        set(value) {
            // The default is 60 * 22, which is 1320. It is stored and returned as a single Int.
            BaseValue.save("dailyInformTime", value)
        }

    /**
     * 使用的模板列表
     */
    var templateList: List<ShareSettingEntity>
        get() {
            // The whole list is kept as one JSON string, and the raw string is logged through
            // Timber on every read.
            val value = BaseValue.get("templateList", "")
            Timber.d("initData=========$value")
            // Before any save, the stored value is the empty default, and the getter returns a new
            // empty ArrayList without calling Moshi.
            if (value.isEmpty()) return arrayListOf()
            // MutableList::class.java and List map to the same java.util.List on the JVM, so this
            // parameterized type matches the adapter's declared List<ShareSettingEntity>.
            val type = Types.newParameterizedType(MutableList::class.java, ShareSettingEntity::class.java)
            val adapter = moshi.adapter<List<ShareSettingEntity>>(type)
            // A JSON null gives back emptyList(). There is no try/catch here, so an exception that
            // fromJson throws reaches the caller.
            return adapter.fromJson(value) ?: emptyList()
        }
        set(value) {
            val type = Types.newParameterizedType(MutableList::class.java, ShareSettingEntity::class.java)
            val adapter = moshi.adapter<List<ShareSettingEntity>>(type)
            // The whole list is written again on each assignment, and an empty list is saved as
            // "[]". On the next read, "[]" is parsed back to an empty list.
            BaseValue.save("templateList", adapter.toJson(value))
        }

    /**
     * 是否完成权限引导
     */
    var completePermissionGuide
        get() = BaseValue.get("kv_permission", false)
        set(value) {
            // The key "kv_permission" does not follow the property name.
            BaseValue.save("kv_permission", value)
        }

    /**
     * 是否是第一次跳到授权指引页
     */
    var isFirstOpenPermissionPage: Boolean
        get() = BaseValue.get("isFirstOpenPermissionPage", true)
        set(value) {
            BaseValue.save("isFirstOpenPermissionPage", value)
        }

    /**
     * 轨迹当前在底部Tab中的显示方式
     */
    var overlayTabMode
        get() = BaseValue.get("overlayTabMode", OverlayMode.Point.value)
        set(value) {
            BaseValue.save("overlayTabMode", value)
        }

    /**
     * 黑夜模式下的迷雾颜色
     */
    var fogBlackColor
        get() = BaseValue.get("fogBlackColor", MapStyleResource.Black.fogColor)
        set(value) {
            BaseValue.save("fogBlackColor", value)
        }

    /**
     * 白天模式下的迷雾颜色
     */
    var fogWhiteColor
        get() = BaseValue.get("fogWhiteColor", MapStyleResource.White.fogColor)
        set(value) {
            BaseValue.save("fogWhiteColor", value)
        }

    /**
     * 卫星模式下的迷雾颜色
     */
    var fogSateLiteColor
        get() = BaseValue.get("fogSateLiteColor", MapStyleResource.SateLite.fogColor)
        set(value) {
            BaseValue.save("fogSateLiteColor", value)
        }

    /**
     * 迷雾模式浓度
     */
    var fogDensitySlider
        get() = BaseValue.get("fogDensitySlider", 0.5f)
        set(value) {
            BaseValue.save("fogDensitySlider", value)
        }

    /**
     * 保存视频弹窗出现的次数
     */
    var saveVideoDialogCount
        get() = BaseValue.get("saveVideoDialogCount", 0)
        set(value) {
            // Incrementing the count means reading it and then assigning count + 1. These are two
            // separate BaseValue calls.
            BaseValue.save("saveVideoDialogCount", value)
        }

    /**
     * 首页是否开始运动
     */
    var homeStartSport
        get() = BaseValue.get("homeStartSport", false)
        set(value) {
            BaseValue.save("homeStartSport", value)
            // The flag is saved first, so anything inside changeLocationMode that reads
            // homeStartSport already sees the new value.
            LocationManager.changeLocationMode()
        }

    /**
     * 运动首页出发时间
     */
    var homeStartSportDate
        get() = Date(BaseValue.get("homeStartSportDate", Date().time))
        set(value) {
            // The Date is stored as its millisecond time. When nothing has been saved, the default
            // Date().time is worked out again on each read, so two reads can return different
            // times.
            BaseValue.save("homeStartSportDate", value.time)
        }

    /**
     * 运动首页选择的运动的类型
     */
    var selectedSportType
        get() = BaseValue.get("selectedSportType", "")
            .let {
                // An empty stored string means nothing has been chosen, and the getter gives null.
                if (it.isEmpty()) return@let null
                var selectedSportType: SportsTypeEntity? = null
                try {
                    // If parsing fails, the exception is swallowed and the getter returns null,
                    // the same as if nothing had been saved.
                    selectedSportType = moshi.adapter(SportsTypeEntity::class.java).fromJson(it)
                } catch (th: Exception) {
                    // ignored
                }
                selectedSportType
            }
        set(value) {
            // Assigning null returns before saving anything, so the previous sport type stays
            // stored and cannot be cleared through this setter.
            if (value == null) return
            BaseValue.save("selectedSportType", value.let {
                try {
                    // If serialization throws, an empty string is saved instead, and the next read
                    // turns it into null.
                    moshi.adapter(SportsTypeEntity::class.java).toJson(it)
                } catch (th: Exception) {
                    ""
                }
            })
        }

    /**
     * 是否点击自启动管理
     */
    var isClickAutoCheckButton
        get() = BaseValue.get("isClickAutoCheckPermissionButton", false)
        set(value) {
            BaseValue.save("isClickAutoCheckPermissionButton", value)
        }

    /**
     * 是否分享过轨迹详情
     */
    var hasShareTripDetail
        get() = BaseValue.get("hasShareTripDetail", false)
        set(value) {
            BaseValue.save("hasShareTripDetail", value)
        }

    /**
     * 数据模板配置
     */
    var dataTemplateConfig
        get() = BaseValue.get("dataTemplateConfig", "")
            .let {
                // This follows the same pattern as selectedSportType: empty or unparsable JSON
                // reads as null, and a null assignment keeps the old value.
                if (it.isEmpty()) return@let null
                var template: DataTemplateStorageConfig? = null
                try {
                    template = moshi.adapter(DataTemplateStorageConfig::class.java).fromJson(it)
                } catch (th: Exception) {
                    // ignored
                }
                template
            }
        set(value) {
            if (value == null) return
            BaseValue.save("dataTemplateConfig", value.let {
                try {
                    // If serialization fails, an empty string is stored, which reads back as null.
                    moshi.adapter(DataTemplateStorageConfig::class.java).toJson(it)
                } catch (th: Exception) {
                    ""
                }
            })
        }

    /**
     * 数据模板配置-运动类型
     */
    var dataTemplateSportConfig
        get() = BaseValue.get("dataTemplateSportConfig", "")
            .let {
                // This uses the same JSON pattern as dataTemplateConfig but a separate key, so the
                // two configs are kept apart.
                if (it.isEmpty()) return@let null
                var template: DataTemplateStorageConfig? = null
                try {
                    template = moshi.adapter(DataTemplateStorageConfig::class.java).fromJson(it)
                } catch (th: Exception) {
                    // ignored
                }
                template
            }
        set(value) {
            if (value == null) return
            BaseValue.save("dataTemplateSportConfig", value.let {
                try {
                    // As above, a serialization failure stores an empty string, which later reads
                    // as null.
                    moshi.adapter(DataTemplateStorageConfig::class.java).toJson(it)
                } catch (th: Exception) {
                    ""
                }
            })
        }

    /**
     * 上一次点击未来按钮的时间戳
     */
    var lastClickFutureTime
        get() = BaseValue.get("lastClickFutureTime", 0L)
        set(value) {
            BaseValue.save("lastClickFutureTime", value)
        }

    /**
     * 上一次轨迹显示的缩放级别
     */
    var lastOverlayZoom
        get() = BaseValue.get("lastOverlayZoom", 12F)
        set(value) {
            // The default zoom of 12F applies until the first save.
            BaseValue.save("lastOverlayZoom", value)
        }

    /**
     * 上一次轨迹显示的中心点
     */
    var lastOverlayCenterPoint
        get() = BaseValue.get("lastOverlayCenterPoint", "")
            .let {
                // An empty string or a parse failure gives null, so callers must supply their own
                // centre point in that case.
                if (it.isEmpty()) return@let null
                var centerPoint: MLatLng? = null
                try {
                    centerPoint = moshi.adapter(MLatLng::class.java).fromJson(it)
                } catch (th: Exception) {
                    // ignored
                }
                centerPoint
            }
        set(value) {
            // A null centre point is ignored, and whatever point was saved last stays in place.
            if (value == null) return
            BaseValue.save("lastOverlayCenterPoint", value.let {
                try {
                    moshi.adapter(MLatLng::class.java).toJson(it)
                } catch (th: Exception) {
                    ""
                }
            })
        }

    /**
     * 是否已有完整运行分段的标记
     */
    var hasFullRunSegmentsKey
        get() = BaseValue.get("hasFullRunSegmentsKeys", false)
        set(value) {
            // The key ends in "Keys" with an s, which does not match the property name.
            BaseValue.save("hasFullRunSegmentsKeys", value)
        }

    /**
     * 点亮的城市（手动与自动），整表存取
     */
    var lightCityInfoList: List<LightCityInfo>
        get() {
            // The whole city list lives under one key. Adding or removing a city means reading the
            // list, changing a copy and assigning the full list back.
            val value = BaseValue.get("lightCityInfoList", "")
            if (value.isEmpty()) return emptyList()
            val type = Types.newParameterizedType(MutableList::class.java, LightCityInfo::class.java)
            // There is no try/catch here either, so malformed JSON throws to the caller. A JSON
            // null reads as an empty list.
            return moshi.adapter<List<LightCityInfo>>(type).fromJson(value) ?: emptyList()
        }
        set(value) {
            val type = Types.newParameterizedType(MutableList::class.java, LightCityInfo::class.java)
            // Each assignment overwrites the stored list completely. Two callers each doing a read
            // and then a write can overwrite each other's changes.
            BaseValue.save("lightCityInfoList", moshi.adapter<List<LightCityInfo>>(type).toJson(value))
        }

    /**
     * 导入数据后（静默 / 写入）的成就计算是否已完成
     */
    var finishSilentImportAccomplishCalculateOfC
        get() = BaseValue.get("finishSilentImportAccomplishCalculateOfC", false)
        set(value) {
            BaseValue.save("finishSilentImportAccomplishCalculateOfC", value)
        }
    /**
     * This is the write-import counterpart of the silent-import flag above. It has its own key and
     * also defaults to false.
     */
    var finishWriteImportAccomplishCalculateOfC
        get() = BaseValue.get("finishWriteImportAccomplishCalculateOfC", false)
        set(value) {
            BaseValue.save("finishWriteImportAccomplishCalculateOfC", value)
        }

    /**
     * 权限页：是否点过一键设置、是否第一次打开、是否设置过自启动
     */
    var clickAutoCheckButton
        get() = isClickAutoCheckButton
        /**
         * isClickAutoCheckButton already compiles to a JVM setter called setClickAutoCheckButton.
         * This alias's setter would get the same name, so it is renamed. Both still write the same
         * key.
         */
        @JvmName("clickAutoCheckButtonTo") set(value) {
            isClickAutoCheckButton = value
        }
    var firstOpenPermissionPage
        get() = isFirstOpenPermissionPage
        /**
         * The same JVM name clash with isFirstOpenPermissionPage's setter is avoided here. The
         * alias has no key of its own.
         */
        @JvmName("firstOpenPermissionPageTo") set(value) {
            isFirstOpenPermissionPage = value
        }
    var hasSettingAutoStartPermission
        get() = BaseValue.get("hasSettingAutoStartPermission", false)
        set(value) {
            BaseValue.save("hasSettingAutoStartPermission", value)
        }

    /**
     * 成就（点亮城市）是否已算完
     */
    var isFinishAccomplishCalculateOfC
        get() = BaseValue.get("isFinishAccomplishCalculateOfC", false)
        set(value) {
            BaseValue.save("isFinishAccomplishCalculateOfC", value)
        }
    /**
     * This alias reads and writes the same key as isFinishAccomplishCalculateOfC. Its setter would
     * otherwise clash with that property's JVM setter, so both accessors get explicit JVM names.
     */
    var finishAccomplishCalculateOfC: Boolean
        @JvmName("finishAccomplishCalculateOfCOf") get() = isFinishAccomplishCalculateOfC
        @JvmName("finishAccomplishCalculateOfCTo") set(value) { isFinishAccomplishCalculateOfC = value }

    /**
     * 点亮城市所需的停留时长（小时）
     */
    fun getCityLightActivityTime() = BaseValue.get("cityLightActivityTime", 3)

    // The function forms in which callers use these properties.
    @JvmName("mapModeOf") fun getMapMode(): Int = mapMode
    @JvmName("overlayModeOf") fun getOverlayMode(): Int = overlayMode
    @JvmName("selectedSportTypeOf") fun getSelectedSportType(): SportsTypeEntity? = selectedSportType
    /**
     * A null passed here reaches the property setter, which keeps the stored config unchanged.
     */
    @JvmName("dataTemplateSportConfigTo") fun setDataTemplateSportConfig(value: DataTemplateStorageConfig?) { dataTemplateSportConfig = value }
    /**
     * Going through the property means changeLocationMode still runs after the flag is saved.
     */
    @JvmName("homeStartSportTo") fun setHomeStartSport(value: Boolean) { homeStartSport = value }
    @JvmName("lastClickFutureTimeTo") fun setLastClickFutureTime(value: Long) { lastClickFutureTime = value }
}
