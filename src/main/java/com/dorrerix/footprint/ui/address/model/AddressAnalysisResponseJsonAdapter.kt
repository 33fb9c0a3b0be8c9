/*
 * Reads and writes AddressAnalysisResponse as JSON through Moshi. fromJson matches each key
 * against options, decodes it with that field's adapter and clears one bit of mask0 per field
 * found, while toJson always writes all three fields in a fixed order. If every field was present,
 * the data class constructor is called directly. Otherwise a synthetic constructor found by
 * reflection receives the mask, so absent fields take their Kotlin defaults. That constructor is
 * looked up once and then cached in constructorRef.
 */
package com.dorrerix.footprint.ui.address.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * data class AddressAnalysisResponse(
 *     val failReason: String = "",
 *     val failReasonType: Short = 0,
 *     val items: List<AddressLocation> = listOf()
 * )
 * ```
 *
 * @see AddressAnalysisResponse
 */
public class AddressAnalysisResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressAnalysisResponse>() {
    /**
     * The index order 0, 1 and 2 must match the branches in fromJson and the bit each branch
     * clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("failReason", "failReasonType",
            "items")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "failReason")

    private val shortAdapter: JsonAdapter<Short> = moshi.adapter(Short::class.javaPrimitiveType,
            emptySet(), "failReasonType")

    private val listOfAddressLocationAdapter: JsonAdapter<List<AddressLocation>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AddressLocation::class.java),
            emptySet(), "items")

    /**
     * Volatile makes a constructor cached by one thread visible to others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AddressAnalysisResponse>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("AddressAnalysisResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AddressAnalysisResponse {
        var failReason: String? = null
        // It starts at 0 rather than null because reflection cannot pass null for the primitive
        // short parameter; the constructor replaces it with the default while bit 1 is still set.
        var failReasonType: Short? = 0
        var items: List<AddressLocation>? = null
        // All bits start set, and bits 0, 1 and 2 are cleared as failReason, failReasonType and
        // items are read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index into options, or -1 for a name not listed
            // there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws instead of falling back to the default; only a
                    // missing key gets the default.
                    failReason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "failReason", "failReason", reader)
                    // $mask = $mask and (1 shl 0).inv()
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    failReasonType = shortAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "failReasonType", "failReasonType", reader)
                    // $mask = $mask and (1 shl 1).inv()
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    items = listOfAddressLocationAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("items", "items", reader)
                    // $mask = $mask and (1 shl 2).inv()
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // All parameters with defaults are set
        if (mask0 == 0xfffffff8.toInt()) {
            return AddressAnalysisResponse(
                failReason = failReason as String,
                failReasonType = failReasonType!!,
                items = items as List<AddressLocation>
            )
        } else {
            // The synthetic constructor takes the three fields, then the mask (its set bits mark
            // parameters to default), then a marker argument that is passed as null.
            val localConstructor: Constructor<AddressAnalysisResponse> =
                this.constructorRef ?: AddressAnalysisResponse::class.java.getDeclaredConstructor(
                        String::class.java, Short::class.javaPrimitiveType, List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // For example, JSON holding only failReason gives mask0 = 0xfffffffe, so
            // failReasonType becomes 0 and items becomes an empty list.
            return localConstructor.newInstance(
                failReason,
                failReasonType,
                items,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddressAnalysisResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("failReason")
        stringAdapter.toJson(writer, value_.failReason)
        writer.name("failReasonType")
        shortAdapter.toJson(writer, value_.failReasonType)
        writer.name("items")
        listOfAddressLocationAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
