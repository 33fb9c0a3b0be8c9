/*
 * Receives what the SDK's IWXAPI delivers back to the app: each intent goes to handleIntent, which
 * calls onResp or onReq on this activity. A login response whose state matches the one WXManager
 * issued is forwarded over EventBus as a WXLoginEvent carrying the auth code. A payment result is
 * forwarded as a WXPayEvent, and other types are only logged. A message request carrying an
 * extension string opens that string as a URI, and both callbacks finish the activity after
 * handling one call.
 */
package com.dorrerix.wechat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelbiz.WXQRCodePay
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dorrerix.base.event.WXLoginEvent
import com.dorrerix.base.event.WXPayEvent
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Created in onCreate from WXManager.appId, which regToWx sets, and reused by onNewIntent.
     */
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("WXEntryActivityLog :onCreate")
        // The third argument turns signature checking off for this instance, unlike the one
        // WXManager creates.
        api = WXAPIFactory.createWXAPI(this, WXManager.appId, false)
        try {
            api?.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent() return this latest intent rather than the one that first
        // created the activity.
        setIntent(intent)
        api?.handleIntent(intent, this)
        Timber.d("WXEntryActivityLog :onNewIntent")
    }

    override fun onResp(p0: BaseResp?) {
        WXManager.log("onResp")
        p0?.let { resp ->
            val bundle = android.os.Bundle()
            resp.toBundle(bundle)
            Timber.d("WXEntryActivityLog :onResp $bundle")
            when (resp) {
                is SendAuth.Resp -> {
                    //登陆请求
                    WXManager.log("登录 resp $bundle")
                    // Only a response whose state equals the one login() generated passes, and the
                    // check clears that state, so a duplicate response with the same state is
                    // rejected; a null code posts nothing.
                    if (WXManager.checkAuthState(resp.state)) {
                        resp.code?.let {
                            EventBus.getDefault().post(WXLoginEvent(it))
                        }
                    }
                }

                is PayResp -> {
                    //支付请求
                    WXManager.log("支付 resp $bundle")
                    // Posted for every payment response, success or failure, so subscribers must
                    // read errCode to tell outcomes apart.
                    EventBus.getDefault().post(WXPayEvent(resp.errCode, resp.errStr))
                }

                is WXLaunchMiniProgram.Resp -> {
                    //小程序
                    WXManager.log("小程序 resp $bundle")
                }

                is WXOpenCustomerServiceChat.Resp -> {
                    //企业微信
                    WXManager.log("企业微信 resp $bundle")
                }

                is WXQRCodePay.Resp -> {
                    //扫码支付
                    WXManager.log("扫码支付 resp $bundle")
                }

                else -> {}
            }
        }
        // Runs even when p0 is null, so the activity always closes after a response.
        finish()
    }

    override fun onReq(p0: BaseReq?) {
        WXManager.log("onReq")
        p0?.let { req ->
            val bundle = android.os.Bundle()
            req.toBundle(bundle)
            Timber.d("WXEntryActivityLog :onReq $bundle")
            when (req) {
                is SendAuth.Req -> {
                    //登陆请求
                    WXManager.log("登录 req $bundle")
                }

                is PayReq -> {
                    //支付请求
                    WXManager.log("支付 req $bundle")
                }

                is WXLaunchMiniProgram.Req -> {
                    //小程序
                    WXManager.log("小程序 req $bundle")
                }

                is WXOpenCustomerServiceChat.Req -> {
                    //企业微信
                    WXManager.log("企业微信 req $bundle")
                }

                is WXQRCodePay.Req -> {
                    //扫码支付
                    WXManager.log("扫码支付 req $bundle")
                }

                is ShowMessageFromWX.Req -> {
                    WXManager.log("微信消息 req $bundle")
                    val msg = req.message
                    // Only a message with an extension string opens a view. NEW_TASK is set
                    // because the viewer is started from an activity that finish() closes right
                    // after.
                    msg.messageExt?.let { ext ->
                        val url = Uri.parse(ext)
                        val intent = Intent(Intent.ACTION_VIEW, url)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }

                else -> {}
            }
        }
        finish()
    }

}
