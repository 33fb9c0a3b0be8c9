/*
 * Converts TripEntity to and from JSON objects whose keys are the property names, not the Room
 * column names. fromJson reads keys in any order and records which ones it saw in a bit mask. It
 * then calls either the plain constructor or a cached reflective defaults constructor. toJson
 * always writes all six keys in a fixed order. The Moshi instance is used only at construction, to
 * fetch the Long and String adapters.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TripEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TripEntity>() {
  /**
   * These positions are the selectName results matched by the when branches in fromJson, so
   * reordering the names would assign values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("startTime", "endTime",
      "createTime", "tripName", "distance", "thumb")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "startTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tripName")

  /**
   * Cached after the first lookup of the defaults constructor. It is Volatile so other threads see
   * the cached value, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TripEntity>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("TripEntity").append(')') }

  override fun fromJson(reader: JsonReader): TripEntity {
    var localstartTime: Long? = 0L
    // Starts with all bits set, and each property read clears its bit: bit 0 is startTime, up to
    // bit 5 for thumb.
    var mask0 = -1
    var localendTime: Long? = 0L
    var localcreateTime: Long? = 0L
    var localtripName: String? = null
    var localdistance: Long? = 0L
    var localthumb: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys are skipped, and a repeated key overwrites the value read earlier.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for any key throws, even though the property has a default.
          localstartTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
              "startTime", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          localendTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
              "endTime", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          localcreateTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createTime",
              "createTime", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          localtripName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tripName",
              "tripName", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          localdistance = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
              "distance", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          localthumb = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumb", "thumb",
              reader)
          mask0 = mask0 and 0x20.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // With all six bits cleared the mask is -64. For example, missing only thumb leaves bit 0x20
    // set, giving -32, which takes the reflective path.
    if (mask0 == -0x40) {
      // All parameters with defaults are set, invoke the constructor directly
      return TripEntity(
        startTime = localstartTime!!,
        endTime = localendTime!!,
        createTime = localcreateTime!!,
        tripName = localtripName as String,
        distance = localdistance!!,
        thumb = localthumb as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?:
          TripEntity::class.java.getDeclaredConstructor(
          Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType,
          String::class.java,
          Long::class.javaPrimitiveType,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
      // mask0 tells the synthetic constructor which arguments to replace with their declared
      // defaults, so unread strings can still be null here.
      val localInstance = localConstructor.newInstance(localstartTime, localendTime, localcreateTime,
          localtripName, localdistance, localthumb, mask0, null)
      return localInstance
    }
  }

  override fun toJson(writer: JsonWriter, value_: TripEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startTime")
    longAdapter.toJson(writer, value_.startTime)
    writer.name("endTime")
    longAdapter.toJson(writer, value_.endTime)
    writer.name("createTime")
    longAdapter.toJson(writer, value_.createTime)
    writer.name("tripName")
    stringAdapter.toJson(writer, value_.tripName)
    writer.name("distance")
    longAdapter.toJson(writer, value_.distance)
    writer.name("thumb")
    stringAdapter.toJson(writer, value_.thumb)
    writer.endObject()
  }
}
