package com.td.ispirit_hw.ui.networksetting.viewmodel

import com.td.ispirit_hw.ui.networksetting.model.NetworkAddressItem

/**
 * NetworkUiEvent represents the different user actions that can occur within
 * the Network Settings screen.
 */
sealed class NetworkUiEvent {
    /**
     * Payload-free events are singletons, so every emission is the same instance.
     */
    object AddNewAddress : NetworkUiEvent()  // Event to add a new network address
    object Submit : NetworkUiEvent()  // Event triggered when the user submits their form
    object VpnAddClick : NetworkUiEvent()  // Event triggered when the VPN add button is clicked
    /**
     * The item is passed by reference and its fields are var, so changing it after sending also
     * changes what the receiver holds.
     */
    data class AddSavedAddress(val item: NetworkAddressItem) :
        NetworkUiEvent()  // Event to add a saved address, passing the item

    data class DeleteItem(val position: Int) :
        NetworkUiEvent()  // Event to delete an item at a specified position
    data class EditItem(val position: Int) :
        NetworkUiEvent()  // Event to edit an item at a specified position

    /**
     * The field is named by a plain String, which the compiler cannot check against
     * NetworkAddressItem's properties.
     */
    data class UpdateAddressField(
        val position: Int,
        val field: String,
        val value: String
    ) : NetworkUiEvent()  // Event to update a specific field of an address at a given position

    data class TogglePasswordVisibility(val position: Int) :
        NetworkUiEvent()  // Event to toggle password visibility at a specified position

    data class MarkImIpManuallyChanged(val position: Int) :
        NetworkUiEvent()  // Event to mark that the IM IP has been manually changed at a specified position
    data class MoreClick(val position: Int, val x: Int, val y: Int) :
        NetworkUiEvent()  // Event triggered when the more options button is clicked at a specific position
    /**
     * Non-null here, although NetworkAddressItem.loginType allows null.
     */
    data class UpdateLoginType(val position: Int, val loginType: String) :
        NetworkUiEvent()  // Event to update the login type at a specified position

}
