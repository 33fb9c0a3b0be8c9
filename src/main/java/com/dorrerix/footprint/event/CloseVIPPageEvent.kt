package com.dorrerix.footprint.event

/**
 *关闭VIP页面事件，在VIP页面关闭时触发
 */
class CloseVIPPageEvent {
}
