/*
 * Converts a ShareSettingEntity to and from a JSON object with 31 named fields. Reading matches
 * each name to an index in options, decodes the value with a typed adapter shared among fields of
 * the same type, keeps it in a local, and clears that index's bit in a mask. After the object
 * closes, a mask with every bit cleared calls the plain constructor; otherwise a reflectively
 * found default-argument constructor, cached in constructorRef, receives the mask. Writing emits
 * all 31 fields in the same order. The options list, the when indexes, the bit masks and both
 * constructor argument lists must stay in step.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.dorrerix.lglocation.view.model.SportInfo
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [ShareSettingEntity].
 */
class ShareSettingEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ShareSettingEntity>() {
    /**
     * The position of each name is the index selectName returns and the bit it owns in the mask:
     * index n maps to bit 1 shl n, so "photo" at index 6 uses 0x40. Inserting or reordering a name
     * shifts every later index, bit and constructor argument.
     */
    private val options = JsonReader.Options.of(
        "id",
        "templateEnum",
        "name",
        "date",
        "altitude",
        "templateStatus",
        "photo",
        "sportInfo",
        "settingType",
        "modelType",
        "mapModel",
        "showPhotoThumbnail",
        "showPhotoPoint",
        "showPointOfInterest",
        "showFavorites",
        "showStayNumber",
        "show3DDimension",
        "showStartEndNumber",
        "showModel",
        "pointSizeSlider",
        "pointColor",
        "trackStyle",
        "trackWidthSlider",
        "trackAlphaSlider",
        "trackColor",
        "fogColor",
        "fogAlpha",
        "fogWidth",
        "mapAlpha",
        "mapColor",
        "version",
    )

    /**
     * One String adapter serves id, name and photo; the last argument only names the field in
     * error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Int::class.java is the primitive int class, and this one adapter reads and writes every Int
     * field, not just templateEnum.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "templateEnum")

    /**
     * Boxed Long type arguments make the key Pair<Long, Long>; the Moshi instance must be able to
     * resolve an adapter for that parameterized Pair.
     */
    private val pairLongLongAdapter: JsonAdapter<Pair<Long, Long>> = moshi.adapter(
        Types.newParameterizedType(Pair::class.java, java.lang.Long::class.java, java.lang.Long::class.java),
        emptySet(),
        "date",
    )
    /**
     * Int::class.javaObjectType is the boxed Integer, so both Pair keys use boxed type arguments
     * in the same way.
     */
    private val pairIntIntAdapter: JsonAdapter<Pair<Int, Int>> = moshi.adapter(
        Types.newParameterizedType(Pair::class.java, Int::class.javaObjectType, Int::class.javaObjectType),
        emptySet(),
        "altitude",
    )

    private val templateStatusAdapter: JsonAdapter<TemplateStatus> =
        moshi.adapter(TemplateStatus::class.java, emptySet(), "templateStatus")
    private val sportInfoAdapter: JsonAdapter<SportInfo> = moshi.adapter(SportInfo::class.java, emptySet(), "sportInfo")

    /**
     * Shared by all seven show… Boolean flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "showPhotoThumbnail")
    /**
     * Shared by every Float slider, alpha and width field.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "pointSizeSlider")

    /**
     * Looked up on first use only when a field is missing from the input. Threads racing here may
     * each look it up, but they all find the same constructor, so a later write replaces an equal
     * value.
     */
    @Volatile
    private var constructorRef: Constructor<ShareSettingEntity>? = null

