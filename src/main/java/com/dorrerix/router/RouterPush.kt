/*
 * Routes incoming URLs to handlers by matching the URL, minus its query, against regex keys.
 * `init` stores the protocol and registers a market-jump handler. On its first call, `push` also
 * merges routes read by reflection from `pushRouterMap`. It then runs the earliest-registered
 * matching handler, or starts the app's launch intent if none matches. Keys read `protocol` when
 * they are registered, so `init` must run before `register` or `push`.
 */
package com.dorrerix.router

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.dorrerix.router.base.interfaces.IRouter
import kotlin.jvm.JvmStatic

object RouterPush {
    /**
     * A key equal to this string is stored as this raw regex, not wrapped in the protocol-and-host
     * pattern.
     */
    const val HTTP_PATTERN = "http[s]?://.*"
    /**
     * Guards the reflected merge so it happens once.
     */
    private var registeredRouter = false

    private var protocol: String = ""
    /**
     * `mutableMapOf` keeps insertion order, so the earliest matching key wins. Registering the
     * same key again replaces its handler.
     */
    private var map = mutableMapOf<String, PushHandler>()

    fun init(protocol: String) {
        this.protocol = protocol

        register("jumpToMarket", object : PushHandler() {
            override fun push(source: RouterSource, url: String) {
                // Gives an empty string when the parameter is absent.
                val packageName = getValue(url, "packageName")
                try {
                    val marketIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                    // Required because the source context may not be an Activity.
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    source.context.startActivity(marketIntent)
                } catch (exception: ActivityNotFoundException) {
                    exception.printStackTrace()
                    Toast.makeText(
                        source.context, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    fun register(url: String, handler: PushHandler) {
        // For example, "home" becomes the protocol, then one of three fixed hosts, then "/home".
        map[url.toRegexKey()] = handler
    }

    private fun String.toRegexKey(): String {
        return if (this == HTTP_PATTERN) {
            HTTP_PATTERN
        } else {
            "$protocol://(jizhangapp|xixitime|quthing).com/$this"
        }
    }

    fun push(source: RouterSource, url: String) {
        registerRouterConfig()
        val pushHandler = getMatchHandler(url)
        val context = source.context
        if (pushHandler == null) {
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            pushHandler.push(source, url)
        }
    }

    private fun registerRouterConfig() {
        if (registeredRouter) {
            return
        }
        registeredRouter = true

        // Reads the static field behind the top-level `pushRouterMap` property.
        val clazz = Class.forName("com.dorrerix.router.RouterConfigKt")
        val pushRouterMapField = clazz.getDeclaredField("pushRouterMap")

        (pushRouterMapField.get(null) as Map<String, Class<out IRouter>>).forEach { (url, clazz) ->
            map[url.toRegexKey()] = object : PushHandler() {
                override fun push(source: RouterSource, url: String) {
                    // Each route class must declare a static `push(RouterSource, String)`.
                    clazz.getDeclaredMethod("push", RouterSource::class.java, String::class.java)
                        .invoke(null, source, url)
                }
            }
        }
    }

    private fun getMatchHandler(url: String): PushHandler? {
        return map.entries.firstOrNull {
            url.substringBefore("?").matches(it.key.toRegex(RegexOption.IGNORE_CASE))
        }?.value
    }

    @JvmStatic
    fun hasMatch(url: String): Boolean {
        //网页不匹配
        if (HTTP_PATTERN.toRegex(RegexOption.IGNORE_CASE).matches(url)) {
            return false
        }
        // This does not call `registerRouterConfig`, so before the first `push` only entries added
        // by `init` and `register` are checked.
        return getMatchHandler(url) != null
    }

    fun getValue(url: String, key: String): String {
        return when {
            url.contains("?") -> {
                // Takes the first parameter whose name equals `key`. The value is the text after
                // the first "=", so "k=a=b" gives "a=b".
                url.substringAfter("?").split("&").firstOrNull {
                    it.substringBefore("=") == key
                }?.substringAfter("=") ?: ""
            }
            else -> ""
        }
    }
}
