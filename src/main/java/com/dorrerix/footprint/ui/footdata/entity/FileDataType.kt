/*
 * Categories of footprint data files, inferred from a file's header field names by
 * getTypeFromHeader.
 */
package com.dorrerix.footprint.ui.footdata.entity

enum class FileDataType {
    /**
     * 位置记录相关文件
     */
    LOCATION,

    /**
     * 收藏地点相关文件
     */
    FAVORITES,

    /**
     * 运动记录相关文件
     */
    SPORT,

    /**
     * 其他位置相关软件导出的文件
     */
    OTHER_LOCATION,

    /**
     * 行程规划相关文件
     */
    TRIP;

    companion object {
        /**
         * Checks run in order and the first match wins; names must match exactly, and null is
         * returned when no rule fits.
         */
        fun getTypeFromHeader(header: List<String>): FileDataType? {
            return when {
                // Any header with latitude and longitude is a location kind: adding dataTime and
                // locType gives OTHER_LOCATION even if category fields are also present, because
                // that check comes first.
                header.contains("latitude") && header.contains("longitude") -> {
                    when {
                        header.contains("dataTime") && header.contains("locType") -> {
                            OTHER_LOCATION
                        }
                        header.contains("category") && header.contains("categoryCreateTime") -> {
                            FAVORITES
                        }
                        else -> {
                            LOCATION
                        }
                    }
                }
                // Both remaining kinds need startTime and endTime; averageSpeed plus mileage wins
                // as SPORT before tripName plus distance is tried.
                header.contains("startTime") && header.contains("endTime") && header.contains("averageSpeed") && header.contains(
                    "mileage"
                ) -> {
                    SPORT
                }
                header.contains("startTime") && header.contains("endTime") && header.contains("tripName") && header.contains(
                    "distance"
                ) -> {
                    TRIP
                }
                else -> null
            }
        }
    }
}
