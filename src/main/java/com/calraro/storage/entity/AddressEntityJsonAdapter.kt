/*
 * Converts AddressEntity objects to and from JSON objects with the keys id, latitude, longitude,
 * name, location and radius, using Moshi adapters for the Int, Double and String values. While
 * reading, a bit mask records which optional keys appeared. When all of them did, the constructor
 * is called directly. Otherwise a default-argument constructor is found by reflection and cached,
 * and the mask tells it which defaults to use. Writing always emits all six keys in the same
 * order.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressEntityJsonAdapter(moshi: Moshi) : JsonAdapter<AddressEntity>() {

    /**
     * selectName returns the index in this list, so the when branches 0 to 5 must keep the same
     * order as these keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "latitude", "longitude",
            "name", "location", "radius")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "latitude")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String {
        return "GeneratedJsonAdapter(AddressEntity)"
    }

    /**
     * Cached after the first reflective lookup and volatile so other threads see the stored
     * reference; a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AddressEntity>? = null

    override fun fromJson(reader: JsonReader): AddressEntity {
        var _reader: JsonReader = reader




        // Only id starts as null, so only an absent id fails as a missing property; absent numeric
        // fields keep 0.0 and are then replaced by constructor defaults.
        var id: Int? = null

        var latitude: Double? = 0.0

        var longitude: Double? = 0.0

        var name: String? = null

        var location: String? = null

        var radius: Double? = 0.0

        // All bits start set, and each optional key that is read clears its own bit, from latitude
        // at bit 1 to radius at bit 5; bit 0 for id is never cleared.
        var mask0: Int = -1

        _reader.beginObject()

        var _result: AddressEntity? = null

        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {

                0 -> {
                    id = intAdapter.fromJson(_reader)

                    // An explicit JSON null is rejected for every key, while an absent key fails
                    // only for id.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", _reader)
                    }

                }

                1 -> {
                    latitude = doubleAdapter.fromJson(_reader)

                    if (latitude == null) {
                        throw Util.unexpectedNull("latitude", "latitude", _reader)
                    }

                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    longitude = doubleAdapter.fromJson(_reader)

                    if (longitude == null) {
                        throw Util.unexpectedNull("longitude", "longitude", _reader)
                    }

                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    name = stringAdapter.fromJson(_reader)

                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", _reader)
                    }

                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    location = stringAdapter.fromJson(_reader)

                    if (location == null) {
                        throw Util.unexpectedNull("location", "location", _reader)
                    }

                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    radius = doubleAdapter.fromJson(_reader)

                    if (radius == null) {
                        throw Util.unexpectedNull("radius", "radius", _reader)
                    }

                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // With all five optional keys present the mask is -1 with bits 1 to 5 cleared, 0xffffffc1;
        // with only latitude absent it is 0xffffffc3, which takes the reflective path, and bit 1
        // requests latitude's default.
        if (mask0 == 0xffffffc1.toInt()) {
            // Every parameter with a default value was present
            _result = AddressEntity(
                    id = id ?: throw Util.missingProperty("id", "id", _reader),
                    latitude = latitude!!,
                    longitude = longitude!!,
                    name = name!!,
                    location = location!!,
                    radius = radius!!
            )

        } else {
            // Reflection call with a mask and constructor marker
            var localConstructorRef = constructorRef
            if (localConstructorRef == null) {
                localConstructorRef =
                        AddressEntity::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                                String::class.java, String::class.java, Double::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructorRef
            }
            // Holds the six field values, then the mask, then a null marker, matching the eight
            // parameter types looked up above.
            val defaultArguments = arrayOfNulls<Any>(8)
            defaultArguments[0] = id ?: throw Util.missingProperty("id", "id", _reader)
            defaultArguments[1] = latitude
            defaultArguments[2] = longitude
            defaultArguments[3] = name
            defaultArguments[4] = location
            defaultArguments[5] = radius
            defaultArguments[6] = mask0
            defaultArguments[7] = null
            localConstructorRef!!.newInstance(*defaultArguments).also {
                _result = it
            }
        }

        return _result!!
    }

    override fun toJson(writer: JsonWriter, value: AddressEntity?) {
        // Null values are refused here, so callers that need them must wrap the adapter with
        // nullSafe.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)

        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("location")
        stringAdapter.toJson(writer, value.location)

        writer.name("radius")
        doubleAdapter.toJson(writer, value.radius)

        writer.endObject()
    }

}
