/*
 * Wraps the Bugly crash reporter. init reads the app id from Manifest metadata, builds a user
 * strategy from channel, device id, model and process, then starts CrashReport; the other methods
 * pass user ids, caught exceptions and test crashes straight to CrashReport.
 */
package com.dorrerix.crash

import android.content.Context
import android.os.Build
import com.tencent.bugly.crashreport.CrashReport
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.DeviceUtil
import com.dorrerix.base.utils.ManifestUtil
import com.dorrerix.base.utils.ProcessUtil
import timber.log.Timber

object DorrerixCrash {
    /**
     * 初始化Bugly，appId取自Manifest中的buglyAppId
     */
    fun init(context: Context) {
        val appId = ManifestUtil.getStringMetaData(context, "buglyAppId")
        Timber.d("DorrerixCrashLog appId:$appId")
        val strategy = CrashReport.UserStrategy(context)
        strategy.appChannel = BaseValue.getChannel()
        strategy.deviceID = BaseValue.getDeviceId()
        strategy.deviceModel = Build.MODEL
        // Only the main process is marked for upload; other processes of the app set this to
        // false.
        strategy.isUploadProcess = ProcessUtil.isMainProcess(context)
        // Bugly log upload is on only for a non-debug build on a real, unrooted device; any one of
        // the three checks failing turns it off.
        val isRetailEnv = BaseValue.isDebug().not()
                && DeviceUtil.isEmulator().not()
                && DeviceUtil.isRoot(context).not()
        strategy.isBuglyLogUpload = isRetailEnv
        // The same debug flag is passed as Bugly's debug mode.
        CrashReport.initCrashReport(context, appId, BaseValue.isDebug(), strategy)
    }

    /**
     * 设置用户id
     */
    fun setUserId(userId: String) {
        CrashReport.setUserId(userId)
    }

    /**
     * 上报一个捕获的异常
     */
    fun customException(e: Throwable) {
        CrashReport.postCatchedException(e)
    }

    //以下两个方法仅供测试用
    fun testJavaCrash() {
        CrashReport.testJavaCrash()
    }

    fun testNativeCrash() {
        CrashReport.testNativeCrash()
    }
}
