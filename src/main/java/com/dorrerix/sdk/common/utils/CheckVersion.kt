/*
 * Holds one advanced flag; Moshi generates its JSON adapter from this annotation.
 */
package com.dorrerix.sdk.common.utils

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckVersion(val advanced: Boolean)
