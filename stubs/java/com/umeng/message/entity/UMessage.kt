// Stand-in for Umeng push (served version lacks these members): one push message, read from its JSON.
package com.umeng.message.entity

import org.json.JSONObject

/**
 * raw is the message as pushed: {msg_id, display_type, body: {title, text, after_open, url,
 * custom}, extra: {key: value}}.
 */
class UMessage(val raw: JSONObject) {
    val msgId: String = raw.optString("msg_id")
    val displayType: String = raw.optString("display_type", "notification")
    private val body: JSONObject = raw.optJSONObject("body") ?: JSONObject()
    val title: String = body.optString("title")
    val text: String = body.optString("text")
    val afterOpen: String = body.optString("after_open", "go_app")
    val url: String = body.optString("url")
    val custom: String = body.optString("custom")
    val extra: Map<String, String> = raw.optJSONObject("extra")?.let { json ->
        json.keys().asSequence().associateWith { json.optString(it) }
    } ?: emptyMap()
}
