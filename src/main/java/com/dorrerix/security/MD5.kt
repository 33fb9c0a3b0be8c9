package com.dorrerix.security

import java.security.MessageDigest

/**
 * The MD5 digest of the string's UTF-8 bytes as 32 lowercase hex digits.
 */
fun String.toMD5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }
