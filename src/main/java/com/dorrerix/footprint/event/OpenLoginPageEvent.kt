package com.dorrerix.footprint.event

/**
 *打开登录页事件
 */
class OpenLoginPageEvent {
}
