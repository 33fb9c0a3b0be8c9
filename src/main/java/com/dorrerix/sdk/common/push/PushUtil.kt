/*
 * Routes a URL string to a target registered against a regex. The target is either an Activity
 * class to start or a handler run with PushScope as receiver. init fills one shared map: the
 * web-view handler goes under the http pattern, two built-in app-scheme handlers are added, and
 * then the caller's own registrations are made inside scope. push takes the first entry whose
 * regex matches the URL without its query string and falls back to the app's launcher activity.
 * register prefixes the protocol, so mProtocol must be set before scope runs, as init does.
 */
package com.dorrerix.sdk.common.push

import android.content.Context
import android.content.Intent
import android.util.AndroidRuntimeException

import com.dorrerix.base.BaseValue
import com.dorrerix.sdk.common.utils.jumpApp
import com.dorrerix.sdk.common.utils.jumpToMarket

object PushUtil {

    /**
     * Matches any http or https URL; callers compile it case-insensitively.
     */
    const val HTTP_PATTERN = "http[s]?://.*"

    private var initialized = false

    /**
     * 请调用init函数初始化
     */
    fun init(
        protocol: String = "",
        goWebView: PushScope.(context: Context, url: String) -> Unit,
        scope: PushScope.() -> Unit
    ) {
        mMap[HTTP_PATTERN] = goWebView
        // An empty protocol falls back to the app name from BaseValue.
        mProtocol = protocol.ifEmpty { BaseValue.getAppName() }
        pushScope.register("jumpToMarket") { context, it ->
            context.jumpToMarket(it.getValue("packageName"))
        }
        pushScope.register("jumpApp") { context, it ->
            context.jumpApp(it.getValue("packageName"))
        }
        pushScope.scope()
        initialized = true
    }

    private var mProtocol = ""

    /**
     * Keys are regex strings and values are either a Class or a handler. mutableMapOf keeps
     * insertion order, so the earliest matching key wins, and re-registering a key replaces its
     * value but keeps its original position.
     */
    private val mMap: MutableMap<String, Any> by lazy {
        mutableMapOf()
    }

    private val pushScope: PushScope by lazy {
        PushScope()
    }

    private fun toRealRegex(regex: String): String {
        return mProtocol + "://(alpha|beta|gamma).example/" + regex
    }

    @JvmStatic
    fun push(context: Context, url: String) {
        when (val matchValue = getMatchValue(url)) {
            null -> {
                // If nothing matches, the app's own launch intent is started; the !! throws if the
                // package has no launcher activity.
                val launchIntent: Intent = context.packageManager
                    .getLaunchIntentForPackage(context.packageName)!!
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(launchIntent)
            }
            is Class<*> -> {
                // The first attempt has no NEW_TASK flag. Starting from a non-Activity context
                // throws AndroidRuntimeException, so the retry adds the flag.
                try {
                    val intent = Intent(context, matchValue)
                    context.startActivity(intent)
                } catch (e: AndroidRuntimeException) {
                    val intent = Intent(context, matchValue)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            }
            else -> {
                // The register methods only ever store a Class or a handler, so anything that is
                // not a Class is treated as a handler.
                @Suppress("UNCHECKED_CAST")
                (matchValue as PushScope.(Context, String) -> Unit).invoke(
                    pushScope,
                    context,
                    url
                )
            }
        }
    }

    /**
     * Only the part before the first ? is matched, and the regex must cover that whole string. The
     * regexes are compiled again on each call.
     */
    private fun getMatchValue(url: String): Any? {
        for ((regex, target) in mMap) {
            if (Regex(regex, RegexOption.IGNORE_CASE).matches(
                    if (url.contains("?")) {
                        url.substringBefore("?")
                    } else {
                        url
                    }
                )
            ) {
                return target
            }
        }
        return null
    }

    /**
     * 是否有匹配
     */
    @JvmStatic
    fun hasMatch(url: String): Boolean {
        return Regex(HTTP_PATTERN, RegexOption.IGNORE_CASE).matches(url).not() &&
                getMatchValue(url) != null
    }

    @JvmStatic
    fun isMatch(regexStr: String, url: String): Boolean {
        return Regex(regexStr, RegexOption.IGNORE_CASE).matches(url)
    }

    fun getValue(url: String, key: String): String {
        if (url.contains("?").not()) return ""
        val sp = url.substringAfter("?").split("&")
        for (s in sp) {
            if (s.substringBefore("=") == key) {
                return s.substringAfter("=")
            }
        }
        return ""
    }

    /**
     * Receiver for handlers and for the registration calls made in init's scope block. Every entry
     * it adds goes into PushUtil's single map.
     */
    class PushScope {

        fun String.getValue(key: String): String {
            return PushUtil.getValue(this, key)
        }

        /**
         * The given regex is prefixed with the protocol and host pattern, so it only has to
         * describe the path.
         */
        fun register(regexStr: String, pushHandler: PushScope.(Context, String) -> Unit) {
            mMap[toRealRegex(regexStr)] = pushHandler
        }

        /**
         * The string is stored as-is, so it must match the full URL, scheme included, apart from
         * the query.
         */
        fun registerUrl(url: String, pushHandler: PushScope.(Context, String) -> Unit) {
            mMap[url] = pushHandler
        }

        fun register(regexStr: String, clazz: Class<*>) {
            mMap[toRealRegex(regexStr)] = clazz
        }

        fun registerUrl(url: String, clazz: Class<*>) {
            mMap[url] = clazz
        }
    }
}
