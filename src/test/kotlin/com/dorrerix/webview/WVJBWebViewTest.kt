/*
 * Drives WVJBWebView's JavaScript bridge through Robolectric's WebView shadow. The test registers
 * a handler and injects the bridge script, then answers the queue fetch itself with one message.
 * It checks that the handler got the message data and that the next evaluated script returns the
 * handler's answer with the message's callbackId as responseId.
 */
package com.dorrerix.webview

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WVJBWebViewTest {

    @Test
    fun pageMessageReachesRegisteredHandlerAndAnswerGoesBackWithCallbackId() {
        val webView = WVJBWebView(RuntimeEnvironment.getApplication())
        var received: Any? = null
        webView.registerHandler("payOrder") { data, callback ->
            received = data
            callback.callback(JSONObject().put("resultCode", 0))
        }
        webView.injectJavascriptFile()

        // The page queued one call and announced it; the bridge fetches the queue.
        webView.flushMessageQueue()
        val queue = JSONArray().put(
            JSONObject()
                .put("handlerName", "payOrder")
                .put("data", JSONObject().put("orderNo", "A1"))
                .put("callbackId", "js_cb_7")
        )
        val shadow = shadowOf(webView)
        // evaluateJavascript returns a string result as a JSON string literal, so the queue text
        // is quoted before it is passed to the stored callback.
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject.quote(queue.toString()))

        assertEquals("A1", (received as JSONObject).getString("orderNo"))
        val script = shadow.lastEvaluatedJavascript
        val argument = script.substringAfter("WebViewJavascriptBridge._handleMessageFromNative(").substringBeforeLast(");")
        // The argument is a quoted JSON string; nextValue unquotes it into the answer's JSON text.
        val answer = JSONObject(JSONTokener(argument).nextValue() as String)
        assertEquals("js_cb_7", answer.getString("responseId"))
        assertEquals(0, answer.getJSONObject("responseData").getInt("resultCode"))
    }
}
