/*
 * Builds intents that open SportsIconActivity with an edit flag, an optional SportsTypeEntity and
 * the source's path. processIntent reads the flag and entity back inside the activity. launch and
 * createIntent both go through fillIntent and differ only in starting the intent or returning it.
 */
package com.dorrerix.footprint.ui.sports

import android.content.Intent
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter
import kotlin.jvm.JvmStatic

object SportsIconActivityRouter : IRouter {
    /**
     * Keys shared by fillIntent and processIntent, so the writing and reading sides stay in step.
     */
    const val EXTRA_ISEDIT = "extra_isedit"
    const val EXTRA_ENTITY = "extra_entity"

    fun fillIntent(
        intent: Intent,
        path: String,
        isEdit: Boolean,
        sportsTypeEntity: SportsTypeEntity? = null,
        block: (Intent.() -> Unit)? = null
    ) {
        intent.run {
            putExtra(EXTRA_ISEDIT, isEdit)
            // Skipped when null.
            if (sportsTypeEntity != null) putExtra(EXTRA_ENTITY, sportsTypeEntity)
            putExtra("extra_path", path)
            // The block runs last, so it can override any extra written above.
            block?.invoke(intent)
        }
    }

    fun launch(
        source: RouterSource,
        isEdit: Boolean,
        sportsTypeEntity: SportsTypeEntity? = null,
        block: (Intent.() -> Unit)? = null
    ) {
        val sourceContext = source.context
        val sourcePath = source.path
        val intent = Intent(sourceContext, SportsIconActivity::class.java)
        fillIntent(intent, sourcePath, isEdit, sportsTypeEntity, block)
        sourceContext.startActivity(intent)
    }

    fun createIntent(
        source: RouterSource,
        isEdit: Boolean,
        sportsTypeEntity: SportsTypeEntity? = null,
        block: (Intent.() -> Unit)? = null
    ): Intent {
        val sourceContext = source.context
        val sourcePath = source.path
        val intent = Intent(sourceContext, SportsIconActivity::class.java)
        fillIntent(intent, sourcePath, isEdit, sportsTypeEntity, block)
        return intent
    }

    /**
     * Reads the extras back into the activity, and with no extras nothing changes. The Boolean
     * cast needs EXTRA_ISEDIT whenever extras exist, which fillIntent always writes.
     */
    @JvmStatic
    fun SportsIconActivity.processIntent() {
        intent.extras?.let { bundle ->
            isEdit = bundle[EXTRA_ISEDIT] as Boolean
            // entity is only assigned when its key is present, so an intent without it leaves the
            // activity's current value.
            if (bundle.containsKey(EXTRA_ENTITY)) {
                    entity = bundle[EXTRA_ENTITY] as SportsTypeEntity
            }
        }
    }
}
