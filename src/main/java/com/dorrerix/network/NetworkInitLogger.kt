/*
 * Logger that discards every message passed to it.
 */
package com.dorrerix.network

internal object NetworkInitLogger : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
