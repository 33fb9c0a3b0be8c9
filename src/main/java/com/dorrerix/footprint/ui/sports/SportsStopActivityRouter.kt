/*
 * Builds and reads back the intent that opens SportsStopActivity. launch and createIntent both
 * create an explicit intent for that activity and pass it to fillIntent, which writes the id and
 * the source path every time, adds start, end and the share entity only when they are non-null,
 * and runs the caller's block last so it can add or overwrite extras. processIntent, an extension
 * on the activity, reads the same keys back, and it assigns each optional field only when its key
 * is present, so otherwise the activity keeps its own value.
 */
package com.dorrerix.footprint.ui.sports

import android.content.Intent
import com.dorrerix.footprint.entity.ShareSettingEntity
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object SportsStopActivityRouter: IRouter{
    const val EXTRA_SHAREENTITY: String = "extra_shareentity"
    const val EXTRA_ID: String = "extra_id"
    const val EXTRA_START: String = "extra_start"
    const val EXTRA_END: String = "extra_end"
    fun launch(source: RouterSource, id: Long, start: Long? = null, end: Long? = null, shareEntity: ShareSettingEntity? = null, block: (Intent.() -> Unit)? = null) {
        source.context.startActivity(Intent(source.context, SportsStopActivity::class.java).apply {
            fillIntent(this,source.path, id, start, end, shareEntity, block)
        })
    }

    fun fillIntent(intent: Intent, path:String, id: Long, start: Long? = null, end: Long? = null, shareEntity: ShareSettingEntity? = null, block: (Intent.() -> Unit)? = null) {
        intent.putExtra(EXTRA_ID, id)
        start?.let { startTime ->
            intent.putExtra(EXTRA_START, startTime)
        }
        end?.let { endTime ->
            intent.putExtra(EXTRA_END, endTime)
        }
        shareEntity?.let { shareSettingEntity ->
            intent.putExtra(EXTRA_SHAREENTITY, shareSettingEntity)
        }
        intent.putExtra("extra_path", path)
        block?.invoke(intent)
    }

    fun createIntent(source: RouterSource, id: Long, start: Long? = null, end: Long? = null, shareEntity: ShareSettingEntity? = null, block: (Intent.() -> Unit)? = null): Intent {
        return Intent(source.context, SportsStopActivity::class.java).apply {
            fillIntent(this,source.path,id, start, end, shareEntity, block)
        }
    }

    @JvmStatic
    fun SportsStopActivity.processIntent() {
        val extras = intent.extras ?: return
        // The id is read without a containsKey check because fillIntent always writes it.
        id = extras[EXTRA_ID] as Long
        if (extras.containsKey(EXTRA_START))start = extras[EXTRA_START] as Long
        if (extras.containsKey(EXTRA_END))end = extras[EXTRA_END] as Long
        if (extras.containsKey(EXTRA_SHAREENTITY))shareEntity = extras[EXTRA_SHAREENTITY] as ShareSettingEntity

    }
}
