/*
 * Converts UserResponse to and from a JSON object with the keys user and token, handing the user
 * value to the UserEntity adapter that Moshi supplies. fromJson records in a bitmask which keys
 * appeared and uses the plain constructor when both did. Otherwise it uses a reflective
 * default-argument constructor, cached in a volatile field. toJson always writes both keys, user
 * first.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user", "token")

  private val userEntityAdapter: JsonAdapter<UserEntity> = moshi.adapter(UserEntity::class.java,
      emptySet(), "user")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  @Volatile
  private var constructorRef: Constructor<UserResponse>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UserResponse").append(')') }

  override fun fromJson(reader: JsonReader): UserResponse {
      var user: UserEntity? = null
      var token: String? = null
      // Bit 0 tracks user and bit 1 tracks token; a bit still set after the loop means that
      // property takes its default.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  // A JSON null for either key throws instead of falling back to the default.
                  user = userEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
                      "user", reader)
                  mask0 = mask0 and 0xfffffffe.toInt()
              }
              1 -> {
                  token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                      "token", reader)
                  mask0 = mask0 and 0xfffffffd.toInt()
              }
              -1 -> {
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // True only when both bits are cleared. If token is missing, mask0 ends as 0xfffffffe, so
      // token defaults to an empty string while user keeps the parsed value.
      if (mask0 == 0xfffffffc.toInt()) {
          return UserResponse(
              user = user!!,
              token = token!!
          )
      } else {
          val localConstructor: Constructor<UserResponse>? = this.constructorRef
          val constructorToUse =
              localConstructor ?: UserResponse::class.java.getDeclaredConstructor(UserEntity::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
          return constructorToUse.newInstance(user, token, mask0, null)
      }
  }

  override fun toJson(writer: JsonWriter, value_: UserResponse?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("user")
      userEntityAdapter.toJson(writer, value_.user)
      writer.name("token")
      stringAdapter.toJson(writer, value_.token)
      writer.endObject()
  }
}
