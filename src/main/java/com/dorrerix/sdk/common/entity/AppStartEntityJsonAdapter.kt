/*
 * Converts AppStartEntity to and from a JSON object with one sessionId field through Moshi.
 * Reading records in a bit mask whether sessionId appeared, then builds the entity directly or
 * through a cached reflective constructor that applies defaults. Writing always emits sessionId.
 */
package com.dorrerix.sdk.common.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppStartEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AppStartEntity>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("sessionId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  @Volatile
  private var constructorRef: Constructor<AppStartEntity>? = null

  /**
   * Capacity 36 matches the output exactly: 21 prefix characters, 14 for the class name and one
   * parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AppStartEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): AppStartEntity {
    var arg0: String? = null
    // Bit 0 stays set until sessionId is read; a set bit tells the defaults constructor to use the
    // declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws instead of using the default, and a repeated key overwrites the
          // earlier value.
          arg0 = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("sessionId", "sessionId", reader)
          mask0 = mask0 and (0x01).inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties present: use the primary constructor, otherwise fall back to defaults
    if (mask0 == (0x01).inv()) {
      return AppStartEntity(
          sessionId = arg0!!
      )
    }
    // Cached after the first lookup, so concurrent first calls at worst repeat the lookup.
    val localConstructor = constructorRef ?: AppStartEntity::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
        constructorRef = this
      }
    return localConstructor.newInstance(arg0, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: AppStartEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionId")
    stringAdapter.toJson(writer, value_.sessionId)
    writer.endObject()
  }
}
