package com.dorrerix.footprint.event

/**
 * 运动信息删除事件
 */
class SportInfoDeleteEvent{
}
