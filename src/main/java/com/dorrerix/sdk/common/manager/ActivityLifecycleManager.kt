/*
 * Watches every activity through registered callbacks. It counts live activities so that it can
 * log entering the app when the first is created and exiting when the last is destroyed. It also
 * keeps the most recently resumed activity and logs each create and destroy with its router path.
 * init registers the callbacks and checks for the router class, and it must run before any of this
 * tracking happens.
 */
package com.dorrerix.sdk.common.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dorrerix.log.DorrerixLog
import com.dorrerix.router.RouterPathUtil

/**
 * Activity生命周期监听，记录页面日志及App进入/退出
 */
object ActivityLifecycleManager {

    /**
     * This is the number of activities created but not yet destroyed.
     */
    private var activityCount = 0

    /**
     * This is set when the last activity is destroyed for a configuration change, so that its
     * recreation is not counted as entering the app again.
     */
    private var recreatingLast = false

    /**
     * Holds the last resumed activity; it is set in onActivityResumed and cleared when that
     * activity is destroyed.
     */
    var currentActivity: Activity? = null
        private set

    fun init(application: Application) {
        checkHasRouter()
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityCount++

                if (activityCount == 1 && !recreatingLast){
                    enterApp(activity)
                }
                recreatingLast = false
                pageLog(activity, "create")
            }

            override fun onActivityDestroyed(activity: Activity) {
                pageLog(activity, "destroy")
                // This is an identity check, so destroying an older activity does not clear a
                // newer resumed one.
                if (currentActivity === activity) {
                    currentActivity = null
                }
                activityCount--
                if (activityCount == 0){
                    if (activity.isChangingConfigurations) {
                        recreatingLast = true
                    } else {
                        exitApp()
                    }
                }
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

        })
    }

    private var hasRouter = false
    private fun checkHasRouter(){
        // When the router class cannot be loaded, pageLog skips all RouterPathUtil calls.
        hasRouter = try {
            Class.forName("com.dorrerix.router.RouterPathUtil")
            true
        }catch (e: ClassNotFoundException){
            false
        }
    }

    private fun pageLog(activity: Activity, msg: String){
        if (!hasRouter){
            return
        }
        DorrerixLog.log("pageLog ${activity.javaClass.simpleName} $msg path: ${RouterPathUtil.getPath(activity)}")
    }

    private fun enterApp(activity: Activity) {
        DorrerixLog.log("appLifecycleLog enterApp")
        // Entering the app also notifies NetworkStateManager.
        NetworkStateManager.enterApp()
    }

    private fun exitApp() {
        DorrerixLog.log("appLifecycleLog exitApp")
    }
}
