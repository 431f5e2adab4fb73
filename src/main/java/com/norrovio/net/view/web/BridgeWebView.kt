package com.norrovio.net.view.web

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.norrovio.net.R

/**
 * A WebView with a JS bridge. Each page gets window.WebViewJavascriptBridge (registerHandler,
 * callHandler), which hands every message as JSON to send(): a call
 * {"handlerName","data","callbackId"} or an answer {"responseId","responseData"}. Calls and
 * answers from native reach the page as
 * loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('…')"), each also logged
 * under the tag "BridgeWebView". Links that are not http(s) go to the SchemeHandler.
 */
@SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
class BridgeWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    interface SchemeHandler {
        fun doScheme(url: String)
    }

    /**
     * Keyed by name, so registering a name again replaces the handler.
     */
    private val handlers = HashMap<String, BridgeHandler>()
    private val callbacks = HashMap<String, CallBackFunction>()
    /**
     * Only grows, so every pending native callback has its own id.
     */
    private var lastCallbackId = 0
    private var schemeHandler: SchemeHandler? = null
    private var titleView: TextView? = null
    private var fixedTitle: String? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // The page sees only methods marked @JavascriptInterface, under the name AndroidBridge.
        addJavascriptInterface(this, "AndroidBridge")
        webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // http(s) loads here. Other schemes go to schemeHandler, and are dropped when none
                // is set. Returning true keeps the WebView from loading them.
                if (url.startsWith("http://") || url.startsWith("https://")) return false
                schemeHandler?.doScheme(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Injected after every page load. The script's guard makes a second injection do
                // nothing, and pages wait for WebViewJavascriptBridgeReady.
                evaluateJavascript(BRIDGE_JS, null)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                // The page's title shows only when no fixed title was given.
                if (TextUtils.isEmpty(fixedTitle)) titleView?.text = title
            }
        }
    }

    fun registerSchemeHandler(handler: SchemeHandler) {
        schemeHandler = handler
    }

    /**
     * The header shows title, or the page's own title when title is empty.
     */
    fun setProgressBar(header: View, title: String?) {
        fixedTitle = title
        // header must contain R.id.wb_title.
        titleView = header.findViewById(R.id.wb_title)
        titleView?.text = title
    }

    fun registerHandler(handlerName: String, handler: BridgeHandler) {
        handlers[handlerName] = handler
    }

    /**
     * Calls the page's handler; callBack gets the page's answer.
     */
    fun callHandler(handlerName: String, data: String?, callBack: CallBackFunction?) {
        val message = JSONObject().fluentPut("handlerName", handlerName).fluentPut("data", data)
        if (callBack != null) {
            // Ids run native_cb_1, native_cb_2 and so on.
            val id = "native_cb_" + ++lastCallbackId
            // Removed when the answer arrives. An answer that never comes leaves the entry in
            // place.
            callbacks[id] = callBack
            message["callbackId"] = id
        }
        dispatch(message)
    }

    /**
     * The entry for every message from the page. The page calls it on the JS thread; the message
     * is handled on the main thread (at once when called there).
     */
    @JavascriptInterface
    fun send(message: String) {
        // Bridge calls come in on a WebView thread. Posting to the main thread keeps the maps and
        // loadUrl on one thread.
        if (Looper.myLooper() == Looper.getMainLooper()) receive(message)
        else Handler(Looper.getMainLooper()).post { receive(message) }
    }

    private fun receive(message: String) {
        val json = JSON.parseObject(message)
        val responseId = json.getString("responseId")
        // An answer goes to its waiting callback once. An unknown id is ignored.
        if (!TextUtils.isEmpty(responseId)) {
            callbacks.remove(responseId)?.onCallBack(json.getString("responseData"))
            return
        }
        val callbackId = json.getString("callbackId")
        // With no callbackId from the page, answering does nothing.
        val answer = CallBackFunction { data ->
            if (!TextUtils.isEmpty(callbackId)) {
                dispatch(JSONObject().fluentPut("responseId", callbackId).fluentPut("responseData", data))
            }
        }
        // An unknown handler name drops the message with no answer. Missing data becomes "".
        handlers[json.getString("handlerName")]?.handler(json.getString("data") ?: "", answer)
    }

    private fun dispatch(message: JSONObject) {
        val text = message.toJSONString()
        Log.i("BridgeWebView", text)
        // Escapes for a single-quoted JavaScript string. Backslashes go first so the ones added
        // later are not doubled: it's becomes it\'s.
        val quoted = text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('$quoted');")
    }

    /**
     * The page's ids start 'cb_' and native ids 'native_cb_', so answers from either side never
     * collide.
     */
    companion object {
        // The page side of the bridge, put into each page once it has loaded.
        private const val BRIDGE_JS = """(function(){
if(window.WebViewJavascriptBridge)return;
var handlers={},callbacks={},uid=0;
function send(m){AndroidBridge.send(JSON.stringify(m));}
window.WebViewJavascriptBridge={
registerHandler:function(name,fn){handlers[name]=fn;},
callHandler:function(name,data,cb){var m={handlerName:name,data:data};
if(cb){m.callbackId='cb_'+(++uid);callbacks[m.callbackId]=cb;}send(m);},
_handleMessageFromNative:function(json){var m=JSON.parse(json);
if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}
var fn=handlers[m.handlerName];
if(fn)fn(m.data,function(d){if(m.callbackId)send({responseId:m.callbackId,responseData:d});});}};
document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();"""
    }
}
