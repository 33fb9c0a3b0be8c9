/*
 * Stores and resolves the language choice in BaseValue: changeLanguage saves a LanguageType value,
 * getLanguage reads it and maps DEFAULT to zh or en, and getQZLang joins BaseValue.getLanguage()
 * with that result.
 */
package com.dorrerix.base.utils

import android.content.res.Resources
import com.dorrerix.base.BaseValue
import java.util.Locale

object LanguageUtils {

    private const val KEY_LANGUAGE_TYPE = "key_language_type"

    fun isEN(): Boolean {
        return getLanguage() == LanguageType.EN.value
    }

    /**
     * "en", "zh"
     */
    fun getLanguage(): String {
        var language = BaseValue.get(KEY_LANGUAGE_TYPE, LanguageType.ZH.value)
        if (language == LanguageType.DEFAULT.value) {
            // A system locale language of "zh" gives zh; any other, e.g. "fr", gives en.
            val locale = Resources.getSystem().configuration.locales.get(0)
            language = if (locale.language == "zh") {
                LanguageType.ZH.value
            } else {
                LanguageType.EN.value
            }
        }
        return language
    }

    fun updateLocale() {
        // Saves e.g. "zh_CN" under key_language, the key getRequest sends as the qz-lang header.
        BaseValue.save("key_language", Locale.getDefault().getLanguageStr())
    }

    fun changeLanguage(type: LanguageType) {
        BaseValue.save(KEY_LANGUAGE_TYPE, type.value)
    }

    fun getQZLang(): String {
        return "${BaseValue.getLanguage()}:${getLanguage()}"
    }
}
