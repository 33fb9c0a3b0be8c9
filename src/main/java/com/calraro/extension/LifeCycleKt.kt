/*
 * Extension helpers that tie Flow collection and repeating or one-off work to a LifecycleOwner's
 * lifecycleScope, so each launched coroutine ends when that scope is cancelled. Some collectors
 * restart collection each time the lifecycle reaches a minimum state. Others collect once for the
 * scope's whole life and either hold back or filter each emission.
 */
package com.calraro.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.whenResumed
import com.dorrerix.base.utils.launchSafe
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collect

fun <T> Flow<T>.collectWithLifeCycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.CREATED,
    onEmit: suspend (T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        // Collection is cancelled whenever the state falls below minActiveState and restarted on
        // re-entry, so a cold flow starts emitting again from the beginning each time.
        lifecycleOwner.lifecycle.repeatOnLifecycle(minActiveState) {
            collect {
                onEmit.invoke(it)
            }
        }
    }
}

fun <T> Flow<T>.collectAtLeastResume(
    lifecycleOwner: LifecycleOwner,
    onEmit: suspend (T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        collect {
            // Collection keeps running while the owner is not resumed, but each emission suspends
            // here until RESUMED, so the upstream waits instead of items being dropped.
            lifecycleOwner.lifecycle.whenResumed { onEmit.invoke(it) }
        }
    }
}

fun <T> SharedFlow<T>.collectSharedMessage(
    lifecycleOwner: LifecycleOwner,
    onCollect: (T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launchSafe {
        collect {
            onCollect.invoke(it)
        }
    }
}

fun <T> Flow<T>.safeCollectWithLifeCycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.CREATED,
    onEmit: suspend (T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.lifecycle.repeatOnLifecycle(minActiveState) {
            collect {
                // Null emissions are skipped, so onEmit only receives non-null values.
                if (it != null) {
                    onEmit.invoke(it)
                }
            }
        }
    }
}

fun <T> Flow<T>.safeCollect(
    lifecycleOwner: LifecycleOwner,
    onEmit: suspend (T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        collect {
            if (it != null) {
                onEmit.invoke(it)
            }
        }
    }
}

fun LifecycleOwner.timer(interval: Long, run: suspend () -> Unit) {
    lifecycleScope.launch {
        while (isActive) {
            // run starts immediately, and the delay begins only after it returns, so the period is
            // run time plus interval: a run taking 200 ms with interval 1000 repeats every 1200
            // ms.
            run()
            delay(interval)
        }
    }
}

// Skips the first RESUMED entry and runs the block once on the following one.
fun LifecycleOwner.runOnNextResume(block: () -> Unit) {
    var job: Job? = null
    job = lifecycleScope.launch {
        var flag = 0
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // The count rises once per RESUMED entry: 1 is skipped, and 2 triggers the block.
            flag++
            if (flag > 1) {
                block()
                // Cancelling the outer job ends repeatOnLifecycle, so no later entry can run the
                // block again.
                job?.cancel()
                job = null
            }
        }
    }
}

// Skips the first STARTED entry and runs the block once on the following one.
fun LifecycleOwner.runOnNextStart(block: () -> Unit) {
    var job: Job? = null
    job = lifecycleScope.launch {
        var flag = 0
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // The count rises once per STARTED entry, so the block runs when the value reaches 2.
            flag++
            if (flag > 1) {
                block()
                job?.cancel()
                job = null
            }
        }
    }
}
