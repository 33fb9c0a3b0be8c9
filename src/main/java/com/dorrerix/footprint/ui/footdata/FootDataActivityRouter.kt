/*
 * Builds intents for FootDataActivity, storing the source's path under a fixed extra key and then
 * letting an optional block adjust the intent. createIntent returns the intent, and launch starts
 * it from the source's own context.
 */
package com.dorrerix.footprint.ui.footdata

import android.content.Context
import android.content.Intent

import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object FootDataActivityRouter : IRouter {

    private const val EXTRA_PATH = "extra_path"

    fun fillIntent(intent: Intent, path: String, block: ((Intent) -> Unit)? = null) {
        intent.putExtra(EXTRA_PATH, path)
        // The block runs after the path is set, so it can replace the extra_path value.
        block?.invoke(intent)
    }

    fun createIntent(source: RouterSource, block: ((Intent) -> Unit)? = null): Intent {
        val context = source.context
        val path = source.path
        val intent = Intent(context, FootDataActivity::class.java)
        fillIntent(intent, path, block)
        return intent
    }

    fun launch(source: RouterSource, block: ((Intent) -> Unit)? = null) {
        val context: Context = source.context
        val path = source.path
        val intent = Intent(context, FootDataActivity::class.java)
        fillIntent(intent, path, block)
        context.startActivity(intent)
    }
}
