/*
 * Builds intents that open AboutActivity, storing the caller's router path under "extra_path" and
 * then applying an optional caller block. launch starts the activity at once, while createIntent
 * only returns the intent.
 */
package com.dorrerix.footprint.ui.about

import android.content.Intent
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object AboutActivityRouter : IRouter {

    fun fillIntent(
        intent: Intent,
        path: String,
        block: (Intent.() -> Unit)? = null
    ) {
        intent.putExtra("extra_path", path)
        // The block runs after the path is stored, so it can add extras or overwrite "extra_path".
        block?.invoke(intent)
    }

    fun launch(
        source: RouterSource,
        block: (Intent.() -> Unit)? = null
    ) {
        val context = source.context
        val path = source.path
        val intent = Intent(context, AboutActivity::class.java)
        fillIntent(intent, path, block)
        context.startActivity(intent)
    }

    fun createIntent(
        source: RouterSource,
        block: (Intent.() -> Unit)? = null
    ): Intent {
        val context = source.context
        val path = source.path
        val intent = Intent(context, AboutActivity::class.java)
        fillIntent(intent, path, block)
        return intent
    }

}
