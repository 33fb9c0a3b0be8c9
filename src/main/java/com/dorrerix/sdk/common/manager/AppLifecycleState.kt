package com.dorrerix.sdk.common.manager

/**
 * App 前后台状态
 */
sealed class AppLifecycleState {
    /**
     * 前台状态
     * @param coldBoot true: App冷启动进入(第一次进入前台)
     */
    data class Foreground(val coldBoot: Boolean): AppLifecycleState()

    /**
     * App 切换至后台状态
     */
    object Background: AppLifecycleState()
}
