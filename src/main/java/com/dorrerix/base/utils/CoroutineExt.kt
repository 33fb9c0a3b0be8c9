package com.dorrerix.base.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Launches [block] and hands any exception it throws (a cancellation included) to [onError]
 * instead of the scope; [finallyBlock] runs after either.
 */
fun CoroutineScope.launchSafe(
    dispatcher: CoroutineContext = EmptyCoroutineContext,
    onError: (Throwable) -> Unit = { Timber.e(it) },
    finallyBlock: () -> Unit = {},
    block: suspend CoroutineScope.() -> Unit
): Job = launch(dispatcher) {
    try {
        block()
    } catch (e: Throwable) {
        onError(e)
    } finally {
        finallyBlock()
    }
}

// The other names callers give the error handler.
@JvmName("launchSafeError")
fun CoroutineScope.launchSafe(dispatcher: CoroutineContext = EmptyCoroutineContext, error: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit): Job =
    launchSafe(dispatcher, onError = error, block = block)
@JvmName("launchSafeOnCatch")
fun CoroutineScope.launchSafe(dispatcher: CoroutineContext = EmptyCoroutineContext, onCatch: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit): Job =
    launchSafe(dispatcher, onError = onCatch, block = block)
@JvmName("launchSafeDoAction")
fun CoroutineScope.launchSafe(dispatcher: CoroutineContext = EmptyCoroutineContext, doAction: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit): Job =
    launchSafe(dispatcher, onError = doAction, block = block)
