package com.td.core.util

import android.content.Context
import java.util.Locale

object LanguageUtil {

    /**
     * Applies a stored language code ("zh-CN", "en-US") to the context's resources. Chinese applies to
     * every code except "en-US", including an empty one, as in com.td.ispirit2019.util.LanguageUtil.
     */
    fun changeAppLanguage(context: Context?, language: String) {
        if (context == null) return
        val locale = if (language == "en-US") Locale.ENGLISH else Locale.CHINESE
        val resources = context.resources
        val config = resources.configuration
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
