/*
 * Reads and writes UserEntity as a six-key JSON object, using Moshi adapters fetched once for the
 * nested VipInfo, the strings and the Int. fromJson walks the object key by key, matches names
 * through the shared options table and records each key it sees as a cleared bit in a mask. It
 * then uses the plain constructor if every key arrived, or a reflective one otherwise. toJson
 * writes the same six keys in a fixed order.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserEntityJsonAdapter(moshi: Moshi) : JsonAdapter<UserEntity>() {
  /**
   * The index of each name is what selectName returns, so the when branches in fromJson depend on
   * this order; reordering the names means renumbering the branches and their mask bits.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("vipInfo", "userId", "wxNickname", "wxAccountId", "avatarUrl", "isBind")

  private val vipInfoAdapter: JsonAdapter<VipInfo> = moshi.adapter(VipInfo::class.java, emptySet(),
      "vipInfo")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "isBind")

  /**
   * Filled lazily by fromJson and reused across calls; two threads may both look it up and store
   * equal constructors, so no lock is taken.
   */
  @Volatile
  private var constructorRef: Constructor<UserEntity>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("UserEntity").append(')') }

  override fun fromJson(reader: JsonReader): UserEntity {
      var vipInfo: VipInfo? = null
      var userId: String? = null
      var wxNickname: String? = null
      var wxAccountId: String? = null
      var avatarUrl: String? = null
      var isBind: Int? = 0
      // All bits start set, and reading the key at index n clears bit n, so a bit still set after
      // the loop means that parameter takes its default.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  // A JSON null for any known key throws here instead of falling back to a
                  // default.
                  vipInfo = vipInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vipInfo",
                      "vipInfo", reader)
                  mask0 = mask0 and 0xfffffffe.toInt()
              }
              1 -> {
                  userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                      "userId", reader)
                  mask0 = mask0 and 0xfffffffd.toInt()
              }
              2 -> {
                  wxNickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wxNickname",
                      "wxNickname", reader)
                  mask0 = mask0 and 0xfffffffb.toInt()
              }
              3 -> {
                  wxAccountId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wxAccountId",
                      "wxAccountId", reader)
                  mask0 = mask0 and 0xfffffff7.toInt()
              }
              4 -> {
                  avatarUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarUrl",
                      "avatarUrl", reader)
                  mask0 = mask0 and 0xffffffef.toInt()
              }
              5 -> {
                  isBind = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBind", "isBind", reader)
                  mask0 = mask0 and 0xffffffdf.toInt()
              }
              -1 -> {
                  // Keys not in options are skipped rather than rejected.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // Equal only when bits 0 to 5 are all cleared, meaning all six keys were present. For
      // example, JSON with only userId and isBind leaves 0xffffffdd, so the reflective path runs
      // and the other four fields get their defaults.
      if (mask0 == 0xffffffc0.toInt()) {
          return UserEntity(
              vipInfo = vipInfo!!,
              userId = userId!!,
              wxNickname = wxNickname!!,
              wxAccountId = wxAccountId!!,
              avatarUrl = avatarUrl!!,
              isBind = isBind!!
          )
      } else {
          // The mask goes to the constructor that applies Kotlin default arguments, so missing
          // fields passed as null or 0 are replaced by their defaults rather than used.
          val localConstructor: Constructor<UserEntity>? = this.constructorRef
          val constructorToUse =
              localConstructor ?: UserEntity::class.java.getDeclaredConstructor(VipInfo::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
          return constructorToUse.newInstance(vipInfo, userId, wxNickname, wxAccountId, avatarUrl,
              isBind, mask0, null)
      }
  }

  override fun toJson(writer: JsonWriter, value_: UserEntity?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("vipInfo")
      vipInfoAdapter.toJson(writer, value_.vipInfo)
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
