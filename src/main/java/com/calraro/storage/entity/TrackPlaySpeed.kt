/*
 * Maps stored integer codes to track playback speeds, each with a display label and a time value.
 */
package com.calraro.storage.entity

enum class TrackPlaySpeed(val value:Int,val description:String,val time:Int) {
    UP(0,"播放速度：快",15),MEDIUM(1,"播放速度：中",30),DOWN(2,"播放速度：慢",60);
    companion object{
        fun getTrackFromValue(value:Int):TrackPlaySpeed{
            // Any unmatched code, such as 5, falls back to DOWN.
            return values().firstOrNull { it.value == value }?: DOWN
        }
    }
}
