/*
 * Connects Java handlers and page JavaScript through a two-way message protocol. Outgoing calls
 * become JSON messages. These wait in startupMessages until the bridge script is injected, and are
 * then evaluated in the page. Incoming messages arrive only when the page navigates to the bridge
 * scheme. The client then fetches the page's queue, settles answers through responseCallbacks by
 * id, and routes calls to handlers by name, giving each a reply that sends a response message
 * back.
 */
package com.dorrerix.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import timber.log.Timber;

/**
 * A WebView with a JavaScript bridge. The page asks for the bridge by loading
 * {@code wvjbscheme://__BRIDGE_LOADED__}; {@link #injectJavascriptFile()} then installs
 * {@code window.WebViewJavascriptBridge} (registerHandler / callHandler) in the page. Messages from
 * the page are queued there and announced with {@code wvjbscheme://__WVJB_QUEUE_MESSAGE__};
 * {@link #flushMessageQueue()} fetches them and hands each to the handler registered under its
 * name. A message is {@code {handlerName, data, callbackId}} one way and
 * {@code {responseId, responseData}} for the answer.
 */
public class WVJBWebView extends WebView {

    /** Answers a call; the data goes back to the caller's callback. */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    /** Handles a call from the page. data is a JSONObject, JSONArray, String, Number, Boolean or null. */
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    /**
     * Every bridge URL starts with this scheme; the two markers below tell a load request apart
     * from a queue notification.
     */
    static final String SCHEME = "wvjbscheme";
    static final String BRIDGE_LOADED = "__BRIDGE_LOADED__";
    static final String QUEUE_HAS_MESSAGE = "__WVJB_QUEUE_MESSAGE__";

    /**
     * The window.WebViewJavascriptBridge check makes a second injection keep the first bridge and
     * its queue. Changing the hidden iframe's src is what brings the page's messages to
     * shouldOverrideUrlLoading. Functions waiting in window.WVJBCallbacks run once the bridge
     * exists. receive defers each message with setTimeout, so page handlers run after the
     * evaluateJavascript call returns.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[],handlers={},callbacks={},uid=1;"
            + "var frame=document.createElement('iframe');frame.style.display='none';"
            + "document.documentElement.appendChild(frame);"
            + "function send(m){queue.push(m);frame.src='" + SCHEME + "://" + QUEUE_HAS_MESSAGE + "';}"
            + "function callHandler(name,data,cb){if(typeof data=='function'){cb=data;data=null;}"
            + "var m={handlerName:name,data:data};"
            + "if(cb){var id='js_cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}"
            + "send(m);}"
            + "function registerHandler(name,fn){handlers[name]=fn;}"
            + "function fetchQueue(){var s=JSON.stringify(queue);queue=[];return s;}"
            + "function receive(json){var m=JSON.parse(json);setTimeout(function(){"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var reply=function(){};"
            + "if(m.callbackId){var cid=m.callbackId;reply=function(d){send({responseId:cid,responseData:d});};}"
            + "var h=handlers[m.handlerName];"
            + "if(h){h(m.data,reply);}else{console.log('WebViewJavascriptBridge: no handler '+m.handlerName);}"
            + "},0);}"
            + "window.WebViewJavascriptBridge={registerHandler:registerHandler,callHandler:callHandler,"
            + "_fetchQueue:fetchQueue,_handleMessageFromNative:receive};"
            + "var cbs=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(cbs){for(var i=0;i<cbs.length;i++){cbs[i](window.WebViewJavascriptBridge);}}"
            + "})();";

    /**
     * Keyed by handler name; registering a name again replaces the earlier handler.
     */
    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    /**
     * Callbacks for native calls, keyed by callbackId. An entry is removed when the page's answer
     * arrives; a call that is never answered keeps its entry.
     */
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    /** Messages to the page wait here until the bridge is in the page; null afterwards. */
    private List<JSONObject> startupMessages = new ArrayList<>();
    /**
     * Counter for callback ids; together with the timestamp it keeps the ids unique within this
     * view.
     */
    private long uniqueId = 0;

