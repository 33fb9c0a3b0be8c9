/*
 * Converts SegmentRequestConfig objects to and from JSON objects using Moshi, with one child
 * adapter per value type built once in the constructor and reused across calls. Reading collects
 * each recognised key into a local nullable variable, then copies only the keys that were present
 * onto a freshly constructed SegmentRequestConfig, so absent keys keep that class's own defaults.
 * Writing always emits all sixteen keys, in the same order as the options table. The two
 * LGLocation point fields accept JSON null, while the other fourteen reject it.
 */
package com.dorrerix.footprint.util.segment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.CustomSubsection
import com.dorrerix.lglocation.view.model.PermanentInfo

class SegmentRequestConfigJsonAdapter(moshi: Moshi) : JsonAdapter<SegmentRequestConfig>() {
    /**
     * The position of each name here is the index that selectName returns, and the when branches
     * in fromJson depend on it, so reordering or inserting a name without renumbering those
     * branches would put values into the wrong variables.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("abnormalTimeMin", "continuousPositioning", "customSubsections",
            "guessActivityVersion", "limitEndTime","limitStartTime", "nextDateLimitEndTime",
            "nextDatePoints","nextDateStartPoint","permanentInfoList","prevDatePoints",
            "previousDateEndPoint", "previousDateLimitStartTime",
            "reliablePointSpeed", "stayDuration", "trajectoryFactoryType")

    /**
     * One Int adapter serves abnormalTimeMin, guessActivityVersion, stayDuration and
     * trajectoryFactoryType, and the same sharing applies to the Boolean, Long and
     * List<LGLocation> adapters below.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "abnormalTimeMin")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi
        .adapter(Boolean::class.java, emptySet(), "continuousPositioning")

    private val listOfCustomSubsectionAdapter: JsonAdapter<List<CustomSubsection>> =
        moshi.adapter((Types.newParameterizedType(List::class.java,
            CustomSubsection::class.java)), emptySet(), "customSubsections")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "limitEndTime")

    private val listOfLGLocationAdapter: JsonAdapter<List<LGLocation>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            LGLocation::class.java), emptySet(), "nextDatePoints")

    /**
     * Shared by nextDateStartPoint and previousDateEndPoint, whose decoded result is stored
     * without the unexpectedNull check that guards every other field.
     */
    private val nullableLGLocationAdapter: JsonAdapter<LGLocation> =
        moshi.adapter(LGLocation::class.java, emptySet(), "nextDateStartPoint")

