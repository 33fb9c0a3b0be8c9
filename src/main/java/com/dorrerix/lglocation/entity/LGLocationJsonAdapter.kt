/*
 * Converts LGLocation to and from a flat JSON object with 27 named keys using Moshi. Reading
 * matches each key against a prebuilt options table and decodes it with one of six shared per-type
 * delegate adapters. An explicit null is rejected, and a bit is cleared in a mask for each key
 * seen. If all keys were present the primary constructor is called directly; otherwise a
 * reflective constructor that takes the mask is looked up once, cached, and lets LGLocation's own
 * default values fill the absent properties. Writing emits all 27 properties in the same fixed
 * order through the same delegates.
 */
package com.dorrerix.lglocation.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The delegate adapters are resolved from the given Moshi once, at construction; the only mutable
 * state afterwards is the cached default-arguments constructor.
 */
class LGLocationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LGLocation>() {
    /**
     * The position of each name here is the index that selectName returns, which is both the when
     * branch in fromJson and the bit of mask0 that branch clears, so reordering or inserting a
     * name means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "latitude", "longitude",
      "geoTime", "dayTime", "horizontalAccuracy", "verticalAccuracy", "speed", "analyzeSpeeds",
      "altitude", "city", "course", "district", "floor", "province", "address", "network",
      "networkName", "gpsType", "isOld", "status", "isSplit", "isMerge", "isAdd", "locateType",
      "deviceId", "elegant")

    /**
     * One Long adapter is shared by id, geoTime and dayTime; the name argument only labels the
     * adapter, it does not restrict which property uses it.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, setOf(), "id")

    /**
     * Shared by latitude, longitude, horizontalAccuracy, analyzeSpeeds and altitude.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, setOf(),
      "latitude")

    /**
     * Shared by verticalAccuracy, speed and course.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, setOf(),
      "verticalAccuracy")

    /**
     * Shared by all seven String properties; because the type is non-null String, a JSON null for
     * any of them is turned into an error in fromJson rather than stored.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "city")

    /**
     * Shared by network, gpsType, status, locateType and elegant.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "network")

    /**
     * Shared by isOld, isSplit, isMerge and isAdd.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, setOf(),
      "isOld")

    /**
     * Volatile so a constructor cached by one thread is seen by others; two threads racing here
     * may each look it up, but both store an equivalent Constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LGLocation>? = null

    override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("LGLocation").append(')')
    }

    /**
     * Reads one JSON object, accepting keys in any order and ignoring unknown ones, then picks the
     * direct or the default-filling constructor depending on which keys appeared.
     */
    override fun fromJson(reader: JsonReader): LGLocation {
      // These starting values are placeholders: when a key is absent its mask bit stays set and
      // the default-arguments constructor replaces the placeholder with the property's declared
      // default, so they are never used as real values.
      var localId: Long? = 0L
      var localLatitude: Double? = 0.0
      var localLongitude: Double? = 0.0
      var localGeoTime: Long? = 0L
      var localDayTime: Long? = 0L
      var localHorizontalAccuracy: Double? = 0.0
      var localVerticalAccuracy: Float? = 0f
      var localSpeed: Float? = 0f
      var localAnalyzeSpeeds: Double? = 0.0
      var localAltitude: Double? = 0.0
      var localCity: String? = null
      var localCourse: Float? = 0f
      var localDistrict: String? = null
      var localFloor: String? = null
      var localProvince: String? = null
      var localAddress: String? = null
      var localNetwork: Int? = 0
      var localNetworkName: String? = null
      var localGpsType: Int? = 0
      var localIsOld: Boolean? = false
      var localStatus: Int? = 0
      var localIsSplit: Boolean? = false
      var localIsMerge: Boolean? = false
      var localIsAdd: Boolean? = false
      var localLocateType: Int? = 0
      var localDeviceId: String? = null
      var localElegant: Int? = 0
      // All 32 bits start set, meaning "use the default"; bit n is cleared when key n is read,
      // e.g. reading only id and city clears bits 0 and 10, leaving 0xfffffbfe.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
        // selectName returns the key's index in options, or -1 for a key not in the table.
        when (reader.selectName(options)) {
          -1 -> {
            // Both the name and its value must be consumed so the reader stays positioned at the
            // next key; this is what makes extra JSON fields harmless.
            reader.skipName()
            reader.skipValue()
          }
          0 -> {
            // A repeated key simply overwrites the earlier value; its bit is already cleared, so
            // the mask is unchanged.
            localId = longAdapter.fromJson(reader)
            // A JSON null is refused even though the property may have a default;
            // Util.unexpectedNull builds a JsonDataException naming the property and the reader's
            // path.
            if (localId == null) {
              throw Util.unexpectedNull("id", "id", reader)
            }
            // Clears bit 0; each later branch clears the next bit in turn, e.g. index 10 (city)
            // uses 0xfffffbff and index 26 (elegant) uses 0xfbffffff.
            mask0 = mask0 and 0xfffffffe.toInt()
          }
          1 -> {
            localLatitude = doubleAdapter.fromJson(reader)
            if (localLatitude == null) {
              throw Util.unexpectedNull("latitude", "latitude", reader)
            }
            mask0 = mask0 and 0xfffffffd.toInt()
          }
          2 -> {
            localLongitude = doubleAdapter.fromJson(reader)
            if (localLongitude == null) {
              throw Util.unexpectedNull("longitude", "longitude", reader)
            }
            mask0 = mask0 and 0xfffffffb.toInt()
          }
          3 -> {
            localGeoTime = longAdapter.fromJson(reader)
            if (localGeoTime == null) {
              throw Util.unexpectedNull("geoTime", "geoTime", reader)
            }
            mask0 = mask0 and 0xfffffff7.toInt()
          }
          4 -> {
            localDayTime = longAdapter.fromJson(reader)
            if (localDayTime == null) {
              throw Util.unexpectedNull("dayTime", "dayTime", reader)
            }
            mask0 = mask0 and 0xffffffef.toInt()
          }
          5 -> {
            localHorizontalAccuracy = doubleAdapter.fromJson(reader)
            if (localHorizontalAccuracy == null) {
              throw Util.unexpectedNull("horizontalAccuracy", "horizontalAccuracy", reader)
            }
            mask0 = mask0 and 0xffffffdf.toInt()
          }
          6 -> {
            localVerticalAccuracy = floatAdapter.fromJson(reader)
            if (localVerticalAccuracy == null) {
              throw Util.unexpectedNull("verticalAccuracy", "verticalAccuracy", reader)
            }
            mask0 = mask0 and 0xffffffbf.toInt()
          }
          7 -> {
            localSpeed = floatAdapter.fromJson(reader)
            if (localSpeed == null) {
              throw Util.unexpectedNull("speed", "speed", reader)
            }
            mask0 = mask0 and 0xffffff7f.toInt()
          }
          8 -> {
            localAnalyzeSpeeds = doubleAdapter.fromJson(reader)
            if (localAnalyzeSpeeds == null) {
              throw Util.unexpectedNull("analyzeSpeeds", "analyzeSpeeds", reader)
            }
            mask0 = mask0 and 0xfffffeff.toInt()
          }
          9 -> {
            localAltitude = doubleAdapter.fromJson(reader)
            if (localAltitude == null) {
              throw Util.unexpectedNull("altitude", "altitude", reader)
            }
            mask0 = mask0 and 0xfffffdff.toInt()
          }
          10 -> {
            localCity = stringAdapter.fromJson(reader)
            if (localCity == null) {
              throw Util.unexpectedNull("city", "city", reader)
            }
            mask0 = mask0 and 0xfffffbff.toInt()
          }
          11 -> {
            localCourse = floatAdapter.fromJson(reader)
            if (localCourse == null) {
              throw Util.unexpectedNull("course", "course", reader)
            }
            mask0 = mask0 and 0xfffff7ff.toInt()
          }
          12 -> {
            localDistrict = stringAdapter.fromJson(reader)
            if (localDistrict == null) {
              throw Util.unexpectedNull("district", "district", reader)
            }
            mask0 = mask0 and 0xffffefff.toInt()
          }
          13 -> {
            localFloor = stringAdapter.fromJson(reader)
            if (localFloor == null) {
              throw Util.unexpectedNull("floor", "floor", reader)
            }
            mask0 = mask0 and 0xffffdfff.toInt()
          }
          14 -> {
            localProvince = stringAdapter.fromJson(reader)
            if (localProvince == null) {
              throw Util.unexpectedNull("province", "province", reader)
            }
            mask0 = mask0 and 0xffffbfff.toInt()
          }
          15 -> {
            localAddress = stringAdapter.fromJson(reader)
            if (localAddress == null) {
              throw Util.unexpectedNull("address", "address", reader)
            }
            mask0 = mask0 and 0xffff7fff.toInt()
          }
          16 -> {
            localNetwork = intAdapter.fromJson(reader)
            if (localNetwork == null) {
              throw Util.unexpectedNull("network", "network", reader)
            }
            mask0 = mask0 and 0xfffeffff.toInt()
          }
          17 -> {
            localNetworkName = stringAdapter.fromJson(reader)
            if (localNetworkName == null) {
              throw Util.unexpectedNull("networkName", "networkName", reader)
            }
            mask0 = mask0 and 0xfffdffff.toInt()
          }
          18 -> {
            localGpsType = intAdapter.fromJson(reader)
            if (localGpsType == null) {
              throw Util.unexpectedNull("gpsType", "gpsType", reader)
            }
            mask0 = mask0 and 0xfffbffff.toInt()
          }
          19 -> {
            localIsOld = booleanAdapter.fromJson(reader)
            if (localIsOld == null) {
              throw Util.unexpectedNull("isOld", "isOld", reader)
            }
            mask0 = mask0 and 0xfff7ffff.toInt()
          }
          20 -> {
            localStatus = intAdapter.fromJson(reader)
            if (localStatus == null) {
              throw Util.unexpectedNull("status", "status", reader)
            }
            mask0 = mask0 and 0xffefffff.toInt()
          }
          21 -> {
            localIsSplit = booleanAdapter.fromJson(reader)
            if (localIsSplit == null) {
              throw Util.unexpectedNull("isSplit", "isSplit", reader)
            }
            mask0 = mask0 and 0xffdfffff.toInt()
          }
          22 -> {
            localIsMerge = booleanAdapter.fromJson(reader)
            if (localIsMerge == null) {
              throw Util.unexpectedNull("isMerge", "isMerge", reader)
            }
            mask0 = mask0 and 0xffbfffff.toInt()
          }
          23 -> {
            localIsAdd = booleanAdapter.fromJson(reader)
            if (localIsAdd == null) {
              throw Util.unexpectedNull("isAdd", "isAdd", reader)
            }
            mask0 = mask0 and 0xff7fffff.toInt()
          }
          24 -> {
            localLocateType = intAdapter.fromJson(reader)
            if (localLocateType == null) {
              throw Util.unexpectedNull("locateType", "locateType", reader)
            }
            mask0 = mask0 and 0xfeffffff.toInt()
          }
          25 -> {
            localDeviceId = stringAdapter.fromJson(reader)
            if (localDeviceId == null) {
              throw Util.unexpectedNull("deviceId", "deviceId", reader)
            }
            mask0 = mask0 and 0xfdffffff.toInt()
          }
          26 -> {
            localElegant = intAdapter.fromJson(reader)
            if (localElegant == null) {
              throw Util.unexpectedNull("elegant", "elegant", reader)
            }
            mask0 = mask0 and 0xfbffffff.toInt()
          }
        }
      }
      // endObject also checks that the object is closed before any constructor runs, so a
      // truncated object fails here rather than producing a partial LGLocation.
      reader.endObject()
      // With bits 0 through 26 all cleared, only the unused high bits 27 to 31 remain set, which
      // is exactly 0xf8000000; equality therefore means every one of the 27 keys appeared at least
      // once.
      if (mask0 == 0xf8000000.toInt()) {
        // Every local was assigned a checked non-null value in this branch, so none of the !!
        // operators below can throw.
        return LGLocation(
            id = localId!!,
            latitude = localLatitude!!,
            longitude = localLongitude!!,
            geoTime = localGeoTime!!,
            dayTime = localDayTime!!,
            horizontalAccuracy = localHorizontalAccuracy!!,
            verticalAccuracy = localVerticalAccuracy!!,
            speed = localSpeed!!,
            analyzeSpeeds = localAnalyzeSpeeds!!,
            altitude = localAltitude!!,
            city = localCity!!,
            course = localCourse!!,
            district = localDistrict!!,
            floor = localFloor!!,
            province = localProvince!!,
            address = localAddress!!,
            network = localNetwork!!,
            networkName = localNetworkName!!,
            gpsType = localGpsType!!,
            isOld = localIsOld!!,
            status = localStatus!!,
            isSplit = localIsSplit!!,
            isMerge = localIsMerge!!,
            isAdd = localIsAdd!!,
            locateType = localLocateType!!,
            deviceId = localDeviceId!!,
            elegant = localElegant!!
        )
      } else {
        // At least one key was missing, so the Kotlin-generated constructor with default arguments
        // is needed; its parameter list is the 27 property types in declaration order, followed by
        // an Int mask and the default-constructor marker.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<LGLocation> =
            this.constructorRef ?: LGLocation::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            Double::class.javaPrimitiveType,
            Double::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Double::class.javaPrimitiveType,
            Float::class.javaPrimitiveType,
            Float::class.javaPrimitiveType,
            Double::class.javaPrimitiveType,
            Double::class.javaPrimitiveType,
            String::class.java,
            Float::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // The lookup is reflective and comparatively costly, so it is done once and reused for
            // later objects that lack a key.
            this.constructorRef = it }
        // The mask tells the constructor which parameters to discard in favour of defaults, and
        // the trailing null fills the marker parameter; boxed locals are unboxed by reflection
        // into the primitive parameters.
        return localConstructor.newInstance(
            localId,
            localLatitude,
            localLongitude,
            localGeoTime,
            localDayTime,
            localHorizontalAccuracy,
            localVerticalAccuracy,
            localSpeed,
            localAnalyzeSpeeds,
            localAltitude,
            localCity,
            localCourse,
            localDistrict,
            localFloor,
            localProvince,
            localAddress,
            localNetwork,
            localNetworkName,
            localGpsType,
            localIsOld,
            localStatus,
            localIsSplit,
            localIsMerge,
            localIsAdd,
            localLocateType,
            localDeviceId,
            localElegant,
            mask0,
            null
        )
      }
    }

    /**
     * Writes every property unconditionally, so the output always has all 27 keys and reading it
     * back takes the direct-constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: LGLocation?) {
      // Nullable values are expected to go through nullSafe(), which handles null before this
      // method is reached.
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // The write order matches the options order, though readers do not depend on it.
      writer.beginObject()
      writer.name("id")
      longAdapter.toJson(writer, value_.id)
      writer.name("latitude")
      doubleAdapter.toJson(writer, value_.latitude)
      writer.name("longitude")
      doubleAdapter.toJson(writer, value_.longitude)
      writer.name("geoTime")
      longAdapter.toJson(writer, value_.geoTime)
      writer.name("dayTime")
      longAdapter.toJson(writer, value_.dayTime)
      writer.name("horizontalAccuracy")
      doubleAdapter.toJson(writer, value_.horizontalAccuracy)
      writer.name("verticalAccuracy")
      floatAdapter.toJson(writer, value_.verticalAccuracy)
      writer.name("speed")
      floatAdapter.toJson(writer, value_.speed)
      writer.name("analyzeSpeeds")
      doubleAdapter.toJson(writer, value_.analyzeSpeeds)
      writer.name("altitude")
      doubleAdapter.toJson(writer, value_.altitude)
      writer.name("city")
      stringAdapter.toJson(writer, value_.city)
      writer.name("course")
      floatAdapter.toJson(writer, value_.course)
      writer.name("district")
      stringAdapter.toJson(writer, value_.district)
      writer.name("floor")
      stringAdapter.toJson(writer, value_.floor)
      writer.name("province")
      stringAdapter.toJson(writer, value_.province)
      writer.name("address")
      stringAdapter.toJson(writer, value_.address)
      writer.name("network")
      intAdapter.toJson(writer, value_.network)
      writer.name("networkName")
      stringAdapter.toJson(writer, value_.networkName)
      writer.name("gpsType")
      intAdapter.toJson(writer, value_.gpsType)
      writer.name("isOld")
      booleanAdapter.toJson(writer, value_.isOld)
      writer.name("status")
      intAdapter.toJson(writer, value_.status)
      writer.name("isSplit")
      booleanAdapter.toJson(writer, value_.isSplit)
      writer.name("isMerge")
      booleanAdapter.toJson(writer, value_.isMerge)
      writer.name("isAdd")
      booleanAdapter.toJson(writer, value_.isAdd)
      writer.name("locateType")
      intAdapter.toJson(writer, value_.locateType)
      writer.name("deviceId")
      stringAdapter.toJson(writer, value_.deviceId)
      writer.name("elegant")
      intAdapter.toJson(writer, value_.elegant)
      // Closes the object opened above; an exception from any delegate leaves it unclosed in the
      // writer.
      writer.endObject()
    }
}
