/*
 * Converts between JSON objects and OssSignResponse with Moshi, reading and writing all five
 * fields as non-null strings. fromJson matches each name by its index in options, rejects nulls
 * and clears one mask0 bit per field it sees. Unknown names are skipped. If every field was seen,
 * fromJson calls the primary constructor; otherwise it uses a reflective constructor that receives
 * the mask and is cached in constructorRef. toJson writes the same five names in a fixed order.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OssSignResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OssSignResponse>() {
  /**
   * Index order here must match the when branches in fromJson, from securityToken at 0 to url at
   * 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "securityToken",
      "authorization",
      "host",
      "key",
      "url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "securityToken")

  @Volatile
  private var constructorRef: Constructor<OssSignResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(OssSignResponse)"

  override fun fromJson(reader: JsonReader): OssSignResponse {
    var securityToken: String? = null
    var authorization: String? = null
    var host: String? = null
    var key: String? = null
    var url: String? = null
    // All bits start set, and reading a field clears its own bit, so any bit still set marks a
    // field absent from the JSON. A repeated name overwrites the earlier value and clears the same
    // bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          securityToken = stringAdapter.fromJson(reader)
          if (securityToken == null) {
            throw Util.unexpectedNull("securityToken", "securityToken", reader)
          }
          mask0 = mask0 and 0x0000_0001.inv()
        }
        1 -> {
          authorization = stringAdapter.fromJson(reader)
          if (authorization == null) {
            throw Util.unexpectedNull("authorization", "authorization", reader)
          }
          mask0 = mask0 and 0x0000_0002.inv()
        }
        2 -> {
          host = stringAdapter.fromJson(reader)
          if (host == null) {
            throw Util.unexpectedNull("host", "host", reader)
          }
          mask0 = mask0 and 0x0000_0004.inv()
        }
        3 -> {
          key = stringAdapter.fromJson(reader)
          if (key == null) {
            throw Util.unexpectedNull("key", "key", reader)
          }
          mask0 = mask0 and 0x0000_0008.inv()
        }
        4 -> {
          url = stringAdapter.fromJson(reader)
          if (url == null) {
            throw Util.unexpectedNull("url", "url", reader)
          }
          mask0 = mask0 and 0x0000_0010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with the low five bits cleared, which happens only once every field has
    // been read. For example, JSON with only host and url leaves 0xffffffeb and takes the else
    // branch.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults were set, use Kotlin constructor directly.
      return OssSignResponse(
          securityToken = securityToken!!,
          authorization = authorization!!,
          host = host!!,
          key = key!!,
          url = url!!
      )
    } else {
      // The extra Int and marker parameters match Kotlin's synthetic default-argument constructor;
      // fields never read are passed as null, and mask0 tells it which ones were left out.
      val localConstructor: Constructor<OssSignResponse> = this.constructorRef ?:
          OssSignResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          securityToken,
          authorization,
          host,
          key,
          url,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: OssSignResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("securityToken")
    stringAdapter.toJson(writer, value_.securityToken)
    writer.name("authorization")
    stringAdapter.toJson(writer, value_.authorization)
    writer.name("host")
    stringAdapter.toJson(writer, value_.host)
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
