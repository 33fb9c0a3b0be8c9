/*
 * Reads and writes MonitorConfig as a JSON object through Moshi. fromJson matches each name
 * against options and parses its value with intAdapter or floatAdapter. It clears one mask bit per
 * field it sees, and the mask then picks either the plain constructor or the defaults constructor
 * cached in constructorRef. toJson writes all seven fields in the order options lists them.
 */
package com.dorrerix.lglocation.helper

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MonitorConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MonitorConfig>() {
  /**
   * The position of each name here is the index selectName returns, so this order must match the
   * when branches 0 to 6 below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("maxStorageCount",
      "minStorageCount", "requestCount", "requestValidRate", "storageRate", "retrySucRate",
      "retryFailCount")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "maxStorageCount")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "requestValidRate")

  /**
   * Caches the reflected defaults constructor after its first use; if two threads race, each looks
   * it up and stores an equivalent one.
   */
  @Volatile
  private var constructorRef: Constructor<MonitorConfig>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("MonitorConfig").append(')') }

  override fun fromJson(reader: JsonReader): MonitorConfig {
    // These zero starting values reach the constructor only for fields whose mask bit stays set,
    // and there the declared defaults replace them.
    var maxStorageCount: Int? = 0
    var minStorageCount: Int? = 0
    var requestCount: Int? = 0
    var requestValidRate: Float? = 0.0F
    var storageRate: Float? = 0.0F
    var retrySucRate: Float? = 0.0F
    var retryFailCount: Int? = 0
    // All bits start set, and bit i is cleared when field i is read, so the bits still set mark
    // fields missing from the JSON.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Names not in options are dropped together with their value, so extra keys never make
          // parsing fail.
          reader.skipValue()
        }
        0 -> {
          maxStorageCount =
              intAdapter.fromJson(reader) ?: throw
              // An explicit JSON null is rejected instead of falling back to the default.
              Util.unexpectedNull("maxStorageCount", "maxStorageCount", reader)
          mask = mask and (0x1).inv()
        }
        1 -> {
          minStorageCount =
              intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("minStorageCount", "minStorageCount", reader)
          mask = mask and (0x2).inv()
        }
        2 -> {
          requestCount =
              intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestCount",
              "requestCount", reader)
          mask = mask and (0x4).inv()
        }
        3 -> {
          requestValidRate =
              floatAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("requestValidRate", "requestValidRate", reader)
          mask = mask and (0x8).inv()
        }
        4 -> {
          storageRate =
              floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storageRate",
              "storageRate", reader)
          mask = mask and (0x10).inv()
        }
        5 -> {
          retrySucRate =
              floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retrySucRate",
              "retrySucRate", reader)
          mask = mask and (0x20).inv()
        }
        6 -> {
          retryFailCount =
              intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retryFailCount",
              "retryFailCount", reader)
          mask = mask and (0x40).inv()
        }
      }
    }
    reader.endObject()
    // Clearing all seven low bits turns -1 into 0xffffff80. For example, JSON holding only
    // maxStorageCount and retryFailCount leaves mask at 0xffffffbe, so the defaults path is taken.
    if (mask == 0xffffff80.toInt()) {
      // All parameters present, invoke constructor
      return MonitorConfig(maxStorageCount!!, minStorageCount!!, requestCount!!,
          requestValidRate!!, storageRate!!, retrySucRate!!, retryFailCount!!)
    }

    // The synthetic constructor takes the seven fields, then an Int bit mask and a
    // DefaultConstructorMarker; any set mask bit makes it use the declared default for that field.
    val constructor = constructorRef ?: MonitorConfig::class.java.getDeclaredConstructor(
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, 
        Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, 
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).
        also { constructorRef = it }
    return constructor.newInstance(maxStorageCount, minStorageCount, requestCount, 
        requestValidRate, storageRate, retrySucRate, retryFailCount, mask, null)
  }

  /**
   * Writes every field even when it equals its default, so reading this output back always takes
   * the plain-constructor path.
   */
  override fun toJson(writer: JsonWriter, value_: MonitorConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("maxStorageCount")
    intAdapter.toJson(writer, value_.maxStorageCount)

    writer.name("minStorageCount")
    intAdapter.toJson(writer, value_.minStorageCount)

    writer.name("requestCount")
    intAdapter.toJson(writer, value_.requestCount)

    writer.name("requestValidRate")
    floatAdapter.toJson(writer, value_.requestValidRate)

    writer.name("storageRate")
    floatAdapter.toJson(writer, value_.storageRate)

    writer.name("retrySucRate")
    floatAdapter.toJson(writer, value_.retrySucRate)

    writer.name("retryFailCount")
    intAdapter.toJson(writer, value_.retryFailCount)

    writer.endObject()
  }
}
