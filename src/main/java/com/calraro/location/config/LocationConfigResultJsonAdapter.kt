/*
 * Moshi adapter that reads and writes LocationConfigResult as a JSON object with one sdkList
 * field. The list of strings is delegated to a List<String> adapter obtained from the supplied
 * Moshi instance.
 */
package com.calraro.location.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocationConfigResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocationConfigResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sdkList")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "sdkList")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("LocationConfigResult").append(')') }

  /**
   * selectName returns 0 for sdkList and -1 for any other name. An explicit null sdkList throws
   * unexpectedNull, and a missing one throws missingProperty. If the key appears twice, the last
   * value is kept.
   */
  public override fun fromJson(reader: JsonReader): LocationConfigResult {
    var sdkList1: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> sdkList1 = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sdkList",
            "sdkList", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LocationConfigResult(
        sdkList = sdkList1 ?: throw Util.missingProperty("sdkList", "sdkList", reader)
    )
  }

  /**
   * Writes only the sdkList field. Null values are rejected here and must go through nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: LocationConfigResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sdkList")
    listOfStringAdapter.toJson(writer, value_.sdkList)
    writer.endObject()
  }
}
