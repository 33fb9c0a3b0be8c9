package com.dorrerix.footprint

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dorrerix.base.BaseConstants
import com.dorrerix.base.BaseValue
import com.dorrerix.base.event.WXLoginEvent
import com.dorrerix.base.event.WXPayEvent
import com.dorrerix.footprint.entity.UserEntity
import com.dorrerix.footprint.entity.UserResponse
import com.dorrerix.footprint.event.OpenLoginPageEvent
import com.dorrerix.footprint.ui.about.AboutActivity
import com.dorrerix.footprint.ui.home.MainActivity
import com.dorrerix.footprint.ui.home.VipInfoUpdate1
import com.dorrerix.footprint.ui.home.viewmodel.LoginByTokenHandler
import com.dorrerix.footprint.ui.login.WXLoginActivity
import com.dorrerix.footprint.ui.more.MoreActivity
import com.dorrerix.footprint.ui.personal.InfoActivity
import com.dorrerix.footprint.util.H5Constants
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.webview.WebViewActivity
import com.dorrerix.network.ServerException
import com.dorrerix.router.RouterPush
import com.dorrerix.router.routerSource
import com.dorrerix.sdk.common.captha.web.SecurityWebViewActivity
import com.dorrerix.standin.StandIn
import com.dorrerix.webview.WVJBWebView
import com.dorrerix.wechat.WXManager
import com.dorrerix.wechat.WXPay
import com.dorrerix.wechat.WXQRCodeActivity
import com.dorrerix.wechat.qrcore.QRCodePayActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import com.quadevio.couple.photo.clipImage.ClipImageActivity
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/**
 * The account jobs as a user runs them from the launcher, against the server stand-in: login, personal
 * info and account, more/help/about, member centre and pay, captcha, push messages and links.
 * There is no WeChat here: the served SDK reports it absent, and the stand-in answers WeChat login and pay with
 * errors; answers the app asks for secured fail checkSign.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class AccountJobsTest {

    private lateinit var host: AppHost
    private lateinit var main: MainActivity

    @Before
    fun start() {
        StandIn.start()
        host = AppHost().launch().tap("tvAgree")
        main = host.top as MainActivity
        // the home screen logs the tourist in a second after it opens
        until { UserUtil.getUser() != null }
    }

    /** Closes the screens, so none stays subscribed to the app's events in the next test. */
    @After
    fun close() {
        host.activities.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    // ---------------------------------------------------------------- login

    @Test
    fun login() {
        val tourist = UserUtil.getUser()!!
        assertEquals(0, tourist.isBind)
        assertTrue(BaseValue.token.isNotEmpty())

        // the avatar of an unbound user starts the WeChat login, which stops here: no WeChat
        click(main, R.id.ll_head)
        assertTrue(onScreen("未安装微信！"))

        // the login page (a bound user's tourist login asks for it) does the same and closes
        EventBus.getDefault().post(OpenLoginPageEvent())
        host.settle(1)
        val loginPage = host.top as WXLoginActivity
        click(loginPage, R.id.iv_login)
        assertTrue(texts(loginPage.window.decorView).contains("未安装微信！"))
        assertTrue(loginPage.isFinishing)

        // QR-code login asks the stand-in for the QR signature, which WeChat login can't have here
        WXManager.loginWithQRCode(main)
        host.settle(1)
        assertTrue(host.top is WXQRCodeActivity)
        until { ShadowToast.showedToast("获取二维码失败, 请重试") }

        // WeChat's answer (a code) reaches home, whose login with it fails at the stand-in: the tourist stays
        EventBus.getDefault().post(WXLoginEvent("code-1"))
        host.settle(2)
        Thread.sleep(500)
        host.settle(1)
        assertEquals(tourist.userId, UserUtil.getUser()!!.userId)
        assertEquals(0, UserUtil.getUser()!!.isBind)

        // behind the check: a login answer is saved and shown
        val bound = bound(tourist)
        LoginByTokenHandler(VipInfoUpdate1(main))(UserResponse(user = bound, token = "token-wx"))
        host.settle(1)
        assertEquals("token-wx", BaseValue.token)
        assertEquals(1, UserUtil.getUser()!!.isBind)
        assertEquals("微信用户", main.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_wx_login).visibility)
    }

    // ---------------------------------------------------------------- personal info and account

    @Test
    fun personalInfoAndAccountCancellation() {
        val tourist = UserUtil.getUser()!!
        // only a bound user opens the info page: bound as a WeChat login answer would bind it
        UserUtil.saveUser(bound(tourist))
        click(main, R.id.ll_head)
        host.settle(1)
        val info = host.top as InfoActivity
        val nickname = info.findViewById<EditText>(R.id.tv_nickname_edit)
        assertEquals("微信用户", nickname.text.toString())

        // the avatar: picker, crop, upload to the stand-in; the save is a secured answer and fails checkSign
        shadowOf(host.app).grantPermissions(
            android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO
        )
        click(info, R.id.iv_avatar)
        host.find("pickPhotoBtn").performClick()
        idle()
        val pick = shadowOf(info).nextStartedActivityForResult
        assertEquals("android.provider.action.PICK_IMAGES", pick.intent.action)
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture())))
        until { host.activities.any { it.get() is ClipImageActivity } }
        val clip = host.activities.first { it.get() is ClipImageActivity }.get()
        idle()
        clip.findViewById<View>(com.dorrerix.photopicker.R.id.okBtn).performClick()
        assertTrue(clip.isFinishing)
        shadowOf(info).receiveResult(clip.intent, Activity.RESULT_OK, null)
        // the picked picture, cropped, is shown and uploaded; the secured save fails, so the stored avatar stays
        host.settle(1)
        Thread.sleep(3000)
        host.settle(1)
        assertFalse(onScreen("头像更换成功"))
        assertEquals(bound(tourist).avatarUrl, UserUtil.getUser()!!.avatarUrl)

        // the nickname: saved a second after typing; the secured answer fails, so the stored name stays
        nickname.setText("新名字")
        host.settle(2)
        Thread.sleep(1000)
        host.settle(1)
        assertEquals("微信用户", UserUtil.getUser()!!.wxNickname)

        // the WeChat avatar: no WeChat here; a code WeChat would hand back fails at the stand-in
        click(info, R.id.tv_wx_change_avatar)
        assertTrue(onScreen("未安装微信！"))
        EventBus.getDefault().post(WXLoginEvent("code-2"))
        until { ShadowToast.showedToast("获取微信信息失败") }

        // account cancellation from About: captcha (passed through), confirm, the account closes, a new tourist
        info.finish()
        click(main, R.id.ln_more)
        host.settle(1)
        click(host.top, R.id.consAbout)
        host.settle(1)
        val about = host.top as AboutActivity
        val token = BaseValue.token
        click(about, R.id.cons_cancel)
        until { host.windows().any { it.findViewById<View>(R.id.confirm_btn)?.isShown == true } }
        host.find("confirm_btn").performClick()
        until { about.isFinishing }
        assertNotEquals(token, BaseValue.token)
        assertEquals(0, UserUtil.getUser()!!.isBind)
    }

    // ---------------------------------------------------------------- more, help, about, agreements

    @Test
    fun moreHelpAboutAndAgreements() {
        click(main, R.id.ln_more)
        host.settle(1)
        val more = host.top as MoreActivity
        click(more, R.id.consOftenIssue)
        val help = assertPage(H5Constants.H5_OFTEN_ISSUE)
        // the help page gets the bridge; a site that a link on it leads to does not
        val client = shadowOf(help).webViewClient
        client.shouldOverrideUrlLoading(help, "wvjbscheme://__BRIDGE_LOADED__")
        assertTrue(shadowOf(help).lastEvaluatedJavascript.contains("WebViewJavascriptBridge="))
        help.loadUrl("https://elsewhere.example/")
        help.evaluateJavascript("", null)
        client.shouldOverrideUrlLoading(help, "wvjbscheme://__BRIDGE_LOADED__")
        assertEquals("", shadowOf(help).lastEvaluatedJavascript)
        click(more, R.id.consFeedBack)
        assertPage(H5Constants.H5_FEED_BACK)
        click(more, R.id.consAbout)
        host.settle(1)
        val about = host.top as AboutActivity
        assertEquals(BaseValue.version, about.findViewById<TextView>(R.id.tvVersion).text.toString())
        click(about, R.id.cons_privacy)
        assertPage(BaseConstants.privacyAgreementUrl)
        click(about, R.id.cons_agreement)
        assertPage(BaseConstants.userAgreementUrl)
    }

    // ---------------------------------------------------------------- member centre and pay

    @Test
    fun memberCentreAndPay() {
        // a VIP gate (home's VIP row) opens the member centre
        click(main, R.id.ll_vip)
        val page = assertPage(H5Constants.H5_VIP_CENTER + "?path=entrance")

        // the page's pay button: WeChat is absent, so no order is paid
        pageCalls(page, "payOrder", JSONObject().put("orderNo", "1"))
        until { onScreen("请安装微信进行支付！") }

        // the page goes on to WeChat's H5 pay: that page opens, with the member centre as its Referer
        val h5Pay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=p1"
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, h5Pay))
        assertEquals(h5Pay, shadowOf(page).lastLoadedUrl)
        assertEquals(H5Constants.H5_VIP_CENTER + "?path=entrance", shadowOf(page).lastAdditionalHttpHeaders["Referer"])

        // the page reports a payment: an unbound user is asked to bind, and home refreshes the VIP state,
        // a secured answer that fails checkSign: the user stays unpaid
        pageCalls(page, "paySuccess", JSONObject())
        idle()
        assertTrue(onScreen(host.app.getString(R.string.webviewactivity_paysuccess_dialog)))
        host.settle(2)
        assertFalse(UserUtil.isVip())

        // the order flow WXPay runs once WeChat is there: the stand-in takes the preorder, refuses the order
        runBlocking {
            val orderNo = WXPay().preOrder("vip-month").orderNo
            assertTrue(orderNo.isNotEmpty())
            try {
                WXPay().pay(orderNo)
                fail("the order was paid")
            } catch (e: ServerException) {
                assertEquals(501, e.errorCode)
            }
        }
        assertFalse(UserUtil.isVip())
    }

    @Test
    fun qrCodePaymentThroughTheWechatLibrary() {
        // a caller of the library pays a goods safely: without WeChat, its QR-code page opens and the order is polled
        StandIn.setState("goods.json", JSONObject().put("vip-month", 12))
        val pay = WXPay()
        val observer = pay.QrCorePayLifecycleObserver()
        main.lifecycle.addObserver(observer)
        val results = PayResults().also { EventBus.getDefault().register(it) }
        main.lifecycleScope.launch { pay.paySafe(main, main, observer, "vip-month") }
        until { host.top is QRCodePayActivity }
        val page = host.top as QRCodePayActivity
        assertEquals("扫码支付", page.findViewById<TextView>(com.dorrerix.wechat.R.id.qrPayTitle).text.toString())
        assertEquals("¥12.00", page.findViewById<TextView>(com.dorrerix.wechat.R.id.qrPayPrice).text.toString())
        val code = JSONObject(page.intent.getStringExtra("extra_qr_code_pay_info")!!).getString("url")
        assertTrue(code, code.endsWith("/code.png"))
        val iv = page.findViewById<ImageView>(com.dorrerix.wechat.R.id.qrPayCode)
        until { iv.drawable != null }

        // the user scans the code and pays with WeChat elsewhere: the poll finds the order paid, the page reports
        // the payment to its caller and closes; VIP is the server's to give, and stays unpaid here
        StandIn.test("pay", JSONObject().put("orderNo", code.substringAfter("/order/").substringBefore("/")))
        until(15) { page.isFinishing }
        EventBus.getDefault().unregister(results)
        assertEquals(listOf(true), results.events.map { it.isSuccess })
        assertFalse(UserUtil.isVip())
    }

    // ---------------------------------------------------------------- captcha

    @Test
    fun captchaAsksThroughItsWebPage() {
        // the next captcha of this scene asks for its web challenge
        StandIn.test("captcha", JSONObject().put("scene", "close_account"))
        click(main, R.id.ln_more)
        host.settle(1)
        click(host.top, R.id.consAbout)
        host.settle(1)
        click(host.top, R.id.cons_cancel)
        until { host.top is SecurityWebViewActivity }
        val captcha = host.top as SecurityWebViewActivity
        val web = captcha.findViewById<WVJBWebView>(com.dorrerix.sdk.common.R.id.webView)
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.contains("/captcha/page?ticket="))

        // the page hands the ticket back: the cancellation goes on to its confirm dialog
        pageCalls(web, "verifyCaptcha", JSONObject().put("ticket", url.substringAfter("ticket=")))
        assertTrue(captcha.isFinishing)
        idle()
        assertTrue(host.windows().any { it.findViewById<View>(R.id.confirm_btn)?.isShown == true })
    }

    // ---------------------------------------------------------------- push messages and links

    @Test
    fun pushMessagesAndLinks() {
        // registered at the start: the device token is kept, and sent to the server (its body comes secured) once the
        // tourist login has its token: the registration comes first
        until { BaseValue.pushToken.isNotEmpty() }
        val client = "${BaseValue.deviceId}_footprint_android".replace(Regex("[^A-Za-z0-9_.-]"), "_")
        until { standInState("pushtokens/$client.json").let { it.exists() && JSONObject(it.readText()).optString("token") == BaseValue.token } }

        // a tapped message with a web link opens it in the web page
        val link = "https://help.example/j/notice"
        PushAgent.getInstance(host.app).onNotificationClick(push(link))
        val page = assertPage(link)

        // a link on that page to a route of the app: the market page of the package it names
        pageCalls(page, "pushTo", "footprint://quthing.com/jumpToMarket?packageName=com.example.app")
        val market = shadowOf(host.top).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.example.app", market.dataString)

        // a link that names no route opens the app's start
        val before = host.activities.size
        RouterPush.push(main.routerSource("push"), "footprint://quthing.com/nothing")
        host.settle(1)
        assertEquals(host.app.packageManager.getLaunchIntentForPackage(host.app.packageName)!!.component!!.className,
            host.activities[before].get().javaClass.name)
    }

    // ---------------------------------------------------------------- helpers

    /** A file that the stand-in keeps in its state folder (StandIn.start). */
    private fun standInState(name: String) = File(System.getProperty("standin.dir"), "state/$name")

    private fun bound(user: UserEntity) = user.copy(isBind = 1, wxNickname = "微信用户")

    /** Lets the app's time pass until [check] holds, also waiting in real time for the stand-in's answers. */
    private fun until(seconds: Int = 10, check: () -> Boolean) {
        repeat(seconds * 5) {
            if (check()) return
            Thread.sleep(100)
            host.settle(1)
        }
        assertTrue("still waiting after $seconds s", check())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** Texts shown in the windows on screen and the app's screens (snackbars among them), and in the toasts shown so far. */
    private fun onScreen(text: String) = (host.windows() + host.activities.map { it.get().window.decorView })
        .any { texts(it).contains(text) } || ShadowToast.showedToast(text)


    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The web page the app opened last: its address, as the WebViewActivity took it and loaded it. */
    private fun assertPage(url: String): WVJBWebView {
        host.settle(1)
        val activity = host.top as WebViewActivity
        assertEquals(url, activity.url)
        val web = activity.findViewById<WVJBWebView>(com.dorrerix.webview.R.id.web_view)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        return web
    }

    /** The page calls a handler of the app's bridge, as its script would. */
    private fun pageCalls(web: WVJBWebView, handler: String, data: Any) {
        web.flushMessageQueue()
        val queue = JSONArray().put(JSONObject().put("handlerName", handler).put("data", data))
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject.quote(queue.toString()))
    }

    private fun picture(): File {
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val file = File(host.app.cacheDir, "picked.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun push(url: String) = UMessage(
        JSONObject().put("msg_id", "m1").put("display_type", "notification")
            .put("body", JSONObject().put("title", "足迹").put("text", "通知").put("after_open", "go_custom"))
            .put("extra", JSONObject().put("url", url))
    )

    /** What the payment reports on the app's event bus. */
    class PayResults {
        val events = mutableListOf<WXPayEvent>()

        @Subscribe
        fun onEvent(event: WXPayEvent) {
            events += event
        }
    }
}
