/*
 * Holds every option for rendering a shared map image and supplies the built-in presets.
 * getDefaultTemplateData builds the fixed templates, and getLocalConfig builds a custom one from
 * the user's stored map settings. ShareSettingEntity carries both, as Moshi JSON and as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so the two must be changed together.
 */
package com.dorrerix.footprint.entity

import android.os.Parcel
import android.os.Parcelable
import com.dorrerix.footprint.util.MapConstants
import com.squareup.moshi.JsonClass
import com.dorrerix.base.utils.toColor
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.lglocation.view.model.SportInfo
import java.util.UUID

/**
 * Returns presets in id order from "1" to "9", with fixed string ids so they match across calls,
 * unlike the random default id. Templates 1 to 8 take the caller's show mode only when it is
 * SegmentP, otherwise Point. Template 9 always uses Fog. For example, settingType Day yields eight
 * templates because "9" is removed.
 */
fun getDefaultTemplateData(settingType: Int, mShowMode: Int):List<ShareSettingEntity> {
    val result = mutableListOf<ShareSettingEntity>()
    // Any other mode, including Fog, becomes Point for the first eight presets.
    val showMode = if (mShowMode == ShareShowModel.SegmentP.value) mShowMode else ShareShowModel.Point.value
    /**
     * 墨影山河
     */
    val template1 = ShareSettingEntity(
        id = "1",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        "墨影山河",
        templateStatus = TemplateStatus.Free,
        photo = "share/image_def_0.webp",
        showModel = showMode,
        trackColor = "#FF222222".toColor(),
        trackWidthSlider = 0.42f,
        mapModel = ShareMapModelType.Terrain.value,
        fogColor = "#FF222222".toColor(),
        trackStyle = ShareTrackStyle.Solid.value,
    )
    result.add(template1)

    /**
     * 夜焰流光
     */
    val template2 = ShareSettingEntity(
        id = "2",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        name = "夜焰流光",
        templateStatus = TemplateStatus.Free,
        photo = "share/image_def_1.webp",
        showModel = showMode,
        trackColor = "#FFFD0002".toColor(),
        trackWidthSlider = 0.45f,
        mapModel = ShareMapModelType.BlueBlack.value,
        fogColor = "#FFFD0002".toColor(),
        trackStyle = ShareTrackStyle.Solid.value,
    )
    result.add(template2)

    /**
     * 樱粉映踪
     */
    val template3 = ShareSettingEntity(
        id = "3",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        name = "樱粉映踪",
        trackColor = "#FFFF50B7".toColor(),
        fogColor = "#FFFF50B7".toColor(),
        trackWidthSlider = 0.34f,
        templateStatus = TemplateStatus.Member,
        photo = "share/image_def_2.webp",
        showModel = showMode,
        mapModel = ShareMapModelType.Pink.value,
        trackStyle = ShareTrackStyle.Solid.value,
    )
    result.add(template3)

    /**
     * 雾影流痕
     */
    val template4 = ShareSettingEntity(
        id = "4",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        name = "雾影流痕",
        templateStatus = TemplateStatus.Member,
        photo = "share/image_def_3.webp",
        showModel = showMode,
        trackWidthSlider = 0.45f,
        mapModel = ShareMapModelType.GreyWhite.value,
        trackColor = "#FF333333".toColor(),
        fogColor = "#FF333333".toColor(),
        trackStyle = ShareTrackStyle.Solid.value,
    )
    result.add(template4)

    /**
     * 云海蓝踪
     */
    val template5 = ShareSettingEntity(
        id = "5",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        name = "云海蓝踪",
        templateStatus = TemplateStatus.Member,
        photo = "share/image_def_4.webp",
        showModel = showMode,
        trackWidthSlider = 0.41f,
        mapModel = ShareMapModelType.BlueWhite.value,
        trackColor = "#FF0070FF".toColor(),
        fogColor = "#FF0070FF".toColor(),
        trackStyle = ShareTrackStyle.Solid.value,
    )
    result.add(template5)

    /**
     * 卫星地图
     */
    val template6 = ShareSettingEntity(
        id = "6",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        name = "卫星地图",
        templateStatus = TemplateStatus.Member,
        photo = "share/image_def_16.webp",
        showModel = showMode,
        trackWidthSlider = 0.5f,
        mapModel = ShareMapModelType.Hybrid.value,
        trackColor = "#FFFD003E".toColor(),
        fogColor = "#FFFD003E".toColor(),
        trackStyle = ShareTrackStyle.AltNormal.value,
    )
    result.add(template6)

    /**
     * 黑曜白迹
     */
    val template7 = ShareSettingEntity(
        id = "7",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        name = "黑曜白迹",
        templateStatus = TemplateStatus.Member,
        photo = "share/image_def_6.webp",
        showModel = showMode,
        trackWidthSlider = 0.54f,
        mapModel = ShareMapModelType.Close.value,
        trackColor = "#FFFFFFFF".toColor(),
        fogColor = "#FFFFFFFF".toColor(),
        trackStyle = ShareTrackStyle.Solid.value,
    )
    result.add(template7)

    /**
     * 照片墙
     */
    val template8 = ShareSettingEntity(
        id = "8",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        name = "照片墙",
        templateStatus = TemplateStatus.Free,
        photo = "share/image_def_15.webp",
        showModel = showMode,
        trackWidthSlider = 0.46f,
        mapModel = ShareMapModelType.Terrain.value,
        trackColor = "#FFF3EC01".toColor(),
        fogColor = "#FFF3EC01".toColor(),
        trackStyle = ShareTrackStyle.Solid.value,
        showPhotoThumbnail = true,
    )
    result.add(template8)

    /**
     * 暗影探途
     */
    val template9 = ShareSettingEntity(
        id = "9",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        name = "暗影探途",
        templateStatus = TemplateStatus.Member,
        photo = "share/image_def_17.webp",
        showModel = ShareShowModel.Fog.value,
        trackWidthSlider = 0.7f,
        mapModel = ShareMapModelType.Hybrid.value,
        trackColor = "#FFFD003E".toColor(),
        fogColor = "#FFFD003E".toColor(),
    )
    result.add(template9)

    // 按天分享时不提供迷雾模板
    if (settingType == ShareSettingType.Day.value) {
        // The removal is by id, so it does nothing if "9" is absent. Day is the only setting type
        // that loses this template.
        result.firstOrNull { it.id == "9" }?.let { result.remove(it) }
    }
    return result
}

