/*
 * Language choices, each holding the string that changeLanguage stores as the preference.
 */
package com.dorrerix.base.utils

enum class LanguageType(val value: String) {
    ZH("zh"),
    EN("en"),
    DEFAULT("default"),
}