    private val listOfPermanentInfoAdapter: JsonAdapter<List<PermanentInfo>> = moshi
        .adapter(Types.newParameterizedType(List::class.java,
        PermanentInfo::class.java), emptySet(), "permanentInfoList")


    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SegmentRequestConfig").append(')')
    }

    /**
     * Absent keys and JSON nulls are handled differently: an absent key leaves the default in
     * place, a null on a non-nullable key throws, and a null on either point key is kept.
     */
    override fun fromJson(reader: JsonReader): SegmentRequestConfig {
        var abnormalTimeMin: Int? = null
        var continuousPositioning: Boolean? = null
        var customSubsections: List<CustomSubsection>? = null
        var guessActivityVersion: Int? = null
        var limitEndTime: Long? = null
        var limitStartTime: Long? = null
        var nextDateLimitEndTime: Long? = null
        var nextDatePoints: List<LGLocation>? = null
        var nextDateStartPoint: LGLocation? = null
        // A null value alone cannot tell a key that was sent as null from a key that was never
        // sent, so this flag records presence and lets an explicit null replace the default.
        var hasNextDateStartPoint: Boolean = false
        var permanentInfoList: List<PermanentInfo>? = null
        var prevDatePoints: List<LGLocation>? = null
        var previousDateEndPoint: LGLocation? = null
        var hasPreviousDateEndPoint: Boolean = false
        var previousDateLimitStartTime: Long? = null
        var reliablePointSpeed: Boolean? = null
        var stayDuration: Int? = null
        var trajectoryFactoryType: Int? = null
        reader.beginObject()
        // Keys may arrive in any order, and a duplicated key simply overwrites the earlier value,
        // so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws a JsonDataException built by Util.unexpectedNull, naming
                // the property and the reader path, instead of falling back to the default; for
                // example {"abnormalTimeMin": null} fails, while {} keeps the default.
                0 -> abnormalTimeMin = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("abnormalTimeMin",
                            "abnormalTimeMin", reader)
                1 -> continuousPositioning = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("continuousPositioning", "continuousPositioning",
                            reader)
                2 -> customSubsections = listOfCustomSubsectionAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("customSubsections", "customSubsections", reader)
                3 -> guessActivityVersion = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("guessActivityVersion", "guessActivityVersion", reader)
                4 -> limitEndTime = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("limitEndTime", "limitEndTime", reader)
                5 -> limitStartTime = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("limitStartTime", "limitStartTime", reader)
                6 -> nextDateLimitEndTime = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("nextDateLimitEndTime",
                            "nextDateLimitEndTime", reader)
                7 -> nextDatePoints = listOfLGLocationAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("nextDatePoints", "nextDatePoints", reader)
                8 -> {
                    // No null check is made, so {"nextDateStartPoint": null} stores null and sets
                    // the presence flag.
                    nextDateStartPoint = nullableLGLocationAdapter.fromJson(reader)
                    hasNextDateStartPoint = true
                }
                9 -> permanentInfoList = listOfPermanentInfoAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("permanentInfoList", "permanentInfoList", reader)
                10 -> prevDatePoints = listOfLGLocationAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("prevDatePoints", "prevDatePoints", reader)
                11 -> {
                    previousDateEndPoint = nullableLGLocationAdapter.fromJson(reader)
                    hasPreviousDateEndPoint = true
                }
                12 -> previousDateLimitStartTime = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("previousDateLimitStartTime",
                            "previousDateLimitStartTime", reader)
                13 -> reliablePointSpeed = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("reliablePointSpeed", "reliablePointSpeed", reader)
                14 -> stayDuration = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("stayDuration", "stayDuration", reader)
                15 -> trajectoryFactoryType = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("trajectoryFactoryType", "trajectoryFactoryType", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume a name it cannot match, so skipName must run
                    // first; skipValue then discards the whole value, including any nested object
                    // or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction happens only after the whole object has been read, so the no-argument
        // constructor's values act as the defaults for every key the JSON left out; for example
        // {"stayDuration": 5} yields stayDuration 5 with everything else at its default.
        val result = SegmentRequestConfig()
        // The elvis fallback rewrites the property with its own current value when the key was
        // missing, which leaves the default unchanged.
        result.abnormalTimeMin = abnormalTimeMin ?: result.abnormalTimeMin
        result.continuousPositioning = continuousPositioning ?: result.continuousPositioning
        result.customSubsections = customSubsections ?: result.customSubsections
        result.guessActivityVersion = guessActivityVersion ?: result.guessActivityVersion
        result.limitEndTime = limitEndTime ?: result.limitEndTime
        result.limitStartTime = limitStartTime ?: result.limitStartTime
        result.nextDateLimitEndTime = nextDateLimitEndTime ?: result.nextDateLimitEndTime
        result.nextDatePoints = nextDatePoints ?: result.nextDatePoints
        // Checking the flag rather than the value lets an explicit null clear the default, while a
        // missing key leaves it untouched.
        if(hasNextDateStartPoint) {
            result.nextDateStartPoint = nextDateStartPoint
        }
        result.permanentInfoList = permanentInfoList ?: result.permanentInfoList
        result.prevDatePoints = prevDatePoints ?: result.prevDatePoints
        if(hasPreviousDateEndPoint) {
            result.previousDateEndPoint = previousDateEndPoint
        }
        result.previousDateLimitStartTime = previousDateLimitStartTime ?: result
            .previousDateLimitStartTime
        result.reliablePointSpeed = reliablePointSpeed ?: result.reliablePointSpeed
        result.stayDuration = stayDuration ?: result.stayDuration
        result.trajectoryFactoryType = trajectoryFactoryType ?: result.trajectoryFactoryType
        return result
    }

    /**
     * The value_ parameter is nullable only to match JsonAdapter's signature, and a null top-level
     * value is rejected here rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: SegmentRequestConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // Key order is fixed, but it has no effect on fromJson, which matches keys by name.
        writer.beginObject()
        writer.name("abnormalTimeMin")
        intAdapter.toJson(writer, value_.abnormalTimeMin)
        writer.name("continuousPositioning")
        booleanAdapter.toJson(writer, value_.continuousPositioning)
        writer.name("customSubsections")
        listOfCustomSubsectionAdapter.toJson(writer, value_.customSubsections)
        writer.name("guessActivityVersion")
        intAdapter.toJson(writer, value_.guessActivityVersion)
        writer.name("limitEndTime")
        longAdapter.toJson(writer, value_.limitEndTime)
        writer.name("limitStartTime")
        longAdapter.toJson(writer, value_.limitStartTime)
        writer.name("nextDateLimitEndTime")
        longAdapter.toJson(writer, value_.nextDateLimitEndTime)
        writer.name("nextDatePoints")
        listOfLGLocationAdapter.toJson(writer, value_.nextDatePoints)
        writer.name("nextDateStartPoint")
        // When this property is null, the shared LGLocation adapter writes it out as well, so the
        // key is never omitted.
        nullableLGLocationAdapter.toJson(writer, value_.nextDateStartPoint)
        writer.name("permanentInfoList")
        listOfPermanentInfoAdapter.toJson(writer, value_.permanentInfoList)
        writer.name("prevDatePoints")
        listOfLGLocationAdapter.toJson(writer, value_.prevDatePoints)
        writer.name("previousDateEndPoint")
        // This is the same write path as nextDateStartPoint, which keeps the JSON null round-trip
        // symmetric with the presence flag in fromJson.
        nullableLGLocationAdapter.toJson(writer, value_.previousDateEndPoint)
        writer.name("previousDateLimitStartTime")
        longAdapter.toJson(writer, value_.previousDateLimitStartTime)
        writer.name("reliablePointSpeed")
        booleanAdapter.toJson(writer, value_.reliablePointSpeed)
        writer.name("stayDuration")
        intAdapter.toJson(writer, value_.stayDuration)
        writer.name("trajectoryFactoryType")
        intAdapter.toJson(writer, value_.trajectoryFactoryType)
        // The object is closed only after all sixteen name-value pairs, so an exception from any
        // child adapter leaves the writer with an unfinished object.
        writer.endObject()
    }
}
