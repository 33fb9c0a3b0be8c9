/*
 * Captures an exception's printed stack trace in memory and returns it as text.
 */
package com.dorrerix.network

import java.io.PrintWriter
import java.io.StringWriter

fun Exception.toStackTraceString(): String {
    val sw = StringWriter()
    printStackTrace(PrintWriter(sw))
    return sw.toString()
}
