/*
 * Moshi adapter that reads a JSON number or boolean into Int, with true as 1 and false as 0, and
 * writes an Int back as a number or null.
 */
package com.calraro.storage.utils

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.io.IOException

class IntOrBooleanAdapter {

    @FromJson
    fun fromJson(reader: JsonReader): Int {
        return when (reader.peek()) {
            // nextInt fails on a fractional number such as 12.2.
            JsonReader.Token.NUMBER -> reader.nextInt()
            JsonReader.Token.BOOLEAN -> if (reader.nextBoolean()) 1 else 0
            else -> throw IOException("Expected int or boolean but was ${reader.peek()}")
        }
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: Int?) {
        if (value == null) writer.nullValue() else writer.value(value)
    }


}
