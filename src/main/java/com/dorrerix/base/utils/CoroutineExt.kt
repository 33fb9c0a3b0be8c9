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

// The other names callers give the error handler (their parameter lists differ so that they
// stand beside each other).
fun CoroutineScope.launchSafe(dispatcher: CoroutineContext = EmptyCoroutineContext, error: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit): Job =
    launchSafe(dispatcher, onError = error, block = block)
fun CoroutineScope.launchSafe(onCatch: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit): Job =
    launchSafe(onError = onCatch, block = block)
fun CoroutineScope.launchSafe(doAction: (Throwable) -> Unit, dispatcher: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    launchSafe(dispatcher, onError = doAction, block = block)
