/*
 * Builds explicit intents that open InfoActivity from a RouterSource. launch and createIntent both
 * take the context and path from the source, create the intent and pass it through fillIntent.
 * launch starts it at once, while createIntent returns it for the caller to start.
 */
package com.dorrerix.footprint.ui.personal

import android.content.Intent
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

public object InfoActivityRouter : IRouter {
  public fun fillIntent(intent: Intent, path: String, extrasApplier: ((Intent) ->
      Unit)? = null) {
    // The path is written first, so an extrasApplier can add more extras or overwrite
    // "extra_path".
    intent.putExtra("extra_path", path)
    extrasApplier?.invoke(intent)
  }

  public fun launch(source: RouterSource, extrasApplier: ((Intent) -> Unit)? = null) {
    val sourceContext = source.context
    val path = source.path
    val intent = Intent(sourceContext, InfoActivity::class.java)
    fillIntent(intent, path, extrasApplier)
    sourceContext.startActivity(intent)
  }

  public fun createIntent(source: RouterSource, extrasApplier: ((Intent) -> Unit)? = null): Intent {
    val sourceContext = source.context
    val path = source.path
    val intent = Intent(sourceContext, InfoActivity::class.java)
    fillIntent(intent, path, extrasApplier)
    return intent
  }
}
