package com.dorrerix.base.utils

import java.text.DecimalFormat

/**
 * Always two decimal places, at least one integer digit: 0.5 gives "0.50".
 */
fun Double.getDoubleToString(size: Int) = DecimalFormat("#####0.00").format(this)

// The call forms in which callers use the functions above.
@JvmName("getDoubleToStringOf") fun getDoubleToString(value: Double, size: Int): String = value.getDoubleToString(size)
