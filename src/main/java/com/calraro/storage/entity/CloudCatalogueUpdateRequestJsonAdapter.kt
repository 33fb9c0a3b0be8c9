/*
 * Converts CloudCatalogueUpdateRequest to and from JSON objects with Moshi. Reading matches each
 * key against a fixed name table and stores the string value. It also clears one bit of a mask for
 * each field it finds. The mask then picks either the plain constructor or a reflective defaults
 * constructor that is cached after first use. Writing emits all five fields in one fixed order.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CloudCatalogueUpdateRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CloudCatalogueUpdateRequest>() {
  /**
   * Indices follow this order, so selectName returns 0 for presignedUrl through 4 for uts,
   * matching the branches in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("presignedUrl", "position", "shardingKey", "operationId", "uts")

  /**
   * This one String adapter is reused for all five fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "presignedUrl")

  /**
   * Looked up by reflection on first need and then stored; Volatile makes the stored reference
   * visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<CloudCatalogueUpdateRequest>? = null

  /**
   * Capacity 49 is the exact result length: 21 characters of prefix, 27 of class name and 1
   * closing parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CloudCatalogueUpdateRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): CloudCatalogueUpdateRequest {
    var presignedUrl: String? = null
    var position: String? = null
    var shardingKey: String? = null
    var operationId: String? = null
    var uts: String? = null
    // Starts with all bits set, and field i clears bit i, so a bit still set later tells the
    // defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            presignedUrl = stringAdapter.fromJson(reader)
            // An explicit JSON null is rejected with an exception naming the field rather than
            // falling back to the default; a repeated key overwrites the earlier value.
            if (presignedUrl == null) {
                throw Util.unexpectedNull("presignedUrl", "presignedUrl", reader)
            }
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            position = stringAdapter.fromJson(reader)
            if (position == null) {
                throw Util.unexpectedNull("position", "position", reader)
            }
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            shardingKey = stringAdapter.fromJson(reader)
            if (shardingKey == null) {
                throw Util.unexpectedNull("shardingKey", "shardingKey", reader)
            }
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            operationId = stringAdapter.fromJson(reader)
            if (operationId == null) {
                throw Util.unexpectedNull("operationId", "operationId", reader)
            }
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            uts = stringAdapter.fromJson(reader)
            if (uts == null) {
                throw Util.unexpectedNull("uts", "uts", reader)
            }
            mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The five fields clear the low five bits, so -1 becomes 0xffffffe0 only when every key was
    // present.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CloudCatalogueUpdateRequest(
          presignedUrl = presignedUrl!!,
          position = position!!,
          shardingKey = shardingKey!!,
          operationId = operationId!!,
          uts = uts!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?: CloudCatalogueUpdateRequest::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Example: with only presignedUrl and uts present the mask is 0xffffffee, so position,
      // shardingKey and operationId get their empty-string defaults and the nulls passed for them
      // are ignored; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          presignedUrl,
          position,
          shardingKey,
          operationId,
          uts,
          mask0,
          null
      )
    }
  }

  /**
   * Null input throws, so callers writing nullable values must wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: CloudCatalogueUpdateRequest?): Unit {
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
