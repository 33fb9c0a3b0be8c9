/*
 * Maps component class names to the router classes that RouterManager uses. routerMap is keyed by
 * an activity's simple class name, exactly as javaClass.simpleName returns it, so renaming an
 * activity means renaming its key too; pushRouterMap is keyed by URL patterns. As top-level
 * properties they compile into RouterConfigKt, which RouterManager loads by that name through
 * reflection.
 */
package com.dorrerix.router

import com.dorrerix.footprint.ui.about.AboutActivityRouter
import com.dorrerix.footprint.ui.accomplish.AccomplishActivityRouter
import com.dorrerix.footprint.ui.accomplish.CityInfoActivityRouter
import com.dorrerix.footprint.ui.address.AddressActivityRouter
import com.dorrerix.footprint.ui.address.AddressAddActivityRouter
import com.dorrerix.footprint.ui.address.AddressSelectActivityRouter
import com.dorrerix.footprint.ui.album.AlbumActivityRouter
import com.dorrerix.footprint.ui.footdata.FootDataActivityRouter
import com.dorrerix.footprint.ui.home.MainActivityRouter
import com.dorrerix.footprint.ui.login.WXLoginActivityRouter
import com.dorrerix.footprint.ui.more.MoreActivityRouter
import com.dorrerix.footprint.ui.personal.InfoActivityRouter
import com.dorrerix.footprint.ui.personal.SettingActivityRouter
import com.dorrerix.footprint.ui.play.PlayActivityRouter
import com.dorrerix.footprint.ui.share.ShareActivityRouter
import com.dorrerix.footprint.ui.sports.SportsActivityRouter
import com.dorrerix.footprint.ui.sports.SportsIconActivityRouter
import com.dorrerix.footprint.ui.sports.SportsSettingActivityRouter
import com.dorrerix.footprint.ui.sports.SportsStatisticsActivityRouter
import com.dorrerix.footprint.ui.sports.SportsStopActivityRouter
import com.dorrerix.footprint.ui.trip.TripDetailActivityRouter
import com.dorrerix.footprint.ui.trip.TripListActivityRouter
import com.dorrerix.footprint.webview.WebViewActivityRouter
import com.dorrerix.footprint.widget.ui.AppWidgetListActivityRouter
import com.dorrerix.router.base.interfaces.IRouter

@JvmField
val routerMap: Map<String, Class<out IRouter>> = mapOf(
    "SettingActivity" to SettingActivityRouter::class.java,
    "InfoActivity" to InfoActivityRouter::class.java,
    "MainActivity" to MainActivityRouter::class.java,
    "FootDataActivity" to FootDataActivityRouter::class.java,
    "AboutActivity" to AboutActivityRouter::class.java,
    "SportsIconActivity" to SportsIconActivityRouter::class.java,
    "SportsStatisticsActivity" to SportsStatisticsActivityRouter::class.java,
    "SportsStopActivity" to SportsStopActivityRouter::class.java,
    "SportsActivity" to SportsActivityRouter::class.java,
    "SportsSettingActivity" to SportsSettingActivityRouter::class.java,
    "MoreActivity" to MoreActivityRouter::class.java,
    "TripListActivity" to TripListActivityRouter::class.java,
    "TripDetailActivity" to TripDetailActivityRouter::class.java,
    "AddressSelectActivity" to AddressSelectActivityRouter::class.java,
    "AddressAddActivity" to AddressAddActivityRouter::class.java,
    "AddressActivity" to AddressActivityRouter::class.java,
    "PlayActivity" to PlayActivityRouter::class.java,
    "AlbumActivity" to AlbumActivityRouter::class.java,
    "AccomplishActivity" to AccomplishActivityRouter::class.java,
    "CityInfoActivity" to CityInfoActivityRouter::class.java,

    "WXLoginActivity" to WXLoginActivityRouter::class.java,
    "ShareActivity" to ShareActivityRouter::class.java,

    "AppWidgetListActivity" to AppWidgetListActivityRouter::class.java,

    "WebViewActivity" to WebViewActivityRouter::class.java,
)

@JvmField
val pushRouterMap: Map<String, Class<out IRouter>> = mapOf(
    "http[s]?://.*" to WebViewActivityRouter::class.java,
)
