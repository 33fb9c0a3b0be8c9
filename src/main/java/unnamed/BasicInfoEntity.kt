/*
 * Holds one record's date, miles, pause count, max speed and point count, each defaulting to empty
 * or zero.
 */
package unnamed

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BasicInfoEntity(
    var date: String = "",
    var miles: Float = 0f,
    var pauseCount: Int = 0,
    var maxSpeed: Float = 0f,
    var pointCount: Int = 0
)
