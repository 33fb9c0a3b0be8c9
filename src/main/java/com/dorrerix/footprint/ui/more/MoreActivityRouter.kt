/*
 * Builds Intents that open MoreActivity carrying the caller's router path. launch and createIntent
 * read the context and path from a RouterSource and fill the Intent through fillIntent; launch
 * starts it, createIntent hands it back.
 */
package com.dorrerix.footprint.ui.more

import android.content.Intent
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

object MoreActivityRouter : IRouter {


    /**
     * 填充Intent携带数据
     */
    fun fillIntent(
        intent: Intent,
        path: String,
        block: (Intent.() -> Unit)? = null
    ) {
        intent.putExtra("extra_path", path)
        block?.invoke(intent)
    }

    /**
     * 以Context作为载体用于启动Activity
     */
    fun launch(
        source: RouterSource,
        block: (Intent.() -> Unit)? = null,
    ) {
        // run makes the source context the receiver, so both the Intent and startActivity use that
        // context.
        source.context.run {
            val path = source.path
            val intent = Intent(this, MoreActivity::class.java)
            fillIntent(intent, path, block)
            startActivity(intent)
        }
    }

    /**
     * 创建启动Activity的Intent
     */
    fun createIntent(
        source: RouterSource,
        block: (Intent.() -> Unit)? = null
    ): Intent {
        val context = source.context
        val path = source.path
        val intent = Intent(context, MoreActivity::class.java)
        fillIntent(intent, path, block)
        return intent
    }
}
