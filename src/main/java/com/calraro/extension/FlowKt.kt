package com.calraro.extension

import kotlinx.coroutines.flow.Flow

//对系统的collect方法添加静态扩展
suspend fun <T> Flow<T>.safeCollect(onEmit: suspend (T) -> Unit) {
    // Null items are dropped, so onEmit never receives null.
    collect { if (it != null) onEmit(it) }
}
