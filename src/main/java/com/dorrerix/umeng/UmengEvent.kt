/*
 * Reports named analytics events to MobclickAgent, with either an optional map of string
 * parameters or a single string value.
 */
package com.dorrerix.umeng

import android.content.Context
import com.umeng.analytics.MobclickAgent

object UmengEvent {

    fun onEvent(context: Context, name: String, parameters: Map<String, String> = emptyMap()) {
        // An empty map takes the name-only call, so no empty parameter map is ever sent.
        if (parameters.isEmpty()) {
            MobclickAgent.onEvent(context, name)
        } else {
            MobclickAgent.onEvent(context, name, parameters)
        }
    }

    fun onEvent(context: Context, name: String, value: String) {
        MobclickAgent.onEvent(context, name, value)
    }
}
