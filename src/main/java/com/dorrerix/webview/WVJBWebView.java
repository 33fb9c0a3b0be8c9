package com.dorrerix.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a JavaScript bridge. The page asks for the bridge by loading
 * "wvjbscheme://__BRIDGE_LOADED__" and signals queued messages with
 * "wvjbscheme://__WVJB_QUEUE_MESSAGE__". The default WebViewClient answers both; a host that sets
 * its own client calls {@link #injectJavascriptFile()} and {@link #flushMessageQueue()} itself.
 *
 * Messages are JSON objects: a call {handlerName, data, callbackId?} or a reply
 * {responseId, responseData}.
 */
public class WVJBWebView extends WebView {

    /** Sends a handler's reply back to the page. */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    /** Handles a call from the page; data is a JSONObject, JSONArray, String, number or null. */
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    private static final String BRIDGE_JS =
            "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[];var handlers={};var callbacks={};var uid=1;"
            + "var frame=document.createElement('iframe');frame.style.display='none';"
            + "document.documentElement.appendChild(frame);"
            + "function send(message){queue.push(message);"
            + "frame.src='wvjbscheme://__WVJB_QUEUE_MESSAGE__';}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "callHandler:function(name,data,callback){"
            + "if(arguments.length==2&&typeof data=='function'){callback=data;data=null;}"
            + "var message={handlerName:name,data:data};"
            + "if(callback){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=callback;"
            + "message.callbackId=id;}send(message);},"
            + "_fetchQueue:function(){var json=JSON.stringify(queue);queue=[];return json;},"
            + "_handleMessageFromObjC:function(json){setTimeout(function(){"
            + "var message=JSON.parse(json);"
            + "if(message.responseId){var cb=callbacks[message.responseId];"
            + "if(cb){cb(message.responseData);delete callbacks[message.responseId];}return;}"
            + "var reply=null;if(message.callbackId){var callbackId=message.callbackId;"
            + "reply=function(data){send({responseId:callbackId,responseData:data});};}"
            + "var handler=handlers[message.handlerName];"
            + "if(handler){handler(message.data,reply);}"
            + "},0);}"
            + "};"
            + "var ready=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(ready){for(var i=0;i<ready.length;i++){ready[i](window.WebViewJavascriptBridge);}}"
            + "})();";

    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private List<JSONObject> startupMessages = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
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
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("wvjbscheme")) {
                    if (url.indexOf("__BRIDGE_LOADED__") > 0) {
                        injectJavascriptFile();
                    } else if (url.indexOf("__WVJB_QUEUE_MESSAGE__") > 0) {
                        flushMessageQueue();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (handlerName == null || handler == null) {
            return;
        }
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
                message.put("data", data);
            }
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        queueMessage(message);
    }

    /**
     * Installs the bridge script in the page, then delivers the calls made before it was there.
     */
    public void injectJavascriptFile() {
        evaluate(BRIDGE_JS);
        List<JSONObject> pending = startupMessages;
        startupMessages = null;
        if (pending != null) {
            for (JSONObject message : pending) {
                dispatchMessage(message);
            }
        }
    }

    /**
     * Fetches the page's queued messages and handles each: replies go to the waiting callback,
     * calls to the registered handler.
     */
    public void flushMessageQueue() {
        mainHandler.post(() -> evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", value -> {
            if (value == null || value.equals("null") || value.isEmpty()) {
                return;
            }
            try {
                // The script returns a JSON string, which evaluateJavascript hands back quoted.
                Object fetched = new JSONTokener(value).nextValue();
                JSONArray messages = new JSONArray(fetched.toString());
                for (int i = 0; i < messages.length(); i++) {
                    handleMessage(messages.getJSONObject(i));
                }
            } catch (JSONException ignored) {
            }
        }));
    }

    private void handleMessage(JSONObject message) {
        String responseId = message.optString("responseId");
        if (!responseId.isEmpty()) {
            WVJBResponseCallback responseCallback = responseCallbacks.remove(responseId);
            if (responseCallback != null) {
                responseCallback.callback(message.isNull("responseData") ? null : message.opt("responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId");
        WVJBResponseCallback reply = data -> {
            if (callbackId.isEmpty()) {
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", data == null ? JSONObject.NULL : data);
            } catch (JSONException e) {
                return;
            }
            queueMessage(response);
        };
        WVJBHandler handler = handlers.get(message.optString("handlerName"));
        if (handler != null) {
            handler.request(message.isNull("data") ? null : message.opt("data"), reply);
        }
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        String json = JSONObject.quote(message.toString());
        evaluate("WebViewJavascriptBridge._handleMessageFromObjC(" + json + ");");
    }

    private void evaluate(String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }
}
