/*
 * Builds and reads the extras of the Intent that opens AlbumActivity. launch and createIntent both
 * make an explicit Intent and pass it to fillIntent, which writes the extras, and launch also
 * starts it. On the receiving side, processIntent copies those extras back onto the activity's
 * time and hasPermission.
 */
package com.dorrerix.footprint.ui.album

import android.content.Intent
import android.os.Bundle
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter
import kotlin.jvm.JvmStatic

object AlbumActivityRouter:IRouter {

    const val EXTRA_TIME: String = "extra_time"

    const val EXTRA_HASPERMISSION: String = "extra_haspermission"

    /**
     * A null time or hasPermission adds no extra, so the receiver keeps its own value; block runs
     * last and can overwrite any extra set here.
     */
    fun fillIntent(intent: Intent, path: String, time: Long? = null, hasPermission: Boolean? = null, block:((Intent) -> Unit)? = null) {
        time?.let{
            intent.putExtra(EXTRA_TIME,time)
        }
        hasPermission?.let{
            intent.putExtra(EXTRA_HASPERMISSION,hasPermission)
        }
        intent.putExtra("extra_path",path)
        block?.invoke(intent)
    }

    fun launch(source: RouterSource, time: Long? = null, hasPermission: Boolean? = null, block:((Intent) -> Unit)? = null) {
        val context = source.context
        val intent = Intent(context, AlbumActivity::class.java)
        fillIntent(intent, source.path, time, hasPermission, block)
        context.startActivity(intent)
    }

    fun createIntent(source: RouterSource, time: Long? = null, hasPermission: Boolean? = null, block:((Intent) -> Unit)? = null): Intent {
        val intent = Intent(source.context, AlbumActivity::class.java)
        fillIntent(intent, source.path, time, hasPermission, block)
        return intent
    }

    @JvmStatic
    fun AlbumActivity.processIntent() {
        // A key missing from the bundle leaves that field unchanged; the casts expect the Long and
        // Boolean types that fillIntent writes.
        val bundle:Bundle = intent.extras ?: return
        if(bundle.containsKey(EXTRA_TIME))
            (bundle.get(EXTRA_TIME) as Long).let { time = it }
        if(bundle.containsKey(EXTRA_HASPERMISSION))
            (bundle.get(EXTRA_HASPERMISSION) as Boolean).let { hasPermission = it }
    }
}
