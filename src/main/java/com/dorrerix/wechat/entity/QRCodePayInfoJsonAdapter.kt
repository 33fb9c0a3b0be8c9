/*
 * Converts QRCodePayInfo to and from JSON with Moshi, using one shared Double adapter and one
 * shared String adapter for the seven keys. While reading, a bit mask records which of title,
 * leaveDialogTitle, leaveDialogLeft, leaveDialogRight and tips were present. If all five were
 * seen, the plain constructor is called; otherwise a constructor found by reflection receives the
 * mask and fills in the missing ones. Writing emits all seven keys in a fixed order.
 */
package com.dorrerix.wechat.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class QRCodePayInfoJsonAdapter(moshi: Moshi) : JsonAdapter<QRCodePayInfo>() {
  /**
   * The key order sets the indices that selectName returns, so it must match the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("price", "url", "title",
      "leaveDialogTitle", "leaveDialogLeft", "leaveDialogRight", "tips")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "price")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<QRCodePayInfo>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("QRCodePayInfo").append(')') }

  override fun fromJson(reader: JsonReader): QRCodePayInfo {
    var price: Double? = null
    var url: String? = null
    var title: String? = null
    var leaveDialogTitle: String? = null
    var leaveDialogLeft: String? = null
    var leaveDialogRight: String? = null
    var tips: String? = null
    // Every bit starts set; bits 2 to 6 are cleared as title through tips are read, while bits 0
    // and 1 (price and url) stay set.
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
          price = doubleAdapter.fromJson(reader)
          // An explicit JSON null is rejected here for every key, whereas an absent key only fails
          // later, and only for price or url.
          if (price == null) {
            throw Util.unexpectedNull("price", "price", reader)
          }
        }
        1 -> {
          url = stringAdapter.fromJson(reader)
          if (url == null) {
            throw Util.unexpectedNull("url", "url", reader)
          }
        }
        2 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          leaveDialogTitle = stringAdapter.fromJson(reader)
          if (leaveDialogTitle == null) {
            throw Util.unexpectedNull("leaveDialogTitle", "leaveDialogTitle", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          leaveDialogLeft = stringAdapter.fromJson(reader)
          if (leaveDialogLeft == null) {
            throw Util.unexpectedNull("leaveDialogLeft", "leaveDialogLeft", reader)
          }
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          leaveDialogRight = stringAdapter.fromJson(reader)
          if (leaveDialogRight == null) {
            throw Util.unexpectedNull("leaveDialogRight", "leaveDialogRight", reader)
          }
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          tips = stringAdapter.fromJson(reader)
          if (tips == null) {
            throw Util.unexpectedNull("tips", "tips", reader)
          }
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff83 means exactly bits 2 to 6 are cleared, so all five strings were read; JSON with
    // only price, url and title leaves mask0 at 0xfffffffb and takes the reflective branch.
    if (mask0 == 0xffffff83.toInt()) {
      // All parameters with defaults are non-null, can use an all-arg constructor.
      val price_ = price ?: throw Util.missingProperty("price", "price", reader)

      val url_ = url ?: throw Util.missingProperty("url", "url", reader)

      @Suppress("UNCHECKED_CAST")
      return QRCodePayInfo(
          price = price_,
          url = url_,
          title = title as String,
          leaveDialogTitle = leaveDialogTitle as String,
          leaveDialogLeft = leaveDialogLeft as String,
          leaveDialogRight = leaveDialogRight as String,
          tips = tips as String
      )
    } else {
      // Reflectively create the calculated constructor and set object declared defaults.
      val localConstructor: Constructor<QRCodePayInfo> = this.constructorRef ?:
          QRCodePayInfo::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set bits in the mask mark the arguments the constructor replaces with defaults, and the
      // trailing null fills the marker parameter; a missing price or url still throws.
      return localConstructor.newInstance(
          price ?: throw Util.missingProperty("price", "price", reader),
          url ?: throw Util.missingProperty("url", "url", reader),
          title,
          leaveDialogTitle,
          leaveDialogLeft,
          leaveDialogRight,
          tips,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: QRCodePayInfo?) {
    // A null value is refused rather than written as JSON null, so nullable callers need nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("price")
    doubleAdapter.toJson(writer, value_.price)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("leaveDialogTitle")
    stringAdapter.toJson(writer, value_.leaveDialogTitle)
    writer.name("leaveDialogLeft")
    stringAdapter.toJson(writer, value_.leaveDialogLeft)
    writer.name("leaveDialogRight")
    stringAdapter.toJson(writer, value_.leaveDialogRight)
    writer.name("tips")
    stringAdapter.toJson(writer, value_.tips)
    writer.endObject()
  }
}
