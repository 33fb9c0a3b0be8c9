package com.dorrerix.footprint.ui.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// ViewModel 创建参数：优先使用调用方提供的 extrasProducer，否则回退到 Activity 默认值
internal fun mainActivityExtrasProducer(extrasProducer: (() -> CreationExtras)?, activity: ComponentActivity): (() -> CreationExtras) = {
    extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