    public WVJBWebView(Context context) {
        super(context);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // The bridge script and every message delivery depend on JavaScript being enabled.
        getSettings().setJavaScriptEnabled(true);
        // Callers that set their own client handle the bridge URLs themselves, as this one does.
        setWebViewClient(new BridgeWebViewClient());
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        // A null name or handler is ignored without notice.
        if (handlerName == null || handler == null) return;
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                // When data is null the key is left out, so the page's handler receives undefined.
                message.put("data", JSONObject.wrap(data));
            }
            if (responseCallback != null) {
                // E.g. the third call with a callback gets native_cb_3_ followed by the current
                // milliseconds.
                String callbackId = "native_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Timber.e(e, "WVJBWebView callHandler %s", handlerName);
            return;
        }
        queueMessage(message);
    }

    /** Installs the bridge in the page, then sends the messages that waited for it. */
    public void injectJavascriptFile() {
        // The script is queued before the waiting messages, so _handleMessageFromNative exists
        // when they arrive.
        evaluateJavascript(BRIDGE_JS, null);
        List<JSONObject> waiting = startupMessages;
        // Clearing the list first makes every later queueMessage dispatch directly, and a second
        // injection finds null and resends nothing.
        startupMessages = null;
        if (waiting != null) {
            for (JSONObject message : waiting) {
                dispatchMessage(message);
            }
        }
    }

    /** Fetches the page's queued messages and hands them to the registered handlers. */
    public void flushMessageQueue() {
        // The result arrives later in handleMessages as the JSON encoding of the string returned
        // by _fetchQueue.
        evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", this::handleMessages);
    }

    private void handleMessages(String queueValue) {
        JSONArray messages = parseQueue(queueValue);
        if (messages == null) return;
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) continue;
            String responseId = message.optString("responseId", "");
            // A non-empty responseId marks an answer to a native call. Removing the callback makes
            // it fire at most once; an unknown id is dropped.
            if (!responseId.isEmpty()) {
                WVJBResponseCallback callback = responseCallbacks.remove(responseId);
                if (callback != null) {
                    callback.callback(unwrap(message.opt("responseData")));
                }
                continue;
            }
            final String callbackId = message.optString("callbackId", "");
            WVJBResponseCallback reply;
            // Only a call carrying a callbackId gets a reply that sends something back. Otherwise
            // the reply does nothing, so a handler may call it either way.
            if (!callbackId.isEmpty()) {
                reply = responseData -> {
                    JSONObject answer = new JSONObject();
                    try {
                        answer.put("responseId", callbackId);
                        // A null answer is sent as JSON null, so responseData is always present in
                        // the message.
                        answer.put("responseData", responseData == null ? JSONObject.NULL : JSONObject.wrap(responseData));
                    } catch (JSONException e) {
                        Timber.e(e, "WVJBWebView response");
                        return;
                    }
                    queueMessage(answer);
                };
            } else {
                reply = responseData -> { };
            }
            String handlerName = message.optString("handlerName", "");
            WVJBHandler handler = handlers.get(handlerName);
            // An unknown name is logged and skipped, and the page's callback for that call, if
            // any, is never answered.
            if (handler == null) {
                Timber.w("WVJBWebView: no handler for %s", handlerName);
                continue;
            }
            handler.request(unwrap(message.opt("data")), reply);
        }
    }

    /** evaluateJavascript gives the queue JSON-encoded: a quoted string holding the array. */
    private static JSONArray parseQueue(String value) {
        // An empty or "null" result, as when the bridge is not in the page, yields no messages.
        if (value == null || value.isEmpty() || "null".equals(value)) return null;
        try {
            // Decoding takes two steps: the first unquotes, e.g. "[{...}]" becomes the text
            // [{...}], which is then parsed into the array. An unquoted array is accepted as well.
            Object decoded = new JSONTokener(value).nextValue();
            if (decoded instanceof String) {
                String text = (String) decoded;
                if (text.isEmpty()) return null;
                decoded = new JSONTokener(text).nextValue();
            }
            return decoded instanceof JSONArray ? (JSONArray) decoded : null;
        } catch (JSONException e) {
            Timber.e(e, "WVJBWebView: bad message queue %s", value);
            return null;
        }
    }

    private static Object unwrap(Object value) {
        // Turns the JSONObject.NULL marker into Java null, so handlers and callbacks never see the
        // marker.
        return value == JSONObject.NULL ? null : value;
    }

    private void queueMessage(JSONObject message) {
        // Until injectJavascriptFile runs, messages are held here in call order.
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        // The message is quoted as a JavaScript string literal so the page's receive can
        // JSON.parse it.
        final String script = "WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ");";
        // evaluateJavascript runs on the main thread; from any other thread the script is posted
        // to this view's queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(() -> evaluateJavascript(script, null));
        }
    }

    /** Handles the bridge URLs when no caller sets its own client. */
    private class BridgeWebViewClient extends WebViewClient {
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL with the bridge scheme is consumed, including one with neither marker, so
            // the frame never actually navigates.
            if (url != null && url.startsWith(SCHEME)) {
                if (url.contains(BRIDGE_LOADED)) {
                    injectJavascriptFile();
                } else if (url.contains(QUEUE_HAS_MESSAGE)) {
                    flushMessageQueue();
                }
                return true;
            }
            return false;
        }
    }
}
