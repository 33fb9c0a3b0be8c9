/*
 * Holds nullable function slots and a record flag that the host app fills in, so the location
 * module can call back into the app without depending on it.
 */
package com.dorrerix.lglocation

import android.content.Context
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.entity.MinWifiInfo

/**
 * 定位模块提供的回调
 */
object LocationManagerCallBack {
    // 程序是否在记录位置
    var recordState = true
    @JvmName("recordStateTo") fun setRecordState(value: Boolean) { recordState = value }

    var stopMoveNotify: ((Long, Boolean) -> Unit)? = null

    // 用户id
    var getUserId: (() -> String)? = null


    // 新的定位结构
    var hasNewLocation: ((LGLocation) -> Unit)? = null

    var sensorEventData: ((Float) -> Unit)? = null

    var notifyLocationChange: ((LGLocation, Long) -> Unit)? = null

    //定位服务状态变更
    var locationServiceStatusChange: ((Boolean) -> Unit)? = null

    //wifi发生变更的时候的处理逻辑
    var onWifiListChange: ((Context,List<MinWifiInfo>) -> Unit)? = null

    //网络发生变更
    var onNetworkStateChange : ((Context) -> Unit)? =  null



}
