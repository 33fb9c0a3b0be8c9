/*
 * Key/value pair that Moshi converts to and from JSON objects.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Param(var key: String = "", var value: String? = null)
