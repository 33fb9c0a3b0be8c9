/*
 * Describes setting changes as immutable data-class messages, grouped under nested interfaces for
 * points, lines, overlay toggles and fog, beside top-level messages for reset, map style, overlay
 * style and background color. Because Message is a plain interface rather than a sealed one, a
 * when over it needs an else branch.
 */
package com.dorrerix.footprint.ui.setting

import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.entity.OverlayMode

/**
 * Default arguments are evaluated on each construction, so omitted fields take whatever
 * MapStyleResource or BaseValueStorage return at that moment. For example, ChangeColor(color)
 * still carries the current point size. Data-class equality means two messages with equal fields
 * compare equal.
 */
interface Message {

    /*重设设置*/
    data class ResetSetting(val mode: Int) : Message

    /*改变地图类型*/
    data class ChangeMapMapMode(val mode: MapStyleResource) : Message

    /*改变覆盖物类型*/
    data class ChangeOverlayStyle(val mode: OverlayMode) : Message

    /*改变背景颜色*/
    data class ChangeBackgroundColor(val color: Int) : Message

    //点的消息
    interface Point : Message {
        /*改变点的颜色*/
        data class ChangeColor(
            val color: Int = MapStyleResource.defaultColor,
            val size: Float = BaseValueStorage.pointSize
        ) : Point

        /*改变点的大小*/
        data class ChangeSize(
            val color: Int = MapStyleResource.defaultColor,
            val size: Float = BaseValueStorage.pointSize
        ) : Point
    }

    //线的消息
    interface Line : Message {
        /*改变线的类型*/
        data class ChangeStyle(
            val style: LineStyleResource,
            val solidColor: Int = MapStyleResource.solidColorValue
        ) : Line

        /*改变线的宽度*/
        data class ChangeWidth(
            val width: Float
        ) : Line
    }

    //覆盖物开关或类型的消息
    interface Setting : Message {

        /*切换头像标记*/
        data class ChangeAvatarSign(val isAvatar: Boolean) : Setting

        /*切换2D/3D*/
        data class changeCamera(val is3D: Boolean) : Setting

        /*切换起点和终点*/
        data class ShowStartAndEnd(val isShow: Boolean) : Setting

        /*切换停留点序号*/
        data class ShowStayNumber(val isShow: Boolean) : Setting

        /*切换poi*/
        data class ShowPoi(val isShow: Boolean) : Setting

        /*切换图片记录*/
        data class ShowPicture(val isShow: Boolean) : Setting

        /*切换图片位置*/
        data class ShowPictureLocation(val isShow: Boolean) : Setting
    }

    //雾的消息
    interface Fog : Message {
        /*改变雾的颜色和透明度*/
        data class ChangeFogColorOrAlpha(
            val color: Int = MapStyleResource.fogColorValue,
            val alpha: Float = BaseValueStorage.fogDensitySlider
        ) : Fog
    }
}
