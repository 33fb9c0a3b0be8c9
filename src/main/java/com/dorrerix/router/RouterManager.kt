/*
 * Runs each activity's and fragment's router hook as the component is created, and remembers the
 * most recently started activity. init registers an activity lifecycle callback. On creation, that
 * callback looks up the component's simple class name in routerMap, which is read by reflection
 * from RouterConfigKt, and calls that router class's static processIntent. It then attaches a
 * shared, recursive fragment callback that does the same for fragments. init must run before
 * activities are created for any of this to apply.
 */
package com.dorrerix.router

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dorrerix.router.base.interfaces.IRouter
import java.lang.ref.WeakReference

object RouterManager {

    private var routerClassMap: Map<String, Class<out IRouter>> = mapOf()

    /**
     * Set whenever any activity starts. It is held weakly, so it does not keep that activity
     * alive. RouterPathUtil reads it.
     */
    var currentActivityRef: WeakReference<Activity>? = null
        private set

    fun init(
        application: Application,
        pushProtocol: String,
    ) {
        application.registerActivityLifecycleCallbacks(activityLifecycleCallback)
        RouterPush.init(pushProtocol)
    }

    /**
     * The router class must declare a static processIntent whose parameter type is exactly the
     * component's class, because invoke gets a null receiver. A router without that method is
     * skipped silently.
     */
    private fun invokeProcessIntent(component: Any) {
        try {
            val clazz = findRouterClass(component)
            val method = clazz?.getDeclaredMethod("processIntent", component.javaClass)
            if (method != null) {
                method.invoke(null, component)
            }
        } catch (e: java.lang.NoSuchMethodException) {

        }
    }

    private fun findRouterClass(component: Any): Class<out IRouter>? {
        val name = component.javaClass.simpleName
        // Loaded lazily on the first lookup. If RouterConfigKt is missing, the map stays empty and
        // loading is retried on every call.
        if (routerClassMap.isEmpty()) {
            //从router包下对应的文件中拿到配置
            try {
                val configClass = Class.forName("com.dorrerix.router.RouterConfigKt")
                val field = configClass.getDeclaredField("routerMap")
                routerClassMap = field.get(null) as Map<String, Class<out IRouter>>
            } catch (e: ClassNotFoundException) {
                Log.d("RouterLog","findRouterClass error: RouterConfigKt Class not found")
            }
        }
        return routerClassMap[name]
    }

    private val activityLifecycleCallback = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            invokeProcessIntent(activity)
            if (activity is FragmentActivity) {
                // Registered recursively, so child fragments at any depth also get processIntent.
                // The same callback object is shared by all activities, which is why
                // onActivityDestroyed removes it again.
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                    fragmentLifecycleCallback,
                    true,
                )
            }
        }

        override fun onActivityStarted(activity: Activity) {
            currentActivityRef = WeakReference(activity)
        }

        override fun onActivityResumed(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity is FragmentActivity) {
                activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallback,)
            }
        }
    }

    private val fragmentLifecycleCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            super.onFragmentCreated(fm, f, savedInstanceState)
            invokeProcessIntent(f)
        }
    }
}
