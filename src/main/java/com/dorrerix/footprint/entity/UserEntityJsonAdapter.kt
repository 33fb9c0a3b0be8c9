/*
 * Reads and writes UserEntity as a JSON object with seven keys, handing each value to a Moshi
 * adapter that is obtained once when this adapter is built. fromJson matches keys through the
 * options table, and a key's index picks both its when branch and the bit that branch clears in
 * mask0. Unknown keys are skipped. If every key arrived, it calls the normal constructor.
 * Otherwise it reflectively calls the constructor that takes the mask and a marker, so absent
 * fields get their declared defaults. toJson writes all seven keys in a fixed order, and
 * constructorRef is the only state kept between calls.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserEntity>() {
  /**
   * The index of each name here is the number selectName returns, so the when branches and mask
   * bits in fromJson depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("vipInfo", "vipInfoList",
      "userId", "wxNickname", "wxAccountId", "avatarUrl", "isBind")

  private val vipInfoAdapter: JsonAdapter<VipInfo> = moshi.adapter(VipInfo::class.java, emptySet(),
      "vipInfo")

  private val listOfVipInfoAdapter: JsonAdapter<List<VipInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VipInfo::class.java), emptySet(),
      "vipInfoList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "isBind")

  @Volatile
  private var constructorRef: Constructor<UserEntity>? = null

  /**
   * The capacity 32 is the exact length of the result: 21 characters for the prefix, 10 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("UserEntity").append(')') }

  override fun fromJson(reader: JsonReader): UserEntity? {
    var vipInfo: VipInfo? = null
    var vipInfoList: List<VipInfo>? = null
    var userId: String? = null
    var wxNickname: String? = null
    var wxAccountId: String? = null
    var avatarUrl: String? = null
    var isBind: Int? = 0

    // Starts with all bits set. Each key read clears its bit (bit 0 for vipInfo up to bit 6 for
    // isBind), so bits still set mark fields that need defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any key throws instead of being stored, because no field accepts null.
          // A missing key is handled by the mask instead.
          vipInfo = vipInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vipInfo",
              "vipInfo", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          vipInfoList = listOfVipInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "vipInfoList", "vipInfoList", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          wxNickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wxNickname",
              "wxNickname", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          wxAccountId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wxAccountId",
              "wxAccountId", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          avatarUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarUrl",
              "avatarUrl", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          isBind = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBind", "isBind",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only when bits 0–6 are all cleared does the mask equal 0xffffff80. For example, if only
    // userId and isBind are present, the mask is 0xffffffbb and the reflective path runs.
    return if (mask0 == 0xffffff80.toInt()) {
      UserEntity(
          vipInfo = vipInfo!!,
          vipInfoList = vipInfoList!!,
          userId = userId!!,
          wxNickname = wxNickname!!,
          wxAccountId = wxAccountId!!,
          avatarUrl = avatarUrl!!,
          isBind = isBind!!
      )
    } else {
      // The parameter types are the seven field types followed by the int mask and the
      // default-constructor marker, and they must match that constructor exactly.
      val localConstructor: Constructor<UserEntity> = this.constructorRef ?:
          UserEntity::class.java.getDeclaredConstructor(VipInfo::class.java,
          List::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          vipInfo,
          vipInfoList,
          userId,
          wxNickname,
          wxAccountId,
          avatarUrl,
          isBind,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserEntity?) {
    // A null value throws here rather than writing JSON null, so callers wanting null support must
    // wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("vipInfo")
    vipInfoAdapter.toJson(writer, value_.vipInfo)
    writer.name("vipInfoList")
    listOfVipInfoAdapter.toJson(writer, value_.vipInfoList)
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("wxNickname")
    stringAdapter.toJson(writer, value_.wxNickname)
    writer.name("wxAccountId")
    stringAdapter.toJson(writer, value_.wxAccountId)
    writer.name("avatarUrl")
    stringAdapter.toJson(writer, value_.avatarUrl)
    writer.name("isBind")
    intAdapter.toJson(writer, value_.isBind)
    writer.endObject()
  }
}
