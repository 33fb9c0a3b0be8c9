/*
 * Converts AlbumInfo to and from JSON objects keyed date, place and images. Reading matches each
 * name against a prebuilt options table and hands values to String and list adapters taken from
 * the Moshi instance. It records which keys appeared in a bitmask, and the mask selects either the
 * primary constructor or a cached constructor that fills in defaults. Writing emits all three keys
 * in fixed order.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlbumInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AlbumInfo>() {
  /**
   * The index order here (0 date, 1 place, 2 images) must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date", "place", "images")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "date")

  private val mutableListOfStringAdapter: JsonAdapter<MutableList<String>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
      emptySet(), "images")

  /**
   * Cached lazily on the first read that lacks a key; a concurrent race only repeats the same
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AlbumInfo>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("AlbumInfo").append(')') }

  override fun fromJson(reader: JsonReader): AlbumInfo {
    var date: String? = null
    var place: String? = null
    var images: MutableList<String>? = null
    // Each bit that stays set marks a property absent from the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          date = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("date", "date", reader)
          // Clears bit 0; place and images clear bits 1 and 2 the same way.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          place = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("place", "place", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          images = mutableListOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("images", "images", reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three bits cleared gives -1 and not 7, which is -8, so every local is non-null and the
    // casts hold.
    if (mask0 == -8) {
      return AlbumInfo(
          date = date as String,
          place = place as String,
          images = images as MutableList<String>
      )
    }
    // Some properties are missing: use the synthetic constructor that fills in defaults
    val localConstructor: Constructor<AlbumInfo> = this.constructorRef
        ?: AlbumInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // Example: JSON with only date leaves mask0 at -2, with bits 1 and 2 still set, so the
    // constructor substitutes the declared defaults for place and images; the trailing null fills
    // the marker parameter.
    return localConstructor.newInstance(date, place, images, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: AlbumInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("place")
    stringAdapter.toJson(writer, value_.place)
    writer.name("images")
    mutableListOfStringAdapter.toJson(writer, value_.images)
    writer.endObject()
  }
}
