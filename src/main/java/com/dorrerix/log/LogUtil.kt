/*
 * Extension helpers that parse a string to a Date by pattern and open a file for appending or
 * overwriting.
 */
package com.dorrerix.log

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

fun String.toDate(pattern: String): Date {
    return SimpleDateFormat(pattern).parse(this)
}


fun File.outputStream(append: Boolean): FileOutputStream {
    return FileOutputStream(this, append)
}
