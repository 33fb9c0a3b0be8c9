/*
 * Builds and starts intents for `AddressAddActivity` and reads their extras back on the activity
 * side. `launch` goes through `createIntent`, which calls `fillIntent`. `processIntent` reads the
 * same keys. `isEdit` and `entity` are written only when they are not null, so a missing one
 * leaves the activity's own default.
 */
package com.dorrerix.footprint.ui.address

import android.content.Intent
import com.calraro.storage.entity.AddressEntity
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object AddressAddActivityRouter : IRouter {

    const val EXTRA_ISEDIT = "extra_isedit"
    const val EXTRA_ENTITY = "extra_entity"
    fun launch(
        sourceRouterApi: RouterSource,
        isEdit: Boolean? = null,
        entity: AddressEntity? = null,
        block: (Intent.() -> Unit)? = null
    ) {
        sourceRouterApi.context.startActivity(
            createIntent(
                sourceRouterApi,
                isEdit,
                entity,
                block
            )
        )
    }

    fun createIntent(
        sourceRouterApi: RouterSource,
        isEdit: Boolean? = null,
        entity: AddressEntity? = null,
        block: (Intent.() -> Unit)? = null
    ) = Intent(sourceRouterApi.context, AddressAddActivity::class.java).apply {
        fillIntent(this, sourceRouterApi.path, isEdit, entity, block)
    }

    fun fillIntent(
        intent: Intent,
        path: String,
        isEdit: Boolean? = null,
        entity: AddressEntity? = null,
        block: (Intent.() -> Unit)? = null
    ) {
        with(intent) {
            isEdit?.let { putExtra(EXTRA_ISEDIT, it) }
            entity?.let { putExtra(EXTRA_ENTITY, it) }
            // The source path is always stored, whatever the other arguments are.
            putExtra("extra_path", path)
            // `block` runs last, so it can add extras or overwrite the ones set above.
            block?.invoke(this)
        }
    }

    @JvmStatic
    fun AddressAddActivity.processIntent() {
        intent.extras?.run {
            if (containsKey(EXTRA_ISEDIT)) {
                // The casts use the same keys as `fillIntent`, and `containsKey` guards keep the
                // defaults when an extra is absent.
                isEdit = get(EXTRA_ISEDIT) as Boolean
            }
            if (containsKey(EXTRA_ENTITY)) {
                entity = get(EXTRA_ENTITY) as AddressEntity
            }
        }
    }
}
