package com.dorrerix.sdk.common.manager

/**
 * App 前后台切换监听
 */
interface AppLifecycleStateObserver {

    /**
     * 前后台状态变化
     * @param state 当前前后台状态
     */
    fun change(state: AppLifecycleState)
}
