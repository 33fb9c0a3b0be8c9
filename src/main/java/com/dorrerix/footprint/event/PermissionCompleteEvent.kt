package com.dorrerix.footprint.event

/**
 *权限适配完成事件
 */
class PermissionCompleteEvent {
}
