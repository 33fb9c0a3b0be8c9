/*
 * Runs the WeChat payment flows: a goods pre-order is posted to obtain an order number, then a
 * second post with a payment channel returns the parameters for that order. When the WeChat app is
 * installed those parameters go to WXManager.pay. Otherwise a native QR order is placed, the QR
 * page settings are serialized to JSON, the inner observer starts polling the order status, and
 * the QR activity is launched. The observer holds the order number, owner and url between calls,
 * so start must run before any check can poll.
 */
package com.dorrerix.wechat

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.LanguageUtils
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.network.Network
import com.dorrerix.wechat.entity.PayOrderEntity
import com.dorrerix.wechat.entity.QRCodePayEntity
import com.dorrerix.wechat.entity.QRCodePayInfo
import com.dorrerix.wechat.entity.WXPayEntity
import com.dorrerix.wechat.qrcore.QRCodePayActivity
import java.util.Timer
import kotlin.concurrent.timer
import timber.log.Timber

internal class WXPay {
    /**
     * Default endpoint root, used whenever a method receives an empty url.
     */
    private fun getBaseUrl(): String {
        return Network.baseUrl + "/goods"
    }

    /**
     * 安全调起订单支付
     * 如果微信App没有安装，可自动跳转二维码支付页面
     */
    suspend fun paySafe(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        qrCorePayLifecycleObserver: QrCorePayLifecycleObserver,
        goodsId: String,
        isLandScape: Boolean = false,
        url: String = ""
    ) {
        WXManager.checkInit()
        // Always pre-orders a quantity of 1, then picks the channel by whether the WeChat app is
        // installed.
        preOrder(goodsId, 1, url).run {
            if (WXManager.isWXAppInstalled()) {
                pay(orderNo, url)
            } else {
                payWithQrCore(context, lifecycleOwner, qrCorePayLifecycleObserver, orderNo, url)
            }
        }
    }

    /**
     * 调起预支付并支付
     */
    suspend fun preOrderAndPay(goodsId: String, amount: Int = 1, url: String = "") {
        WXManager.checkInit()
        pay(preOrder(goodsId, amount, url).orderNo, url)
    }

    /**
     * 调起预支付
     *
     * @param goodsId 商品ID
     * @param amount  商品数量
     * @param url     下单地址
     */
    suspend fun preOrder(goodsId: String, amount: Int = 1, url: String = ""): PayOrderEntity {
        WXManager.checkInit()
        // A non-empty url replaces the default root, and the fixed path suffix is appended to
        // whichever root is chosen.
        return Network.post<PayOrderEntity>(
            (if (url.isEmpty()) getBaseUrl() else url) + "/order/preorder",
            params = mapOf(
                "goodsId" to goodsId,
                "amount" to amount
            )
        )
    }

    /**
     * 微信支付
     */
    suspend fun pay(orderNo: String, url: String = "") {
        WXManager.checkInit()
        // The "wxpay" channel returns the app-payment fields, which are forwarded unchanged to
        // WXManager.pay.
        order(orderNo, "wxpay", url).run {
            WXManager.pay(appId, mchId, prepayId, nonceStr, timestamp, packageX, sign)
        }
    }

    /**
     * 下单
     *
     * @param orderNo    订单号
     * @param payChannel 支付渠道
     * @param url        下单地址
     */
    suspend fun order(orderNo: String, payChannel: String, url: String = ""): WXPayEntity {
        WXManager.checkInit()
        return Network.post<WXPayEntity>(
            (if (url.isEmpty()) getBaseUrl() else url) + "/order",
            params = mapOf(
                "orderNo" to orderNo,
                "payChannel" to payChannel
            )
        )
    }

    /**
     * 二维码（Native）支付，打开二维码支付页面并轮询支付状态
     */
    suspend fun payWithQrCore(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        qrCorePayLifecycleObserver: QrCorePayLifecycleObserver,
        orderNo: String,
        url: String = "",
    ) {
        WXManager.checkInit()
        // The "wxpay_native" channel yields a code url; if this request throws, no polling starts
        // and no page opens.
        order(orderNo, "wxpay_native", url).run {
            val qrCodePayInfo = getQRCodePayInfo(this)
            // Polling is started before the activity launches, so status checks are already
            // scheduled while the page opens.
            qrCorePayLifecycleObserver.start(orderNo, lifecycleOwner, url)
            QRCodePayActivity.launch(context, qrCodePayInfo)
        }
    }

