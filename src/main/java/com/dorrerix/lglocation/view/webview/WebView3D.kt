/*
 * A ConstraintLayout that hosts a bridged web view playing a track page and relays messages both
 * ways. initData stores the entity and two callbacks, then calls init, which sets up the web view,
 * registers three named handlers and loads Constants.PLAY_URL. The page pulls track data through
 * getCurrentTrackPointsAndConfig and reports readiness and completion through the other two
 * handlers, which run the stored callbacks. updateConfig and changePlayStatus push commands to the
 * page.
 */
package com.dorrerix.lglocation.view.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebSettings
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.lglocation.R
import com.dorrerix.lglocation.databinding.WebviewBinding
import com.dorrerix.lglocation.extension.moshi
import com.dorrerix.lglocation.util.Constants
import com.dorrerix.lglocation.view.model.WebView3DConfig
import com.dorrerix.lglocation.view.model.WebView3DEntity
import com.dorrerix.log.DorrerixLog
import org.json.JSONObject

class WebView3D @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    /**
     * Inflates R.layout.webview with this layout as parent and binds the result.
     */
    private var binding =
        WebviewBinding.bind(LayoutInflater.from(context).inflate(R.layout.webview, this))

    /**
     * Runs when the page calls notifyTrackPointsReady; if it is null, the event is only logged.
     */
    var playCallBack: (() -> Unit)? = null
    var playFinishCallBack: (() -> Unit)? = null

    /**
     * Read again on each getCurrentTrackPointsAndConfig request, so replacing it later changes
     * what the page receives next.
     */
    var entity: WebView3DEntity? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun init() {

        binding.webview.settings.run {
            textZoom = 100
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true //设置支持js并且默认false
            cacheMode = WebSettings.LOAD_DEFAULT //缓存模式 本地还有缓存就加载本地缓存 否则访问网络
            domStorageEnabled = true //设置DOM缓存
            builtInZoomControls = true //设置内置缩放控件的显示
        }

        binding.webview.registerHandler("notifyTrackPointsReady") { data, call ->
            DorrerixLog.log("WebView3D--------notifyTrackPointsReady",true)
            playCallBack?.invoke()
        }

        binding.webview.registerHandler("notifyTrackFinish") { data, call ->
            DorrerixLog.log("WebView3D--------notifyTrackFinish",true)
            playFinishCallBack?.invoke()
        }

        binding.webview.registerHandler("getCurrentTrackPointsAndConfig") { data, call ->
            DorrerixLog.log("WebView3D--------getCurrentTrackPointsAndConfig",true)
            // If entity is null, call.callback is never invoked and the page gets no reply.
            entity?.let {
                val jsonObject = JSONObject()
                // infos goes out as a JSON string nested inside the object, not as an array, and
                // becomes an empty string if serialization fails.
                val infos = try {
                    moshi.adapter(List::class.java).toJson(it.infos)
                } catch (e: Exception) {
                    ""
                }
                jsonObject.put("infos", infos)
                jsonObject.put("beginTime", it.beginTime)
                jsonObject.put("endTime", it.endTime)
                jsonObject.put("type", it.type)
                jsonObject.put("avatar", it.avatar)
                DorrerixLog.log("WebView3D--------getCurrentTrackPointsAndConfig:avatar ${it.avatar}",true)
                call.callback(jsonObject)
                }
        }

        binding.webview.loadUrl(Constants.PLAY_URL)

    }

    /**
     * Fields are assigned before init so that the handlers find the callbacks and entity when the
     * page loads.
     */
    fun initData(entity: WebView3DEntity, playCallBack: () -> Unit, playFinish: () -> Unit) {
        this.entity = entity
        this.playCallBack = playCallBack
        this.playFinishCallBack = playFinish
        DorrerixLog.log("WebView3D--------initData:avatar",true)
        init()
    }

    fun updateConfig(config: WebView3DConfig) {
        val jsonObject = JSONObject().apply {
            put("playSpeed", config.playSpeed)
            put("avatar", config.avatar)
            put("showStartAndEndPoint", config.showStartAndEndPoint)
            put("showStillPoint", config.showStillPoint)
        }
        DorrerixLog.log("WebView3D--------playTrackConfig:avatar ${config.avatar}",true)
        // Sends the four settings as one object to the page's playTrackConfig handler.
        binding.webview.callHandler("playTrackConfig", jsonObject)
    }

    fun changePlayStatus(status: Boolean){
        // true sends playTrackVideo and false sends stopTrackVideo, both without data.
        if (status){
            binding.webview.callHandler("playTrackVideo")
        }else {
            binding.webview.callHandler("stopTrackVideo")
        }
    }
}
