/*
 * Converts GeoBasicInfo to and from a JSON object for Moshi. fromJson reads each known name
 * through a delegate adapter for its type and records in a bitmask which defaulted parameters were
 * present. It then calls either the plain constructor, when all eight were present, or the Kotlin
 * synthetic defaults constructor through reflection, caching that constructor. toJson writes every
 * property in declaration order.
 */
package com.dorrerix.footprint.ui.address.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GeoBasicInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GeoBasicInfo>() {
  /**
   * The order of these names sets the indexes that selectName returns, so it must match the when
   * branches in fromJson (id is 0, status is 10).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "latitude", "longitude",
      "geoTime", "horizontalAccuracy", "network", "userNetwork", "activity", "speed", "altitude",
      "status")

  /**
   * Delegates are shared by type: longAdapter serves id, geoTime and horizontalAccuracy;
   * doubleAdapter serves latitude, longitude and altitude; shortAdapter serves network and status.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "latitude")

  private val shortAdapter: JsonAdapter<Short> = moshi.adapter(Short::class.java, emptySet(),
      "network")

  private val userNetWorkInfoAdapter: JsonAdapter<UserNetWorkInfo> =
      moshi.adapter(UserNetWorkInfo::class.java, emptySet(), "userNetwork")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "activity")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "speed")

  /**
   * Set by the first fromJson call that needs the defaults constructor and reused afterwards;
   * concurrent first calls may each look it up, and the last write stays.
   */
  @Volatile
  private var constructorRef: Constructor<GeoBasicInfo>? = null

  /**
   * The capacity of 34 is the exact length of GeneratedJsonAdapter(GeoBasicInfo): 20 + 1 + 12 + 1.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("GeoBasicInfo").append(')')
    }

  override fun fromJson(reader: JsonReader): GeoBasicInfo {
    // Defaulted parameters start at zero values and userNetwork at null; speed, altitude and
    // status start null so that a missing one can be detected after the loop.
    var id: Long? = 0L
    var latitude: Double? = 0.0
    var longitude: Double? = 0.0
    var geoTime: Long? = 0L
    var horizontalAccuracy: Long? = 0L
    var network: Short? = 0
    var userNetwork: UserNetWorkInfo? = null
    var activity: Int? = 0
    var speed: Float? = null
    var altitude: Double? = null
    var status: Short? = null
    // Bits 0 to 7 stand for the eight parameters with defaults. All 32 bits start set, and each
    // read clears its own bit, so a bit that is still set marks a parameter to default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their whole values, nested or not, are consumed so that the loop
          // resumes at the next name.
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws here instead of falling back to the default, and a
          // repeated key overwrites the earlier value.
          id = longAdapter.fromJson(reader)
          if (id == null) {
              throw Util.unexpectedNull("id", "id", reader)
          }
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          latitude = doubleAdapter.fromJson(reader)
          if (latitude == null) {
              throw Util.unexpectedNull("latitude", "latitude", reader)
          }
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          longitude = doubleAdapter.fromJson(reader)
          if (longitude == null) {
              throw Util.unexpectedNull("longitude", "longitude", reader)
          }
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          geoTime = longAdapter.fromJson(reader)
          if (geoTime == null) {
              throw Util.unexpectedNull("geoTime", "geoTime", reader)
          }
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          horizontalAccuracy = longAdapter.fromJson(reader)
          if (horizontalAccuracy == null) {
              throw Util.unexpectedNull("horizontalAccuracy", "horizontalAccuracy", reader)
          }
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          network = shortAdapter.fromJson(reader)
          if (network == null) {
              throw Util.unexpectedNull("network", "network", reader)
          }
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          userNetwork = userNetWorkInfoAdapter.fromJson(reader)
          if (userNetwork == null) {
              throw Util.unexpectedNull("userNetwork", "userNetwork", reader)
          }
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          activity = intAdapter.fromJson(reader)
          if (activity == null) {
              throw Util.unexpectedNull("activity", "activity", reader)
          }
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          // speed, altitude and status have no default, so they clear no mask bit; their absence
          // is caught after the loop.
          speed = floatAdapter.fromJson(reader)
          if (speed == null) {
              throw Util.unexpectedNull("speed", "speed", reader)
          }
        }
        9 -> {
          altitude = doubleAdapter.fromJson(reader)
          if (altitude == null) {
              throw Util.unexpectedNull("altitude", "altitude", reader)
          }
        }
        10 -> {
          status = shortAdapter.fromJson(reader)
          if (status == null) {
              throw Util.unexpectedNull("status", "status", reader)
          }
        }
      }
    }
    reader.endObject()
    // -256 is 0xFFFFFF00, meaning bits 0 to 7 are all cleared. If only geoTime was absent, bit 3
    // stays set, mask0 is -248, and the reflective path below is taken.
    if (mask0 == -256) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return GeoBasicInfo(
          id = id!!,
          latitude = latitude!!,
          longitude = longitude!!,
          geoTime = geoTime!!,
          horizontalAccuracy = horizontalAccuracy!!,
          network = network!!,
          userNetwork = userNetwork as UserNetWorkInfo,
          activity = activity!!,
          speed = speed ?: throw Util.missingProperty("speed", "speed", reader),
          altitude = altitude ?: throw Util.missingProperty("altitude", "altitude", reader),
          status = status ?: throw Util.missingProperty("status", "status", reader)
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<GeoBasicInfo> = this.constructorRef ?:
        GeoBasicInfo::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Short::class.javaPrimitiveType,
        UserNetWorkInfo::class.java, Int::class.javaPrimitiveType, Float::class.javaPrimitiveType,
        Double::class.javaPrimitiveType, Short::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The lookup matches the synthetic constructor signature: the eleven property types,
          // then an Int for the mask, then the marker class.
          this.constructorRef = it
        }
    // The synthetic constructor takes the eleven values, then mask0, then a null marker; for each
    // set mask bit it uses the class default, for example a new UserNetWorkInfo() when userNetwork
    // was absent.
    return localConstructor.newInstance(
        id,
        latitude,
        longitude,
        geoTime,
        horizontalAccuracy,
        network,
        userNetwork,
        activity,
        speed ?: throw Util.missingProperty("speed", "speed", reader),
        altitude ?: throw Util.missingProperty("altitude", "altitude", reader),
        status ?: throw Util.missingProperty("status", "status", reader),
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  /**
   * Writes all eleven names every time, including values still at their defaults, so reading the
   * output back takes the direct constructor path.
   */
  override fun toJson(writer: JsonWriter, value_: GeoBasicInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("geoTime")
    longAdapter.toJson(writer, value_.geoTime)
    writer.name("horizontalAccuracy")
    longAdapter.toJson(writer, value_.horizontalAccuracy)
    writer.name("network")
    shortAdapter.toJson(writer, value_.network)
    writer.name("userNetwork")
    userNetWorkInfoAdapter.toJson(writer, value_.userNetwork)
    writer.name("activity")
    intAdapter.toJson(writer, value_.activity)
    writer.name("speed")
    floatAdapter.toJson(writer, value_.speed)
    writer.name("altitude")
    doubleAdapter.toJson(writer, value_.altitude)
    writer.name("status")
    shortAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