    /**
     * Starts from the order's price and code url and overlays display texts from a remote
     * configuration chosen by language; missing keys keep their defaults, and any failure is
     * logged so the page still opens with defaults.
     */
    private suspend fun getQRCodePayInfo(wxPayEntity: WXPayEntity): String {
        // 配置信息
        val qrCodePayInfo = QRCodePayInfo(wxPayEntity.price, wxPayEntity.codeUrl)
        val ticket = if (LanguageUtils.isEN()) "xw_p_config_en" else "xw_p_config"
        try {
            val config = Network.get<Map<String, String>>(
                BaseValue.baseHost + "/configuration",
                mapOf(
                    "appId" to 301,
                    "ticket" to ticket
                ),
                false
            )
            config["gammaTitle"]?.also { s ->
                qrCodePayInfo.title = s
            }
            config["gammaBTxt"]?.also { s ->
                qrCodePayInfo.tips = s
            }
            config["gammaPopT"]?.also { s ->
                qrCodePayInfo.leaveDialogTitle = s
            }
            config["gammaPopL"]?.also { s ->
                qrCodePayInfo.leaveDialogLeft = s
            }
            config["gammaPopR"]?.also { s ->
                qrCodePayInfo.leaveDialogRight = s
            }
        }catch (e: Exception){
            WXManager.log("获取二维码支付页面配置信息失败: ticket=$ticket, error=$e",)
        }
        // Passed to the activity as a JSON string rather than an object.
        return MoshiUtil.create().adapter(QRCodePayInfo::class.java).toJson(qrCodePayInfo)
    }

    /**
     * Polls the status of one QR order on a fixed timer and also checks immediately when the owner
     * returns to the started state; owner destruction cancels the timer.
     */
    inner class QrCorePayLifecycleObserver : LifecycleObserver {
        private var orderNo = ""
        private var lifecycleOwner: LifecycleOwner? = null
        private var url = ""
        private var timer: Timer? = null

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            Timber.d("QrCorePayLifecycleObserver onStart")
            // Only checks while polling is active, so coming back to the page gives an immediate
            // result instead of waiting up to three seconds.
            if (timer != null) {
                check()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            Timber.d("QrCorePayLifecycleObserver onDestroy")
            stop()
        }

        /**
         * Each call overwrites the order, owner and url, but creates the timer only once; a second
         * call switches the polled order without adding a timer.
         */
        fun start(orderNo: String, lifecycleOwner: LifecycleOwner, url: String = "") {
            this.orderNo = orderNo
            this.lifecycleOwner = lifecycleOwner
            this.url = url
            if (timer == null) {
                // The first check runs after 3000 ms, then every 3000 ms, on the timer's own
                // thread.
                timer = timer(initialDelay = 3000, period = 3000) {
                    check()
                }
            }
        }

        fun stop() {
            timer?.cancel()
            // Cleared so a later start can create a new timer.
            timer = null
        }

        fun check() {
            Timber.d("QrCorePayLifecycleObserver check $orderNo $lifecycleOwner")
            // The request runs in the owner's lifecycle scope; nothing is launched when no owner
            // has been set.
            lifecycleOwner?.lifecycleScope?.launchSafe {
                checkQRPayStatus(orderNo, url).run {
                    // 已支付
                    if (success) {
                        // Only a successful status publishes "paid"; an unpaid result leaves the
                        // value unchanged.
                        WXManager.qrCorePayResult.value = "paid"
                    }
                }
            }
        }

        /**
         * 检查二维码支付状态
         *
         * @param orderNo 订单号
         * @param url     下单地址
         */
        suspend fun checkQRPayStatus(orderNo: String, url: String = ""): QRCodePayEntity {
            WXManager.checkInit()
            // The order number is placed in the path, for example order 42 polls the root plus
            // "/order/42/status".
            return Network.get<QRCodePayEntity>(
                "${if (url.isEmpty()) this@WXPay.getBaseUrl() else url}/order/$orderNo/status"
            )
        }
    }
}
