package com.dorrerix.footprint.ui.sports

internal suspend fun SportsStopActivity.updateSnapshotAndCover() {
    // 截图
    viewBinding.mapView.map.snapshot(ProcessBitmapCallback(this))

    // 判断封面
    viewModel.info.value?.let {
        // True when trackImage is empty. It is left unchanged when info is null.
        isDealWithCover = it.info.trackImage.isEmpty()
    }

    setLoading(false)
}
