/*
 * Builds intents that open CityInfoActivity and reads them back inside that activity. Each intent
 * carries an open type, a come-from source, a city entity and the caller's path. launch and
 * createIntent both fill the intent through fillIntent. processIntent then sets the activity's
 * fields from the extras, so both sides must use the same keys.
 */
package com.dorrerix.footprint.ui.accomplish

import android.content.Intent
import com.dorrerix.footprint.ui.accomplish.adapter.CityOverviewEntity
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object CityInfoActivityRouter: IRouter {
    const val EXTRA_INFO = "extra_info"
    const val EXTRA_TYPE = "extra_type"
    const val EXTRA_FROM = "extra_from"

    fun fillIntent(
        intent: Intent,
        path: String,
        type: OpenType,
        from: ComeSource,
        info: CityOverviewEntity,
        block: (Intent.() -> Unit)? = null
    ) {
        intent.putExtra(EXTRA_TYPE, type)
        intent.putExtra(EXTRA_FROM, from)
        intent.putExtra(EXTRA_INFO, info)
        // This key has no constant, and processIntent never reads it back.
        intent.putExtra("extra_path", path)
        // The block runs last, so it can overwrite any extra set above.
        block?.invoke(intent)
    }

    fun launch(
        source: RouterSource,
        type: OpenType,
        from: ComeSource,
        info: CityOverviewEntity,
        block: (Intent.() -> Unit)? = null
    ) = source.context.run {
        // The caller's router path travels with the intent under extra_path.
        val path = source.path
        startActivity(
            Intent(this, CityInfoActivity::class.java).apply {
                fillIntent(this, path, type, from, info, block)
            }
        )
    }

    fun createIntent(
        source: RouterSource,
        type: OpenType,
        from: ComeSource,
        info: CityOverviewEntity,
        block: (Intent.() -> Unit)? = null
    ): Intent = source.context.run {
        val path = source.path
        return Intent(this, CityInfoActivity::class.java).apply {
            fillIntent(this, path, type, from, info, block)
        }
    }

    @JvmStatic
    fun CityInfoActivity.processIntent() {
        // If there are no extras, the fields stay unchanged. A missing or wrongly typed extra
        // makes its cast throw.
        intent.extras?.run {
            type = get(EXTRA_TYPE) as OpenType
            from = get(EXTRA_FROM) as ComeSource
            info = get(EXTRA_INFO) as CityOverviewEntity
        } ?: return@processIntent
    }
}
