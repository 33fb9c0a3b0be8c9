/*
 * Keeps saved flags that mark the app as restricted from auto start, sleep or background running,
 * and sets or clears them from the time gaps between checks. checkBackgroundPermission counts each
 * gap over ten minutes as an exception. After more than five in one day it flags sleep and
 * background, and it clears every flag after three hours without such a gap. Only
 * checkBackgroundPermission and resetExceptionStatus write lastCheckTime, while exceptionNum and
 * normalRunStartTime live in memory and start over with the process.
 */
package com.dorrerix.lglocation.helper

import com.dorrerix.base.BaseValue
import com.dorrerix.lglocation.util.DateUtils
import com.dorrerix.lglocation.util.SystemUtil
import com.dorrerix.log.DorrerixLog

/**
 * 用于判断权限后台启用状态的类
 */
object RestrictCheckHelper {
    /**
     * When nothing is saved, the current time is the fallback, so the first check sees a gap near
     * zero and counts no exception.
     */
    private var lastCheckTime: Long
        get() = BaseValue.get("RESTRICT_CHECK_TIMER_CHECK_TIME", System.currentTimeMillis())
        set(value) {
            BaseValue.save("RESTRICT_CHECK_TIMER_CHECK_TIME", value)
        }

    /**
     * Defaults to true, so the app counts as restricted until a long normal run or
     * resetExceptionStatus clears it.
     */
    var isRestricted: Boolean
        get() = BaseValue.get("LOCATION_MANAGER_IS_RESTRICTED", true)
        set(value) {
            BaseValue.save("LOCATION_MANAGER_IS_RESTRICTED", value)
        }

    var isSleep: Boolean
        get() = BaseValue.get("LOCATION_MANAGER_IS_SLEEP_RESTRICTED", false)
        set(value) {
            BaseValue.save("LOCATION_MANAGER_IS_SLEEP_RESTRICTED", value)
        }

    var isBackGround: Boolean
        set(value) {
            BaseValue.save("LOCATION_MANAGER_IS_BACKGROUND_RESTRICTED", value)
        }
        get() = BaseValue.get("LOCATION_MANAGER_IS_BACKGROUND_RESTRICTED", false)

    // The setter forms in which callers use isSleep and isBackGround.
    @JvmName("sleepTo") fun setSleep(value: Boolean) { isSleep = value }
    /**
     * JvmName avoids a clash with setSleep and setBackGround, the JVM setter names Kotlin already
     * gives the isSleep and isBackGround properties.
     */
    @JvmName("backGroundTo") fun setBackGround(value: Boolean) { isBackGround = value }

    // 检查休眠状态时间
    private const val MAX_CHECK_TIME = 2 * 60 * 60 * 1000L

    // 最大异常阈值
    private const val MAX_EXCEPTION_TIME = 2 * 5 * 60 * 1000L

    // 判断最大异常次数
    private const val MAX_EXCEPTION_NUM = 5

    // 判断正常运行不受限时间
    private const val NORMAL_RUN_TIME = 3 * 60 * 60 * 1000L

    // 是否是休眠机型
    fun isSleepModels(): Boolean {
        return SystemUtil.isHuawei() || SystemUtil.isOppo() || SystemUtil.isVivo() || SystemUtil.isHonor()
    }

    // 是否是后台型机型
    fun isBackgroundModels(): Boolean {
        return SystemUtil.isOppo() || SystemUtil.isVivo()
    }

    private var exceptionNum: Int = 0

    // 正常运行起始时间戳
    private var normalRunStartTime: Long = System.currentTimeMillis()

    /**
     * 启动自启动判断
     */
    fun checkAutoStartPermission() {
        val now = System.currentTimeMillis()
        // This only sets the flag and does not update lastCheckTime, so the gap keeps growing
        // until a background check or a reset.
        if (now - lastCheckTime > MAX_CHECK_TIME) {
            DorrerixLog.log("RestrictCheckManager---------触发自启动受限判断", true)
            isRestricted = true
        }
    }

    /**
     * 检查后台受限状态
     */
    fun checkBackgroundPermission() {
        // 获取当前时间
        val currentTimeMillis = System.currentTimeMillis()

        // 检查是否跨天
        if (!DateUtils.isSameDay(currentTimeMillis, normalRunStartTime)) {
            // A new calendar day resets the count, so the more than five exceptions must all fall
            // on the same day.
            exceptionNum = 0
            normalRunStartTime = currentTimeMillis
        }

        // 距上次检查超过异常间隔，记一次异常
        if (currentTimeMillis - lastCheckTime > MAX_EXCEPTION_TIME) {
            DorrerixLog.log("RestrictCheckHelper---------触发休眠判断", true)
            // Each gap restarts the normal-run window, so clearing needs three hours with no gap
            // over ten minutes.
            normalRunStartTime = currentTimeMillis
            exceptionNum++
        }

        // 超过阈值，标记休眠受限
        if (exceptionNum > MAX_EXCEPTION_NUM) {
            // For example, the sixth gap in a day makes exceptionNum 6, which is over 5; this
            // guard stops later calls from logging and saving again.
            if (!isSleep) {
                DorrerixLog.log("RestrictCheckHelper---------超过5次判断休眠，触发休眠受限", true)
                isSleep = true
                isBackGround = true
            }
        }

        // 长时间正常运行，取消受限状态
        if (currentTimeMillis - normalRunStartTime > NORMAL_RUN_TIME) {
            if (isSleep || isRestricted || isBackGround) {
                DorrerixLog.log("RestrictCheckHelper---------长时间正常运行取消受限状态", true)
                isSleep = false
                isBackGround = false
                isRestricted = false
                resetExceptionNum()
            }
        }
        // This is saved last so every rule above measures the gap from the previous call.
        lastCheckTime = currentTimeMillis
    }

    fun resetExceptionNum() {
        exceptionNum = 0
    }

    /**
     * 重置异常状态
     */
    fun resetExceptionStatus() {
        // Moving lastCheckTime to now stops the time before the reset from counting as a gap;
        // normalRunStartTime is left unchanged.
        lastCheckTime = System.currentTimeMillis()
        exceptionNum = 0
        isRestricted = false
        isSleep = false
        isBackGround = false
    }
}
