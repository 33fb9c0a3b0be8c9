/*
 * Base for push handlers: subclasses implement push and get a String.getValue shortcut to
 * RouterPush.
 */
package com.dorrerix.router

import com.dorrerix.router.base.interfaces.IPushHandler

abstract class PushHandler: IPushHandler {

    fun String.getValue(key: String): String {
        return RouterPush.getValue(this, key)
    }

    abstract fun push(source: RouterSource, url: String)
}
