/*
 * Converts LocationConfigResult to and from JSON with Moshi by matching field names in code.
 * fromJson scans one object, decodes sdkList through a delegated List<String> adapter, skips every
 * other key and then builds the result. toJson writes the single field back.
 */
package com.dorrerix.lglocation.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocationConfigResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocationConfigResult>() {
  /**
   * selectName returns index 0 for sdkList and -1 for any unmatched name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sdkList")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "sdkList")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("LocationConfigResult").append(')')
  }

  override fun fromJson(reader: JsonReader): LocationConfigResult {
    var sdkList: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for sdkList throws at once; if the key is repeated, the later list
          // overwrites the earlier one.
          sdkList = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sdkList",
              "sdkList", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed together with their values, whatever their shape, so the
          // reader stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without sdkList throws missingProperty, so the field is required even when the
    // JSON is otherwise valid.
    return LocationConfigResult(
        sdkList = sdkList ?: throw Util.missingProperty("sdkList", "sdkList", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LocationConfigResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sdkList")
    listOfStringAdapter.toJson(writer, value_.sdkList)
    writer.endObject()
  }
}
