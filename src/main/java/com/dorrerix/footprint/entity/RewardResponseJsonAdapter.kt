/*
 * Reads and writes RewardResponse as a JSON object through Moshi. fromJson stores each key it
 * finds in a local and clears that key's bit in mask0. If all three keys arrived, it calls the
 * primary constructor directly. Otherwise it finds the synthetic defaults constructor by
 * reflection, caches it in constructorRef, and passes it the mask so the missing fields take their
 * declared defaults. toJson always writes all three keys, in the same order as options.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RewardResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RewardResponse>() {
    /**
     * The order here fixes the indices that selectName returns: 0 for vipRewardId, 1 for type and
     * 2 for showDTO.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("vipRewardId", "type", "showDTO")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "vipRewardId")

    private val showDTOAdapter: JsonAdapter<ShowDTO> = moshi.adapter(ShowDTO::class.java, emptySet(),
        "showDTO")

    @Volatile
    private var constructorRef: Constructor<RewardResponse>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RewardResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): RewardResponse {
        var vipRewardId: String? = null
        var type: String? = null
        var showDTO: ShowDTO? = null
        // All bits start set, and bits 0, 1 and 2 mark vipRewardId, type and showDTO as still
        // missing. An explicit JSON null for any of them throws instead of falling back to the
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    vipRewardId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vipRewardId",
                        "vipRewardId", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    showDTO = showDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showDTO",
                        "showDTO", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing exactly the low three bits leaves 0xfffffff8, which means every key was read,
        // so the !! assertions below cannot fail. For example, JSON with only "type" leaves -1 and
        // 0xfffffffd = -3, so bits 0 and 2 stay set and the reflective path defaults vipRewardId
        // and showDTO.
        if (mask0 == 0xfffffff8.toInt()) {
            return RewardResponse(
                vipRewardId = vipRewardId!!,
                type = type!!,
                showDTO = showDTO!!
            )
        }
        // The reflective lookup runs once per adapter. Two threads racing here may both look it
        // up, and either result is stored, and @Volatile makes the stored reference visible to
        // other threads.
        val localConstructor = this.constructorRef ?: run {
            val constructor = RewardResponse::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, ShowDTO::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
            constructor
        }
        return localConstructor.newInstance(
            vipRewardId,
            type,
            showDTO,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: RewardResponse?) {
        if (value_ == null) {
            // Null values are rejected here; a nullable field must wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vipRewardId")
        stringAdapter.toJson(writer, value_.vipRewardId)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("showDTO")
        showDTOAdapter.toJson(writer, value_.showDTO)
        writer.endObject()
    }
}
