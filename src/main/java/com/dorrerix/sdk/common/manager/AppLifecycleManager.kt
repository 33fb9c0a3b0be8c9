/*
 * Tracks whether the whole process is in the foreground or background through
 * ProcessLifecycleOwner once init adds this object as an observer. onStart and onStop update the
 * state, tell CommonNetwork, and pass the change to registered AppLifecycleStateObservers. Until
 * the first onStart, state is Background, so isBackground is true. Each resume also refreshes the
 * locale.
 */
package com.dorrerix.sdk.common.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.dorrerix.base.utils.LanguageUtils
import com.dorrerix.log.DorrerixLog
import com.dorrerix.sdk.common.CommonNetwork

/**
 * App生命周期监听，用来进行SDK初始化的一些操作
 */
object AppLifecycleManager: DefaultLifecycleObserver {

    /**
     * 当前是否在后台
     */
    val isBackground get() = state == AppLifecycleState.Background
    val isForeground get() = !isBackground

    /**
     * This stays true until the first onStart finishes, so only the first Foreground carries
     * coldBoot true and later ones carry false.
     */
    private var coldBoot = true
    /**
     * 当前App前后台状态
     */
    private var state: AppLifecycleState = AppLifecycleState.Background
    private val observers = mutableListOf<AppLifecycleStateObserver>()

    fun init(){
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun addObserver(observer: AppLifecycleStateObserver){
        // Duplicate registrations are ignored, so each observer receives every change once.
        if (observers.contains(observer)) return
        observers.add(observer)
    }

    fun removeObserver(observer: AppLifecycleStateObserver) {
        val index = observers.indexOf(observer)
        if (index == -1) return
        observers.removeAt(index)
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        LanguageUtils.updateLocale()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The state is updated before observers are notified, so an observer that reads
        // isForeground during change already sees true.
        state = AppLifecycleState.Foreground(coldBoot)
        DorrerixLog.log("appLifecycleLog onForeground coldBoot: $coldBoot")
       CommonNetwork.appStart(coldBoot)
        notifyObservers(AppLifecycleState.Foreground(coldBoot))
        // This is cleared only after CommonNetwork and the observers have received the cold-boot
        // flag.
        if (coldBoot){
            coldBoot = false
        }
    }

    private fun notifyObservers(state: AppLifecycleState){
        observers.forEach {
            it.change(state)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        state = AppLifecycleState.Background
        DorrerixLog.log("appLifecycleLog onBackground")
        CommonNetwork.appStop()
        notifyObservers(AppLifecycleState.Background)
    }
}
