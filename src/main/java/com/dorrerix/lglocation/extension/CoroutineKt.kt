/*
 * Extension helpers that start coroutines in a CoroutineScope: a launch that runs a callback and
 * then waits out a timeout, a delayed launch, a countdown with start, tick and completion hooks,
 * and a switch to the IO dispatcher.
 */
package com.dorrerix.lglocation.extension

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

fun CoroutineScope.launchAutoDispose(
    time: Long,
    onCancel: () -> Unit = {},
    invoke: () -> Unit
): Job {
    return this.launch {
        // 挂起直到超时，超时后结果为 null
        val result = withTimeoutOrNull(time) {
            // The continuation is never resumed here, so this block stays suspended until the
            // timeout and the result is null unless the job is cancelled first.
            suspendCancellableCoroutine<Boolean> {
                invoke()
            }
        }

        if (result == null) {
            onCancel()
        }
    }
}

fun CoroutineScope.launchDelay(
    time: Long,
    invoke: suspend CoroutineScope.() -> Unit
): Job {
    return this.launch {
        kotlinx.coroutines.delay(time)
        invoke()
    }
}

/**
 * 倒计时时间 以及倒计时结束需要执行的方法
 */
fun CoroutineScope.countDown(
    total: Long = 0,
    tick: (ms: Long) -> Unit = {},
    start: suspend () -> Unit = {},
    completion: suspend () -> Unit = {},
): Job {
    return flow {
        var time = total

        // With total 3 this emits 3, 2, 1 a second apart; with total 0 or less it emits nothing,
        // but start and completion still run.
        while (time > 0) {
            // 发送当前剩余时间
            emit(time)
            // 等待1秒后减1
            delay(1000)
            time--
        }
    }.flowOn(Dispatchers.Main)
        .onStart {
            start()
        }
        .onEach {
            // 触发倒计时方法
            tick(it)
        }
        .onCompletion {
            // onCompletion also runs when the job is cancelled or fails.
            completion()
        }
        .launchIn(this)
}

/**
 * 使用协程中的IO线程进行处理逻辑
 */
suspend fun <T> runOnIO(block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.IO) {
        block()
    }
}
