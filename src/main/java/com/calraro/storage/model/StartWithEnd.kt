/*
 * A pair of Long values, startTime and endTime, kept together.
 */
package com.calraro.storage.model

data class StartWithEnd(val startTime: Long, val endTime: Long)
