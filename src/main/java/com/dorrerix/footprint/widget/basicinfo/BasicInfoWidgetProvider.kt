package com.dorrerix.footprint.widget.basicinfo

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dorrerix.footprint.widget.basicinfo.manager.BasicInfoWidgetManager

/**
 * The home-screen widget with today's mileage, pauses, top speed and footprint count.
 */
class BasicInfoWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        BasicInfoWidgetManager.update(context)
    }

    /**
     * The first widget placed starts the worker that refreshes it from then on.
     */
    override fun onEnabled(context: Context) {
        WorkManager.getInstance(context).enqueueUniqueWork(
            BasicInfoWidgetManager.WORKER_NAME,
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(BasicInfoWidgetWorker::class.java).build()
        )
    }
}
