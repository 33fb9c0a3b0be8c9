/*
 * Converts CloudCatalogue to and from a JSON object with five string keys, all handled by one
 * string adapter. fromJson clears one mask bit for each key it finds. It then calls the primary
 * constructor when all five keys were present, or a cached reflected defaults constructor
 * otherwise. toJson always writes all five keys.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CloudCatalogueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CloudCatalogue>() {
  /**
   * The branch numbers 0 to 4 in fromJson are the positions of these names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("presignedUrl", "position",
      "shardingKey", "operationId", "uts")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "presignedUrl")

  /**
   * Filled on the first use of the defaults path; a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CloudCatalogue>? = null

  override fun toString(): String = buildString(
      36) {
    append("GeneratedJsonAdapter(").append("CloudCatalogue").append(')')
  }

  override fun fromJson(reader: JsonReader): CloudCatalogue {
    var presignedUrl: String? = null
    var position: String? = null
    var shardingKey: String? = null
    var operationId: String? = null
    var uts: String? = null
    // Each cleared bit marks a defaulted constructor parameter that was present in the JSON
    var mask1 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // Each key clears the bit at its constructor position, from 0x1 for presignedUrl up to
        // 0x10 for uts. An explicit null throws here instead of falling back to the default.
        0 -> {
          presignedUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("presignedUrl",
              "presignedUrl", reader)
          mask1 = mask1 and 0x1.inv()
        }
        1 -> {
          position = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
              "position", reader)
          mask1 = mask1 and 0x2.inv()
        }
        2 -> {
          shardingKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shardingKey",
              "shardingKey", reader)
          mask1 = mask1 and 0x4.inv()
        }
        3 -> {
          operationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operationId",
              "operationId", reader)
          mask1 = mask1 and 0x8.inv()
        }
        4 -> {
          uts = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uts", "uts", reader)
          mask1 = mask1 and 0x10.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with its low five bits cleared, meaning every key was read, so the casts
    // below never see null.
    if (mask1 == 0xffffffe0.toInt()) {
      return CloudCatalogue(
          presignedUrl as String,
          position as String,
          shardingKey as String,
          operationId as String,
          uts as String)
    } else {
      val localConstructor: Constructor<CloudCatalogue> = this.constructorRef
          ?: CloudCatalogue::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Absent fields go in as null with their bit still set, so the constructor uses the declared
      // defaults. For example, JSON with only presignedUrl and uts gives mask1 0xffffffee, and the
      // other three fields take their defaults.
      return localConstructor.newInstance(presignedUrl, position, shardingKey, operationId, uts,
          mask1, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: CloudCatalogue?) {
    // Null input is rejected; use nullSafe() to emit JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("presignedUrl")
    stringAdapter.toJson(writer, value_.presignedUrl)
    writer.name("position")
    stringAdapter.toJson(writer, value_.position)
    writer.name("shardingKey")
    stringAdapter.toJson(writer, value_.shardingKey)
    writer.name("operationId")
    stringAdapter.toJson(writer, value_.operationId)
    writer.name("uts")
    stringAdapter.toJson(writer, value_.uts)
    writer.endObject()
  }
}
