/*
 * Builds intents for SportsStatisticsActivity carrying a SportsTypeEntity under EXTRA_TYPE and the
 * source path, the same way as the settings router; processIntent reads the type back inside the
 * started activity.
 */
package com.dorrerix.footprint.ui.sports

import android.content.Intent
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object SportsStatisticsActivityRouter:IRouter{
    const val EXTRA_TYPE = "extra_type"

    fun fillIntent(intent: Intent,path:String, type: SportsTypeEntity, block: (Intent.()->Unit)? = null) {
        with(intent){
            // This overload needs SportsTypeEntity to be Parcelable or Serializable, so it travels
            // inside the intent's extras.
            putExtra(EXTRA_TYPE, type)
            putExtra("extra_path",path)
        } .let { block?.invoke(it) }
    }

    fun launch(source: RouterSource, type: SportsTypeEntity, block: (Intent.() -> Unit)? = null){
        val context = source.context
        val path = source.path
        Intent(context, SportsStatisticsActivity::class.java)
            .apply { fillIntent(this, path, type, block) } .let { context.startActivity(it) }
    }

    fun createIntent(source: RouterSource, type: SportsTypeEntity, block: (Intent.() -> Unit)? = null): Intent {
            val context = source.context
            val path = source.path
            return Intent(context, SportsStatisticsActivity::class.java)
                .apply { fillIntent(this, path, type, block) }
    }

    @JvmStatic
    fun SportsStatisticsActivity.processIntent(){
        // With no extras, type keeps its current value; when extras exist, EXTRA_TYPE must hold a
        // SportsTypeEntity, since the unchecked cast throws otherwise.
        intent.extras?.let {
            this@processIntent.type = it.get(EXTRA_TYPE) as SportsTypeEntity
        }
    }
}
