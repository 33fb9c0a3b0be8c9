/*
 * Builds intents that open AppWidgetListActivity from a RouterSource. Each intent uses the
 * source's context and stores the source's path under "extra_path". launch starts the activity at
 * once, while createIntent only returns the intent to the caller. Both go through fillIntent, so
 * the caller's optional block runs last.
 */
package com.dorrerix.footprint.widget.ui

import android.content.Intent
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

/**
 * AppWidgetListActivity的路由
 */
object AppWidgetListActivityRouter : IRouter {

    fun fillIntent(intent: Intent, path: String, block: (Intent.() -> Unit)? = null) {
        intent.putExtra("extra_path", path)
        // The block runs after the path is stored, so a block that writes "extra_path" overrides
        // the source path.
        block?.invoke(intent)
    }

    fun launch(source: RouterSource, block: (Intent.() -> Unit)? = null) {
        val context = source.context
        val constantPath = source.path

        val intent = Intent(context, AppWidgetListActivity::class.java)
        fillIntent(intent, constantPath, block)
        // Starts the activity from the source's context, with no extra intent flags added here.
        context.startActivity(intent)
    }

    fun createIntent(source: RouterSource, block: (Intent.() -> Unit)? = null): Intent {
        val context = source.context
        val constantPath = source.path

        val intent = Intent(context, AppWidgetListActivity::class.java)
        fillIntent(intent, constantPath, block)
        return intent
    }
}
