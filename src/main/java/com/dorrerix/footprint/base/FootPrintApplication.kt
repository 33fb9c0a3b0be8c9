/*
 * Keeps the process-wide Application instance and context in companion fields, then runs startup
 * in order: AppInitializer.prepare, full init only once privacy is agreed, lifecycle manager,
 * storage context, cloud upload and a process lifecycle observer. One activity callback counts
 * started minus stopped activities, so isBackground reports true when none are visible. The same
 * callback records the last resumed activity in topActivity. WorkManager takes its configuration
 * from here, logging at INFO and above.
 */
package com.dorrerix.footprint.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import com.amap.api.maps.MapsInitializer
import com.calraro.storage.cloudstorage.StorageManager
import com.dorrerix.base.ui.PrivacyAgreementDialog
import com.dorrerix.footprint.ui.CloudStorageManager
import com.dorrerix.sdk.common.manager.ActivityLifecycleManager
import kotlinx.coroutines.MainScope

class FootPrintApplication : Application(),Configuration.Provider {

    companion object {
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: FootPrintApplication
            private set
        lateinit var appContext: Context
        /**
         * MainScope runs on the main dispatcher with a SupervisorJob, so one failing child
         * coroutine does not cancel the others.
         */
        val applicationScope = MainScope()
        @JvmName("instanceOf") fun getInstance() = instance
    }

    var topActivity: Activity? = null
    private var count = 0
    private var isCold: Boolean = true

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = applicationContext
        AppInitializer.prepare(this)
        // Without privacy agreement only the prepare step runs here.
        if (PrivacyAgreementDialog.isAgreedPrivacy()) AppInitializer.init(this)
        com.dorrerix.sdk.common.manager.ActivityLifecycleManager.init(this)
        // StorageManager gets its context before the cloud sync call on the next line.
        StorageManager.context = this
        CloudStorageManager.syncCloudData(isUploadTempData = true, isSyncData = false)
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver())

        this.registerActivityLifecycleCallbacks(object: ActivityLifecycleCallbacks{
            override fun onActivityCreated(p0: Activity, p1: Bundle?) {
                if(isCold){
                    return
                }
                isCold = true
            }

            override fun onActivityDestroyed(p0: Activity) {
            }

            override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
            }

            override fun onActivityStarted(p0: Activity) {
                count++
            }

            override fun onActivityResumed(p0: Activity) {
                topActivity = p0
            }

            override fun onActivityPaused(p0: Activity) {
            }

            override fun onActivityStopped(p0: Activity) {
                // The guard keeps count at zero or above when a stop arrives without a matching
                // start, for example for an activity started before these callbacks were
                // registered.
                if(count > 0){
                    count--
                }
            }

        })
        isCold = true
    }


    /**
     * Reports to the AMap SDK that the privacy notice was shown with its content and then agreed.
     */
    internal fun initMap(){
        MapsInitializer.updatePrivacyShow(this,true,true)
        MapsInitializer.updatePrivacyAgree(this,true)
    }

    fun isCold() = isCold
    /**
     * Two activities started and one stopped leaves count 1, so this returns false.
     */
    fun isBackground() = count <= 0

    override fun getWorkManagerConfiguration(): Configuration {
        return Configuration.Builder()
            .setMinimumLoggingLevel(Log.INFO)
            .build()
    }
}
