/*
 * Converts MLocation to and from JSON objects with Moshi, one key per property. fromJson matches
 * each key against a fixed name table, parses the value with the adapter for its type and clears
 * that property's bit in a mask. When every key was seen it calls the normal constructor.
 * Otherwise it calls the Kotlin default-arguments constructor, found by reflection and cached,
 * which fills in defaults for the missing keys. toJson always writes all thirteen keys.
 */
package com.calraro.storage.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MLocationJsonAdapter(moshi: Moshi) : JsonAdapter<MLocation>() {
    /**
     * A name's position here is both the case number selectName returns in fromJson and the mask
     * bit cleared for it, so this order must stay in step with both.
     */
    private val options = JsonReader.Options.of(
            "id",
            "latitude",
            "longitude",
            "geoTime",
            "accvacy",
            "speed",
            "altitude",
            "city",
            "course",
            "district",
            "floor",
            "province",
            "address")

    /**
     * There is one adapter per value type, shared by every field of that type.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

    private val doubleAdapter = moshi.adapter<Double>(Double::class.java, emptySet(), "latitude")

    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "geoTime")

    private val floatAdapter = moshi.adapter<Float>(Float::class.java, emptySet(), "accvacy")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "city")

    @Volatile
    private var constructorRef: Constructor<MLocation>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("MLocation").append(')')
    }

    /**
     * A key given as JSON null throws through Util.unexpectedNull instead of taking the default.
     * If a key repeats, the last value wins.
     */
    override fun fromJson(reader: JsonReader): MLocation {
        // These starting values only matter on the all-keys path. On the other path, every
        // property whose mask bit stays set gets its declared default instead.
        var id: Int? = 0
        var latitude: Double? = 0.0
        var longitude: Double? = 0.0
        var geoTime: Long? = 0L
        var accvacy: Float? = 0.0f
        var speed: Float? = 0.0f
        var altitude: Double? = 0.0
        var city: String? = null
        var course: Float? = 0.0f
        var district: String? = null
        var floor: String? = null
        var province: String? = null
        var address: String? = null

        // -1 sets all 32 bits. A set bit among bits 0 to 12 means that property has not been read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also skips nested objects and arrays, so unknown keys of any shape
                    // are ignored.
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // Clears only this property's bit. With id alone read, mask goes from
                    // 0xffffffff to 0xfffffffe.
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    geoTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("geoTime", "geoTime", reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    accvacy = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accvacy", "accvacy", reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    speed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speed", "speed", reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    altitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("altitude", "altitude", reader)
                    mask = mask and (1 shl 6).inv()
                }
                7 -> {
                    city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city", reader)
                    mask = mask and (1 shl 7).inv()
                }
                8 -> {
                    course = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("course", "course", reader)
                    mask = mask and (1 shl 8).inv()
                }
                9 -> {
                    district = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("district", "district", reader)
                    mask = mask and (1 shl 9).inv()
                }
                10 -> {
                    floor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("floor", "floor", reader)
                    mask = mask and (1 shl 10).inv()
                }
                11 -> {
                    province = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("province", "province", reader)
                    mask = mask and (1 shl 11).inv()
                }
                12 -> {
                    address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address", "address", reader)
                    mask = mask and (1 shl 12).inv()
                }
            }
        }
        reader.endObject()
        // All 13 properties were present in the JSON.
        if (mask == 0xffffe000.toInt()) {
            // Reached only when bits 0 to 12 are all clear, so every local holds a parsed value
            // and no !! here can fail.
            return MLocation(
                    id = id!!,
                    latitude = latitude!!,
                    longitude = longitude!!,
                    geoTime = geoTime!!,
                    accvacy = accvacy!!,
                    speed = speed!!,
                    altitude = altitude!!,
                    city = city!!,
                    course = course!!,
                    district = district!!,
                    floor = floor!!,
                    province = province!!,
                    address = address!!
            )
        } else {
            // The lookup takes the thirteen property types, an Int mask and the marker type,
            // matching the synthetic constructor Kotlin emits for default parameter values. It is
            // looked up once and stored. Threads racing here each store an equivalent constructor.
            val localConstructor: Constructor<MLocation> = constructorRef ?:
                    MLocation::class.java.getDeclaredConstructor(Int::class.java, Double::class.java, Double::class.java, Long::class.java, Float::class.java, Float::class.java, Double::class.java, String::class.java, Float::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // A set bit makes the constructor use that parameter's declared default. With only
            // latitude and longitude given, mask is 0xfffffff9, so the rest take defaults and the
            // null strings are replaced. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    id,
                    latitude,
                    longitude,
                    geoTime,
                    accvacy,
                    speed,
                    altitude,
                    city,
                    course,
                    district,
                    floor,
                    province,
                    address,
                    mask,
                    null)
        }
    }

    /**
     * Writes every field in the order of the options table and never omits one, so its output
     * takes the all-keys path when read back.
     */
    override fun toJson(writer: JsonWriter, value_: MLocation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)

        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)

        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)

        writer.name("geoTime")
        longAdapter.toJson(writer, value_.geoTime)

        writer.name("accvacy")
        floatAdapter.toJson(writer, value_.accvacy)

        writer.name("speed")
        floatAdapter.toJson(writer, value_.speed)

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

        writer.endObject()
    }
}
