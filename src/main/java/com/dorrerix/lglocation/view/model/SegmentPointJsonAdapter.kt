/*
 * Converts SegmentPoint to and from a JSON object with thirteen fixed keys, using Moshi. The
 * constructor gets one delegate adapter for each value type, and every property of that type
 * shares it. The options table maps each key to the index that fromJson switches on. fromJson
 * records which keys it saw in a bit mask. It then calls either the primary constructor or, when
 * keys are missing, a defaults constructor found by reflection and cached in constructorRef.
 * toJson writes all thirteen properties in the same key order, so its output carries every key.
 */
package com.dorrerix.lglocation.view.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [com.squareup.moshi.JsonAdapter] for [SegmentPoint]
 */
class SegmentPointJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SegmentPoint>() {
  /**
   * A name's position here is the index selectName returns for it, so the order must match the
   * case numbers in fromJson and the bit each case clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("altitude",
      "geoTime", "latitude", "course", "location", "locationCache", "longitude", "status",
      "horizontalAccuracy", "showNavigation", "commonLocation", "locationSource", "userNetwork")

  /**
   * Serves altitude, latitude and longitude. In the same way, the float, string, int and boolean
   * adapters below each serve two properties.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "altitude")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "geoTime")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "course")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "location")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "showNavigation")

  private val userNetWorkInfoAdapter: JsonAdapter<UserNetWorkInfo> =
      moshi.adapter(UserNetWorkInfo::class.java, emptySet(), "userNetwork")

  /**
   * Filled on the first read that lacks some key, then reused. Volatile lets a constructor found
   * on one thread be seen by the others. If two threads race on the first lookup, each stores an
   * equivalent Constructor.
   */
  @Volatile
  private var constructorRef: Constructor<SegmentPoint>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SegmentPoint").append(')')
    }

  /**
   * Throws if a key that is present holds JSON null, since no property is nullable. Missing keys
   * are allowed and fall back to the class's declared defaults.
   */
  override fun fromJson(reader: JsonReader): SegmentPoint {
    // These start values only fill the primitive slots passed to the defaults constructor. For any
    // property whose mask bit stays set, that constructor ignores the value passed and applies the
    // declared default.
    var altitude: Double? = 0.0
    var geoTime: Long? = 0L
    var latitude: Double? = 0.0
    var course: Float? = 0f
    var location: String? = null
    var locationCache: String? = null
    var longitude: Double? = 0.0
    var status: Int? = 0
    var horizontalAccuracy: Float? = 0f
    var showNavigation: Boolean? = false
    var commonLocation: Boolean? = false
    var locationSource: Int? = 0
    var userNetwork: UserNetWorkInfo? = null
    // Starts with all 32 bits set. Reading the key at index n clears bit n, so after the loop bits
    // 0 to 12 mark which properties were absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone leaves the value in the stream. Skipping the value as well puts the
          // reader at the next name.
          reader.skipValue()
        }
        0 -> {
          altitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("altitude",
              "altitude", reader)
          // Clears bit 0. Each later case clears bit n with a mask that has only that bit off,
          // e.g. status (index 7) uses 0xffffff7f.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          geoTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("geoTime",
              "geoTime", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
              "latitude", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          course = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("course", "course",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          location = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
              "location", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          locationCache = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("locationCache", "locationCache", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
              "longitude", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          horizontalAccuracy = floatAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("horizontalAccuracy", "horizontalAccuracy", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          showNavigation = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("showNavigation", "showNavigation", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          commonLocation = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("commonLocation", "commonLocation", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          locationSource = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("locationSource", "locationSource", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          userNetwork = userNetWorkInfoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("userNetwork", "userNetwork", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffe000 is -1 with its low 13 bits cleared, which means every key was read. For example,
    // an object holding only altitude and geoTime leaves mask0 at 0xfffffffc, so the else branch
    // runs. A repeated key overwrites its local and clears the same bit again.
    if (mask0 == 0xffffe000.toInt()) {
      // Every property was present, so the constructor can be called directly.
      return SegmentPoint(
        altitude!!,
        geoTime!!,
        latitude!!,
        course!!,
        location!!,
        locationCache!!,
        longitude!!,
        status!!,
        horizontalAccuracy!!,
        showNavigation!!,
        commonLocation!!,
        locationSource!!,
        userNetwork!!
      )
    } else {
      // The Kotlin defaults constructor takes the thirteen values, then an int mask whose set bits
      // select defaults, then the marker type. It is looked up only once and then stored.
      val localConstructor: Constructor<SegmentPoint> = this.constructorRef ?:
          SegmentPoint::class.java.getDeclaredConstructor(Double::class.java, Long::class.java,
          Double::class.java, Float::class.java, String::class.java, String::class.java,
          Double::class.java, Int::class.java, Float::class.java, Boolean::class.java,
          Boolean::class.java, Int::class.java, UserNetWorkInfo::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter. In the 0xfffffffc example, altitude and
      // geoTime come from the JSON and the other eleven properties take their declared defaults.
      return localConstructor.newInstance(altitude, geoTime, latitude, course, location,
          locationCache, longitude, status, horizontalAccuracy, showNavigation, commonLocation,
          locationSource, userNetwork, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: SegmentPoint?) {
    // Moshi's nullSafe() wrapper deals with null before it reaches this method, so a null here
    // means the adapter was used without that wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("altitude")
    doubleAdapter.toJson(writer,value_.altitude)
    writer.name("geoTime")
    longAdapter.toJson(writer,value_.geoTime)
    writer.name("latitude")
    doubleAdapter.toJson(writer,value_.latitude)
    writer.name("course")
    floatAdapter.toJson(writer,value_.course)
    writer.name("location")
    stringAdapter.toJson(writer,value_.location)
    writer.name("locationCache")
    stringAdapter.toJson(writer,value_.locationCache)
    writer.name("longitude")
    doubleAdapter.toJson(writer,value_.longitude)
    writer.name("status")
    intAdapter.toJson(writer,value_.status)
    writer.name("horizontalAccuracy")
    floatAdapter.toJson(writer,value_.horizontalAccuracy)
    writer.name("showNavigation")
    booleanAdapter.toJson(writer,value_.showNavigation)
    writer.name("commonLocation")
    booleanAdapter.toJson(writer,value_.commonLocation)
    writer.name("locationSource")
    intAdapter.toJson(writer,value_.locationSource)
    writer.name("userNetwork")
    userNetWorkInfoAdapter.toJson(writer,value_.userNetwork)
    writer.endObject()
  }
}
