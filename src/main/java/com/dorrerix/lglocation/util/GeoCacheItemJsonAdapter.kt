/*
 * Moshi JSON adapter for GeoCacheItem that reads and writes its id, address and timestamp fields.
 * fromJson walks the object once, matching names against a prebuilt options table, rejecting null
 * values and recording in a bit mask whether timestamp was present. When it was, the data class
 * constructor is called directly; otherwise the Kotlin synthetic defaults constructor is found by
 * reflection, cached, and told through the mask to fill timestamp with its default. toJson writes
 * the three fields in a fixed order and refuses a null item.
 */
package com.dorrerix.lglocation.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GeoCacheItemJsonAdapter(moshi: Moshi) : JsonAdapter<GeoCacheItem>() {
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("GeoCacheItem").append(')')
    }

  /**
   * Index order here matches the selectName branches below: 0 is id, 1 is address, 2 is timestamp,
   * and an unmatched name returns -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "address", "timestamp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timestamp")

  @Volatile
  private var constructorRef: Constructor<GeoCacheItem>? = null

  public override fun fromJson(reader: JsonReader): GeoCacheItem {
    var id: String? = null
    var address: String? = null
    var timestamp: Long = 0L
    // All bits set marks every defaulted parameter as missing; bit 0x4 stands for timestamp, the
    // third constructor parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)

        1 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
            "address", reader)

        2 -> {
          timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
          // Clearing the timestamp bit makes the constructor use the value just read instead of
          // its default.
          mask0 = mask0 and 0x00000004.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffb is -1 with only bit 0x4 cleared, meaning timestamp was read; a missing id or
    // address still throws in either branch.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GeoCacheItem(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          address = address ?: throw Util.missingProperty("address", "address", reader),
          timestamp = timestamp
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily looked up)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          GeoCacheItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot; with bit 0x4 still set,
      // timestamp takes its declared default, System.currentTimeMillis().
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          address ?: throw Util.missingProperty("address", "address", reader),
          timestamp,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: GeoCacheItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("address")
    stringAdapter.toJson(writer, value_.address)
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }
}
