/*
 * Plugs the basic-info widget into BaseUpdateWidgetWorker. It reports placement through
 * WidgetCommonManager.isInstalled and refreshes through BasicInfoWidgetManager.update. It also
 * supplies its own class, the shared WORKER_NAME and a 300-second interval.
 */
package com.dorrerix.footprint.widget.basicinfo

import android.content.Context

import androidx.work.WorkerParameters

import com.dorrerix.footprint.widget.WidgetCommonManager
import com.dorrerix.footprint.widget.basicinfo.manager.BasicInfoWidgetManager
import com.dorrerix.lglocation.base.BaseUpdateWidgetWorker

/**
 * 周期循环更新小组件内容
 */
class BasicInfoWidgetWorker(context: Context, workerParams: WorkerParameters) :
    BaseUpdateWidgetWorker(context, workerParams) {


    override fun isInstallWidget(): Boolean {
        return WidgetCommonManager.isInstalled(context, BasicInfoWidgetManager.cls)
    }

    override suspend fun work() {
        // update hands its work to launchSafe on the application scope, so this can return before
        // the widget is redrawn.
        BasicInfoWidgetManager.update(context)
    }

    /**
     * 轮训间隔
     */
    override fun getLoopTimeSeconds(): Long {
        // The value is in seconds, so 300 means five minutes.
        return 300
    }

    override fun getWorker(): Class<out BaseUpdateWidgetWorker> {
        return BasicInfoWidgetWorker::class.java
    }

    override fun getWorkerName(): String {
        return BasicInfoWidgetManager.WORKER_NAME
    }
}
