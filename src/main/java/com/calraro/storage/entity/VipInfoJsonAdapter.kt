/*
 * Converts VipInfo to and from a four-field JSON object through Moshi, passing each value to a
 * per-type adapter fetched once from the Moshi instance. fromJson starts every property at a
 * default, matches field names by their position in the options table, and clears one mask bit for
 * each field it finds. When all four fields are present it calls the plain constructor. Otherwise
 * it calls Kotlin's synthetic default-argument constructor by reflection, passing the mask so
 * VipInfo's own defaults fill the absent fields. toJson always writes all four fields in a fixed
 * order.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class VipInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VipInfo>() {
  /**
   * The order of these names sets the index that selectName returns, so it must match the branches
   * in fromJson: validVip is 0 and trialPeriod is 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("validVip", "expireTime",
      "vipCount", "trialPeriod")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "validVip")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "expireTime")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "vipCount")

  /**
   * Caches the reflective constructor after the first partial object; volatile makes the cached
   * value visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<VipInfo>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("VipInfo").append(')')
    }

  override fun fromJson(reader: JsonReader): VipInfo {
    var validVip: Boolean? = false
    var expireTime: Long? = 0L
    var vipCount: Int? = 0
    var trialPeriod: Boolean? = false
    // Each set bit marks a property that was not read and keeps its default value
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown names are dropped together with their values, so extra JSON fields do not
          // cause an error.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws instead of falling back to the default; only a missing
          // field keeps the default.
          validVip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validVip",
              "validVip", reader)
          mask = mask and 0b0001.inv()
        }
        1 -> {
          expireTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expireTime",
              "expireTime", reader)
          mask = mask and 0b0010.inv()
        }
        2 -> {
          vipCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vipCount",
              "vipCount", reader)
          mask = mask and 0b0100.inv()
        }
        3 -> {
          trialPeriod = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trialPeriod",
              "trialPeriod", reader)
          mask = mask and 0b1000.inv()
        }
      }
    }
    reader.endObject()
    // The mask starts at -1, and reading all four fields clears the low four bits, leaving
    // ~0b1111. For example, if vipCount is missing the mask is ~0b1011, bit 2 stays set, and the
    // reflective path runs.
    if (mask == 0b1111.inv()) {
      return VipInfo(validVip as Boolean, expireTime as Long, vipCount as Int,
          trialPeriod as Boolean)
    }
    @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    val localConstructor: Constructor<VipInfo> = constructorRef ?:
        VipInfo::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The mask tells the synthetic constructor which arguments to replace with defaults; the
    // trailing null fills its marker parameter.
    return localConstructor.newInstance(validVip, expireTime, vipCount,
        trialPeriod, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: VipInfo?) {
    if (value_ == null) {
      // A null value is rejected here; nullable values must go through the adapter's nullSafe
      // wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("validVip")
    booleanAdapter.toJson(writer, value_.validVip)
    writer.name("expireTime")
    longAdapter.toJson(writer, value_.expireTime)
    writer.name("vipCount")
    intAdapter.toJson(writer, value_.vipCount)
    writer.name("trialPeriod")
    booleanAdapter.toJson(writer, value_.trialPeriod)
    writer.endObject()
  }
}
