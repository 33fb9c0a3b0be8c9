/*
 * Pairs a user with a token, and both default when absent.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserResponse (
  val user: UserEntity = UserEntity(),
  val token: String = ""
)