    /**
     * Reads one JSON object; a duplicate key overwrites the earlier value and clears the same bit
     * again. An explicit JSON null for any field throws the exception Util.unexpectedNull builds,
     * naming the field and the reader path.
     */
    override fun fromJson(reader: JsonReader): ShareSettingEntity {
        // These starting values are placeholders; a field that is never read keeps its bit set, so
        // the constructor substitutes its own default instead of this value.
        var id: String? = null
        var templateEnum = 0
        var name: String? = null
        var date: Pair<Long, Long>? = null
        var altitude: Pair<Int, Int>? = null
        var templateStatus: TemplateStatus? = null
        var photo: String? = null
        var sportInfo: SportInfo? = null
        var settingType = 0
        var modelType = 0
        var mapModel = 0
        var showPhotoThumbnail = false
        var showPhotoPoint = false
        var showPointOfInterest = false
        var showFavorites = false
        var showStayNumber = false
        var show3DDimension = false
        var showStartEndNumber = false
        var showModel = 0
        var pointSizeSlider = 0f
        var pointColor = 0
        var trackStyle = 0
        var trackWidthSlider = 0f
        var trackAlphaSlider = 0f
        var trackColor = 0
        var fogColor = 0
        var fogAlpha = 0f
        var fogWidth = 0f
        var mapAlpha = 0f
        var mapColor = 0
        var version = 0
        // Each field read clears its bit; a set bit tells the constructor to use the default value.
        var mask0 = -1

        reader.beginObject()
        // Keys may arrive in any order; the branch is chosen by name, not by position.
        while (reader.hasNext()) {
            // selectName returns the index of the matching option or -1 for a name not in the
            // list.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // Clearing only this field's bit: -1 and 0x1.inv() leaves 0xFFFFFFFE.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    templateEnum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("templateEnum", "templateEnum", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    date = pairLongLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    altitude = pairIntIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("altitude", "altitude", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    templateStatus = templateStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("templateStatus", "templateStatus", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    sportInfo = sportInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sportInfo", "sportInfo", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    settingType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("settingType", "settingType", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    modelType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modelType", "modelType", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    mapModel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mapModel", "mapModel", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    showPhotoThumbnail = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showPhotoThumbnail", "showPhotoThumbnail", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    showPhotoPoint = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showPhotoPoint", "showPhotoPoint", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    showPointOfInterest = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showPointOfInterest", "showPointOfInterest", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    showFavorites = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showFavorites", "showFavorites", reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    showStayNumber = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showStayNumber", "showStayNumber", reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    show3DDimension = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show3DDimension", "show3DDimension", reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    showStartEndNumber = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showStartEndNumber", "showStartEndNumber", reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    showModel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showModel", "showModel", reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    pointSizeSlider = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointSizeSlider", "pointSizeSlider", reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    pointColor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointColor", "pointColor", reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    trackStyle = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackStyle", "trackStyle", reader)
                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    trackWidthSlider = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackWidthSlider", "trackWidthSlider", reader)
                    mask0 = mask0 and 0x400000.inv()
                }
                23 -> {
                    trackAlphaSlider = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackAlphaSlider", "trackAlphaSlider", reader)
                    mask0 = mask0 and 0x800000.inv()
                }
                24 -> {
                    trackColor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackColor", "trackColor", reader)
                    mask0 = mask0 and 0x1000000.inv()
                }
                25 -> {
                    fogColor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fogColor", "fogColor", reader)
                    mask0 = mask0 and 0x2000000.inv()
                }
                26 -> {
                    fogAlpha = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fogAlpha", "fogAlpha", reader)
                    mask0 = mask0 and 0x4000000.inv()
                }
                27 -> {
                    fogWidth = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fogWidth", "fogWidth", reader)
                    mask0 = mask0 and 0x8000000.inv()
                }
                28 -> {
                    mapAlpha = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mapAlpha", "mapAlpha", reader)
                    mask0 = mask0 and 0x10000000.inv()
                }
                29 -> {
                    mapColor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mapColor", "mapColor", reader)
                    mask0 = mask0 and 0x20000000.inv()
                }
                30 -> {
                    version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                    // Bit 30 is the highest field bit. Bit 31 is never cleared, so a mask with all
                    // fields read is 0x80000000 rather than 0.
                    mask0 = mask0 and 0x40000000.inv()
                }
                -1 -> {
                    // Unknown name; skip.
                    reader.skipName()
                    // Skipping both the name and its whole value, nested objects included, lets
                    // unknown keys pass without error and without touching the mask.
                    reader.skipValue()
                }
            }
        }
        // Fails if the object is not properly closed, before any entity is built.
        reader.endObject()

        // All 31 fields were present: call the primary constructor directly.
        if (mask0 == 0x7fffffff.inv()) {
            // Each cast holds because a cleared bit means its branch stored a non-null value; the
            // Pair casts are unchecked for their type arguments.
            return ShareSettingEntity(
                id as String,
                templateEnum,
                name as String,
                date as Pair<Long, Long>,
                altitude as Pair<Int, Int>,
                templateStatus as TemplateStatus,
                photo as String,
                sportInfo as SportInfo,
                settingType,
                modelType,
                mapModel,
                showPhotoThumbnail,
                showPhotoPoint,
                showPointOfInterest,
                showFavorites,
                showStayNumber,
                show3DDimension,
                showStartEndNumber,
                showModel,
                pointSizeSlider,
                pointColor,
                trackStyle,
                trackWidthSlider,
                trackAlphaSlider,
                trackColor,
                fogColor,
                fogAlpha,
                fogWidth,
                mapAlpha,
                mapColor,
                version,
            )
        }

        // Reached when at least one field was missing. For example, an input lacking only
        // "version" ends with mask 0xC0000000, which does not equal 0x80000000.
        var ctor = constructorRef
        if (ctor == null) {
            // The constructor Kotlin provides for default arguments takes every parameter, then an
            // Int bit mask and a marker. Primitive fields use Integer.TYPE, Boolean.TYPE and
            // Float.TYPE, so these types must match the entity's parameter list exactly.
            ctor = ShareSettingEntity::class.java.getDeclaredConstructor(
                String::class.java,
                Integer.TYPE,
                String::class.java,
                Pair::class.java,
                Pair::class.java,
                TemplateStatus::class.java,
                String::class.java,
                SportInfo::class.java,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                Integer.TYPE,
                java.lang.Float.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                java.lang.Float.TYPE,
                java.lang.Float.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                java.lang.Float.TYPE,
                java.lang.Float.TYPE,
                java.lang.Float.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            // Cached so that later inputs with missing fields skip the reflective lookup.
            constructorRef = ctor
        }

        // The constructor uses its default for each parameter whose bit is set in mask0 and the
        // passed placeholder value for the others; null fills the marker slot. Boxed primitives
        // are unboxed by newInstance.
        return ctor.newInstance(
            id,
            templateEnum,
            name,
            date,
            altitude,
            templateStatus,
            photo,
            sportInfo,
            settingType,
            modelType,
            mapModel,
            showPhotoThumbnail,
            showPhotoPoint,
            showPointOfInterest,
            showFavorites,
            showStayNumber,
            show3DDimension,
            showStartEndNumber,
            showModel,
            pointSizeSlider,
            pointColor,
            trackStyle,
            trackWidthSlider,
            trackAlphaSlider,
            trackColor,
            fogColor,
            fogAlpha,
            fogWidth,
            mapAlpha,
            mapColor,
            version,
            mask0,
            null,
        )
    }

    /**
     * A null value is rejected instead of being written as JSON null; nullSafe wraps this adapter
     * so that null is written without reaching this check.
     */
    override fun toJson(writer: JsonWriter, value_: ShareSettingEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Every field is written unconditionally, with the same adapters reading uses, so output
        // read back here clears all 31 bits and takes the direct constructor path.
        stringAdapter.toJson(writer, value_.id)
        writer.name("templateEnum")
        intAdapter.toJson(writer, value_.templateEnum)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("date")
        // The Pair goes through whatever adapter the Moshi instance resolved for Pair<Long, Long>,
        // so its JSON shape depends on that adapter.
        pairLongLongAdapter.toJson(writer, value_.date)
        writer.name("altitude")
        pairIntIntAdapter.toJson(writer, value_.altitude)
        writer.name("templateStatus")
        templateStatusAdapter.toJson(writer, value_.templateStatus)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("sportInfo")
        sportInfoAdapter.toJson(writer, value_.sportInfo)
        writer.name("settingType")
        intAdapter.toJson(writer, value_.settingType)
        writer.name("modelType")
        intAdapter.toJson(writer, value_.modelType)
        writer.name("mapModel")
        intAdapter.toJson(writer, value_.mapModel)
        writer.name("showPhotoThumbnail")
        booleanAdapter.toJson(writer, value_.showPhotoThumbnail)
        writer.name("showPhotoPoint")
        booleanAdapter.toJson(writer, value_.showPhotoPoint)
        writer.name("showPointOfInterest")
        booleanAdapter.toJson(writer, value_.showPointOfInterest)
        writer.name("showFavorites")
        booleanAdapter.toJson(writer, value_.showFavorites)
        writer.name("showStayNumber")
        booleanAdapter.toJson(writer, value_.showStayNumber)
        writer.name("show3DDimension")
        booleanAdapter.toJson(writer, value_.show3DDimension)
        writer.name("showStartEndNumber")
        booleanAdapter.toJson(writer, value_.showStartEndNumber)
        writer.name("showModel")
        intAdapter.toJson(writer, value_.showModel)
        writer.name("pointSizeSlider")
        floatAdapter.toJson(writer, value_.pointSizeSlider)
        writer.name("pointColor")
        intAdapter.toJson(writer, value_.pointColor)
        writer.name("trackStyle")
        intAdapter.toJson(writer, value_.trackStyle)
        writer.name("trackWidthSlider")
        floatAdapter.toJson(writer, value_.trackWidthSlider)
        writer.name("trackAlphaSlider")
        floatAdapter.toJson(writer, value_.trackAlphaSlider)
        writer.name("trackColor")
        intAdapter.toJson(writer, value_.trackColor)
        writer.name("fogColor")
        intAdapter.toJson(writer, value_.fogColor)
        writer.name("fogAlpha")
        floatAdapter.toJson(writer, value_.fogAlpha)
        writer.name("fogWidth")
        floatAdapter.toJson(writer, value_.fogWidth)
        writer.name("mapAlpha")
        floatAdapter.toJson(writer, value_.mapAlpha)
        writer.name("mapColor")
        intAdapter.toJson(writer, value_.mapColor)
        writer.name("version")
        intAdapter.toJson(writer, value_.version)
        // Names are written in the same order as options, though reading does not depend on order.
        writer.endObject()
    }

    /**
     * A fixed label naming the target type, so the adapter can be identified in logs and error
     * messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ShareSettingEntity)"
}
