/*
 * Converts `Sport` values to and from JSON objects through Moshi's streaming `JsonReader` and
 * `JsonWriter`, using one shared delegate adapter per value type (Long, Int, Float, String).
 * `fromJson` matches each incoming key against a fixed name table, reads the value with the
 * matching delegate, and clears one bit per field in a mask. When every bit is cleared it calls
 * the `Sport` constructor directly. Otherwise it looks up, caches and calls a reflective
 * constructor that takes the mask, so `Sport`'s own defaults fill the absent fields. `toJson`
 * writes all eighteen fields back in the same order as the name table.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ClassName: SportJsonAdapter
 * @see [Sport]
 */
class SportJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Sport>() {
        /**
         * Position in this table is the index `selectName` returns, and `fromJson` ties each index
         * to a `when` branch and to bit `1 shl index` of the mask. Reordering or inserting a name
         * means renumbering both.
         */
        private val options: JsonReader.Options = JsonReader.Options.of("startTime", "endTime", "type",
            "mileage", "duration", "maxSpeed", "averageSpeed", "climb", "falling", "pauseTotal", "numberOfSteps",
            "name", "icon", "colorSlider", "color", "source", "custom", "version")

            @Volatile
            private var constructorRef: Constructor<Sport>? = null

            /**
             * A single Long adapter serves both `startTime` and `endTime`. The name passed here is
             * only the one Moshi attaches to this adapter, and the other shared adapters below
             * work the same way.
             */
            private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
                emptySet<Annotation>(), "startTime")

            private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
                emptySet<Annotation>(), "type")

            private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
                emptySet<Annotation>(), "mileage")

            private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
                emptySet<Annotation>(), "name")

            /**
             * The capacity of 27 equals the length of "GeneratedJsonAdapter(Sport)": 21 + 5 + 1
             * characters.
             */
            override fun toString(): String = buildString(27) {
                append("GeneratedJsonAdapter(").append("Sport").append(')')
            }

            /**
             * Throws `JsonDataException` (via `Util.unexpectedNull`) when any known key holds JSON
             * null. Unknown keys are skipped. If a key repeats, the last value wins and its bit is
             * simply cleared again.
             */
            override fun fromJson(reader: JsonReader): Sport {
                // Primitive-typed locals start at zero rather than null because they are handed to
                // the reflective constructor even when absent. A null there cannot be unboxed into
                // a primitive parameter, while the mask makes the constructor ignore these
                // placeholder values.
                var startTime: Long? = 0L
                var endTime: Long? = 0L
                var type: Int? = 0
                var mileage: Float? = 0.0f
                var duration: Float? = 0.0f
                var maxSpeed: Float? = 0.0f
                var averageSpeed: Float? = 0.0f
                var climb: Float? = 0.0f
                var falling: Float? = 0.0f
                var pauseTotal: Float? = 0.0f
                var numberOfSteps: Int? = 0
                var name: String? = null
                var icon: String? = null
                var colorSlider: Float? = 0.0f
                var color: String? = null
                var source: Int? = 0
                var custom: Int? = 0
                var version: String? = null
                // Starts with every bit set, and each field read clears its own bit. Any bit still
                // set after the loop marks that field as absent.
                var mask0 = -1
                reader.beginObject()
                while (reader.hasNext()) {
                    // Returns the index of the key in `options`, or -1 when the key is not listed.
                    when (reader.selectName(options)) {
                        -1 -> {
                            // The name must be consumed before `skipValue` so the reader is
                            // positioned on the value.
                            reader.skipName()
                            reader.skipValue()
                        }
                        0 -> {
                            // A present but null value is an error, not a request for the default,
                            // because the field is non-null.
                            startTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "startTime", "startTime", reader)
                            // Field 0 clears bit 0: -1 AND NOT 1 gives -2. Later branches clear
                            // bits 1 through 17 with masks 2 up to 131072.
                            mask0 = mask0 and (1.inv())
                        }
                        1 -> {
                            endTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "endTime", "endTime", reader)
                            mask0 = mask0 and (2.inv())
                        }
                        2 -> {
                            type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "type", "type", reader)
                            mask0 = mask0 and (4.inv())
                        }
                        3 -> {
                            mileage = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "mileage", "mileage", reader)
                            mask0 = mask0 and (8.inv())
                        }
                        4 -> {
                            duration = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "duration", "duration", reader)
                            mask0 = mask0 and (16.inv())
                        }
                        5 -> {
                            maxSpeed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "maxSpeed", "maxSpeed", reader)
                            mask0 = mask0 and (32.inv())
                        }
                        6 -> {
                            averageSpeed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "averageSpeed", "averageSpeed", reader)
                            mask0 = mask0 and (64.inv())
                        }
                        7 -> {
                            climb = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "climb", "climb", reader)
                            mask0 = mask0 and (128.inv())
                        }
                        8 -> {
                            falling = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "falling", "falling", reader)
                            mask0 = mask0 and (256.inv())
                        }
                        9 -> {
                            pauseTotal = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "pauseTotal", "pauseTotal", reader)
                            mask0 = mask0 and (512.inv())
                        }
                        10 -> {
                            numberOfSteps = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "numberOfSteps", "numberOfSteps", reader)
                            mask0 = mask0 and (1024.inv())
                        }
                        11 -> {
                            name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "name", "name", reader)
                            mask0 = mask0 and (2048.inv())
                        }
                        12 -> {
                            icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "icon", "icon", reader)
                            mask0 = mask0 and (4096.inv())
                        }
                        13 -> {
                            colorSlider = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "colorSlider", "colorSlider", reader)
                            mask0 = mask0 and (8192.inv())
                        }
                        14 -> {
                            color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "color", "color", reader)
                            mask0 = mask0 and (16384.inv())
                        }
                        15 -> {
                            source = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "source", "source", reader)
                            mask0 = mask0 and (32768.inv())
                        }
                        16 -> {
                            custom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "custom", "custom", reader)
                            mask0 = mask0 and (65536.inv())
                        }
                        17 -> {
                            version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "version", "version", reader)
                            mask0 = mask0 and (131072.inv())
                        }
                    }
                }
                reader.endObject()
                // All fields present: call the primary constructor directly
                if (mask0 == -262144) {
                    // After all 18 low bits are cleared from -1, the mask equals -(2^18) =
                    // -262144. At that point every local holds a parsed value, so the `!!`
                    // operators cannot fail.
                    return Sport(
                        startTime = startTime!!,
                        endTime = endTime!!,
                        type = type!!,
                        mileage = mileage!!,
                        duration = duration!!,
                        maxSpeed = maxSpeed!!,
                        averageSpeed = averageSpeed!!,
                        climb = climb!!,
                        falling = falling!!,
                        pauseTotal = pauseTotal!!,
                        numberOfSteps = numberOfSteps!!,
                        name = name!!,
                        icon = icon!!,
                        colorSlider = colorSlider!!,
                        color = color!!,
                        source = source!!,
                        custom = custom!!,
                        version = version!!
                    )
                } else {
                    // Missing fields: use the synthetic defaults constructor with the bit mask
                    var localConstructor = constructorRef
                    if (localConstructor == null) {
                        // The parameter list must match `Sport`'s default-arguments constructor
                        // exactly: the 18 field types in declaration order, then the Int mask,
                        // then the marker class. Any change to `Sport`'s properties has to be
                        // mirrored here.
                        localConstructor = Sport::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java, Float::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        // Stored so later reads with missing fields skip the reflective lookup.
                        this.constructorRef = localConstructor
                    }
                    // Passes 20 arguments: the 18 field values, the mask telling the constructor
                    // which ones to replace with defaults, and null for the marker parameter. For
                    // example, if only `version` is absent, the mask is -262144 OR 131072, so only
                    // bit 17 asks for the default.
                    return localConstructor.newInstance(
                        startTime,
                        endTime,
                        type,
                        mileage,
                        duration,
                        maxSpeed,
                        averageSpeed,
                        climb,
                        falling,
                        pauseTotal,
                        numberOfSteps,
                        name,
                        icon,
                        colorSlider,
                        color,
                        source,
                        custom,
                        version,
                        mask0,
                        null
                    )
                }
            }

            /**
             * Requires a non-null value. Callers needing to write null must wrap this adapter with
             * `nullSafe()`, as the exception message says.
             */
            override fun toJson(writer: JsonWriter, value_: Sport?) {
                if (value_ == null) {
                    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
                }
                writer.beginObject()
                // Every field is written each time, in the same order as `options`, so output from
                // this method always reads back with a mask of -262144.
                writer.name("startTime")
                longAdapter.toJson(writer, value_.startTime)
                writer.name("endTime")
                longAdapter.toJson(writer, value_.endTime)
                writer.name("type")
                intAdapter.toJson(writer, value_.type)
                writer.name("mileage")
                floatAdapter.toJson(writer, value_.mileage)
                writer.name("duration")
                floatAdapter.toJson(writer, value_.duration)
                writer.name("maxSpeed")
                floatAdapter.toJson(writer, value_.maxSpeed)
                writer.name("averageSpeed")
                floatAdapter.toJson(writer, value_.averageSpeed)
                writer.name("climb")
                floatAdapter.toJson(writer, value_.climb)
                writer.name("falling")
                floatAdapter.toJson(writer, value_.falling)
                writer.name("pauseTotal")
                floatAdapter.toJson(writer, value_.pauseTotal)
                writer.name("numberOfSteps")
                intAdapter.toJson(writer, value_.numberOfSteps)
                writer.name("name")
                // The String properties are non-null, so the string delegate always receives a
                // value here and never writes JSON null.
                stringAdapter.toJson(writer, value_.name)
                writer.name("icon")
                stringAdapter.toJson(writer, value_.icon)
                writer.name("colorSlider")
                floatAdapter.toJson(writer, value_.colorSlider)
                writer.name("color")
                stringAdapter.toJson(writer, value_.color)
                writer.name("source")
                intAdapter.toJson(writer, value_.source)
                writer.name("custom")
                intAdapter.toJson(writer, value_.custom)
                writer.name("version")
                stringAdapter.toJson(writer, value_.version)
                // Closes the object opened by `beginObject`. Skipping this would leave the
                // writer's nesting unbalanced for the caller.
                writer.endObject()
            }
}
