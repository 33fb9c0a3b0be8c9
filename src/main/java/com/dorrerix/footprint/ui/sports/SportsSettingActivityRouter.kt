/*
 * Builds intents that open SportsSettingActivity with the source path under "extra_path"; launch
 * starts one from the source context at once, while createIntent returns it unstarted.
 */
package com.dorrerix.footprint.ui.sports

import android.content.Intent
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object SportsSettingActivityRouter: IRouter{

    fun fillIntent(intent: Intent,path:String, block: (Intent.()->Unit)? = null) {
        with(intent){
            // putExtra returns the intent, so with yields it and the optional block runs on it
            // last, able to change any extra set here.
            putExtra("extra_path",path)
        } .let { block?.invoke(it) }
    }

    fun launch(source: RouterSource, block: (Intent.() -> Unit)? = null){
        val context = source.context
        val path = source.path
        Intent(context, SportsSettingActivity::class.java)
            .apply { fillIntent(this, path, block) } .let { context.startActivity(it) }
    }

    fun createIntent(source: RouterSource, block: (Intent.() -> Unit)? = null): Intent {
            val context = source.context
            val path = source.path
            return Intent(context, SportsSettingActivity::class.java)
                .apply { fillIntent(this, path, block) }
    }

}
