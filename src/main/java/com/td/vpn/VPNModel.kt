/*
 * Carries the VPN settings as a Parcelable: writeToParcel writes the three strings and then the
 * three flags as bytes, and the Parcel constructor reads them back in exactly that order.
 */
package com.td.vpn

import android.os.Parcel
import android.os.Parcelable

/**
 * The VPN settings that LoginVPNActivity edits and hands back to its caller under "vpnModel".
 */
class VPNModel() : Parcelable {
    var vpnAddress: String? = null
    var vpnUserName: String? = null
    var vpnPwd: String? = null
    var vpnKeepPwd = false
    var vpnAutoLogin = false
    var vpnEnable = false

    /**
     * Parcel values carry no names, so a new field must take the same position here and in
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        vpnAddress = parcel.readString()
        vpnUserName = parcel.readString()
        vpnPwd = parcel.readString()
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        vpnKeepPwd = parcel.readByte() != 0.toByte()
        vpnAutoLogin = parcel.readByte() != 0.toByte()
        vpnEnable = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vpnAddress)
        parcel.writeString(vpnUserName)
        parcel.writeString(vpnPwd)
        parcel.writeByte(if (vpnKeepPwd) 1 else 0)
        parcel.writeByte(if (vpnAutoLogin) 1 else 0)
        parcel.writeByte(if (vpnEnable) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the companion becomes the static CREATOR field that Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<VPNModel> {
        override fun createFromParcel(parcel: Parcel): VPNModel = VPNModel(parcel)

        override fun newArray(size: Int): Array<VPNModel?> = arrayOfNulls(size)
    }
}
