/*
 * Converts OssSignRequest to and from JSON objects with six named properties. Reading matches each
 * name against a fixed option list, decodes the value with a shared int, string or Param-list
 * adapter, and clears one mask bit per property seen. When all six were present the data class is
 * built directly; otherwise a reflected constructor, cached after its first lookup, fills the
 * missing properties from their defaults. Writing always emits all six properties in declaration
 * order.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OssSignRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OssSignRequest>() {
  /**
   * The order here sets the index that selectName returns, so the when branches 0 to 5 depend on
   * it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("privacy", "group", "uuid",
      "httpMethod", "params", "headers")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "privacy")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "group")

  /**
   * One list adapter serves both params and headers.
   */
  private val listOfParamAdapter: JsonAdapter<List<Param>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Param::class.java), emptySet(),
      "params")

  /**
   * Looked up on the first object that lacks a property; volatile so other threads see it, and a
   * race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<OssSignRequest>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("OssSignRequest").append(')') }

  override fun fromJson(reader: JsonReader): OssSignRequest {
    var privacy: Int? = 0
    var group: String? = null
    var uuid: String? = null
    var httpMethod: String? = null
    var params: List<Param>? = null
    var headers: List<Param>? = null
    // Starts with every bit set; bit n set means option n has not been read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A name seen twice overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws here instead of falling back to the default.
          privacy = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privacy", "privacy",
              reader)
          // Clearing bit 0 marks privacy as supplied.
          mask0 = mask0 and (0x1 shl 0).inv()
        }
        1 -> {
          group = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("group", "group", reader)
          mask0 = mask0 and (0x1 shl 1).inv()
        }
        2 -> {
          uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
          mask0 = mask0 and (0x1 shl 2).inv()
        }
        3 -> {
          httpMethod = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("httpMethod",
              "httpMethod", reader)
          mask0 = mask0 and (0x1 shl 3).inv()
        }
        4 -> {
          params = listOfParamAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params",
              "params", reader)
          mask0 = mask0 and (0x1 shl 4).inv()
        }
        5 -> {
          headers = listOfParamAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headers",
              "headers", reader)
          mask0 = mask0 and (0x1 shl 5).inv()
        }
      }
    }
    reader.endObject()
    // All six properties were present, so no defaults are needed.
    if (mask0 == 0xffffffc0.toInt()) {
      @Suppress("UNCHECKED_CAST") return OssSignRequest(
        privacy = privacy!!,
        group = group!!,
        uuid = uuid!!,
        httpMethod = httpMethod!!,
        params = params!!,
        headers = headers!!
      )
    }
    // Kotlin's default-argument constructor takes the six properties, then the Int mask, then a
    // marker argument.
    val localConstructor: Constructor<OssSignRequest> = this.constructorRef ?:
        OssSignRequest::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        String::class.java, String::class.java, String::class.java, List::class.java,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Each set mask bit makes the constructor use that property's declared default, so the nulls
    // passed for unread properties are ignored; with 0xfffffffa, group becomes "", httpMethod
    // "POST", and params and headers empty lists.
    return localConstructor.newInstance(privacy, group, uuid, httpMethod, params, headers, mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, value_: OssSignRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, defaults included, so reading this output back takes the
    // all-present path.
    writer.beginObject()
    writer.name("privacy")
    intAdapter.toJson(writer, value_.privacy)
    writer.name("group")
    stringAdapter.toJson(writer, value_.group)
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("httpMethod")
    stringAdapter.toJson(writer, value_.httpMethod)
    writer.name("params")
    listOfParamAdapter.toJson(writer, value_.params)
    writer.name("headers")
    listOfParamAdapter.toJson(writer, value_.headers)
    writer.endObject()
  }
}
