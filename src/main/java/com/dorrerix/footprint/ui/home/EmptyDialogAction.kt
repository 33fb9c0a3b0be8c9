package com.dorrerix.footprint.ui.home

// 系统弹窗的空回调
internal val emptyDialogAction: () -> Unit = {}
