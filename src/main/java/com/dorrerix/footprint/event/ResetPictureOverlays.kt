package com.dorrerix.footprint.event

/**
 *重置地图上图钉
 */
class ResetPictureOverlays{}
