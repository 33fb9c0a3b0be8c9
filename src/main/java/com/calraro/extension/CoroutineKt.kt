package com.calraro.extension

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 协程扩展函数
 */

// Runs invoke, then stays suspended until time runs out; onCancel is called on timeout
fun CoroutineScope.launchAutoDispose(
    time: Long,
    onCancel: () -> Unit = {},
    invoke: () -> Unit
): Job {
    return launch {
        val r = withTimeoutOrNull(time) {
            // The continuation is never resumed, so this block ends only by timeout or
            // cancellation; only a timeout gives r == null.
            suspendCancellableCoroutine<Boolean> {
                invoke()
            }
        }
        if (r == null) {
            onCancel()
        }
    }
}

fun CoroutineScope.launchDelay(time: Long, invoke: suspend CoroutineScope.() -> Unit): Job {
    return launch {
        delay(time)
        invoke()
    }
}

/**
 * start runs before the first tick, and completion also runs if the job is cancelled early.
 */
fun CoroutineScope.countDown(
    total: Long = 0,
    tick: (Long) -> Unit = {},
    start: suspend () -> Unit = {},
    completion: suspend () -> Unit = {}
): Job {
    return flow {
        var time = total
        // Emits total down to 1, one per second: total 3 ticks 3, 2, 1; zero or less ticks
        // nothing.
        while (time > 0) {
            emit(time)
            delay(1000)
            time--
        }
    }.flowOn(Dispatchers.Main)
        .onStart { start() }
        .onEach { tick(it) }
        .onCompletion { completion() }
        .launchIn(this)
}

suspend fun <T> runOnIO(block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.IO) { block() }
}

// The call forms in which callers use the functions above.
@JvmName("launchDelayOf") fun launchDelay(scope: CoroutineScope, time: Long, invoke: suspend CoroutineScope.() -> Unit): Job = scope.launchDelay(time, invoke)
