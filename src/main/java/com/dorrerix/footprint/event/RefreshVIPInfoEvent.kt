package com.dorrerix.footprint.event

/**
 *刷新VIP信息事件
 * @param requestNet 是否需要请求网络
 * @param bindingDialog 是否需要等待弹窗关闭
 */
class RefreshVIPInfoEvent(val requestNet:Boolean=false,val bindingDialog:Boolean=false) {
}
