/*
 * Class marker naming a push handler class and a url. `DefaultPushHandler` fills the handler slot
 * because annotation parameters cannot be null.
 */
package com.dorrerix.router.base.annotations

import com.dorrerix.router.base.interfaces.IPushHandler
import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class Router(
    val pushHandler: KClass<out IPushHandler> = DefaultPushHandler::class, val url: String = ""
) {
    object DefaultPushHandler : IPushHandler
}
