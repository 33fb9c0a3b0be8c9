/*
 * Converts GetSegmentResult to and from JSON objects through Moshi, passing each field to a child
 * adapter taken from the Moshi instance at construction. fromJson reads names in any order, skips
 * unknown ones, rejects explicit JSON nulls, and records in a bit mask which of the six fields
 * appeared. When all six appear it calls the primary constructor directly; otherwise it reflects
 * on the Kotlin default-argument constructor so that missing fields take their declared defaults.
 * toJson always writes all six fields.
 */
package com.dorrerix.footprint.util.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.SegmentInfo
import java.lang.reflect.Constructor

public class GetSegmentResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetSegmentResult>() {
  /**
   * The position of each name here is the index that selectName returns, so the cases in fromJson
   * must follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("segments", "points", "finalDis",
      "stillNum", "pointNum", "mMaxSpeed")

  private val listOfSegmentInfoAdapter: JsonAdapter<List<SegmentInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SegmentInfo::class.java),
      emptySet(), "segments")

  private val arrayListOfLGLocationAdapter: JsonAdapter<ArrayList<LGLocation>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, LGLocation::class.java),
      emptySet(), "points")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "finalDis")

  /**
   * One int adapter serves both stillNum and pointNum, and one float adapter serves both finalDis
   * and mMaxSpeed.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "stillNum")

  /**
   * Caches the reflected default-argument constructor after the first lookup; if two threads race,
   * the only cost is a repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<GetSegmentResult>? = null

  public override fun toString(): String =
      buildString(38) {
        append("GeneratedJsonAdapter(").append("GetSegmentResult").append(')')
      }

  public override fun fromJson(reader: JsonReader): GetSegmentResult {
    var segments: List<SegmentInfo>? = null
    var points: ArrayList<LGLocation>? = null
    // These zeros are placeholders only: on the reflective path, a field whose mask bit is still
    // set gets its declared default instead.
    var finalDis: Float? = 0F
    var stillNum: Int? = 0
    var pointNum: Int? = 0
    var mMaxSpeed: Float? = 0F
    // All bits start set, meaning every field is missing; each field that is read clears its own
    // bit, from 1 for segments up to 32 for mMaxSpeed.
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
          // A present key with a JSON null throws here rather than falling back to the default.
          segments = listOfSegmentInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "segments", "segments", reader)
          // $mask is inverted
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          points = arrayListOfLGLocationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "points", "points", reader)
          // $mask is inverted
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          finalDis = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("finalDis",
              "finalDis", reader)
          // $mask is inverted
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          stillNum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stillNum",
              "stillNum", reader)
          // $mask is inverted
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          pointNum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointNum",
              "pointNum", reader)
          // $mask is inverted
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          mMaxSpeed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mMaxSpeed",
              "mMaxSpeed", reader)
          // $mask is inverted
          mask0 = mask0 and (32.inv())
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // The low six bits are all clear only when every field was read. E.g. with only segments and
    // finalDis present, the mask is 0xFFFFFFFA, so points, stillNum, pointNum and mMaxSpeed take
    // their defaults.
    if (mask0 == 0xFFFFFFC0.toInt()) {
      // All parameters with reflection default values are present
      // Suppressing WRONG_NULLABILITY_FOR_JAVA_ANNOTATION warning on !! operator on platform
      // types.
      @Suppress("WRONG_NULLABILITY_FOR_JAVA_ANNOTATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      return GetSegmentResult(
          segments!!,
          points!!,
          finalDis!!,
          stillNum!!,
          pointNum!!,
          mMaxSpeed!!)
    } else {
      // Reflection with default parameter values must be used because some parameters are missing
      val localConstructorRef = this.constructorRef
      val localConstructor: Constructor<GetSegmentResult>
      if (localConstructorRef == null) {
        // The signature is the six field types, then the int mask, then the default-constructor
        // marker, which receives the trailing null argument.
        localConstructor = 
            GetSegmentResult::class.java.getDeclaredConstructor(List::class.java,
            ArrayList::class.java, Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      } else {
        localConstructor = localConstructorRef
      }
      val localResult = localConstructor.newInstance(
          segments,
          points,
          finalDis,
          stillNum,
          pointNum,
          mMaxSpeed,
          mask0,
          null)
      return localResult
    }
  }

  /**
   * Writes the six names in a fixed order; a null value throws, so nullable writes must go through
   * nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: GetSegmentResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("segments")
    listOfSegmentInfoAdapter.toJson(writer, value_.segments)
    writer.name("points")
    arrayListOfLGLocationAdapter.toJson(writer, value_.points)
    writer.name("finalDis")
    floatAdapter.toJson(writer, value_.finalDis)
    writer.name("stillNum")
    intAdapter.toJson(writer, value_.stillNum)
    writer.name("pointNum")
    intAdapter.toJson(writer, value_.pointNum)
    writer.name("mMaxSpeed")
    floatAdapter.toJson(writer, value_.mMaxSpeed)
    writer.endObject()
  }
}
