/*
 * Answers a router push by opening WebViewActivity for the url through
 * WebViewActivityRouter.launch.
 */
package com.dorrerix.footprint.webview

import com.dorrerix.router.PushHandler
import com.dorrerix.router.RouterSource

class WebViewHandler : PushHandler(){

    override fun push(source: RouterSource, url: String) {
        WebViewActivityRouter.launch(source, url)
    }

}
