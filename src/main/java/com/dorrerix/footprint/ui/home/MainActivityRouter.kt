/*
 * Builds intents that open MainActivity, writing the route path into the "extra_path" extra before
 * applying any caller customization.
 */
package com.dorrerix.footprint.ui.home

import android.content.Intent
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object MainActivityRouter : IRouter {
    fun fillIntent(intent: Intent, path: String, block: (Intent.() -> Unit)? = null) {
        intent.putExtra("extra_path", path)
        // The block runs after the path is written, so it can overwrite "extra_path".
        block?.invoke(intent)
    }

    /**
     * Starts the activity right away from the source's context, while createIntent only returns
     * the intent.
     */
    fun launch(source: RouterSource, block: (Intent.() -> Unit)? = null) {
        val context = source.context
        context.startActivity(
            Intent(context, MainActivity::class.java).apply {
                fillIntent(this, source.path, block)
            }
        )
    }

    fun createIntent(source: RouterSource, block: (Intent.() -> Unit)? = null): Intent {
        val context = source.context
        return Intent(context, MainActivity::class.java).apply {
            fillIntent(this, source.path, block)
        }
    }
}
