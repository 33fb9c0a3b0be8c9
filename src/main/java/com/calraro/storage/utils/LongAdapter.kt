/*
 * Moshi adapter that reads a number, fraction included, or a boolean into Long, and writes a Long
 * back as a number or null.
 */
package com.calraro.storage.utils

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.io.IOException

class LongAdapter {

    @FromJson
    fun fromJson(reader: JsonReader): Long {
        return when (reader.peek()) {
            // Reading through a double truncates toward zero, so 12.9 gives 12 and -1.5 gives -1,
            // and values beyond 2^53 lose precision.
            JsonReader.Token.NUMBER -> reader.nextDouble().toLong()
            JsonReader.Token.BOOLEAN -> if (reader.nextBoolean()) 1L else 0L
            else -> throw IOException("Expected number, boolean, or numeric string but was ${reader.peek()}")
        }
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: Long?) {
        if (value == null) writer.nullValue() else writer.value(value)
    }

}
