/*
 * Keeps the login screen's language label in step with the user's pick from a list dialog and
 * switches the activity to the language whose display name matches that pick.
 */
package com.td.ispirit2019.ui.view.activity

import androidx.appcompat.widget.AppCompatTextView
import com.td.ispirit2019.config.StringConfig
import com.td.ispirit2019.ui.dialog.ListDialog
import com.td.ispirit_hw.R

class LanguageDialogItemClickListener(
    private val activity: LoginActivity,
    private val showList: List<String>
) :
    ListDialog.OnItemClickListener {
    /**
     * The label is updated even when no entry matches. In that case changeLanguage is never
     * called.
     */
    override fun onItemClick(position: Int) {
        activity.findViewById<AppCompatTextView>(R.id.login_language).text = showList[position]
        // This is a reverse lookup by display name. The loop stops at the first key whose value
        // equals the chosen text.
        for ((key, value) in StringConfig.LANGUAGE_MAP) {
            if (showList[position] == value) {
                activity.changeLanguage(key)
                break
            }
        }
    }
}