/**
 * The defaults describe a free, custom, day-type map share. id defaults to a new random UUID on
 * each construction, so two default-constructed instances differ in id and therefore are not
 * equal. Every field is a var, so a preset returned from getDefaultTemplateData can be changed in
 * place by whoever holds it.
 */
@JsonClass(generateAdapter = true)
data class ShareSettingEntity(
    var id: String = UUID.randomUUID().toString(),
    var templateEnum: Int = TemplateEnum.NullTemplate.value,
    var name: String = "自定义",
    var date: Pair<Long, Long> = Pair(0L, 0L),
    var altitude: Pair<Int, Int> = Pair(-1000, 10000),
    var templateStatus: TemplateStatus = TemplateStatus.Free,

    var photo: String = "share/image_def_0.webp",
    var sportInfo: SportInfo = SportInfo(),

    var settingType: Int = ShareSettingType.Day.value,
    var modelType: Int = ShareModelType.Map.value,
    var mapModel: Int = ShareMapModelType.Light.value,

    var showPhotoThumbnail: Boolean = false,
    var showPhotoPoint: Boolean = false,
    var showPointOfInterest: Boolean = true,
    var showFavorites: Boolean = false,
    var showStayNumber: Boolean = true,
    var show3DDimension: Boolean = true,
    var showStartEndNumber: Boolean = true,

    var showModel: Int = ShareShowModel.Point.value,
    var pointSizeSlider: Float = 0.08f,
    var pointColor: Int = "#FF24D6CC".toColor(),
    var trackStyle: Int = ShareTrackStyle.Normal.value,
    var trackWidthSlider: Float = 0.3f,
    var trackAlphaSlider: Float = 1f,
    var trackColor: Int = "#FF24D6CC".toColor(),

    var fogColor: Int = "#FFFFFFFF".toColor(),
    var fogAlpha: Float = 0.5f,

    var fogWidth: Float = 2f,

    var mapAlpha: Float = 1f,
    var mapColor: Int = "#FFFFFF00".toColor(),

    var version: Int = 1
) : Parcelable {



    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ShareSettingEntity> {
            override fun createFromParcel(parcel: Parcel) = ShareSettingEntity(parcel)

            override fun newArray(size: Int) = arrayOfNulls<ShareSettingEntity>(size)
        }

        // The property form in which callers read getLocalConfig().
        val localConfig: ShareSettingEntity @JvmName("localConfigOf") get() = getLocalConfig()

        /**
         * Reads the stored map preferences on every call and converts them into share form. Map
         * mode and line color go through the localToShare mappings. Point size and line width
         * become sliders by subtracting their minimum and dividing by a fixed span. For example, a
         * point size 14 above POINT_MIN_SIZE gives 14/28f = 0.5.
         */
        fun getLocalConfig(): ShareSettingEntity {
            // AutoColor is resolved here by the current hour, so the returned mapModel is fixed
            // when the call is made.
            val beautifyMapMode=ShareMapModelType.localToShare(BaseValueStorage.mapMode)
            val showAvatar=BaseValueStorage.showPicture
            val showPoi=!BaseValueStorage.hidePoi
            val pointSizeSlider=(BaseValueStorage.pointSize-MapConstants.POINT_MIN_SIZE)/28f
            val pointColor= MapStyleResource.defaultColor
            val trackColor= MapStyleResource.solidColorValue
            val fogColor= MapStyleResource.fogColorValue
            val fogDensitySlider=BaseValueStorage.fogDensitySlider
            val trackStyle = ShareTrackStyle.localToShare(BaseValueStorage.lineColor)
            val trackWidthSlider=(BaseValueStorage.lineWidth-MapConstants.LINE_MIN_WIDTH)/22
            val mapColor=BaseValueStorage.backgroundColor/100
            val showStayNumber=BaseValueStorage.showStayNumber
            val showRotation=BaseValueStorage.camera3D

            // Fields not set here, such as id, name, date, photo and sportInfo, take the class
            // defaults, so each call yields a new random id. showPhotoPoint, showFavorites and
            // showStartEndNumber are forced off, and showModel is set to Point, no matter what is
            // stored.
            return ShareSettingEntity(
                templateEnum = TemplateEnum.NullTemplate.value,
                settingType = ShareSettingType.Day.value,
                modelType = ShareModelType.Map.value,
                mapModel = beautifyMapMode,
                showPhotoThumbnail = showAvatar,
                showPhotoPoint = false,
                showPointOfInterest = showPoi,
                showFavorites = false,
                showStayNumber = showStayNumber,
                show3DDimension = showRotation,
                showStartEndNumber = false,
                showModel = ShareShowModel.Point.value,
                pointSizeSlider = pointSizeSlider,
                pointColor = pointColor,
                trackStyle = trackStyle,
                trackWidthSlider = trackWidthSlider,
                trackColor = trackColor,
                fogColor = fogColor,
                fogAlpha = fogDensitySlider,
                mapColor = mapColor
            )
        }
    }

    /**
     * Each read must line up with the matching write in writeToParcel. Moving or adding a field on
     * only one side shifts every read after it. The !! and the casts throw if the parcel holds
     * null or a different type.
     */
    private constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        templateEnum = parcel.readInt(),
        name = parcel.readString()!!,
        date = parcel.readSerializable() as Pair<Long, Long>,
        altitude = parcel.readSerializable() as Pair<Int, Int>,
        templateStatus = TemplateStatus.valueOf(parcel.readString()!!),
        photo = parcel.readString()!!,
        sportInfo = parcel.readParcelable<SportInfo>(ShareSettingEntity::class.java.classLoader) as SportInfo,
        settingType = parcel.readInt(),
        modelType = parcel.readInt(),
        mapModel = parcel.readInt(),
        showPhotoThumbnail = parcel.readInt() != 0,
        showPhotoPoint = parcel.readInt() != 0,
        showPointOfInterest = parcel.readInt() != 0,
        showFavorites = parcel.readInt() != 0,
        showStayNumber = parcel.readInt() != 0,
        show3DDimension = parcel.readInt() != 0,
        showStartEndNumber = parcel.readInt() != 0,
        showModel = parcel.readInt(),
        pointSizeSlider = parcel.readFloat(),
        pointColor = parcel.readInt(),
        trackStyle = parcel.readInt(),
        trackWidthSlider = parcel.readFloat(),
        trackAlphaSlider = parcel.readFloat(),
        trackColor = parcel.readInt(),
        fogColor = parcel.readInt(),
        fogAlpha = parcel.readFloat(),
        fogWidth = parcel.readFloat(),
        mapAlpha = parcel.readFloat(),
        mapColor = parcel.readInt(),
        version = parcel.readInt()
    )

    /**
     * Writes fields in constructor order and must stay in step with the Parcel constructor.
     * Booleans go out as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(templateEnum)
        parcel.writeString(name)
        // Kotlin Pair is Serializable. The pair goes through Java serialization and comes back
        // from readSerializable with an unchecked cast.
        parcel.writeSerializable(date)
        parcel.writeSerializable(altitude)
        // The status is written by name rather than ordinal, so reordering the enum entries does
        // not change how it reads back.
        parcel.writeString(templateStatus.name)
        parcel.writeString(photo)
        // flags are passed through unchanged to sportInfo's own parceling.
        parcel.writeParcelable(sportInfo,flags)
        parcel.writeInt(settingType)
        parcel.writeInt(modelType)
        parcel.writeInt(mapModel)
        parcel.writeInt(if (showPhotoThumbnail) 1 else 0)
        parcel.writeInt(if (showPhotoPoint) 1 else 0)
        parcel.writeInt(if (showPointOfInterest) 1 else 0)
        parcel.writeInt(if (showFavorites) 1 else 0)
        parcel.writeInt(if (showStayNumber) 1 else 0)
        parcel.writeInt(if (show3DDimension) 1 else 0)
        parcel.writeInt(if (showStartEndNumber) 1 else 0)
        parcel.writeInt(showModel)
        parcel.writeFloat(pointSizeSlider)
        parcel.writeInt(pointColor)
        parcel.writeInt(trackStyle)
        parcel.writeFloat(trackWidthSlider)
        parcel.writeFloat(trackAlphaSlider)
        parcel.writeInt(trackColor)
        parcel.writeInt(fogColor)
        parcel.writeFloat(fogAlpha)
        parcel.writeFloat(fogWidth)
        parcel.writeFloat(mapAlpha)
        parcel.writeInt(mapColor)
        parcel.writeInt(version)
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents() = 0
}
