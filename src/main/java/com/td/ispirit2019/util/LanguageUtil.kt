/*
 * Applies the language saved under "currentLanguage" to the application's resources: "en-US"
 * selects English, and "zh-CN", an empty value or any other value selects Chinese.
 * updateConfiguration changes the application Resources in place, so strings loaded afterwards use
 * that locale.
 */
package com.td.ispirit2019.util

import android.content.Context
import com.td.core.ext.getMMKVString
import java.util.Locale

object LanguageUtil {

    fun setConfiguration(context: Context) {
        val cont = context.applicationContext
        val config = cont.resources.configuration
        var sysLocale: Locale = Locale.CHINESE
        val localLanguage = getMMKVString("currentLanguage", "")
        if (localLanguage == "zh-CN") {
            sysLocale = Locale.CHINESE
        }
        if (localLanguage == "en-US") {
            sysLocale = Locale.ENGLISH
        }
        config.setLocale(sysLocale)
        context.createConfigurationContext(config)
        val resources = cont.resources
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
