package com.dorrerix.footprint.event

/**
 *微信登录成功事件
 */
class WxLoginSuccessEvent {
}
