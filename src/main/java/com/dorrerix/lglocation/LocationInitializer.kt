/*
 * Sets up the location module once with the Application: stores it, builds the notification
 * helper, gives privacy consent to the Baidu location and map SDKs, initializes the map SDK with
 * GCJ02 coordinates, and then calls LocationManager.initSDk.
 */
package com.dorrerix.lglocation

import android.annotation.SuppressLint
import android.app.Application
import com.baidu.location.LocationClient
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.dorrerix.lglocation.entity.NotifyInfo
import com.dorrerix.lglocation.helper.NotificationHelper

@SuppressLint("StaticFieldLeak")
object LocationInitializer {
    /**
     * This is lateinit, so reading it before initialize has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Application
    var serviceNotification: NotificationHelper? = null

    /**
     * @param notifyInfo 通知栏信息
     */
    fun initialize(context: Application, notifyInfo: NotifyInfo) {
        mContext = context
        serviceNotification = NotificationHelper(this.mContext, notifyInfo)
        LocationClient.setAgreePrivacy(true)
        SDKInitializer.setAgreePrivacy(context, true)
        SDKInitializer.initialize(context)
        SDKInitializer.setCoordType(CoordType.GCJ02)
        LocationManager.initSDk(context)
    }
}
