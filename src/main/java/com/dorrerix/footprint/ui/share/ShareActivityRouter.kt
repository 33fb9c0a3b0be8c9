/*
 * Builds the Intents that open ShareActivity and reads their extras back. launch and createIntent
 * both make an explicit Intent from the RouterSource context and pass it to fillIntent, which adds
 * only the non-null extras plus the path and then runs the caller's block. processIntent runs on
 * the receiving ShareActivity and copies any keys that are present into its fields.
 */
package com.dorrerix.footprint.ui.share

import android.content.Intent
import com.calraro.storage.model.MLatLng
import com.dorrerix.footprint.entity.ShareSettingEntity
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object ShareActivityRouter : IRouter {

    fun launch(
        source: RouterSource,
        configEntity: ShareSettingEntity? = null,
        zoom: Float? = null,
        point: MLatLng? = null,
        block: (Intent.() -> Unit)? = null
    ) {
        val context = source.context
        val path   = source.path
        val intent = Intent(context, ShareActivity::class.java)
        // The block runs after the extras are put, so it can overwrite any of them.
        fillIntent(intent, path, configEntity, zoom, point, block = block)
        context.startActivity(intent)
    }

    fun createIntent(
        source: RouterSource,
        configEntity: ShareSettingEntity? = null,
        zoom: Float? = null,
        point: MLatLng? = null,
        block: (Intent.() -> Unit)? = null
    ): Intent {
        val context = source.context
        val path   = source.path
        val intent = Intent(context, ShareActivity::class.java)
        fillIntent(intent, path, configEntity, zoom, point, block)
        return intent
    }

    fun fillIntent(
        intent: Intent,
        path: String,
        configEntity: ShareSettingEntity? = null,
        zoom: Float? = null,
        point: MLatLng? = null,
        block: (Intent.() -> Unit)? = null
    ) {
        configEntity?.let {
            intent.putExtra(EXTRA_CONFIGENTITY, it)
        }
        zoom?.let {
            intent.putExtra(EXTRA_ZOOM, it)
        }
        point?.let {
            intent.putExtra(EXTRA_POINT, it)
        }
        // The path is added every time, unlike the three optional extras.
        intent.putExtra("extra_path", path)
        block?.invoke(intent)
    }

    const val EXTRA_CONFIGENTITY = "extra_configentity"
    const val EXTRA_ZOOM = "extra_zoom"
    const val EXTRA_POINT = "extra_point"

    @JvmStatic
    fun ShareActivity.processIntent() {
        // An absent key leaves that activity field unchanged, so its defaults survive; each cast
        // relies on the type that fillIntent stored under that key.
        val extras = intent.extras ?: return

        if (extras.containsKey(EXTRA_CONFIGENTITY)) {
            configEntity = extras.get(EXTRA_CONFIGENTITY) as ShareSettingEntity
        }
        if (extras.containsKey(EXTRA_ZOOM)) {
            zoom = extras.get(EXTRA_ZOOM) as Float
        }

        if (extras.containsKey(EXTRA_POINT)) {
            point = extras.get(EXTRA_POINT) as MLatLng
        }
    }
}
