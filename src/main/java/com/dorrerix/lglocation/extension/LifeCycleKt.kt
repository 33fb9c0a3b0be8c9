/*
 * Extension functions that tie Flow collection and repeated work to a LifecycleOwner's
 * lifecycleScope, so each coroutine ends when the owner is destroyed. Some variants use
 * repeatOnLifecycle to restart work whenever the owner re-enters a state. Others collect once and
 * only gate or filter each value. The runOnNext helpers skip the first entry into a state and run
 * on the second.
 */
package com.dorrerix.lglocation.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.whenResumed
import com.dorrerix.base.utils.launchSafe
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 使用生命周期收集flow
 */
fun <T : Any?> Flow<T>.collectWithLifeCycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.CREATED,
    onEmit: suspend (T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        // Collection is cancelled below minActiveState and restarted on re-entry, so a cold flow
        // runs again from its start.
        lifecycleOwner.lifecycle.repeatOnLifecycle(minActiveState) {
            collect { onEmit(it) }
        }
    }
}

/**
 * 使用生命周期收集flow，至少在resume状态
 */
fun <T : Any?> Flow<T>.collectAtLeastResume(
    lifecycleOwner: LifecycleOwner,
    onEmit: suspend (T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        collect {
            // The upstream collect keeps running; only handling of each value waits until the
            // owner is RESUMED.
            lifecycleOwner.lifecycle.whenResumed {
                onEmit.invoke(it)
            }
        }
    }
}

/**
 * 使用生命周期收集SharedFlow
 */
fun <T : Any?> SharedFlow<T>.collectSharedMessage(
    lifecycleOwner: LifecycleOwner,
    onCollect: (T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launchSafe {
        collect {
            onCollect(it)
        }
    }
}

/**
 * 使用生命周期收集flow，跳过null值
 */
fun <T : Any?> Flow<T?>.safeCollectWithLifeCycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.CREATED,
    onEmit: suspend (T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.lifecycle.repeatOnLifecycle(minActiveState) {
            collect {
                // Null values are dropped, so onEmit only receives non-null values.
                it?.let { onEmit(it) }
            }
        }
    }
}

/**
 * 在lifecycleScope中收集flow，跳过null值
 */
fun <T : Any?> Flow<T?>.safeCollect(
    lifecycleOwner: LifecycleOwner,
    onEmit: suspend (T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        collect {
            it?.let { onEmit(it) }
        }
    }
}

/**
 * 在lifecycleScope中按固定间隔重复执行
 */
fun LifecycleOwner.timer(interval: Long, run: suspend () -> Unit) {
    lifecycleScope.launch {
        while (isActive) {
            run()
            // The delay follows run, so the first run is immediate and each period is the run time
            // plus interval.
            delay(interval)
        }
    }
}


/**
 *  运行返回后的下一次resume
 */
fun LifecycleOwner.runOnNextResume(block: suspend () -> Unit) {
    var job: Job? = null
    job = lifecycleScope.launch {
        var flag = 0
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // The first RESUMED entry (flag 1) is skipped; the block runs on the second (flag 2).
            if (++flag <= 1) return@repeatOnLifecycle
            block()
            // Cancelling the outer job stops repeatOnLifecycle, so the block runs only once.
            job?.cancel()
            job = null
        }
    }
}

/**
 *  运行第二次Start的代码
 */
fun LifecycleOwner.runOnNextStart(block: () -> Unit) {
    var job: Job? = null
    job = lifecycleScope.launch {
        var flag = 0
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            if (++flag > 1) {
                block()
                job?.cancel()
                job = null
            }
        }
    }
}
