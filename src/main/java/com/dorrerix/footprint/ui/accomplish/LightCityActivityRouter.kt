/*
 * Builds intents that open LightCityActivity, putting the source path under extra_path and then
 * running an optional block to add more. launch starts the activity at once from the source's
 * context, while createIntent returns the same intent for the caller to start.
 */
package com.dorrerix.footprint.ui.accomplish

import android.content.Intent
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object LightCityActivityRouter : IRouter {
    fun fillIntent(
        intent: Intent,
        path: String,
        block: (Intent.() -> Unit)? = null
    ) {
        intent.putExtra("extra_path", path)
        // The block runs after the path is set, so it can overwrite extra_path.
        block?.invoke(intent)
    }

    fun launch(source: RouterSource, block: (Intent.() -> Unit)? = null) {
        val context = source.context
        val path = source.path
        val intent = Intent(context, LightCityActivity::class.java)
        fillIntent(intent, path, block)
        context.startActivity(intent)
    }

    fun createIntent(source: RouterSource, block: (Intent.() -> Unit)? = null): Intent {
        val context = source.context
        val path = source.path
        val intent = Intent(context, LightCityActivity::class.java)
        fillIntent(intent, path, block)
        return intent
    }
}
