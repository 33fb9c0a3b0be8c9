/*
 * Pairs a user with a token; both default when absent.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserResponse(
    val user: UserEntity = UserEntity(),
    val token: String = ""
)
