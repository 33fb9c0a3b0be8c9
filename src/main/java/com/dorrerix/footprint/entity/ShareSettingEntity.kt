package com.dorrerix.footprint.entity

import com.dorrerix.base.utils.toColor

/**
 * Builds the nine built-in templates, ids "1" to "9", in this order. A new list is created on
 * every call.
 */
fun getDefaultTemplateData(settingType: Int, mShowMode: Int):List<ShareSettingEntity> {
    val result = mutableListOf<ShareSettingEntity>()
    // Only SegmentP passes through, and every other mode, including Fog, becomes Point. Template 9
    // ignores this and always uses Fog.
    val showMode = if (mShowMode == ShareShowModel.SegmentP.value) mShowMode else ShareShowModel.Point.value
    /**
     * 墨影山河
     */
    val template1 = ShareSettingEntity(
        id = "1",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        "墨影山河",
        templateStatus = TemplateStatus.Free,
        bg = "share/image_def_0.webp",
        showMode = showMode,
        lineColor = "#FF222222".toColor(),
        lineWidth = 0.42f,
        mapIndex = ShareMapModelType.Terrain.value,
        maskColor = "#FF222222".toColor(),
        maskTinColor = "#FF000000".toColor(),
        style = ShareTrackStyle.Solid.value,
        isFirst = false,
    )
    // Templates 1 and 8 use Terrain, which shareToLocal has no branch for, so it resolves to White
    // there.
    result.add(template1)

    /**
     * 夜焰流光
     */
    val template2 = ShareSettingEntity(
        id = "2",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        title = "夜焰流光",
        templateStatus = TemplateStatus.Free,
        bg = "share/image_def_1.webp",
        showMode = showMode,
        lineColor = "#FFFD0002".toColor(),
        lineWidth = 0.45f,
        mapIndex = ShareMapModelType.BlueBlack.value,
        maskColor = "#FFFD0002".toColor(),
        maskTinColor = "#FFFFFFFF".toColor(),
        style = ShareTrackStyle.Solid.value,
        isFirst = false,
        isSelected = false,
    )
    result.add(template2)

    /**
     * 樱粉映踪
     */
    val template3 = ShareSettingEntity(
        id = "3",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        title = "樱粉映踪",
        lineColor = "#FFFF50B7".toColor(),
        maskColor = "#FFFF50B7".toColor(),
        lineWidth = 0.34f,
        maskTinColor = "#FF000000".toColor(),
        templateStatus = TemplateStatus.Member,
        bg = "share/image_def_2.webp",
        showMode = showMode,
        mapIndex = ShareMapModelType.Pink.value,
        style = ShareTrackStyle.Solid.value,
        isFirst = false,
    )
    result.add(template3)

    /**
     * 雾影流痕
     */
    val template4 = ShareSettingEntity(
        id = "4",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        title = "雾影流痕",
        templateStatus = TemplateStatus.Member,
        bg = "share/image_def_3.webp",
        showMode = showMode,
        lineWidth = 0.45f,
        mapIndex = ShareMapModelType.GreyWhite.value,
        lineColor = "#FF333333".toColor(),
        maskColor = "#FF333333".toColor(),
        maskTinColor = "#FF000000".toColor(),
        style = ShareTrackStyle.Solid.value,
        isFirst = false,
    )
    result.add(template4)

    /**
     * 云海蓝踪
     */
    val template5 = ShareSettingEntity(
        id = "5",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        title = "云海蓝踪",
        templateStatus = TemplateStatus.Member,
        bg = "share/image_def_4.webp",
        showMode = showMode,
        lineWidth = 0.41f,
        mapIndex = ShareMapModelType.BlueWhite.value,
        lineColor = "#FF0070FF".toColor(),
        maskColor = "#FF0070FF".toColor(),
        maskTinColor = "#FF000000".toColor(),
        style = ShareTrackStyle.Solid.value,
        isFirst = false,
        isSelected = false,
    )
    result.add(template5)

    /**
     * 卫星地图
     */
    val template6 = ShareSettingEntity(
        id = "6",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        title = "卫星地图",
        templateStatus = TemplateStatus.Member,
        bg = "share/image_def_16.webp",
        showMode = showMode,
        lineWidth = 0.5f,
        mapIndex = ShareMapModelType.Hybrid.value,
        lineColor = "#FFFD003E".toColor(),
        maskTinColor = "#FF000000".toColor(),
        mLineMaskColor = "#FFFD003E".toColor(),
        style = ShareTrackStyle.AltNormal.value,
        isFirst = false,
        isSelected = false,
    )
    // Unlike the other templates, template 6 sets mLineMaskColor instead of maskColor and uses the
    // AltNormal style.
    result.add(template6)

    /**
     * 黑曜白迹
     */
    val template7 = ShareSettingEntity(
        id = "7",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        title = "黑曜白迹",
        templateStatus = TemplateStatus.Member,
        bg = "share/image_def_6.webp",
        mLineMaskColor = "#FF000000".toColor(),
        showMode = showMode,
        lineWidth = 0.54f,
        mapIndex = ShareMapModelType.Close.value,
        lineColor = "#FFFFFFFF".toColor(),
        maskColor = "#FFFFFFFF".toColor(),
        maskTinColor = "#FF000000".toColor(),
        style = ShareTrackStyle.Solid.value,
        isFirst = false,
        isSelected = false,
    )
    result.add(template7)

    /**
     * 照片墙
     */
    val template8 = ShareSettingEntity(
        id = "8",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        title = "照片墙",
        templateStatus = TemplateStatus.Free,
        bg = "share/image_def_15.webp",
        showMode = showMode,
        lineWidth = 0.46f,
        mapIndex = ShareMapModelType.Terrain.value,
        lineColor = "#FFF3EC01".toColor(),
        maskColor = "#FFF3EC01".toColor(),
        maskTinColor = "#FF000000".toColor(),
        style = ShareTrackStyle.Solid.value,
        showImage = true,
        isFirst = false,
    )
    // Template 8 is the only one with showImage set to true.
    result.add(template8)

    /**
     * 暗影探途
     */
    val template9 = ShareSettingEntity(
        id = "9",
        templateEnum = TemplateEnum.DefaultTemplate.value,
        title = "暗影探途",
        templateStatus = TemplateStatus.Member,
        bg = "share/image_def_17.webp",
        showMode = ShareShowModel.Fog.value,
        lineWidth = 0.7f,
        mapIndex = ShareMapModelType.Hybrid.value,
        lineColor = "#FFFD003E".toColor(),
        maskColor = "#FFFD003E".toColor(),
        maskTinColor = "#FF000000".toColor(),
        switchStatus = false,
        fogScale = 0.3f,
    )
    // Template 9 is the only one with a fixed show mode, fogScale 0.3 and switchStatus false. It
    // leaves isFirst at its default.
    result.add(template9)

    // 按天分享时不提供迷雾模板
    if (settingType == ShareSettingType.Day.value) {
        // The template is matched by id, so it must keep id "9". After removal the list holds
        // eight templates.
        result.firstOrNull { it.id == "9" }?.let { result.remove(it) }
    }
    return result
}
