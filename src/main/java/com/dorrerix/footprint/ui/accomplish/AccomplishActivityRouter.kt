/*
 * Builds or starts an intent for AccomplishActivity that carries an OpenType and the source path.
 * processIntent reads the type back inside the activity.
 */
package com.dorrerix.footprint.ui.accomplish

import android.content.Intent
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object AccomplishActivityRouter : IRouter {
    const val EXTRA_TYPE = "extra_type"

    /**
     * Starts the activity from the source's context. block runs after both extras are set, so it
     * can add extras or overwrite them.
     */
    fun launch(source: RouterSource, type: OpenType, block: ((Intent) -> Unit)? = null) {
        source.context.apply {
            val intent = Intent(this, AccomplishActivity::class.java)
            fillIntent(intent, source.path, type, block)
            startActivity(intent)
        }
    }

    fun createIntent(source: RouterSource, type: OpenType, block: ((Intent) -> Unit)? = null): Intent {
        return Intent(source.context, AccomplishActivity::class.java).apply {
            fillIntent(this, source.path, type, block)
        }
    }

    /**
     * Leaves type unchanged when the intent has no extras. The cast throws if EXTRA_TYPE is absent
     * or is not an OpenType.
     */
    @JvmStatic
    fun AccomplishActivity.processIntent() {
        intent.extras?.let {
            type = it.get(EXTRA_TYPE) as OpenType
        }
    }

    fun fillIntent(intent: Intent, path: String, type: OpenType, block: ((Intent) -> Unit)? = null) {
        intent.putExtra(EXTRA_TYPE, type)
        intent.putExtra("extra_path", path)
        block?.invoke(intent)
    }
}
