/*
 * Holds what a request needs: a path or full URL, parameters, options and the OkHttp client, which
 * defaults to Network.client.
 */
package com.dorrerix.network.call

import com.dorrerix.network.Network
import okhttp3.OkHttpClient

class NetworkCallParams internal constructor(
    val url: String,
    val params: Map<String, Any?> = emptyMap(),
    val extra: NetworkCallExtra = NetworkCallExtra(),
    val client: OkHttpClient = Network.client
) {

    constructor(
        url: String,
        params: Map<String, Any?> = emptyMap(),
        showToast: Boolean = true,
        security: Boolean = false,
        client: OkHttpClient = Network.client
    ) : this(
        url = url,
        params = params,
        client = client,
        extra = NetworkCallExtra(showToast = showToast, security = security)
    ) {
        if (security) {
            // Only this public constructor sets the id, as "v1:" followed by
            // System.currentTimeMillis(). The internal constructor leaves it as given, and secured
            // calls made in the same millisecond get the same id.
            extra.requestId = "v1:${System.currentTimeMillis()}"
        }
    }

}
