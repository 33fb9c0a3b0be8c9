/*
 * Converts VipInfo to and from JSON objects for Moshi. fromJson matches each key against a fixed
 * name table and reads its value with a shared primitive adapter. It clears one bit of a mask for
 * each field it reads, and that mask then chooses either the plain constructor or a cached
 * defaults constructor that fills in unread fields. toJson writes all six fields in a fixed order,
 * and the cached constructor is the only state kept between calls.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VipInfoJsonAdapter(moshi: Moshi) : JsonAdapter<VipInfo>() {
    /**
     * Order matters: selectName returns the index into this list, and both the when branches and
     * the mask bit numbers below follow it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("validVip", "vipType",
        "expireTime", "vipCount", "trialPeriod", "businessVipType")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "validVip")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "vipType")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "expireTime")

    /**
     * The defaults constructor is looked up on first need and then reused; two threads racing on
     * the first lookup may each fetch it, and the later write wins.
     */
    @Volatile
    private var constructorRef: Constructor<VipInfo>? = null

    /**
     * Capacity 29 equals the length of the built string.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("VipInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): VipInfo {
        var validVip: Boolean? = false
        var vipType: Int? = 0
        var expireTime: Long? = 0L
        var vipCount: Int? = 0
        var trialPeriod: Boolean? = false
        var businessVipType: Int? = 0

        // All bits start set; bit n is cleared when the field at options index n is read, so a bit
        // still set means use the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for this key throws rather than falling back to the default, and
                    // the same holds for every known key.
                    validVip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validVip", "validVip", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    vipType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vipType", "vipType", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    expireTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expireTime", "expireTime", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    vipCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vipCount", "vipCount", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    trialPeriod = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trialPeriod", "trialPeriod", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    businessVipType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("businessVipType", "businessVipType", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 has the low six bits clear, meaning every field was read. Example: if only
        // vipType and expireTime are present, bits 1 and 2 are cleared to give 0xfffffff9, this
        // test fails, and bits 0, 3, 4 and 5 tell the defaults constructor to supply validVip,
        // vipCount, trialPeriod and businessVipType.
        if (mask0 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return VipInfo(
                validVip = validVip!!,
                vipType = vipType!!,
                expireTime = expireTime!!,
                vipCount = vipCount!!,
                trialPeriod = trialPeriod!!,
                businessVipType = businessVipType!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (invokes the default values)
            @Suppress("UNCHECKED_CAST") var constructorRef = this.constructorRef
            if (constructorRef == null) {
                // Kotlin's defaults constructor takes the six parameters, then the int mask, then
                // a marker argument, matching this signature.
                constructorRef = VipInfo::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructorRef
            }
            // Unread locals still hold their initial values here, but the constructor ignores any
            // parameter whose mask bit is set.
            return constructorRef.newInstance(validVip,
                 vipType,
                 expireTime,
                 vipCount,
                 trialPeriod,
                 businessVipType,
                 mask0,
                /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VipInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written even when it equals its default, so the output always has six
        // keys.
        writer.beginObject()
        writer.name("validVip")
        booleanAdapter.toJson(writer, value_.validVip)
        writer.name("vipType")
        intAdapter.toJson(writer, value_.vipType)
        writer.name("expireTime")
        longAdapter.toJson(writer, value_.expireTime)
        writer.name("vipCount")
        intAdapter.toJson(writer, value_.vipCount)
        writer.name("trialPeriod")
        booleanAdapter.toJson(writer, value_.trialPeriod)
        writer.name("businessVipType")
        intAdapter.toJson(writer, value_.businessVipType)
        writer.endObject()
    }
}
