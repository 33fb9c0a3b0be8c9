/*
 * Reads and writes BusinessParams as a JSON object with one key field. fromJson clears bit 0 of a
 * mask when key appears and ignores other names. It then builds the object directly, or through a
 * cached reflected constructor that supplies the default when key is absent. toJson always writes
 * key.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BusinessParamsJsonAdapter(moshi: Moshi) : JsonAdapter<BusinessParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  /**
   * Looked up only when key is missing, then reused by later reads.
   */
  @Volatile
  private var constructorRef: Constructor<BusinessParams>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("BusinessParams").append(')') }

  override fun fromJson(reader: JsonReader): BusinessParams {
    var key: String? = null
    // Each bit that stays set marks a property absent from the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for key throws rather than falling back to the default.
          key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key",
              reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A mask of -2 means bit 0 was cleared, so key was read.
    if (mask0 == -2) {
      return BusinessParams(
          key = key as String
      )
    }
    // Some properties are missing: use the synthetic constructor that fills in defaults
    val localConstructor: Constructor<BusinessParams> = this.constructorRef
        ?: BusinessParams::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // Example: {} leaves mask0 at -1, so the constructor uses the declared default for key.
    return localConstructor.newInstance(key, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: BusinessParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.endObject()
  }
}
