/*
 * Reads and writes UserNetWorkInfo as a JSON object keyed network and type, passing each value to
 * a Moshi String or Int adapter. fromJson records which keys it saw in a bit mask. When both are
 * present it calls the primary constructor. Otherwise it uses Kotlin's defaults constructor, found
 * once by reflection and cached, so the absent fields take their declared defaults.
 */
package com.dorrerix.footprint.ui.address.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class UserNetWorkInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserNetWorkInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("network", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "network")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<UserNetWorkInfo>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("UserNetWorkInfo").append(')') }

  override fun fromJson(reader: JsonReader): UserNetWorkInfo {
    var network: String? = null
    var type: Int? = 0
    // All bits start set, and each field found clears its bit: bit 0 for network, bit 1 for type.
    // Both present leaves ...11111100, which is -4.
    var mask0 = -1
    reader.beginObject()
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra JSON fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          network = stringAdapter.fromJson(reader)
          if (network == null) {
            throw Util.unexpectedNull("network", "network", reader)
          }
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          type = intAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
          mask0 = mask0 and (2.inv())
        }
      }
    }
    reader.endObject()
    return if (mask0 == -4) {
      UserNetWorkInfo(
        network = network as String,
        type = type as Int
      )
    } else {
      // The mask tells the defaults constructor which arguments to replace. For example, JSON with
      // only network gives -2, whose bit 1 is still set, so type takes its default 0. The cached
      // constructor is volatile, so at worst two threads both look it up.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UserNetWorkInfo> = this.constructorRef ?:
          UserNetWorkInfo::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                  this.constructorRef = it }
      localConstructor.newInstance(
        network,
        type,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserNetWorkInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("network")
    stringAdapter.toJson(writer, value_.network)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
