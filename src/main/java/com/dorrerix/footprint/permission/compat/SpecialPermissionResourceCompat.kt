/*
 * Bundles the icon, title, subtitle and button label shown for each extra permission or setting
 * the user is asked to grant. The sealed base fixes the four values every case must supply, so a
 * `when` over its subclasses can be exhaustive. Each data class fills them with defaults, and
 * callers may override any of them per instance.
 */
package com.dorrerix.footprint.permission.compat

import com.calraro.extension.string
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.FootPrintApplication.Companion.appContext

/**
 * 其他需要额外获取的权限的文案、图片等内容
 */
sealed class SpecialPermissionResourceCompat {

    /**
     * Drawable resource id from R.drawable, not a decoded image; the view that shows it has to
     * resolve it.
     */
    abstract val mainIcon : Int
    abstract val title : String
    abstract val subTitle : String
    /**
     * Literal Chinese text rather than a string resource. Most cases use "去设置" (go to settings);
     * AutoStart and StopSleep use "去检查" (go check).
     */
    abstract val buttonText : String

    /**
     * The text defaults are Kotlin default arguments, so they are read from resources through
     * appContext each time an instance is built without them. Because these are data classes, two
     * default-built instances of the same case compare equal when the resources give the same
     * text.
     */
    data class GPSSwitch(
        override val mainIcon: Int = R.drawable.permission_icon_gps,
        override val title: String = string(appContext,R.string.permission_gps_switch_title),
        override val subTitle: String = string(appContext,R.string.permission_gps_switch_subtitle),
        override val buttonText: String = "去设置"
    ) : SpecialPermissionResourceCompat()

    data class OldLocation(
        override val mainIcon: Int = R.drawable.permission_icon_old_location,
        override val title: String = string(appContext,R.string.permission_old_location_title),
        override val subTitle: String = string(appContext,R.string.permission_old_location_subtitle),
        override val buttonText: String = "去设置"
    ) : SpecialPermissionResourceCompat()

    data class PreciseLocation(
        override val mainIcon: Int = R.drawable.permission_icon_old_location,
        override val title: String = string(appContext,R.string.permission_precise_location_title),
        override val subTitle: String = string(appContext,R.string.permission_precise_location_subtitle),
        override val buttonText: String = "去设置"
    ) : SpecialPermissionResourceCompat()

    data class Notification(
        override val mainIcon: Int = R.drawable.permission_icon_notification,
        override val title: String = string(appContext,R.string.permission_notification_title),
        override val subTitle: String = string(appContext,R.string.permission_notification_subtitle),
        override val buttonText: String = "去设置"
    ) : SpecialPermissionResourceCompat()

    data class IgnoreSaveBattery(
        override val mainIcon: Int = R.drawable.permission_icon_autostart,
        override val title: String = string(appContext,R.string.permission_ignore_save_battery_title),
        override val subTitle: String = string(appContext,R.string.permission_ignore_save_battery_subtitle),
        override val buttonText: String = "去设置"
    ) : SpecialPermissionResourceCompat()

    /**
     * One of the two cases whose button asks the user to check a setting rather than open one.
     */
    data class AutoStart(
        override val mainIcon: Int = R.drawable.permission_icon_selfstart,
        override val title: String = string(appContext,R.string.permission_self_start_title),
        override val subTitle: String = string(appContext,R.string.permission_self_start_subtitle),
        override val buttonText: String = "去检查"
    ) : SpecialPermissionResourceCompat()

    data class DesktopWidget(
        override val mainIcon: Int = R.drawable.permission_icon_settingwidget,
        override val title: String = string(appContext,R.string.permission_desktop_widget_title),
        override val subTitle: String = string(appContext,R.string.permission_desktop_widget_subtitle),
        override val buttonText: String = "去设置"
    ) : SpecialPermissionResourceCompat()

    /**
     * Same pattern as AutoStart, with its own icon and the "去检查" label.
     */
    data class StopSleep(
        override val mainIcon: Int = R.drawable.permission_icon_stopsleep,
        override val title: String = string(appContext,R.string.permission_stop_sleep_title),
        override val subTitle: String = string(appContext,R.string.permission_stop_sleep_subtitle),
        override val buttonText: String = "去检查"
    ) : SpecialPermissionResourceCompat()

}
