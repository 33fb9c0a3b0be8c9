/*
 * Builds and starts intents for WebViewActivity, carrying the target url under EXTRA_URL and the
 * source path under "extra_path". launch and createIntent share fillIntent, and processIntent
 * reads the url back on the activity side.
 */
package com.dorrerix.footprint.webview

import android.content.Intent
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object WebViewActivityRouter : IRouter {

    const val EXTRA_URL = "extra_url"

    fun fillIntent(
        intent: Intent,
        path: String,
        url: String,
        block: ((Intent) -> Unit)? = null
    ) {
        intent.putExtra(EXTRA_URL, url)
        intent.putExtra("extra_path", path)
        // Runs after both extras are written, so the block can add to them or overwrite them.
        block?.invoke(intent)
    }

    fun launch(source: RouterSource, url: String, block: ((Intent) -> Unit)? = null) {
        val context = source.context
        val path = source.path
        context.startActivity(Intent(context, WebViewActivity::class.java).apply {
            fillIntent(this, path, url, block)
        })
    }

    fun createIntent(
        source: RouterSource,
        url: String,
        block: ((Intent) -> Unit)? = null
    ): Intent {
        val context = source.context
        val path = source.path
        return Intent(context, WebViewActivity::class.java).apply {
            fillIntent(this, path, url, block)
        }
    }

    @JvmStatic
    fun WebViewActivity.processIntent() {
        intent.extras?.let {
            // When extras exist, the url extra must be present and a String, or the cast throws.
            url = it.get(EXTRA_URL) as String
        }
    }

    @JvmStatic
    fun push(source: RouterSource, url: String) {
        WebViewHandler().push(source, url)
    }
}
