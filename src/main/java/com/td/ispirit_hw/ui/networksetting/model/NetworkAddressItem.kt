package com.td.ispirit_hw.ui.networksetting.model

// A data class representing a single network address item, including details like IP, name, and login credentials.
data class NetworkAddressItem(
    val id: Int,  // Identifier for the address
    var isEdit: Boolean,  // Indicates if the item is being edited
    var ip: String,  // The IP address of the network item
    var name: String,  // The name of the network item
    var imIp: String,  // The IM IP address
    var imPort: String,  // The IM port
    var userName: String? = "",  // The username for login (nullable to allow for optional value)
    var password: String? = "",  // The password for login (nullable to allow for optional value)
    var showPassword: Boolean = false,  // Flag indicating if the password should be visible (default is false)
    val type: Int = 0,  // Defines the type of the item (default is 0)
    var isImIpManuallyChanged: Boolean = false,  // Flag indicating if the IM IP was manually changed (default is false)
    var loginType: String? = "auto_login"  // The type of login ("auto_login" by default)
)
