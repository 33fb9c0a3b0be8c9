/*
 * Builds the settings panel's callbacks, each as a lambda returned by a factory. Style and switch
 * choices save to BaseValueStorage first and then emit a Message on the fragment's channel, so
 * each message carries the newly saved value. The sliders only save.
 */
package com.dorrerix.footprint.ui.setting

import com.litao.slider.NiftySlider
import com.dorrerix.footprint.base.BaseValueStorage

/**
 * 选择地图样式：保存后刷新面板里跟样式有关的颜色，再通知地图
 */
internal fun mapStyleSelectListener(fragment: SettingDialogFragment): (MapStyleResource) -> Unit = { mode ->
    BaseValueStorage.mapMode = mode.value
    fragment.refresh()
    fragment.channel.emit(Message.ChangeMapMapMode(mode))
}

/**
 * 切换地图设置项：翻转保存的开关，再把新值发给地图
 */
internal fun mapSettingChangeListener(fragment: SettingDialogFragment): (MapSettingResource) -> Unit = { item ->
    MapSettingResource.setStorageSettingValue(item)
    val message = when (item) {
        // The when has no else branch, so every MapSettingResource case must be mapped here. Each
        // value is read back after setStorageSettingValue, so it carries the new state.
        MapSettingResource.AvatarSign -> Message.Setting.ChangeAvatarSign(BaseValueStorage.avatarSign)
        MapSettingResource.StayNumber -> Message.Setting.ShowStayNumber(BaseValueStorage.showStayNumber)
        MapSettingResource.Camera3D -> Message.Setting.changeCamera(BaseValueStorage.camera3D)
        MapSettingResource.Picture -> Message.Setting.ShowPicture(BaseValueStorage.showPicture)
        MapSettingResource.PictureLocation -> Message.Setting.ShowPictureLocation(BaseValueStorage.showPictureLocation)
        // 地图收到的是是否显示
        MapSettingResource.Poi -> Message.Setting.ShowPoi(!BaseValueStorage.hidePoi)
        MapSettingResource.ShowStartAndEnd -> Message.Setting.ShowStartAndEnd(BaseValueStorage.showStartAndEnd)
    }
    fragment.channel.emit(message)
}

/**
 * 设置项是否选中，按保存的开关
 */
internal fun mapSettingSelectListener(): (MapSettingResource) -> Boolean = {
    MapSettingResource.getStorageSettingValue(it)
}

// 拖动时只保存，松手时再通知地图
internal fun pointSizeSliderListener(): (NiftySlider, Float, Boolean) -> Unit = { _, value, _ ->
    BaseValueStorage.pointSize = value
}

/**
 * Like pointSize, this only stores the value.
 */
internal fun lineWidthSliderListener(): (NiftySlider, Float, Boolean) -> Unit = { _, value, _ ->
    BaseValueStorage.lineWidth = value
}

internal fun fogDensitySliderListener(): (NiftySlider, Float, Boolean) -> Unit = { _, value, _ ->
    BaseValueStorage.fogDensitySlider = value
}
