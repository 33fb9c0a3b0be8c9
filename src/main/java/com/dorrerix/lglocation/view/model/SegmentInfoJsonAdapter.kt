/*
 * Converts SegmentInfo to and from JSON objects through Moshi, handing each property to a child
 * adapter that the Moshi instance supplies at construction. Reading matches each name against a
 * fixed option table, fills local variables, and records in a bitmask which of the twenty
 * constructor parameters were present; speedMs is handled apart, as a property assigned after
 * construction. When every parameter was seen, fromJson calls the primary constructor directly;
 * otherwise it calls Kotlin's default-argument constructor through reflection and caches that
 * Constructor for later calls. Writing emits every property in the same order as the option table.
 */
package com.dorrerix.lglocation.view.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.dorrerix.lglocation.entity.LGLocation
import java.lang.reflect.Constructor

/**
 * Holds one child adapter per distinct property type, and properties of the same type share it, so
 * several names are served by one adapter instance.
 */
class SegmentInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SegmentInfo>() {

    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * and the bit each branch clears depend on this order; inserting a name in the middle shifts
     * every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sportInfo",
        "activity", "distance", "type", "points", "duration", "safe", "startTime", "endTime", "id",
        "showBreathe", "needVip", "speed", "maxSpeed", "noSignalReason", "tagType", "moreUrl",
        "userNetwork", "permanentInfo", "customSubsection", "speedMs")

    /**
     * The third argument names the property for Moshi's error reporting.
     */
    private val sportInfoAdapter: JsonAdapter<SportInfo> = moshi.adapter(SportInfo::class.java,
        emptySet(), "sportInfo")

    /**
     * intAdapter is reused for activity, type and tagType even though only activity is named here;
     * the other shared adapters below likewise carry the name of their first property.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "activity")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "distance")

    private val listOfLGLocationAdapter: JsonAdapter<List<LGLocation>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LGLocation::class.java),
            emptySet(), "points")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "safe")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "speed")

    private val userNetWorkInfoAdapter: JsonAdapter<UserNetWorkInfo> =
        moshi.adapter(UserNetWorkInfo::class.java, emptySet(), "userNetwork")

    private val permanentInfoAdapter: JsonAdapter<PermanentInfo> =
        moshi.adapter(PermanentInfo::class.java, emptySet(), "permanentInfo")

    private val customSubsectionAdapter: JsonAdapter<CustomSubsection> =
        moshi.adapter(CustomSubsection::class.java, emptySet(), "customSubsection")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "speedMs")

    /**
     * Caches the reflective lookup of the default-argument constructor; volatile so a value stored
     * by one thread is seen by others, while two threads racing may each perform the lookup and
     * store its result.
     */
    @Volatile
    private var constructorRef: Constructor<SegmentInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SegmentInfo)"

    /**
     * Any name that is present but carries JSON null throws through Util.unexpectedNull, since
     * every branch rejects a null result; absent names are instead left to the constructor
     * defaults.
     */
    override fun fromJson(reader: JsonReader): SegmentInfo {
        // A set bit marks a constructor parameter that was not read and keeps its default
        var mask0 = -1
        reader.beginObject()
        var sportInfo: SportInfo? = null
        // Primitive locals start at zero or false only so the reflective call has a value for
        // every slot; when a parameter's bit stays set, the default-argument constructor ignores
        // the passed value and uses the declared default.
        var activity: Int? = 0
        var distance: Long? = 0L
        var type: Int? = 0
        var points: List<LGLocation>? = null
        var duration: Long? = 0L
        var safe: Boolean? = false
        var startTime: Long? = 0L
        var endTime: Long? = 0L
        var id: String? = null
        var showBreathe: Boolean? = false
        var needVip: Boolean? = false
        var speed: Double? = 0.0
        var maxSpeed: Double? = 0.0
        var noSignalReason: String? = null
        var tagType: Int? = 0
        var moreUrl: String? = null
        var userNetwork: UserNetWorkInfo? = null
        var permanentInfo: PermanentInfo? = null
        var customSubsection: CustomSubsection? = null
        // Unlike the others, null here means absent, which the final apply step turns into keeping
        // the instance's own speedMs.
        var speedMs: Float? = null
        while (reader.hasNext()) {
            // Unknown names yield -1 and go to the skip branch; a repeated name runs its branch
            // again, so the last value read wins.
            when (reader.selectName(options)) {
                0 -> {
                    sportInfo = sportInfoAdapter.fromJson(reader)
                    if (sportInfo == null) {
                        throw Util.unexpectedNull("sportInfo", "sportInfo", reader)
                    }
                    // Each branch clears its own bit, bit n for option index n: 0xfffffffe clears
                    // bit 0, 0xfffffffd clears bit 1, and so on up to 0xfff7ffff clearing bit 19
                    // for customSubsection.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    activity = intAdapter.fromJson(reader)
                    if (activity == null) {
                        throw Util.unexpectedNull("activity", "activity", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    distance = longAdapter.fromJson(reader)
                    if (distance == null) {
                        throw Util.unexpectedNull("distance", "distance", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    type = intAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    points = listOfLGLocationAdapter.fromJson(reader)
                    if (points == null) {
                        throw Util.unexpectedNull("points", "points", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    duration = longAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    safe = booleanAdapter.fromJson(reader)
                    if (safe == null) {
                        throw Util.unexpectedNull("safe", "safe", reader)
                    }
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    startTime = longAdapter.fromJson(reader)
                    if (startTime == null) {
                        throw Util.unexpectedNull("startTime", "startTime", reader)
                    }
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    endTime = longAdapter.fromJson(reader)
                    if (endTime == null) {
                        throw Util.unexpectedNull("endTime", "endTime", reader)
                    }
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    showBreathe = booleanAdapter.fromJson(reader)
                    if (showBreathe == null) {
                        throw Util.unexpectedNull("showBreathe", "showBreathe", reader)
                    }
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    needVip = booleanAdapter.fromJson(reader)
                    if (needVip == null) {
                        throw Util.unexpectedNull("needVip", "needVip", reader)
                    }
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    speed = doubleAdapter.fromJson(reader)
                    if (speed == null) {
                        throw Util.unexpectedNull("speed", "speed", reader)
                    }
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    maxSpeed = doubleAdapter.fromJson(reader)
                    if (maxSpeed == null) {
                        throw Util.unexpectedNull("maxSpeed", "maxSpeed", reader)
                    }
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    noSignalReason = stringAdapter.fromJson(reader)
                    if (noSignalReason == null) {
                        throw Util.unexpectedNull("noSignalReason", "noSignalReason", reader)
                    }
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    tagType = intAdapter.fromJson(reader)
                    if (tagType == null) {
                        throw Util.unexpectedNull("tagType", "tagType", reader)
                    }
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    moreUrl = stringAdapter.fromJson(reader)
                    if (moreUrl == null) {
                        throw Util.unexpectedNull("moreUrl", "moreUrl", reader)
                    }
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    userNetwork = userNetWorkInfoAdapter.fromJson(reader)
                    if (userNetwork == null) {
                        throw Util.unexpectedNull("userNetwork", "userNetwork", reader)
                    }
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    permanentInfo = permanentInfoAdapter.fromJson(reader)
                    if (permanentInfo == null) {
                        throw Util.unexpectedNull("permanentInfo", "permanentInfo", reader)
                    }
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    customSubsection = customSubsectionAdapter.fromJson(reader)
                    if (customSubsection == null) {
                        throw Util.unexpectedNull("customSubsection", "customSubsection", reader)
                    }
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                // speedMs clears no bit because it is not a constructor parameter.
                20 -> {
                    speedMs = floatAdapter.fromJson(reader)
                    if (speedMs == null) {
                        throw Util.unexpectedNull("speedMs", "speedMs", reader)
                    }
                }
                -1 -> {
                    // selectName does not consume an unmatched name, so the name must be skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace; a document missing it fails here before any object is built.
        reader.endObject()
        // -1048576 is 0xfff00000, the value left when all twenty low bits are cleared. Example: a
        // document lacking only id keeps bit 9 (0x200) set, so mask0 is 0xfff00200 and the
        // reflective path supplies the default for id.
        if (mask0 == -1048576) {
            // All twenty parameters were read and each was checked for null, so the non-null
            // assertions cannot fail here and no reflection is needed.
            return SegmentInfo(
                sportInfo!!,
                activity!!,
                distance!!,
                type!!,
                points!!,
                duration!!,
                safe!!,
                startTime!!,
                endTime!!,
                id!!,
                showBreathe!!,
                needVip!!,
                speed!!,
                maxSpeed!!,
                noSignalReason!!,
                tagType!!,
                moreUrl!!,
                userNetwork!!,
                permanentInfo!!,
                customSubsection!!
            ).apply {
                // A speedMs value from JSON overwrites the property; when the name was absent the
                // constructor's own value is kept.
                this.speedMs = speedMs ?: this.speedMs
            }

        } else {
            // The parameter list mirrors the primary constructor, then the Int mask and
            // DefaultConstructorMarker that Kotlin appends to its default-argument constructor; it
            // must change whenever SegmentInfo's constructor parameters change, or
            // getDeclaredConstructor throws NoSuchMethodException.
            val constructorRef = this.constructorRef ?:
                    SegmentInfo::class.java.getDeclaredConstructor(SportInfo::class.java,
                        Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, List::class.java, Long::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                        Double::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                        String::class.java, UserNetWorkInfo::class.java, PermanentInfo::class.java,
                        CustomSubsection::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // mask0 tells the constructor which slots to replace with defaults, and the trailing
            // null fills the marker parameter.
            return constructorRef.newInstance(sportInfo,
                activity,
                distance,
                type,
                points,
                duration,
                safe,
                startTime,
                endTime,
                id,
                showBreathe,
                needVip,
                speed,
                maxSpeed,
                noSignalReason,
                tagType,
                moreUrl,
                userNetwork,
                permanentInfo,
                customSubsection,
                mask0,
                null).apply {
                // Same rule as the direct path, applied after the defaults have been filled in.
                this.speedMs = speedMs ?: this.speedMs
            }
        }
    }

    /**
     * Output is not nullable: a null value throws rather than writing JSON null, so callers
     * wanting null output go through nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: SegmentInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Each name is written regardless of its value, in the same order as the option table,
        // with the value passed to the child adapter of its type.
        writer.beginObject()
        writer.name("sportInfo")
        sportInfoAdapter.toJson(writer, value_.sportInfo)

        writer.name("activity")
        intAdapter.toJson(writer, value_.activity)

        writer.name("distance")
        longAdapter.toJson(writer, value_.distance)

        writer.name("type")
        intAdapter.toJson(writer, value_.type)

        writer.name("points")
        listOfLGLocationAdapter.toJson(writer, value_.points)

        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)

        writer.name("safe")
        booleanAdapter.toJson(writer, value_.safe)

        writer.name("startTime")
        longAdapter.toJson(writer, value_.startTime)

        writer.name("endTime")
        longAdapter.toJson(writer, value_.endTime)

        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("showBreathe")
        booleanAdapter.toJson(writer, value_.showBreathe)

        writer.name("needVip")
        booleanAdapter.toJson(writer, value_.needVip)

        writer.name("speed")
        doubleAdapter.toJson(writer, value_.speed)

        writer.name("maxSpeed")
        doubleAdapter.toJson(writer, value_.maxSpeed)

        writer.name("noSignalReason")
        stringAdapter.toJson(writer, value_.noSignalReason)

        writer.name("tagType")
        intAdapter.toJson(writer, value_.tagType)

        writer.name("moreUrl")
        stringAdapter.toJson(writer, value_.moreUrl)

        writer.name("userNetwork")
        userNetWorkInfoAdapter.toJson(writer, value_.userNetwork)

        writer.name("permanentInfo")
        permanentInfoAdapter.toJson(writer, value_.permanentInfo)

        writer.name("customSubsection")
        customSubsectionAdapter.toJson(writer, value_.customSubsection)

        writer.name("speedMs")
        // speedMs is written like every other property even though reading treats it apart from
        // the constructor.
        floatAdapter.toJson(writer, value_.speedMs)

        writer.endObject()
    }
}
