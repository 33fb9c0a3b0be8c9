/*
 * Reads and writes UserNetWorkInfo as a JSON object with a string "network" and an int "type".
 * Each key that is read clears its bit in a mask. If either key is missing, construction goes
 * through a cached reflective constructor that receives the mask.
 */
package com.dorrerix.lglocation.view.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
public class UserNetWorkInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserNetWorkInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("network", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "network")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<UserNetWorkInfo>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("UserNetWorkInfo").append(')')
    }

  override fun fromJson(reader: JsonReader): UserNetWorkInfo {
    var network: String? = null
    var type: Int = 0
    // Bit 0 tracks network and bit 1 tracks type; a set bit means that key has not been read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped along with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for either key throws instead of falling back to the declared default.
          network = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("network",
              "network", reader)
          mask0 = mask0 and (0.inv() - (1 shl 0))
        }
        1 -> {
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and (0.inv() - (1 shl 1))
        }
      }
    }
    reader.endObject()
    // Both property bits cleared: every property was present in the JSON.
    return if (mask0 == 0xfffffffc.toInt()) {
      UserNetWorkInfo(
          network = network!!,
          type = type
      )
    } else {
      // Example: if the JSON has only "type", bit 0 stays set and mask0 is 0xfffffffd, so this
      // path runs. The lookup is cached in constructorRef for later reads.
      val localConstructor: Constructor<UserNetWorkInfo> = this.constructorRef ?:
          UserNetWorkInfo::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The trailing null fills the marker parameter; with bit 0 set, network takes its declared
      // default value.
      localConstructor.newInstance(network, type, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserNetWorkInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are always written, in a fixed order, even when the values equal their defaults.
    writer.beginObject()
    writer.name("network")
    stringAdapter.toJson(writer, value_.network)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
