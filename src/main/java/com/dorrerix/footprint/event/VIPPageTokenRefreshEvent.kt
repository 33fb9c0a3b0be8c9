package com.dorrerix.footprint.event

/**
 * VIP 购买结束后，token更新，刷新VIP页面事件
 */
class VIPPageTokenRefreshEvent{
}
