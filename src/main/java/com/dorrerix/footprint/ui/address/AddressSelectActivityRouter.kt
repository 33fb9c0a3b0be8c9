/*
 * Builds intents that open AddressSelectActivity with the caller's path and an optional address
 * entity, and reads that entity back inside the activity. launch and createIntent make the same
 * explicit intent and pass it through fillIntent; launch starts it and createIntent returns it.
 * processIntent replaces the activity's entity only when the entity extra is present.
 */
package com.dorrerix.footprint.ui.address

import android.content.Intent
import com.calraro.storage.entity.AddressEntity
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object AddressSelectActivityRouter : IRouter {

    const val EXTRA_ENTITY = "extra_entity"

    fun fillIntent(
        intent: Intent,
        path: String,
        entity: AddressEntity? = null,
        block: (Intent.() -> Unit)? = null
    ) {
        if (entity != null) {
            // With no entity given, nothing is stored, so processIntent leaves the activity's
            // entity unchanged.
            intent.putExtra(EXTRA_ENTITY, entity)
        }
        intent.putExtra("extra_path", path)
        // Runs after both extras are put, so the block can add more extras or replace either one.
        block?.invoke(intent)
    }

    fun launch(source: RouterSource, entity: AddressEntity? = null, block: (Intent.() -> Unit)? = null) {
        val context = source.context
        val path = source.path
        val intent = Intent(context, AddressSelectActivity::class.java)
        fillIntent(intent, path, entity, block)
        context.startActivity(intent)
    }

    fun createIntent(
        source: RouterSource,
        entity: AddressEntity? = null, block: (Intent.() -> Unit)? = null
    ): Intent {
        val context = source.context
        val path = source.path
        val intent = Intent(context, AddressSelectActivity::class.java)
        fillIntent(intent, path, entity, block)
        return intent
    }

    @JvmStatic
    fun AddressSelectActivity.processIntent() {
        // With no extras at all, the activity's entity is left as it was.
        val extra = intent.extras ?: return
        if (extra.containsKey(EXTRA_ENTITY)) {
            // The cast throws if the value stored under this key is null or not an AddressEntity.
            entity = extra.get(EXTRA_ENTITY) as AddressEntity
        }
    }
}
