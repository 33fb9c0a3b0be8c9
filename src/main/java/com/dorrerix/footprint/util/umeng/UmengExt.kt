package com.dorrerix.footprint.util.umeng

import android.content.Context
import androidx.fragment.app.Fragment
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.toast
import com.dorrerix.base.utils.topToast
import com.dorrerix.umeng.UmengEvent

// The call forms in which callers use the Context events.
@JvmName("umengEventOf") fun UMengEvent(context: Context, name: String) = context.UMengEvent(name)
@JvmName("umengEventOfValue") fun UMengEvent(context: Context, name: String, value: String) = context.UMengEvent(name, value)
@JvmName("umengEventOfMap") fun UMengEvent(context: Context, eventId: String, valueMap: Map<String, String>) = context.UMengEvent(eventId, valueMap)

/**
 * 调用UmengEvent
 * @param name eventId
 */
fun Context.UMengEvent(name: String) {
    // The event is reported first; the toast below only mirrors what was sent.
    UmengEvent.onEvent(this, name)
    // Debug aid: when BaseValue.showUmengToast is on, each reported event is echoed as a top
    // toast.
    if (BaseValue.showUmengToast) {
        topToast("埋点：$name")
    }
}


fun Context.UMengEvent(name: String, value: String) {
    UmengEvent.onEvent(this, name, value)
    if (BaseValue.showUmengToast) {
        topToast("埋点：name:$name value:$value")
    }
}

/**
 * 调用UmengEvent，传入Value
 * @param eventId eventId
 * @param valueMap Map Key Value
 */
fun Context.UMengEvent(eventId: String, valueMap: Map<String, String>) {
    UmengEvent.onEvent(this, eventId, valueMap)
    if (BaseValue.showUmengToast) {
        topToast("埋点：eventId:$eventId map:$valueMap")
    }
}

/**
 * 调用UmengEvent
 * @param name eventId
 */
fun Fragment.UMengEvent(name: String) {
    // Reports the event directly with the fragment's context; requireContext() throws if
    // the fragment is detached.
    UmengEvent.onEvent(requireContext(), name)
    if (BaseValue.showUmengToast) {
        requireContext().topToast("埋点：$name")
    }
}


fun Fragment.UMengEvent(name: String, value: String) {
    UmengEvent.onEvent(requireContext(), name, value)
    if (BaseValue.showUmengToast) {
        requireContext().topToast("埋点：name:$name value:$value")
    }
}

/**
 * 调用UmengEvent，传入Value
 * @param eventId eventId
 * @param valueMap Map Key Value
 */
fun Fragment.UMengEvent(eventId: String, valueMap: Map<String, String>) {
    UmengEvent.onEvent(requireContext(), eventId, valueMap)
    if (BaseValue.showUmengToast) {
        requireContext().topToast("埋点：eventId:$eventId map:$valueMap")
    }
}

fun umEvent(context: Context, eventId: String, arg: String? = null) {
    // A non-null arg is sent as the event value; null falls back to the id-only call.
    arg?.run {
        UmengEvent.onEvent(context, eventId, this)
    } ?: UmengEvent.onEvent(context, eventId)
    if (BaseValue.showUmengToast) {
        // Uses a plain toast, not topToast, and shows only the event id, never arg.
        context.toast("埋点：$eventId")
    }
}

fun umEvent(context: Context, eventId: String, map:Map<String,String>){
    UmengEvent.onEvent(context, eventId, map)
    if (BaseValue.showUmengToast) {
        context.toast("埋点：$eventId,$map")
    }
}
