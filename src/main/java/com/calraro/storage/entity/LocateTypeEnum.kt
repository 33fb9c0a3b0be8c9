/*
 * Pairs each kind of location point with a fixed integer code.
 */
package com.calraro.storage.entity

enum class LocateTypeEnum(val value: Int)
{
	CommonPoint(0),
	PicturePoint(1),
}
