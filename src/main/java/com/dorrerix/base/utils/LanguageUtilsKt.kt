/*
 * Language code helpers; getLanguageStr appends the country when present, e.g. zh with CN gives
 * "zh_CN", while en alone gives "en".
 */
package com.dorrerix.base.utils

import android.content.Context
import java.util.Locale

fun Context.getLanguage() = resources.configuration.locale.language

fun Locale.getLanguageStr(): String {
    return StringBuilder(language).run {
        if (country.isNotEmpty()) {
            append("_").append(country)
        }
        toString()
    }
}
