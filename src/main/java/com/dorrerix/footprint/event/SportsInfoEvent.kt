package com.dorrerix.footprint.event

/**
 * 编辑行程顶部页签选择变更回调
 */
class SportsInfoEvent{}
