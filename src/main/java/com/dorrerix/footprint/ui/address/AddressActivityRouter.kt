package com.dorrerix.footprint.ui.address

import android.content.Intent
import com.dorrerix.router.RouterSource
import com.dorrerix.router.base.interfaces.IRouter

/**
 * Builds the Intent for AddressActivity from a RouterSource and starts it.
 */
object AddressActivityRouter : IRouter {

    /**
     * 填充Intent
     *
     * @param intent Intent
     * @param path 路由跳转的path，可以通过[RouterSource.path]获取
     * @param block 额外处理Intent的回调
     */
    fun fillIntent(
        intent: Intent,
        path: String,
        block: ((Intent) -> Unit)? = null
    ) {
        // The route path is stored under the "extra_path" key. block runs afterwards, so it can
        // read or overwrite that extra.
        intent.putExtra("extra_path", path)
        // 让调用方可以额外处理Intent
        block?.invoke(intent)
    }

    /**
     * 启动[AddressActivity]
     *
     * @param source RouterSource
     * @param block 额外处理Intent的回调
     */
    fun launch(
        source: RouterSource,
        block: ((Intent) -> Unit)? = null
    ) = with(source) {
        // Starts from the source's own context. A non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK, which block can add.
        context.startActivity(
            createIntent(
                source, block
            )
        )
    }

    /**
     * 创建[AddressActivity]的Intent
     *
     * @param source RouterSource
     * @param block 额外处理Intent的回调
     * @return Intent
     */
    fun createIntent(
        source: RouterSource,
        block: ((Intent) -> Unit)? = null
    ): Intent = with(source) {
        Intent(
            context, AddressActivity::class.java
        ).apply {
            fillIntent(
                this,
                path,
                block
            )
        }
    }

}
