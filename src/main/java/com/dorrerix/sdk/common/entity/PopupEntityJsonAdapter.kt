/*
 * Converts PopupEntity to and from a JSON object with the keys id, title, content, closeAble and
 * buttons, and hands each value to an adapter taken from the given Moshi instance. While reading,
 * fromJson clears one bit in a mask for each key it finds. If all five keys are present, it calls
 * the constructor directly. Otherwise it looks up a constructor that also takes the mask and a
 * marker, caches it, and invokes it reflectively so the constructor can decide values for absent
 * keys. toJson always writes all five keys in a fixed order.
 */
package com.dorrerix.sdk.common.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PopupEntityJsonAdapter(moshi: Moshi) : JsonAdapter<PopupEntity>() {
  /**
   * The order of these names fixes the indices 0 to 4 that selectName returns and that fromJson
   * branches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "content",
      "closeAble", "buttons")

  /**
   * id, title and content all share this one adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "closeAble")

  private val listOfPopupButtonEntityAdapter: JsonAdapter<List<PopupButtonEntity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PopupButtonEntity::class.java),
          emptySet(), "buttons")

  /**
   * The cached constructor is volatile so other threads see it. If two threads race, the only cost
   * is a repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PopupEntity>? = null

  override fun fromJson(reader: JsonReader): PopupEntity {
    var mask0 = -1
    var id: String? = null
    var title: String? = null
    var content: String? = null
    var closeAble: Boolean? = false
    var buttons: List<PopupButtonEntity>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws here instead of being treated like a missing key.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          // Bits per key: id 1, title 2, content 4, closeAble 8, buttons 16.
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content",
              reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          closeAble = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("closeAble",
              "closeAble", reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          buttons = listOfPopupButtonEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "buttons", "buttons", reader)
          mask0 = mask0 and (16.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped as name and value together and leave the mask unchanged.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // After all five keys the mask is -1 with bits 0 to 4 cleared, which is 0xFFFFFFE0. If buttons
    // is missing, the mask is 0xFFFFFFF0, so bit 4 stays set and the reflective branch runs.
    if (mask0 == 0xFFFFFFE0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return PopupEntity(
          id!!,
          title!!,
          content!!,
          closeAble!!,
          buttons!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PopupEntity> = this.constructorRef ?:
          PopupEntity::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // The mask goes in after the five values, followed by null for the marker parameter.
      return localConstructor.newInstance(
          id,
          title,
          content,
          closeAble,
          buttons,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PopupEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)

    writer.name("title")
    stringAdapter.toJson(writer, value_.title)

    writer.name("content")
    stringAdapter.toJson(writer, value_.content)

    writer.name("closeAble")
    booleanAdapter.toJson(writer, value_.closeAble)

    writer.name("buttons")
    listOfPopupButtonEntityAdapter.toJson(writer, value_.buttons)

    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PopupEntity").append(')') }
}
