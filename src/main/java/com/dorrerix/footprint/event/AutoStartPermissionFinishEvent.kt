package com.dorrerix.footprint.event

/**
 *自启动权限弹窗关闭事件
 */
class AutoStartPermissionFinishEvent {
}
