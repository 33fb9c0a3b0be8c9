package com.dorrerix.footprint.event

/**
 * 数据变更事件，仅通知数据变更，不会刷新数据
 */
class SportStateChangeEvent {
}
