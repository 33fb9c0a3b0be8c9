package com.dorrerix.lglocation.base

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dorrerix.log.DorrerixLog
import java.util.concurrent.TimeUnit

/**
 * A widget refresh that repeats itself: each run updates the widget, then queues the next run
 * getLoopTimeSeconds() later under getWorkerName(). When no such widget is placed any more the
 * loop ends.
 */
abstract class BaseUpdateWidgetWorker(
    protected val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    abstract fun isInstallWidget(): Boolean

    abstract suspend fun work()

    abstract fun getLoopTimeSeconds(): Long

    abstract fun getWorker(): Class<out BaseUpdateWidgetWorker>

    abstract fun getWorkerName(): String

    override suspend fun doWork(): Result {
        if (!isInstallWidget()) {
            return Result.success()
        }
        try {
            work()
        } catch (e: Exception) {
            DorrerixLog.log("${getWorkerName()}:更新小组件失败 ${e.message}", true)
        }
        val next = OneTimeWorkRequest.Builder(getWorker())
            .setInitialDelay(getLoopTimeSeconds(), TimeUnit.SECONDS)
            .build()
        WorkManager.getInstance(context)
            .enqueueUniqueWork(getWorkerName(), ExistingWorkPolicy.APPEND_OR_REPLACE, next)
        return Result.success()
    }
}
