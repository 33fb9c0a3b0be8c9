package com.dorrerix.footprint.event

/**
 * 是否需要通知运动页更新顶部卡片数据
 */
class NotifyHomeTopSports{}
