package com.dorrerix.lglocation.util

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorrerix.base.utils.launchSafe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

/**
 * Runs block in the lifecycle scope when the context has a lifecycle (an activity), else in an
 * app-wide scope; a failure in block is caught and logged, not thrown.
 */
fun launchCoroutine(
    context: Context,
    coroutineContext: CoroutineContext = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): Job {
    val scope = (context as? LifecycleOwner)?.lifecycleScope ?: appScope
    return scope.launchSafe(coroutineContext, block = block)
}

@JvmName("launchCoroutineOn")
fun Context.launchCoroutine(
    coroutineContext: CoroutineContext = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): Job = launchCoroutine(this, coroutineContext, block)
