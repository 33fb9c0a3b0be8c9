/*
 * Links IconEnum constants, their string keys and SportsType values. formatValue and isExistIcon
 * find a constant by scanning the keys, while getOldIconName and getSportsTypeByIcon convert
 * between SportsType and keys in both directions. The key strings are the only link between the
 * tables, so renaming a key in one place sends round trips to the fallbacks All or Unknown.
 */
package com.calraro.storage.entity

import android.graphics.Color

/**
 * All three properties are var on singleton constants, so assigning value at runtime changes what
 * formatValue and isExistIcon match for the whole process; color is parsed once, when the enum
 * class initializes.
 */
enum class IconEnum(var value: String,
	var color: Int = Color.parseColor("#FFFFFFFF"),
	var sliderFloat: Float = 0.0f
) {
	/**
	 * All takes the defaults, opaque white and 0.0f, and is also what formatValue returns for an
	 * unmatched key.
	 */
	All("all"),
	Unknown("unknown", Color.parseColor("#FF0EE3FF"), 0.0f),
	Walk("walk", Color.parseColor("#FF97DC56"), 0.4f),
	Run("run", Color.parseColor("#FF68C4FF"), 0.8f),
	Bike("bike", Color.parseColor("#FF10E4AF"), 0.6f),
	Drive("drive", Color.parseColor("#FFFF974C"), 0.1f),
	Subway("subway", Color.parseColor("#FFA39DFF"), 0.9f),
	/**
	 * Keys are compared case-sensitively, so only "Motorcycle" matches here, not "motorcycle".
	 */
	Moto("Motorcycle", Color.parseColor("#FFFF5E48"), 0f),
	Electric("electricVehicle", Color.parseColor("#FFD784FF"), 1.0f),
	Train("train", Color.parseColor("#FFFFC846"), 0.26f),
	Airplane("airplane", Color.parseColor("#FF8DADFF"), 0.87f),
    Skiing("skiing", Color.parseColor("#FF86FFBA"), 0.50f),
    HighSpeedRail("HighSpeedRail", Color.parseColor("#FF25C099"), 0.75f),
    Bus("bus", Color.parseColor("#FF408BE2"), 0.83f),
	OnFoot("onFoot", Color.parseColor("#FFCCD24E"), 0.36f),
	Ship("ship", Color.parseColor("#FFFFC36F"), 0.24f),
	Sailboat("sailboat", Color.parseColor("#FF2EBC83"), 0.62f),
	Swim("swim", Color.parseColor("#FF2EBC83"), 0.62f),
	Skate("skate", Color.parseColor("#FF2EBC83"), 0.62f),
	RollerSkating("rollerSkating", Color.parseColor("#FF2EBC83"), 0.62f),
	Skateboard("skateboard", Color.parseColor("#FF2EBC83"), 0.62f),
	Boating("boating", Color.parseColor("#FF2EBC83"), 0.62f),
	Scooter("scooter", Color.parseColor("#FF2EBC83"), 0.62f),
	Climb("climb", Color.parseColor("#FF2EBC83"), 0.62f),
	BalanceCar("balanceCar", Color.parseColor("#FF2EBC83"), 0.62f),
	Wheelchair("wheelchair", Color.parseColor("#FF2EBC83"), 0.62f),
	Cable("cable", Color.parseColor("#FF2EBC83"), 0.62f),
	Ballon("ballon", Color.parseColor("#FF2EBC83"), 0.62f),
	Default1("default1", Color.parseColor("#FF2EBC83"), 0.62f),
	Default2("default2", Color.parseColor("#FF2EBC83"), 0.62f),
	Default3("default3", Color.parseColor("#FF2EBC83"), 0.62f);

	companion object {

		/**
		 * Returns the first constant whose value equals the key exactly. Unmatched keys yield All,
		 * including "add" and "custom", which getOldIconName emits but no constant holds:
		 * formatValue("custom") == All.
		 */
		fun formatValue(value: String): IconEnum = values().firstOrNull { it.value == value } ?: All

		/**
		 * Same scan as formatValue, but a miss gives false instead of All, so callers can tell an
		 * unknown key from a real "all".
		 */
		fun isExistIcon(value: String): Boolean = values().firstOrNull { it.value == value } != null

		/**
		 * The when has no else, so it must cover every SportsType, and a new SportsType constant
		 * will not compile until it gets a key here.
		 */
		fun getOldIconName(type: SportsType): String =
			when (type) {
				SportsType.Add -> "add"
				SportsType.Unknown -> "unknown"
				SportsType.All -> "all"
				SportsType.Walk -> "walk"
				SportsType.Run -> "run"
				SportsType.Bike -> "bike"
				// Names differ across the enums: Car maps to "drive", the key of IconEnum.Drive.
				SportsType.Car -> "drive"
				SportsType.Subway -> "subway"
				SportsType.Moto -> "Motorcycle"
				SportsType.Electric -> "electricVehicle"
				SportsType.Train -> "train"
				SportsType.Airplane -> "airplane"
				SportsType.Ship -> "ship"
				SportsType.Ski -> "skiing"
				SportsType.Bus -> "bus"
				SportsType.HighSpeedRail -> "HighSpeedRail"
				SportsType.Custom -> "custom"
				SportsType.OnFoot -> "onFoot"
				SportsType.Sailboat -> "sailboat"
				SportsType.Swim -> "swim"
				SportsType.Skate -> "skate"
				SportsType.RollerSkating -> "rollerSkating"
				SportsType.Skateboard -> "skateboard"
				SportsType.Boating -> "boating"
				SportsType.Scooter -> "scooter"
				SportsType.Climb -> "climb"
				SportsType.BalanceCar -> "balanceCar"
				SportsType.Wheelchair -> "wheelchair"
				SportsType.Cable -> "cable"
				SportsType.Ballon -> "ballon"
				SportsType.Default1 -> "default1"
				SportsType.Default2 -> "default2"
				SportsType.Default3 -> "default3"
			}

		/**
		 * Inverse of getOldIconName, so each key it emits maps back, e.g. "skiing" -> Ski. Any
		 * other string, including empty or differently cased ones, becomes Unknown.
		 */
		fun getSportsTypeByIcon(icon: String): SportsType =
			when (icon) {
				"add" -> SportsType.Add
				"unknown" -> SportsType.Unknown
				"all" -> SportsType.All
				"walk" -> SportsType.Walk
				"run" -> SportsType.Run
				"bike" -> SportsType.Bike
				"drive" -> SportsType.Car
				"subway" -> SportsType.Subway
				"Motorcycle" -> SportsType.Moto
				"electricVehicle" -> SportsType.Electric
				"train" -> SportsType.Train
				"airplane" -> SportsType.Airplane
				"ship" -> SportsType.Ship
				"skiing" -> SportsType.Ski
				"bus" -> SportsType.Bus
				"HighSpeedRail" -> SportsType.HighSpeedRail
				"custom" -> SportsType.Custom
				"onFoot" -> SportsType.OnFoot
				"sailboat" -> SportsType.Sailboat
				"swim" -> SportsType.Swim
				"skate" -> SportsType.Skate
				"rollerSkating" -> SportsType.RollerSkating
				"skateboard" -> SportsType.Skateboard
				"boating" -> SportsType.Boating
				"scooter" -> SportsType.Scooter
				"climb" -> SportsType.Climb
				"balanceCar" -> SportsType.BalanceCar
				"wheelchair" -> SportsType.Wheelchair
				"cable" -> SportsType.Cable
				"ballon" -> SportsType.Ballon
				"default1" -> SportsType.Default1
				"default2" -> SportsType.Default2
				"default3" -> SportsType.Default3
				else -> SportsType.Unknown
			}
	}
}
