/*
 * Forwards Settings.Secure.getString lookups unchanged. When BaseValue.isDebug() is true, it also
 * checks ANDROID_ID reads: the read throws while PrivacyAgreementDialog.showPrivacy() returns
 * false, and otherwise logs the calling stack.
 */
package com.dorrerix.base.hook

import android.content.ContentResolver
import android.provider.Settings
import android.util.Log
import com.dorrerix.base.BaseValue
import com.dorrerix.base.ui.PrivacyAgreementDialog

object PrivacyHookApi {

    @JvmStatic
    fun getString(resolver: ContentResolver, name: String): String {
        if (name == Settings.Secure.ANDROID_ID && BaseValue.isDebug()) {
            if (!PrivacyAgreementDialog.showPrivacy()) {
                throw RuntimeException("get Settings.Secure.ANDROID_ID before agree privacy")
            } else {
                val e = Exception("get Settings.Secure.ANDROID_ID after agree privacy")
                Log.d("PrivacyHookApi", e.stackTraceToString())
            }
        }
        return Settings.Secure.getString(resolver, name)
    }
}
