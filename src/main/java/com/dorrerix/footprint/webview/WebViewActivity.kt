/*
 * Hosts a web page for the VIP center and bridges it to native payment and account binding through
 * WVJBWebView handlers. The page calls "payOrder" to start a WeChat payment, and the JS response
 * callback is kept in callback and answered only when a successful WXPayEvent arrives over
 * EventBus. "paySuccess" and the Vivo branch of "payOrder" prompt unbound users to bind WeChat.
 * They remember the web view so that a later VIPPageTokenRefreshEvent can push the new token into
 * it. EventBus registration lasts from onCreate to onDestroy, and onDestroy is also where the
 * close event for the VIP page may be posted.
 */
package com.dorrerix.footprint.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.calraro.extension.string
import com.dorrerix.base.BaseValue
import com.dorrerix.base.event.WXPayEvent
import com.dorrerix.base.permission.PermissionUtil
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.toast
import com.dorrerix.footprint.R
import com.dorrerix.footprint.event.CloseVIPPageEvent
import com.dorrerix.footprint.event.RefreshVIPInfoEvent
import com.dorrerix.footprint.event.VIPPageTokenRefreshEvent
import com.dorrerix.footprint.ui.CloudStorageManager
import com.dorrerix.footprint.util.H5Constants
import com.dorrerix.footprint.util.StoreUtil
import com.dorrerix.footprint.util.SystemUtil
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.view.dialog.CommonDialog
import com.dorrerix.log.DorrerixLog
import com.dorrerix.photopicker.PhotoPickerNew
import com.dorrerix.webview.WVJBWebView
import com.dorrerix.webview.WebViewActivityManager
import com.dorrerix.wechat.WXManager
import com.dorrerix.wechat.WXPay
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import timber.log.Timber

class WebViewActivity : AppCompatActivity() {

    var url = ""
    var wvjbWebView: WVJBWebView? = null
    private val manager: MyWebViewManager by lazy { MyWebViewManager(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册EventBus
        EventBus.getDefault().register(this)
        // Hands url, as it stands at this point, to the manager under the "extra_url" key;
        // WebViewActivityRouter.processIntent is what copies the intent extra into url.
        manager.onCreate("extra_url", url)
    }

    override fun onDestroy() {
        super.onDestroy()
        //反注册EventBus
        EventBus.getDefault().unregister(this)
        DorrerixLog.log("h5页面关闭")
        // The close event goes out only for the VIP center page, with a logged-in user and
        // StoreUtil.isCheck() false; any other page closes without posting it.
        if (H5Constants.H5_VIP_CENTER == url && UserUtil.getUser() != null && !StoreUtil.isCheck()) {
            EventBus.getDefault().post(CloseVIPPageEvent())
        }
    }

    /**
     * Inner so that its bridge handlers can set the activity's wvjbWebView and callback and launch
     * work in its lifecycleScope.
     */
    inner class MyWebViewManager(val activity: AppCompatActivity) : WebViewActivityManager(activity) {
        override fun loginOut() {
        }

        override fun doShare(
            shareType: Int, type: Int, url: String, title: String,
            content: String, bitmap: String, activity: Activity
        ) {
        }

        override fun updateProfile() {
        }

        override fun doPay(payChannel: String, orderNo: String, url: String) {
        }

        override fun registerHandler(webView: WVJBWebView) {
            val handler = WVJBWebView.WVJBHandler { o, wvjbResponseCallback ->
//                开启会员中心微信登录页面
                if (SystemUtil.isVivo() && UserUtil.getUser()?.isBind != 1) {
                    val user = UserUtil.getUser()
                    if (user != null) {
                        if (user.isBind != 1) {
                            CommonDialog(this@WebViewActivity, string(R.string.webviewactivity_paysuccess_dialog), "下次再说", "前往绑定", false,
                                {
                                    it.dismiss()
                                }, {
                                    wvjbWebView = webView
                                    UserUtil.wxLogin()
                                    it.dismiss()
                                }).show()
                        }
                        // Posted whichever dialog button is chosen, because the dialog is shown
                        // and not awaited.
                        EventBus.getDefault().post(RefreshVIPInfoEvent(true))
                    }
                } else {
                    val obj = JSONObject(o.toString())
                    // A missing orderNo does not stop the payment call, since optString returns a
                    // default instead of throwing.
                    val orderNo = obj.optString("orderNo")
                    lifecycleScope.launchSafe {
                        if (!WXManager.isWXAppInstalled()) {
                            toast("请安装微信进行支付！")
                        } else {
                            WXPay().pay(orderNo, "")
                            // Only the latest order's callback is kept; a new payOrder replaces
                            // any one still waiting.
                            callback = wvjbResponseCallback
                        }
                    }
                }
            }
            webView.registerHandler("payOrder", handler)
            webView.registerHandler("paySuccess") { o, _ ->
                val user = UserUtil.getUser()
                if (user != null) {
                    if (user.isBind != 1) {
                        CommonDialog(this@WebViewActivity, string(R.string.webviewactivity_paysuccess_dialog), "下次再说", "前往绑定", false,
                            {
                                it.dismiss()
                            }, {
                                wvjbWebView = webView
                                UserUtil.wxLogin()
                                it.dismiss()
                            }).show()
                    }else{
                        lifecycleScope.launchSafe {
                            // Cloud sync for a bound user waits three seconds after the page
                            // reports success before starting.
                            delay(3000)
                            CloudStorageManager.syncCloudData(false, true)
                        }
                    }
                    EventBus.getDefault().post(RefreshVIPInfoEvent(true))
                }
            }
        }
    }

    /**
     * Never cleared in this class; onEvent(WXPayEvent) replies through it with resultCode 0 on
     * success, and a failed payment leaves the page without a reply.
     */
    private var callback: WVJBWebView.WVJBResponseCallback? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WXPayEvent) {
        Timber.tag("LimitedUseController").d("wxPay:" + event.isSuccess)
        if (event.isSuccess) {
            val result = JSONObject()
            result.put("resultCode", 0)
            callback?.callback(result)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VIPPageTokenRefreshEvent) {
        val result = JSONObject()
        result.put("token", BaseValue.token)
        // Does nothing until a bind dialog has stored a web view in wvjbWebView.
        wvjbWebView?.callHandler("setUserToken", result)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both helpers see every result before the superclass does.
        PermissionUtil.onActivityResult(this, requestCode, resultCode, data)
        PhotoPickerNew.onActivityResult(this, requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
