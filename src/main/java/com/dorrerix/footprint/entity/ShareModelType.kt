/*
 * Integer codes for sharing a plain map or a map with photos.
 */
package com.dorrerix.footprint.entity

enum class ShareModelType(val value: Int) {
    Map(0),
    PhotoMap(1)
}
