package com.dorrerix.wechat.qrcore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import coil.load
import com.dorrerix.base.event.WXPayEvent
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.wechat.R
import com.dorrerix.wechat.WXManager
import com.dorrerix.wechat.entity.QRCodePayInfo
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * WeChat Native (QR-code) payment, for when the WeChat app is not installed: shows the order's
 * price and QR code with the texts from the server configuration (WXPay.getQRCodePayInfo). WXPay's
 * observer polls the order meanwhile; once it reports "paid" this screen posts a successful
 * WXPayEvent and closes. Leaving earlier asks first (give up, or keep waiting).
 */
class QRCodePayActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_QR_CODE_PAY_INFO = "extra_qr_code_pay_info"
        const val STATUS_PAID = "paid"

        /** qrCodePayInfo: a QRCodePayInfo as JSON. */
        fun launch(context: Context, qrCodePayInfo: String) {
            // A status left over from an earlier order must not close the new page.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                WXManager.qrCorePayResult.value = ""
            } else {
                WXManager.qrCorePayResult.postValue("")
            }
            val intent = Intent(context, QRCodePayActivity::class.java)
            intent.putExtra(EXTRA_QR_CODE_PAY_INFO, qrCodePayInfo)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var info: QRCodePayInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = try {
            intent.getStringExtra(EXTRA_QR_CODE_PAY_INFO)?.let {
                MoshiUtil.create().adapter(QRCodePayInfo::class.java).fromJson(it)
            }
        } catch (e: Exception) {
            Timber.e(e, "QRCodePayActivity bad pay info")
            null
        }
        if (info == null) {
            finish()
            return
        }
        this.info = info
        setContentView(R.layout.activity_qr_code_pay)
        findViewById<TextView>(R.id.qrPayTitle).text = info.title
        findViewById<TextView>(R.id.qrPayPrice).text = getString(R.string.wechat_qr_pay_price, info.price)
        findViewById<TextView>(R.id.qrPayTips).text = info.tips
        findViewById<ImageView>(R.id.qrPayCode).load(info.url)
        findViewById<ImageView>(R.id.qrPayBack).setOnClickListener { confirmLeave() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                confirmLeave()
            }
        })

        WXManager.qrCorePayResult.observe(this) { status ->
            if (status == STATUS_PAID) {
                WXManager.log("QRCodePayActivity paid")
                EventBus.getDefault().post(WXPayEvent.success())
                finish()
            }
        }
    }

    private fun confirmLeave() {
        val info = info ?: return finish()
        AlertDialog.Builder(this)
            .setTitle(info.leaveDialogTitle)
            .setNegativeButton(info.leaveDialogLeft) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .setPositiveButton(info.leaveDialogRight) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
