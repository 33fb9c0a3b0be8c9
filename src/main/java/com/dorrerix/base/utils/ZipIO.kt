/*
 * Holds a zip entry together with an output file as one immutable value.
 */
package com.dorrerix.base.utils

import java.io.File
import java.util.zip.ZipEntry

internal data class ZipIO(
    val entry: ZipEntry,
    val output: File
)
