/*
 * Handles a pick from the server-address list. It records the chosen index in the presenter when
 * one exists, persists the index and name, updates the address label, and reinitialises the
 * Retrofit client. It then decides whether the fingerprint-login row should show for the new
 * address. Finally, in a coroutine tied to the activity's lifecycle, it reloads the login config,
 * checks whether a verify code is needed, and refreshes the UI.
 */
package com.td.ispirit2019.ui.view.activity

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.td.core.ext.getMMKVString
import com.td.core.ext.putMMKVInt
import com.td.core.ext.putMMKVString
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.ui.dialog.ListDialog
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.viewmodels.LoginViewModel
import kotlinx.coroutines.launch

class NetworkDialogItemClickListener(
    private val activity: LoginActivity,
    private val networkList: ArrayList<String>,
    private val loginViewModel: LoginViewModel
) : ListDialog.OnItemClickListener {
    override fun onItemClick(position: Int) {
        // If the presenter is null, this step is skipped but the rest still runs.
        activity.presenter?.also {
            it.setAddressIndex(position)
        }
        putMMKVInt("address_index",position)
        putMMKVString("address_name",networkList[position])
        activity.findViewById<AppCompatTextView>(R.id.login_address).text = networkList[position]
        // The fingerprint row is hidden first so that it stays hidden unless the check below
        // passes for the new address.
        activity.findViewById<LinearLayout>(R.id.login_use_finger_login).visibility = View.GONE
        ApiRetrofit.getInstance().initRetrofit()
        val fingerUser = getMMKVString("use_finger")
        // The stored value must equal username + '_' + loginConfigIp, for example "alice_h1" for
        // username "alice" and loginConfigIp "h1", and the device must also pass hasFingerPring.
        if (fingerUser == activity.findViewById<AppCompatEditText>(R.id.login_username).text.toString() + '_' + AppUtil.loginConfigIp && AppUtil.hasFingerPring()) {
            activity.findViewById<LinearLayout>(R.id.login_use_finger_login).visibility =
                View.VISIBLE
        }
        // The three calls run in order inside one coroutine, so refreshUI runs only after both
        // view-model calls return. lifecycleScope cancels the work if the activity is destroyed.
        activity.lifecycleScope.launch {
            loginViewModel.getLoginConfig()
            loginViewModel.needVerifyCode()
            activity.refreshUI()
        }
    }
}
