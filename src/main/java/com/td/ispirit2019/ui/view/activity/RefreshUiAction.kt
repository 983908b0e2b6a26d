package com.td.ispirit2019.ui.view.activity

/**
 * Refreshes the login screen UI after an address selection.
 */
internal class RefreshUiAction(private val activity: LoginActivity) : () -> Unit {
    /**
     * Redraws the login screen after an address is picked.
     */
    override fun invoke() {
        activity.refreshUI()
    }
}
