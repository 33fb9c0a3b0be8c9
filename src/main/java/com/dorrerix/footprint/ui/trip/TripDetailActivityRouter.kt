/*
 * Builds and starts intents for TripDetailActivity: launch calls createIntent, which takes the
 * context and path from the RouterSource and calls fillIntent to put the trip and path extras
 * before onApply runs, while processIntent reads the trip back on the receiving side.
 */
package com.dorrerix.footprint.ui.trip

import android.content.Intent

import com.calraro.storage.entity.TripEntity
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

import kotlin.jvm.JvmStatic

object TripDetailActivityRouter : IRouter {

    const val EXTRA_TRIPENTITY = "extra_tripentity"

    @JvmStatic
    fun TripDetailActivity.processIntent() {
        intent.extras?.let {
            // Only runs when extras exist, and the cast then throws if the extra is absent or is
            // not a TripEntity.
            tripEntity = it[EXTRA_TRIPENTITY] as TripEntity
        }
    }

    fun fillIntent(
        intent: Intent,
        path: String,
        tripEntity: TripEntity,
        onApply: (Intent.() -> Unit)? = null,
    ) {
        intent.putExtra(EXTRA_TRIPENTITY, tripEntity)
        intent.putExtra("extra_path", path)
        if (onApply != null) {
            // onApply runs last, so it can add flags or override the extras set above.
            intent.onApply()
        }
    }

    fun createIntent(
        source: RouterSource,
        tripEntity: TripEntity,
        onApply: (Intent.() -> Unit)? = null,
    ): Intent {
        val context = source.context
        val path = source.path
        val intent = Intent(context, TripDetailActivity::class.java)
        fillIntent(intent, path, tripEntity, onApply)
        return intent
    }

    fun launch(
        source: RouterSource,
        tripEntity: TripEntity,
        onApply: (Intent.() -> Unit)? = null,
    ) {
        val context = source.context
        context.startActivity(createIntent(source, tripEntity, onApply))
    }
}
