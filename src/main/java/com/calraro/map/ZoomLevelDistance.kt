package com.calraro.map

/**
 * value is the distance in centimetres, going by the comments: 20 km gives 2,000,000 and 10 cm
 * gives 10.
 */
enum class ZoomLevelDistance(val zoom: Int, val value: Int) {
    // 20公里
    Level3(3, 2000 * 1000),

    // 10公里
    Level4(4, 1000 * 1000),

    // 5公里
    Level5(5, 500 * 1000),

    // 2公里
    Level6(6, 200 * 1000),

    // 1公里
    Level7(7, 100 * 1000),

    // 500米
    Level8(8, 50 * 1000),

    // 250米
    Level9(9, 25 * 1000),

    // 200米
    Level10(10, 20 * 1000),

    // 100米
    Level11(11, 10 * 1000),

    // 50米
    Level12(12, 5 * 1000),

    // 20米
    Level13(13, 2 * 1000),

    // 10米
    Level14(14, 1 * 1000),

    // 5米
    Level15(15, 5 * 100),

    // 2米
    Level16(16, 2 * 100),

    // 1米
    Level17(17, 1 * 100),

    // 50公分
    Level18(18, 5 * 10),

    // 20公分
    Level19(19, 2 * 10),

    // 10公分
    Level20(20, 1 * 10);

    companion object {
        /**
         * A zoom outside 3..20 falls back to 10, the same as Level20. Example: getDistance(12) =
         * 5000.
         */
        fun getDistance(zoom: Int): Int {
            return values().find { zoom == it.zoom }?.value ?: 10
        }
    }

}
