/*
 * Shows a centered, full-width privacy agreement dialog whose texts embed appName, and stores
 * consent through BaseValue. Callers set appName and the four callbacks before showing it.
 * Agreeing first saves the flag, then runs agree and dismisses, while disagreeing only runs
 * disagree and dismisses. A flag in the companion object stops a second show while any instance is
 * showing.
 */
package com.dorrerix.base.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.dorrerix.base.BaseColor
import com.dorrerix.base.BaseValue
import com.dorrerix.base.R
import com.dorrerix.base.databinding.DialogPrivacyAgreementBinding
import timber.log.Timber

/**
 * 隐私协议弹窗
 */
@SuppressLint("SetTextI18n")
class PrivacyAgreementDialog constructor(context: Context) : Dialog(context, R.style.dialog_style) {

    private lateinit var binding: DialogPrivacyAgreementBinding
    /**
     * This is read only in onCreate, so it must be set before the first show to appear in the
     * texts.
     */
    var appName = ""
    var clickUserAgreement: () -> Unit = {}
    var clickPrivacyAgreement: () -> Unit = {}
    var disagree: () -> Unit = {}
    var agree: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPrivacyAgreementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Taps outside the window do not dismiss it.
        setCanceledOnTouchOutside(false)
        window!!.setGravity(Gravity.CENTER)
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = params

        binding.tvDisagree.setOnClickListener {
            disagree()
            dismiss()
        }
        binding.tvAgree.setOnClickListener {
            // Saving first means agree() already sees isAgreedPrivacy() return true.
            agreePrivacy()
            agree()
            dismiss()
        }

        binding.tvAgree.setTextColor(BaseColor.colorAccent)

        binding.tvTitle.text = "${appName}用户隐私协议"

        binding.tv1.text = "1、您在使用${appName}产品或服务前，请认真阅读并充分理解相关法律条款、平台规则及用户隐私协议（可在设置-关于中查找并阅读）。"
        binding.tv2.text = "2、当您点击同意，并开始使用${appName}的产品或服务，即表示您已经理解并同意该条款，该条款将构成对您具有法律约束力的法律文件。"
        binding.tv3.text = "《用户协议》"
        binding.tv3.setTextColor(BaseColor.colorAccent)
        binding.tv4.text = "《隐私协议政策》"
        binding.tv4.setTextColor(BaseColor.colorAccent)

        binding.tv3.setOnClickListener {
            clickUserAgreement.invoke()
        }

        binding.tv4.setOnClickListener {
            clickPrivacyAgreement.invoke()
        }

    }

    /**
     * 已在显示时不再重复显示
     */
    override fun show() {
        // isShowed is shared by every instance, so this also blocks another instance while one is
        // showing.
        if (isShowed) {
            Timber.d("PrivacyAgreementDialog is showed")
            return
        }
        super.show()
        isShowed = true
    }

    override fun dismiss() {
        super.dismiss()
        // Resetting the flag here lets this dialog, or a new instance, be shown again.
        isShowed = false
    }

    companion object {
        private const val KEY_SHOW_PRIVACY_VERSION = "key_show_privacy_version"

        private var isShowed = false

        /**
         * 是否同意过隐私协议
         */
        @Deprecated("废弃，请使用isAgreedPrivacy", ReplaceWith("PrivacyAgreementDialog.isAgreedPrivacy"))
        fun showPrivacy(): Boolean {
            return BaseValue.get(KEY_SHOW_PRIVACY_VERSION, false)
        }

        fun isAgreedPrivacy(): Boolean {
            // Both readers use the same key and return false until agreePrivacy has saved true.
            return BaseValue.get(KEY_SHOW_PRIVACY_VERSION, false)
        }

        /**
         * 保存服务协议已确认
         */
        fun agreePrivacy() {
            BaseValue.save(KEY_SHOW_PRIVACY_VERSION, true)
        }
    }
}
