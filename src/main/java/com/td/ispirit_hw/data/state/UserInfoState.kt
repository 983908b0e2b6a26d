/*
 * User profile fields as a data class, all defaulted so it can be built empty.
 */
package com.td.ispirit_hw.data.state

/**
 * infoList compares InfoItem entries by reference, so equal states need the same item objects.
 */
data class UserInfoState(
    val name: String = "",
    val sex: String = "",
    val roleOrJob: String = "",
    val dept: String = "",
    val signture: String = "",
    val infoList: ArrayList<InfoItem> = arrayListOf(),
    val phone: String = "",
    val avatar: String = ""
)
