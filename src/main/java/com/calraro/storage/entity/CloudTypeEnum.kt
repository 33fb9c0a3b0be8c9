/*
 * Gives each kind of cloud record an integer code and a label, and turns a code back into its
 * kind.
 */
package com.calraro.storage.entity

enum class CloudTypeEnum (var value:Int,
                          var descripe:String) {
    Location(1,"定位点"),
    Sport(2,"运动"),
    SportType(3,"运动类型"),

    Trip(4,"旅程类型"),
    TripIOS(6,"旅程类型");

    companion object{
        /**
         * Codes 1 to 4 return their constant; any other code returns null.
         */
        fun getCloudTypeEnum(id:Int): CloudTypeEnum? {
            when(id){
                1 -> return Location
                2 -> return  Sport
                3 -> return  SportType
                4 -> return  Trip
            }
            return null;
        }
    }
}
