/*
 * Converts between JSON objects and Param with Moshi. key must be a non-null string, while value
 * goes through a nullable adapter so JSON null is accepted. fromJson clears one mask0 bit per
 * field it sees and uses the primary constructor only when both fields were present. Otherwise a
 * cached reflective constructor applies Param's defaults to the missing fields.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParamJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Param>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key",
      "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "value")

  @Volatile
  private var constructorRef: Constructor<Param>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Param)"

  override fun fromJson(reader: JsonReader): Param {
    var key: String? = null
    var value: String? = null
    // Bit 0 tracks key and bit 1 tracks value; a cleared bit means the field was present, even
    // when value was null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          key = stringAdapter.fromJson(reader)
          if (key == null) {
            throw Util.unexpectedNull("key", "key", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          value = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both bits were cleared. For {"key":"a"}, mask0 stays 0xfffffffe, so the
    // else branch runs and value takes its default null; for {}, key also falls back to its
    // default empty string.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults were set, use Kotlin constructor directly.
      return Param(
          key = key!!,
          value = value
      )
    } else {
      val localConstructor: Constructor<Param> = this.constructorRef ?:
          Param::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          key,
          value,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Param?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
