/*
 * Builds and starts intents for TripListActivity that carry only the router path: launch calls
 * createIntent, which uses the RouterSource context and calls fillIntent.
 */
package com.dorrerix.footprint.ui.trip

import android.content.Intent

import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object TripListActivityRouter : IRouter {

    fun fillIntent(
        intent: Intent,
        path: String,
        onApply: (Intent.() -> Unit)? = null,
    ) {
        intent.putExtra("extra_path", path)
        if (onApply != null) {
            // This block is applied after the path extra, so the caller can add flags or replace
            // that extra.
            intent.onApply()
        }
    }

    fun createIntent(
        source: RouterSource,
        onApply: (Intent.() -> Unit)? = null,
    ): Intent {
        val context = source.context
        val path = source.path
        val intent = Intent(context, TripListActivity::class.java)
        fillIntent(intent, path, onApply)
        return intent
    }

    fun launch(source: RouterSource, onApply: (Intent.() -> Unit)? = null) {
        val context = source.context
        context.startActivity(createIntent(source, onApply))
    }
}
