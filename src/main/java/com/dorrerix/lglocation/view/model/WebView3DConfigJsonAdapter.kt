/*
 * Converts WebView3DConfig values to and from JSON objects with four keys. fromJson tracks in a
 * bitmask which keys it read. When all four came in, it calls the plain constructor; otherwise it
 * calls a constructor found by reflection that applies defaults for the rest. toJson writes all
 * four keys back in a fixed order.
 */
package com.dorrerix.lglocation.view.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WebView3DConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WebView3DConfig>() {
  /**
   * selectName returns a name's index in this list, which fixes the branch numbers 0 to 3 in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("playSpeed", "avatar",
      "showStartAndEndPoint", "showStillPoint")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "playSpeed")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "avatar")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "showStartAndEndPoint")

  /**
   * Found on the first partial object and reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<WebView3DConfig>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WebView3DConfig").append(')') }

  override fun fromJson(reader: JsonReader): WebView3DConfig {
    var playSpeed: Int? = 0
    var avatar: String? = null
    var showStartAndEndPoint: Boolean? = false
    var showStillPoint: Boolean? = false
    // Each key read clears its own bit (1, 2, 4, 8), and a bit still set marks a parameter left to
    // its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws rather than being stored, and a repeated key overwrites
          // the earlier value.
          playSpeed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playSpeed",
              "playSpeed", reader)
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          avatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar", "avatar",
              reader)
          mask0 = mask0 and (2).inv()
        }
        2 -> {
          showStartAndEndPoint = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "showStartAndEndPoint", "showStartAndEndPoint", reader)
          mask0 = mask0 and (4).inv()
        }
        3 -> {
          showStillPoint = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "showStillPoint", "showStillPoint", reader)
          mask0 = mask0 and (8).inv()
        }
      }
    }
    reader.endObject()
    // -16 means the low four bits are all cleared, so every key was present.
    if (mask0 == -16) {
      return WebView3DConfig(
          playSpeed = playSpeed!!,
          avatar = avatar as String,
          showStartAndEndPoint = showStartAndEndPoint!!,
          showStillPoint = showStillPoint!!
      )
    }
    // Example: if only playSpeed and avatar are given, mask0 ends at -4, so this defaults
    // constructor gives both flags their declared defaults; the trailing null fills the marker
    // parameter.
    val localConstructor: Constructor<WebView3DConfig> = this.constructorRef ?:
        WebView3DConfig::class.java.getDeclaredConstructor(Int::class.java, String::class.java,
        Boolean::class.java, Boolean::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    return localConstructor.newInstance(
        playSpeed,
        avatar,
        showStartAndEndPoint,
        showStillPoint,
        mask0,
        null
    )
  }

  /**
   * A null value throws, so callers that need nulls wrap the adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: WebView3DConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("playSpeed")
    intAdapter.toJson(writer, value_.playSpeed)
    writer.name("avatar")
    stringAdapter.toJson(writer, value_.avatar)
    writer.name("showStartAndEndPoint")
    booleanAdapter.toJson(writer, value_.showStartAndEndPoint)
    writer.name("showStillPoint")
    booleanAdapter.toJson(writer, value_.showStillPoint)
    writer.endObject()
  }
}
