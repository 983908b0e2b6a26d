/*
 * Handles a row tap in the call-number picker by opening the dialer, prefilled with the phoneList
 * entry at that row.
 */
package com.td.ispirit2019.contact

import android.content.Intent
import android.net.Uri

class CallListItemListener(private val activity: ContactInfoActivity) :
    com.td.ispirit2019.ui.dialog.ListDialog.OnItemClickListener {
    override fun onItemClick(position: Int) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.setData(Uri.parse("tel:" + activity.phoneList[position].toString()))
        activity.startActivity(intent)
    }
}
