/*
 * Converts PermanentInfo to and from a JSON object with the keys id, location, latitude, longitude
 * and radius. One Moshi adapter is used per value type, and the double adapter serves all three
 * coordinates. fromJson clears one mask bit per key found; if all are found it calls the
 * constructor directly, otherwise it calls the reflective default-argument constructor so absent
 * keys take PermanentInfo's defaults. toJson writes all five keys every time.
 */
package com.dorrerix.lglocation.view.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermanentInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentInfo>() {
  /**
   * selectName yields 0 to 4 in this order, or -1 for unknown names, which are skipped along with
   * their values.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "location", "latitude",
      "longitude", "radius")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "location")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "latitude")

  /**
   * Holds the reflective constructor after its first lookup, so later partial objects skip
   * getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<PermanentInfo>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PermanentInfo").append(')') }

  override fun fromJson(reader: JsonReader): PermanentInfo {
    var id: Long? = 0L
    var location: String? = null
    var latitude: Double? = 0.0
    var longitude: Double? = 0.0
    // radius starts at 0.0 here. If its key is missing, its mask bit stays set and the
    // constructor's 300.0 is used instead.
    var radius: Double? = 0.0
    // Each cleared bit marks a property read from JSON; set bits fall back to constructor defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for any key throws rather than using a default. Duplicate keys keep the
          // last value read.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          location = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
              "location", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
              "latitude", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
              "longitude", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          radius = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radius", "radius",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // This equality holds only when all five keys were read, because the bits above the fifth stay
    // set from the initial -1.
    if (mask0 == 0xffffffe0.toInt()) {
      return PermanentInfo(
        id = id!!,
        location = location!!,
        latitude = latitude!!,
        longitude = longitude!!,
        radius = radius!!
      )
    }
    // For example, if only radius is missing, mask0 ends at 0xfffffff0 and bit 4 is still set. The
    // constructor reached here then gives radius 300.0, while the other four values come from
    // JSON.
    val localConstructor = constructorRef ?:
        PermanentInfo::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        String::class.java, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
        Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    return localConstructor.newInstance(
      id,
      location,
      latitude,
      longitude,
      radius,
      mask0,
      null
    )
  }

  /**
   * A null value throws here; nullable values need a null-safe wrapper around this adapter.
   */
  override fun toJson(writer: JsonWriter, value_: PermanentInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("location")
    stringAdapter.toJson(writer, value_.location)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("radius")
    doubleAdapter.toJson(writer, value_.radius)
    writer.endObject()
  }
}
