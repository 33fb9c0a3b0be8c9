/*
 * Converts CustomSubsection to and from a JSON object, handing each value to a Moshi adapter built
 * once in the constructor. fromJson records which keys appeared in a bit mask. When all five keys
 * appear, it calls the constructor directly; otherwise it calls Kotlin's default-argument
 * constructor by reflection, so missing keys take CustomSubsection's declared defaults. toJson
 * always writes all five keys in a fixed order.
 */
package com.dorrerix.lglocation.view.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomSubsectionJsonAdapter(moshi: Moshi) : JsonAdapter<CustomSubsection>() {
  /**
   * selectName returns a key's position in this list, 0 to 4, or -1 for any other name. The mask
   * bit cleared for each key follows the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("startTime", "endTime",
      "activitySumDuration", "rejectSplit", "extra")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "startTime")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "rejectSplit")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "extra")

  /**
   * Caches the reflective default-argument constructor after its first lookup. Concurrent first
   * calls may each look it up, and whichever is stored last is kept.
   */
  @Volatile
  private var constructorRef: Constructor<CustomSubsection>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CustomSubsection").append(')') }

  override fun fromJson(reader: JsonReader): CustomSubsection {
    var startTime: Long? = 0L
    var endTime: Long? = 0L
    var activitySumDuration: Long? = 0L
    // These starting values are placeholders. When a key is absent, its mask bit stays set and the
    // constructor's own default replaces the value held here; for rejectSplit that default is
    // true, not false.
    var rejectSplit: Boolean? = false
    var extra: String? = null
    // Each cleared bit marks a property read from JSON; set bits fall back to constructor defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null is rejected with the exception from Util.unexpectedNull instead of falling
          // back to a default. A repeated key overwrites the earlier value and clears the same bit
          // again.
          startTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
              "startTime", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          endTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime", "endTime",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          activitySumDuration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "activitySumDuration", "activitySumDuration", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          rejectSplit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rejectSplit",
              "rejectSplit", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          extra = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extra", "extra",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // The five low bits are all cleared, while the upper bits are still set from -1. This means
    // every key was present, so the direct call needs no defaults.
    if (mask0 == 0xffffffe0.toInt()) {
      return CustomSubsection(
        startTime = startTime!!,
        endTime = endTime!!,
        activitySumDuration = activitySumDuration!!,
        rejectSplit = rejectSplit!!,
        extra = extra!!
      )
    }
    // The default-argument constructor takes the five values, the mask and a marker argument
    // passed as null. For example, JSON holding only startTime leaves mask0 at 0xfffffffe, giving
    // endTime and activitySumDuration 0, rejectSplit true and extra an empty string.
    val localConstructor = constructorRef ?:
        CustomSubsection::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it }
    return localConstructor.newInstance(
      startTime,
      endTime,
      activitySumDuration,
      rejectSplit,
      extra,
      mask0,
      null
    )
  }

  /**
   * Properties equal to their defaults are still written, so output read back through fromJson
   * always takes the direct constructor path.
   */
  override fun toJson(writer: JsonWriter, value_: CustomSubsection?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startTime")
    longAdapter.toJson(writer, value_.startTime)
    writer.name("endTime")
    longAdapter.toJson(writer, value_.endTime)
    writer.name("activitySumDuration")
    longAdapter.toJson(writer, value_.activitySumDuration)
    writer.name("rejectSplit")
    booleanAdapter.toJson(writer, value_.rejectSplit)
    writer.name("extra")
    stringAdapter.toJson(writer, value_.extra)
    writer.endObject()
  }
}
