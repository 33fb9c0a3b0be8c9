package com.dorrerix.footprint.event

/**
 * 刷新当前Tab的fragment
 */
class RefreshCurTabEvent{}
