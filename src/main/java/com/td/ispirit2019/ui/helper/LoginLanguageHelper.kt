/*
 * Switches the app language from the login screen. A click on the language container offers the
 * languages in the stored languageList JSON, in StringConfig.LANGUAGE_MAP order. The chosen
 * language is applied through LanguageUtil and saved as currentLanguage. The activity is recreated
 * only when the choice differs from the saved value.
 */
package com.td.ispirit2019.ui.helper

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.td.core.ext.getMMKVString
import com.td.core.ext.putMMKVString
import com.td.core.util.LanguageUtil
import com.td.ispirit2019.config.StringConfig
import com.td.ispirit2019.ui.dialog.ListDialog

class LoginLanguageHelper(private val activity: AppCompatActivity) {


    fun changeLanguage(language: String) {
        LanguageUtil.changeAppLanguage(activity, language)
        // This clears the login_state extra on the intent, which the recreated activity receives
        // again.
        activity.intent.putExtra(
            "login_state",
            ""
        )
        // The locale is applied on every call, but the language is stored and the activity
        // recreated only on a change. With nothing saved the comparison uses zh-CN, so choosing
        // zh-CN first does not recreate.
        if (language != getMMKVString(
                "currentLanguage",
                "zh-CN"
            )
        ) {
            putMMKVString("currentLanguage", language)
            activity.recreate()
        }

    }

    fun bindLanguageSwitch(languageContainer:View,languageView:TextView){
        languageContainer.setOnClickListener {
            try {
                val jsonArray = JSON.parseArray(
                    getMMKVString(
                        "languageList"
                    )
                )
                // An empty language list shows no dialog.
                if (!jsonArray.isEmpty()) {
                    // LinkedHashMap keeps LANGUAGE_MAP order, and codes in the JSON list that are
                    // not keys of LANGUAGE_MAP are left out.
                    val map: MutableMap<String, String> = LinkedHashMap()
                    for ((key, value) in StringConfig.LANGUAGE_MAP) {
                        if (jsonArray.contains(key)) {
                            map[key] = value
                        }
                    }
                    val list: MutableList<String> = ArrayList()
                    for ((_, value) in map) {
                        list.add(value)
                    }
                    ListDialog.create(
                        list,
                        object : ListDialog.OnItemClickListener {
                            override fun onItemClick(idx: Int) {
                                languageView.text = list[idx]
                                // The display name is mapped back to its code by taking the first
                                // LANGUAGE_MAP entry with that value.
                                for ((key, value) in StringConfig.LANGUAGE_MAP) {
                                    if (list[idx] == value) {
                                        changeLanguage(key)
                                        break
                                    }
                                }
                            }
                        }).show(activity.supportFragmentManager, "LANGUAGE_DIALOG")
                }
            } catch (ex: java.lang.Exception) {
                // Any failure while reading or parsing languageList is only printed, so that click
                // shows no dialog.
                ex.printStackTrace()

            }
        }
    }
}
