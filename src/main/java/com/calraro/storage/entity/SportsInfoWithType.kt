/*
 * Pairs a SportsInfoEntity record with its SportsTypeEntity as one immutable value.
 */
package com.calraro.storage.entity

data class SportsInfoWithType(
    val info: SportsInfoEntity,
    val type: SportsTypeEntity
)
