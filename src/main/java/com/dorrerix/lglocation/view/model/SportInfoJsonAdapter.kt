/*
 * Converts SportInfo to and from a seven-key JSON object, handing each value to a Moshi adapter
 * for Long, String, Int or Float that is fetched once at construction. fromJson accepts keys in
 * any order, skips unknown ones and records each key it sees in a bitmask. When all seven keys are
 * present it calls the constructor directly; otherwise it uses a cached reflective constructor
 * that receives the mask. toJson writes every key in a fixed order.
 */
package com.dorrerix.lglocation.view.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
public class SportInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SportInfo>() {
  /**
   * Option indices 0 to 6 follow this key order and must match the when branches in fromJson;
   * "drawble" is matched exactly as spelled.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "colorValue",
      "type", "icon", "colorSlider", "drawble")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "colorValue")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java, emptySet(),
      "colorSlider")

  /**
   * Cached on the first read that lacks a key; volatile so other threads see it, though concurrent
   * first reads may each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SportInfo>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("SportInfo").append(')')
    }

  override fun fromJson(reader: JsonReader): SportInfo {
    var id: Long = 0L
    var name: String? = null
    var colorValue: Int = 0
    var type: Int = 0
    var icon: String? = null
    var colorSlider: Float = 0.0f
    var drawble: Int = 0
    // Bit i set means the key with option index i has not been read yet; -1 starts with every bit
    // set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields in the JSON are
          // tolerated.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here throws a JsonDataException instead of leaving the default.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          // 0.inv() - (1 shl i) is -1 minus 2^i, which leaves only bit i clear; for i = 2 that is
          // -5, so the AND clears bit 2. A repeated key overwrites the value and clears the same
          // bit again.
          mask0 = mask0 and (0.inv() - (1 shl 0))
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and (0.inv() - (1 shl 1))
        }
        2 -> {
          colorValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colorValue",
              "colorValue", reader)
          mask0 = mask0 and (0.inv() - (1 shl 2))
        }
        3 -> {
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and (0.inv() - (1 shl 3))
        }
        4 -> {
          icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
              reader)
          mask0 = mask0 and (0.inv() - (1 shl 4))
        }
        5 -> {
          colorSlider = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colorSlider",
              "colorSlider", reader)
          mask0 = mask0 and (0.inv() - (1 shl 5))
        }
        6 -> {
          drawble = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("drawble", "drawble",
              reader)
          mask0 = mask0 and (0.inv() - (1 shl 6))
        }
      }
    }
    reader.endObject()
    // All seven property bits cleared: every property was present in the JSON.
    return if (mask0 == 0xffffff80.toInt()) {
      SportInfo(
          id = id,
          name = name!!,
          colorValue = colorValue,
          type = type,
          icon = icon!!,
          colorSlider = colorSlider,
          drawble = drawble
      )
    } else {
      // Example: with only "icon" absent, bit 4 stays set and mask0 is 0xffffff90. The constructor
      // takes the seven values, the mask and a null marker, and under Kotlin's default-argument
      // convention it uses defaults for the parameters whose bits are set.
      val localConstructor: Constructor<SportInfo> = this.constructorRef ?:
          SportInfo::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(id, name, colorValue, type, icon, colorSlider, drawble, mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: SportInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("colorValue")
    intAdapter.toJson(writer, value_.colorValue)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("colorSlider")
    floatAdapter.toJson(writer, value_.colorSlider)
    writer.name("drawble")
    intAdapter.toJson(writer, value_.drawble)
    writer.endObject()
  }
}
