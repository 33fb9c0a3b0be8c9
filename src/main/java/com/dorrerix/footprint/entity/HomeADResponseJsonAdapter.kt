/*
 * Reads and writes HomeADResponse as a JSON object with image, id, title and url keys, all handled
 * by one String adapter from the Moshi instance. fromJson clears one mask bit per key it reads (1,
 * 2, 4, 8) and skips unlisted names. It uses the primary constructor when all four keys arrived,
 * or else a cached reflected constructor that fills defaults for the rest. toJson writes all four
 * keys in declaration order.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomeADResponseJsonAdapter(moshi: Moshi) : JsonAdapter<HomeADResponse>() {
  /**
   * Positions 0 to 3 here are the branch indices in fromJson; reordering one requires reordering
   * the other.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image", "id", "title", "url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "image")

  @Volatile
  private var constructorRef: Constructor<HomeADResponse>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("HomeADResponse").append(')') }

  override fun fromJson(reader: JsonReader): HomeADResponse {
    var image: String? = null
    var id: String? = null
    var title: String? = null
    var url: String? = null
    // Each bit that stays set marks a property absent from the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 without consuming the name, which is why that branch calls skipName
      // before skipValue.
      when (reader.selectName(options)) {
        0 -> {
          image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image",
              reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With four bits cleared, -1 and not 15 equals -16.
    if (mask0 == -16) {
      return HomeADResponse(
          image = image as String,
          id = id as String,
          title = title as String,
          url = url as String
      )
    }
    // Some properties are missing: use the synthetic constructor that fills in defaults
    val localConstructor: Constructor<HomeADResponse> = this.constructorRef
        ?: HomeADResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // Example: only image and url present clears bits 0 and 3, leaving mask0 at -10, so id and
    // title get their declared defaults.
    return localConstructor.newInstance(image, id, title, url, mask0, null)
  }

  /**
   * A null value throws instead of writing JSON null; nullSafe() wraps the adapter to allow it.
   */
  override fun toJson(writer: JsonWriter, value_: HomeADResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    stringAdapter.toJson(writer, value_.image)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
