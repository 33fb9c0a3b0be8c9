package com.dorrerix.footprint.base

import android.app.Application
import androidx.core.content.ContextCompat
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.ManifestUtil
import com.dorrerix.crash.DorrerixCrash
import com.dorrerix.footprint.R
import com.dorrerix.footprint.util.Constants
import com.dorrerix.footprint.util.NotificationHelper
import com.dorrerix.footprint.util.umeng.UmengConstants
import com.dorrerix.lglocation.LocationInitializer
import com.dorrerix.lglocation.LocationManagerCallBack
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.util.getDayTime
import com.dorrerix.footprint.util.toLocationEntity
import com.dorrerix.lglocation.entity.NotifyInfo
import com.dorrerix.log.DorrerixLog
import com.dorrerix.network.Network
import com.dorrerix.router.RouterManager
import com.dorrerix.sdk.common.push.PushUtil
import com.dorrerix.security.SecurityUtil
import com.dorrerix.umeng.UmengManager
import com.dorrerix.wechat.WXManager
import com.dorrerix.webview.WebViewPushWrapper

/**
 * Starts the libraries. prepare runs at every app start, before the privacy consent, and sets up
 * only what reads no device data and contacts no third party; init runs once the consent is given.
 * Keys come from the manifest's meta-data, as buglyAppId and the Baidu key do.
 */
object AppInitializer {

    fun prepare(app: Application) {
        BaseValue.init(
            app,
            appName = "footprint",
            channel = "",
            colorAccent = ContextCompat.getColor(app, R.color.colorAccent),
            appIconRes = R.drawable.notification_small_icon
        )
        DorrerixLog.init(app)
        SecurityUtil.init(ManifestUtil.getStringMetaData(app, "appSecret"))
        // The host flag is fixed once BaseValue.init has read it, so each pair holds the chosen host.
        Network.init(app, Constants.BASE_HOST, Constants.BASE_HOST, BaseValue.baseHost, BaseValue.baseHost)
        // Push links use the app name as their scheme, as PushUtil does.
        RouterManager.init(app, BaseValue.getAppName())
        // The links the app's own views open (the home banner) go to the web view, as the router sends them.
        PushUtil.init(goWebView = { context, url -> WebViewPushWrapper.push(context, url) }) {}
        UmengManager.preInit(app, UmengConstants.UM_APP_KEY, UmengConstants.UM_MESSAGE_SECRET)
    }

    fun init(app: Application) {
        BaseValue.initDeviceId(app)
        DorrerixCrash.init(app)
        UmengManager.init(app, AppPushListener(app))
        WXManager.regToWx(app, ManifestUtil.getStringMetaData(app, "wxAppId"), app.getString(R.string.app_name))
        LocationInitializer.initialize(
            app,
            NotifyInfo(
                channelId = app.packageName + "_location",
                channelName = NotificationHelper.NOTIFICATION_CHANNEL_NAME,
                channelDescribe = "足迹记录",
                resourceId = R.drawable.notification_small_icon
            )
        )
        // The host's side of the location library: recording stays as the user left it, and each
        // fix the library keeps is stored for its day.
        LocationManagerCallBack.recordState = LocationDataBase.isRecording
        LocationManagerCallBack.hasNewLocation = { location ->
            FootPrintApplication.applicationScope.launchSafe {
                LocationRepositoryImpl(app).insertPoint(location.toLocationEntity().apply { dayTime = getDayTime(geoTime); groupTime = geoTime })
            }
        }
        // The stop reminder (settings): the filter tells when the user stops (the stay starts, as it does when the
        // switch changes) and each ten minutes still after; with the switch on, the stay so far is notified.
        LocationManagerCallBack.stopMoveNotify = { _, still ->
            if (!still) BaseValueStorage.lastActiveTime = System.currentTimeMillis()
            else if (BaseValueStorage.isOpenStopInform) NotificationHelper.instance.sendStopMoveNotification(app,
                "你已停留${(System.currentTimeMillis() - BaseValueStorage.lastActiveTime) / 60_000}分钟")
        }
        (app as? FootPrintApplication)?.initMap()
    }
}
