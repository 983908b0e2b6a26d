/*
 * Handles a row tap in the SMS-number picker by opening a new message, through an smsto: URI, to
 * the phoneList entry at that row.
 */
package com.td.ispirit2019.contact

import android.content.Intent
import android.net.Uri

class SmsListItemListener (private val activity:ContactInfoActivity):com.td.ispirit2019.ui.dialog.ListDialog.OnItemClickListener{
    override fun onItemClick(position: Int) {
        val intent = Intent()
        intent.setAction(Intent.ACTION_SENDTO)
        intent.setData(Uri.parse("smsto:" + activity.phoneList[position].toString()))
        activity.startActivity(intent)
    }
}
