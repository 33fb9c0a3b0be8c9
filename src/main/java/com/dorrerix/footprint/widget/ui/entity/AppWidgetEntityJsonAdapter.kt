/*
 * Converts AppWidgetEntity to and from a JSON object with four named fields, passing each value to
 * an adapter taken from the given Moshi. fromJson matches each name to an index through options
 * and stores values in nullable locals. It builds the entity only after the object ends, so an
 * absent or null field fails. toJson writes the fields in a fixed order.
 */
package com.dorrerix.footprint.widget.ui.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AppWidgetEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppWidgetEntity>() {
  /**
   * Indices 0 to 3 here select the branches in fromJson, so the names must keep this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("iconResource", "title", "message",
      "cls")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "iconResource")

  /**
   * Shared by both title and message.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val classOfNullableAnyAdapter: JsonAdapter<Class<*>> =
      moshi.adapter(Types.newParameterizedType(Class::class.java,
      Types.subtypeOf(Any::class.java)), emptySet(), "cls")

  override fun toString(): String = "GeneratedJsonAdapter(AppWidgetEntity)"

  override fun fromJson(reader: JsonReader): AppWidgetEntity {
    // Null means the field has not been seen yet; a repeated name overwrites the earlier one, so
    // its last value wins.
    var iconResource: Int? = null
    var title: String? = null
    var message: String? = null
    var cls: Class<*>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws unexpectedNull, which is separate from the missing-field
          // check below.
          iconResource = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("iconResource", "iconResource", reader)
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("title", "title", reader)
        }
        2 -> {
          message = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("message", "message", reader)
        }
        3 -> {
          cls = classOfNullableAnyAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("cls", "cls", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any field never seen throws missingProperty; for example, an object with title, message and
    // cls but no iconResource fails here.
    return AppWidgetEntity(
        iconResource = iconResource ?: throw Util.missingProperty("iconResource", "iconResource",
            reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        cls = cls ?: throw Util.missingProperty("cls", "cls", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AppWidgetEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all four fields, always in the order iconResource, title, message, cls.
    writer.beginObject()
    writer.name("iconResource")
    intAdapter.toJson(writer, value_.iconResource)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("cls")
    classOfNullableAnyAdapter.toJson(writer, value_.cls)
    writer.endObject()
  }
}
