/*
 * Reads and writes WebView3DEntity as a JSON object with five keys, using adapters from the given
 * Moshi instance for the list of maps, the longs, the int and the string. fromJson clears one mask
 * bit per key it reads. It uses the direct constructor only when all five arrived, and otherwise
 * uses a cached reflective constructor that takes the mask. toJson always emits every key.
 */
package com.dorrerix.lglocation.view.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WebView3DEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WebView3DEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("infos", "beginTime", "endTime",
      "type", "avatar")

  /**
   * Values typed Any are decoded by Moshi's object adapter, so JSON numbers inside the maps arrive
   * as Double.
   */
  private val listOfMapOfStringAnyAdapter: JsonAdapter<List<Map<String, Any>>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(Map::class.java,
      String::class.java, Any::class.java)), emptySet(), "infos")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "beginTime")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "avatar")

  /**
   * Same lazy cache as in the config adapter: it is filled on the first object that lacks a key.
   */
  @Volatile
  private var constructorRef: Constructor<WebView3DEntity>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WebView3DEntity").append(')') }

  override fun fromJson(reader: JsonReader): WebView3DEntity {
    var infos: List<Map<String, Any>>? = null
    var beginTime: Long? = 0L
    var endTime: Long? = 0L
    var type: Int? = 0
    var avatar: String? = null
    // There are five bits, one per key in options order: infos 1, beginTime 2, endTime 4, type 8,
    // avatar 16.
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
          infos = listOfMapOfStringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("infos",
              "infos", reader)
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          beginTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("beginTime",
              "beginTime", reader)
          mask0 = mask0 and (2).inv()
        }
        2 -> {
          endTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime", "endTime",
              reader)
          mask0 = mask0 and (4).inv()
        }
        3 -> {
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and (8).inv()
        }
        4 -> {
          avatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar", "avatar",
              reader)
          mask0 = mask0 and (16).inv()
        }
      }
    }
    reader.endObject()
    // -32 has all five low bits cleared, so every key was present and the casts below never meet a
    // null.
    if (mask0 == -32) {
      return WebView3DEntity(
          infos = infos as List<Map<String, Any>>,
          beginTime = beginTime!!,
          endTime = endTime!!,
          type = type!!,
          avatar = avatar as String
      )
    }
    // javaPrimitiveType matches the long and int parameters of the defaults constructor; any other
    // signature would make getDeclaredConstructor throw.
    val localConstructor: Constructor<WebView3DEntity> = this.constructorRef ?:
        WebView3DEntity::class.java.getDeclaredConstructor(List::class.java, Long::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: {"infos":[],"type":2} leaves mask0 at -10. beginTime and endTime take 0 and avatar
    // takes the empty string from WebView3DEntity's defaults, while the null avatar passed here is
    // ignored.
    return localConstructor.newInstance(
        infos,
        beginTime,
        endTime,
        type,
        avatar,
        mask0,
        null
    )
  }

  /**
   * Writes all five keys in options order, including values equal to their defaults, so its output
   * reads back through the all-present path.
   */
  override fun toJson(writer: JsonWriter, value_: WebView3DEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("infos")
    listOfMapOfStringAnyAdapter.toJson(writer, value_.infos)
    writer.name("beginTime")
    longAdapter.toJson(writer, value_.beginTime)
    writer.name("endTime")
    longAdapter.toJson(writer, value_.endTime)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("avatar")
    stringAdapter.toJson(writer, value_.avatar)
    writer.endObject()
  }
}
