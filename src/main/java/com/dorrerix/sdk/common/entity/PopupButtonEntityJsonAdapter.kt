/*
 * Reads and writes PopupButtonEntity as a JSON object with text, action, closeAble and type
 * fields. fromJson matches each name against the options table, decodes the value with a per-type
 * adapter, and clears that field's bit in mask0, while unknown names are skipped along with their
 * values. When all four bits are cleared, the primary constructor runs. Otherwise, a cached
 * reflective constructor receives the mask so absent fields keep their defaults. toJson writes all
 * four fields in declaration order.
 */
package com.dorrerix.sdk.common.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorrerix.base.utils.moshi.FallbackEnum
import java.lang.reflect.Constructor

class PopupButtonEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PopupButtonEntity>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("text", "action", "closeAble", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "closeAble")

  /**
   * Requested with the same FallbackEnum("UNKNOWN") qualifier as the property, so type decoding
   * goes through the adapter Moshi resolves for that qualifier.
   */
  private val popupTypeEnumAtFallbackEnumAdapter:
      JsonAdapter<PopupTypeEnum> =
      moshi.adapter<PopupTypeEnum>(PopupTypeEnum::class.java,
      setOf(FallbackEnum("UNKNOWN")), "type")

  @Volatile
  private var constructorRef: Constructor<PopupButtonEntity>? = null

  /**
   * 39 is the exact length: 21 prefix characters, 17 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PopupButtonEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): PopupButtonEntity {
    var arg0: String? = null
    var arg1: String? = null
    // Starts as false rather than null because the defaults constructor takes a primitive boolean,
    // which cannot receive null through reflection.
    var arg2: Boolean? = false
    var arg3: PopupTypeEnum? = null
    // Example: input {"text":"OK"} clears only bit 0x01, leaving mask0 as ~0x01, so action,
    // closeAble and type take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          arg0 = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("text", "text", reader)
          mask0 = mask0 and (0x01).inv()
        }
        1 -> {
          arg1 = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("action", "action", reader)
          mask0 = mask0 and (0x02).inv()
        }
        2 -> {
          arg2 = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("closeAble", "closeAble", reader)
          mask0 = mask0 and (0x04).inv()
        }
        3 -> {
          // A JSON null throws a JsonDataException naming the field instead of falling back to
          // UNKNOWN.
          arg3 = popupTypeEnumAtFallbackEnumAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and (0x08).inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties present: use the primary constructor, otherwise fall back to defaults
    if (mask0 == (0x0f).inv()) {
      return PopupButtonEntity(
          text = arg0!!,
          action = arg1!!,
          closeAble = arg2!!,
          type = arg3!!
      )
    }
    val localConstructor = constructorRef ?: PopupButtonEntity::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        Boolean::class.javaPrimitiveType,
        PopupTypeEnum::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
        constructorRef = this
      }
    // The trailing null fills the marker parameter, which only serves to select this constructor's
    // signature.
    return localConstructor.newInstance(arg0, arg1, arg2, arg3, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: PopupButtonEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("action")
    stringAdapter.toJson(writer, value_.action)
    writer.name("closeAble")
    booleanAdapter.toJson(writer, value_.closeAble)
    writer.name("type")
    popupTypeEnumAtFallbackEnumAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
