package com.td.ispirit2019.ui.view.activity

/**
 * Function1 implementation for address selection logo loading
 */
internal class AddressSelectionLogoFunction(private val activity: LoginActivity) : (String) -> Unit {
    /**
     * Loads the login logo for the address that was picked.
     */
    override fun invoke(address: String) {
        activity.loadLoginLogo(address)
    }
}
