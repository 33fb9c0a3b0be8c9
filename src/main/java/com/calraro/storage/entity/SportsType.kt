/*
 * Lists track types with Int codes, and formatValue maps a code back to its constant.
 */
package com.calraro.storage.entity

/**
 * desc   : 运动轨迹类型
 */
enum class SportsType(val value: Int) {
    Add(-2),
    Unknown(-1),
    All(0),
    Walk(1),
    Run(2),
    Bike(3),
    Car(4),
    Subway(5),
    Moto(6),
    Electric(7),
    Train(8),
    Airplane(9),
    Ship(10),
    Ski(11),
    Bus(12),
    HighSpeedRail(13),
    /**
     * OnFoot through Default3 all share code 14, so the code alone cannot tell them apart.
     */
    OnFoot(14),
    Sailboat(14),
    Swim(14),
    Skate(14),
    RollerSkating(14),
    Skateboard(14),
    Boating(14),
    Scooter(14),
    Climb(14),
    BalanceCar(14),
    Wheelchair(14),
    Cable(14),
    Ballon(14),
    Default1(14),
    Default2(14),
    Default3(14),
    Custom(100);

    companion object {

        fun formatValue(value: Int): SportsType {
            // 14 和 100 均视为自定义类型
            return when (value) {
                // Codes 14 and 100 both give Custom, so no code-14 constant comes back here. Other
                // codes scan values(): for example, 3 gives Bike and 50 gives Unknown.
                14, 100 -> {
                    SportsType.Custom
                }
                else -> {
                    // 正常去 value 匹配
                    SportsType.values().find { type ->
                        type.value == value
                    } ?: SportsType.Unknown
                }
            }
        }
    }
}
