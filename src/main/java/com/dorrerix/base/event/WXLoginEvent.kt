package com.dorrerix.base.event

/**
 * Posted on EventBus when WeChat answers a login request with its authorisation [code].
 */
data class WXLoginEvent(val code: String)
