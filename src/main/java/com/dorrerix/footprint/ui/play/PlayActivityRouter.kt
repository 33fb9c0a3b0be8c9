/*
 * Builds and reads the intent extras that open PlayActivity. launch and createIntent both take
 * context and path from a RouterSource and fill the intent through fillIntent. processIntent runs
 * inside the opened activity and copies those extras back into its fields.
 */
package com.dorrerix.footprint.ui.play

import android.content.Intent
import com.dorrerix.footprint.entity.ShareSettingEntity
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object PlayActivityRouter : IRouter {
    const val EXTRA_START = "extra_start"
    const val EXTRA_END = "extra_end"
    const val EXTRA_ISDAY = "extra_isday"
    const val EXTRA_SHAREENTITY = "extra_shareentity"

    fun fillIntent(
        intent: Intent,
        path: String,
        start: Long,
        end: Long,
        isDay: Boolean,
        shareEntity: ShareSettingEntity? = null,
        block: (Intent.() -> Unit)? = null
    ) {
        intent.putExtra(EXTRA_START, start)
        intent.putExtra(EXTRA_END, end)
        intent.putExtra(EXTRA_ISDAY, isDay)
        // A null shareEntity writes no extra, which is why processIntent checks for it with
        // containsKey.
        shareEntity?.let { intent.putExtra(EXTRA_SHAREENTITY, it) }
        intent.putExtra("extra_path", path)
        // Runs last, so the caller's block can add extras or overwrite any of those written above.
        block?.invoke(intent)
    }

    fun launch(
        source: RouterSource,
        start: Long,
        end: Long,
        isDay: Boolean,
        shareEntity: ShareSettingEntity? = null,
        block: (Intent.() -> Unit)? = null
    ) {
        val context = source.context
        val path = source.path
        context.startActivity(
            Intent(context, PlayActivity::class.java).apply {
                fillIntent(this, path, start, end, isDay, shareEntity, block)
            }
        )
    }

    fun createIntent(
        source: RouterSource,
        start: Long,
        end: Long,
        isDay: Boolean,
        shareEntity: ShareSettingEntity? = null,
        block: (Intent.() -> Unit)? = null
    ): Intent {
        val context = source.context
        val path = source.path
        return Intent(context, PlayActivity::class.java).apply {
            fillIntent(this, path, start, end, isDay, shareEntity, block)
        }
    }

    @JvmStatic
    fun PlayActivity.processIntent() {
        // With no extras at all, start, end, isDay and shareEntity keep their previous values.
        val bundle = intent.extras ?: return
        // The intent must carry start, end and isDay, as fillIntent writes them; a missing key
        // yields null, and the cast to a non-null type throws.
        start = bundle[EXTRA_START] as Long
        end = bundle[EXTRA_END] as Long
        isDay = bundle[EXTRA_ISDAY] as Boolean
        if (bundle.containsKey(EXTRA_SHAREENTITY)) {
            shareEntity = bundle[EXTRA_SHAREENTITY] as ShareSettingEntity
        }
    }
}
