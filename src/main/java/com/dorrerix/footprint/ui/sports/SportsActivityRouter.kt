/*
 * Builds intents that open SportsActivity from a RouterSource and carry the source's path under
 * extra_path. launch starts the intent from the source's context, while createIntent returns it
 * unstarted.
 */
package com.dorrerix.footprint.ui.sports

import android.content.Intent
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object SportsActivityRouter : IRouter {
    fun fillIntent(
        intent: Intent,
        path: String,
        block: (Intent.() -> Unit)? = null
    ) {
        intent.run {
            putExtra("extra_path", path)
            // The block runs after extra_path is set, so it can add extras or overwrite that one.
            block?.invoke(intent)
        }
    }

    fun launch(source: RouterSource, block: (Intent.() -> Unit)? = null) {
        val sourceContext = source.context
        val sourcePath = source.path
        val intent = Intent(sourceContext, SportsActivity::class.java)
        fillIntent(intent, sourcePath, block)
        sourceContext.startActivity(intent)
    }

    fun createIntent(source: RouterSource, block: (Intent.() -> Unit)? = null): Intent {
        val sourceContext = source.context
        val sourcePath = source.path
        val intent = Intent(sourceContext, SportsActivity::class.java)
        fillIntent(intent, sourcePath, block)
        return intent
    }
}
