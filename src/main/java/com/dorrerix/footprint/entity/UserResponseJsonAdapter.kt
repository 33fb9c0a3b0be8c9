/*
 * Converts UserResponse to and from a JSON object with the keys "user" and "token". The user value
 * goes through the UserEntity adapter from Moshi, and the token goes through the String adapter.
 * fromJson tracks which keys appeared in mask0: a complete object uses the plain constructor, and
 * a partial one uses the cached reflective constructor so missing fields take their defaults.
 * toJson always writes both keys.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user", "token")

  private val userEntityAdapter: JsonAdapter<UserEntity> = moshi.adapter(UserEntity::class.java,
      emptySet(), "user")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  @Volatile
  private var constructorRef: Constructor<UserResponse>? = null

  /**
   * The capacity 34 equals the output length: 21 for the prefix, 12 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UserResponse").append(')') }

  override fun fromJson(reader: JsonReader): UserResponse? {
    var user: UserEntity? = null
    var token: String? = null
    // Bit 0 stands for user and bit 1 for token, and each is cleared when its key is read. Reading
    // both gives 0xfffffffc.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          user = userEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If token is missing, the mask stays 0xfffffffd, so the reflective constructor runs and token
    // falls back to its empty-string default.
    return if (mask0 == 0xfffffffc.toInt()) {
      UserResponse(
          user = user!!,
          token = token!!
      )
    } else {
      // The constructor found here takes the two fields, the int mask and the marker. It is stored
      // in constructorRef, so the lookup happens once per adapter.
      val localConstructor: Constructor<UserResponse> = this.constructorRef ?:
          UserResponse::class.java.getDeclaredConstructor(UserEntity::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      localConstructor.newInstance(
          user,
          token,
          mask0,
          null
      )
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
