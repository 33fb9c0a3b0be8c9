/*
 * Maps sports-type icons to drawable resource ids. getIcon turns an IconEnum constant into a
 * drawable. resIcon reads a SportsTypeEntity's stored icon key and matches it against fixed string
 * keys, or for a custom type passes the stored icon through IconEnum.formatValue and then getIcon.
 * Unmatched keys and IconEnum.Unknown both end at the same generic ic_move_white drawable.
 */
package com.dorrerix.footprint.entity

import com.calraro.storage.entity.IconEnum
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.footprint.R

/**
 * The when is used as an expression with no else branch, so it must list every IconEnum constant
 * to compile, and each new constant needs a drawable chosen here.
 */
fun getIcon(iconEnum: IconEnum): Int {
    return when (iconEnum) {
        IconEnum.Unknown -> R.drawable.ic_move_white
        IconEnum.All -> R.drawable.all
        IconEnum.Walk -> R.drawable.walk
        IconEnum.Run -> R.drawable.run
        IconEnum.Bike -> R.drawable.bike
        IconEnum.Drive -> R.drawable.car
        IconEnum.Subway -> R.drawable.subway
        IconEnum.Moto -> R.drawable.moto
        IconEnum.Electric -> R.drawable.electric
        IconEnum.Train -> R.drawable.train
        IconEnum.Airplane -> R.drawable.airplane
        IconEnum.Skiing -> R.drawable.ski
        IconEnum.HighSpeedRail -> R.drawable.high_speed_rail
        IconEnum.Bus -> R.drawable.bus
        IconEnum.OnFoot -> R.drawable.foot
        IconEnum.Ship -> R.drawable.ship
        IconEnum.Sailboat -> R.drawable.sailboat
        IconEnum.Swim -> R.drawable.swim
        IconEnum.Skate -> R.drawable.skate
        IconEnum.RollerSkating -> R.drawable.roller_skating
        IconEnum.Skateboard -> R.drawable.skateboard
        IconEnum.Boating -> R.drawable.boating
        IconEnum.Scooter -> R.drawable.scooter
        IconEnum.Climb -> R.drawable.climb
        IconEnum.BalanceCar -> R.drawable.balance_car
        IconEnum.Wheelchair -> R.drawable.wheelchair
        IconEnum.Cable -> R.drawable.cable_car
        IconEnum.Ballon -> R.drawable.balloon
        IconEnum.Default1 -> R.drawable.default1
        IconEnum.Default2 -> R.drawable.default2
        IconEnum.Default3 -> R.drawable.default3
    }
}

/**
 * Several keys differ from their drawable names, for example "drive" gives car and
 * "electricVehicle" gives electric, so keys cannot be derived from resource names. The "add" key
 * has a drawable here but no IconEnum counterpart in getIcon.
 */
fun SportsTypeEntity.resIcon(): Int {
    // Keys are matched exactly and are case-sensitive. Note the capitalised "Motorcycle" and
    // "HighSpeedRail". A custom type takes the "custom" branch whatever its stored key.
    return when (if (type == SportsType.Custom) "custom" else icon) {
        "all" -> R.drawable.all
        "walk" -> R.drawable.walk
        "run" -> R.drawable.run
        "bike" -> R.drawable.bike
        "drive" -> R.drawable.car
        "subway" -> R.drawable.subway
        "Motorcycle" -> R.drawable.moto
        "train" -> R.drawable.train
        "electricVehicle" -> R.drawable.electric
        "HighSpeedRail" -> R.drawable.high_speed_rail
        "airplane" -> R.drawable.airplane
        "skiing" -> R.drawable.ski
        "bus" -> R.drawable.bus
        "onFoot" -> R.drawable.foot
        "ship" -> R.drawable.ship
        "swim" -> R.drawable.swim
        "skate" -> R.drawable.skate
        "rollerSkating" -> R.drawable.roller_skating
        "skateboard" -> R.drawable.skateboard
        "boating" -> R.drawable.boating
        "scooter" -> R.drawable.scooter
        "climb" -> R.drawable.climb
        "balanceCar" -> R.drawable.balance_car
        "wheelchair" -> R.drawable.wheelchair
        "cable" -> R.drawable.cable_car
        "balloon" -> R.drawable.balloon
        "sailboat" -> R.drawable.sailboat
        "default1" -> R.drawable.default1
        "default2" -> R.drawable.default2
        "default3" -> R.drawable.default3
        "add" -> R.drawable.icon_sports_add
        "custom" -> {
            // A custom type resolves the icon chosen for it through IconEnum.formatValue on the
            // stored icon string.
            getIcon(IconEnum.formatValue(this.icon))
        }
        else -> {
            // Any key not listed reaches this branch, for instance "moto" or "motorcycle", since
            // only "Motorcycle" selects the moto drawable.
            R.drawable.ic_move_white
        }
    }
}

// The call forms in which callers use the functions above.
@JvmName("resIconOf") fun resIcon(entity: SportsTypeEntity): Int = entity.resIcon()
