/*
 * Converts dp and sp values to pixels using the resources of FootPrintApplication.instance. The dp
 * getters first look for a dimen resource named "dp" followed by the number. If that lookup
 * throws, they compute the size with TypedValue.applyDimension instead. The sp getters always
 * compute, using the sp unit, which follows the user's font scale. roundDp returns an Int, and its
 * two receivers differ: Int truncates after the resource lookup, while Float rounds and skips the
 * lookup.
 */
package com.dorrerix.footprint.util

import android.util.TypedValue
import com.dorrerix.footprint.base.FootPrintApplication
import kotlin.math.roundToInt

/**
 * Int dp转像素, 优先使用xml预设值
 */
val Int.dp: Float
    get() {
        // For 16 the name tried is "dp16". getIdentifier returns 0 when no such resource exists,
        // getDimension then throws, and the catch falls back to the computed value.
        return try {
            FootPrintApplication.instance.resources.getDimension(
                FootPrintApplication.instance.resources.getIdentifier(
                    "dp$this",
                    "dimen",
                    FootPrintApplication.instance.packageName
                )
            )
        } catch (e: Exception) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                this.toFloat(),
                FootPrintApplication.instance.resources.displayMetrics
            )
        }
    }

/**
 * Float dp转像素, 优先使用xml预设值
 */
val Float.dp: Float
    get() {
        // For 16f the name tried is "dp16.0"; when no such resource exists, the computed value is
        // used.
        return try {
            FootPrintApplication.instance.resources.getDimension(
                FootPrintApplication.instance.resources.getIdentifier(
                    "dp$this",
                    "dimen",
                    FootPrintApplication.instance.packageName
                )
            )
        } catch (e: Exception) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                this,
                FootPrintApplication.instance.resources.displayMetrics
            )
        }
    }

// The function forms in which callers read dp and roundDp.
@JvmName("dpOf") fun Int.getDp(): Float = dp
@JvmName("dpOfValue") fun getDp(value: Int): Float = value.dp
@JvmName("roundDpOf") fun Int.getRoundDp(): Int = roundDp
@JvmName("roundDpOfValue") fun getRoundDp(value: Int): Int = value.roundDp

/**
 * Int sp转像素
 */
val Int.sp: Float
    get() {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            this.toFloat(),
            FootPrintApplication.instance.resources.displayMetrics
        )

    }

/**
 * Float sp转像素
 */
val Float.sp: Float
    get() {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            this,
            FootPrintApplication.instance.resources.displayMetrics
        )

    }

/**
 * Int dp转像素
 */
val Int.roundDp: Int
    get() {
        val dimension = try {
            FootPrintApplication.instance.resources.getDimension(
                FootPrintApplication.instance.resources.getIdentifier(
                    "dp$this",
                    "dimen",
                    FootPrintApplication.instance.packageName
                )
            )
        } catch (e: Exception) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                this.toFloat(),
                FootPrintApplication.instance.resources.displayMetrics
            )
        }
        // toInt truncates toward zero, so 10.7 pixels becomes 10.
        return dimension.toInt()
    }

/**
 * Float dp转像素
 */
val Float.roundDp: Int
    get() {
        // roundToInt rounds to the nearest pixel, so 10.5 becomes 11, unlike the truncation in
        // Int.roundDp.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this,
            FootPrintApplication.instance.resources.displayMetrics
        ).roundToInt()
    }
