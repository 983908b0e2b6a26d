/*
 * Lets the user pick a server address on the login screen. A click on the address view shows a
 * selection dialog built from the view model's address list, or opens the network settings screen
 * with request code 1000 when that list is null or empty. Picking an entry stores its connection
 * settings in MMKV, fills the login form and re-initialises the Retrofit client. It then reloads
 * the login configuration and the verify-code requirement in the activity's lifecycle scope before
 * calling refreshUI.
 */
package com.td.ispirit2019.ui.helper

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.td.core.ext.gotoPageForResult
import com.td.core.ext.getMMKVString
import com.td.core.ext.logv
import com.td.core.ext.putMMKVInt
import com.td.core.ext.putMMKVString
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.ui.dialog.AddressSelectionDialogFragment
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit_hw.ui.networksetting.NetworkSettingScreen
import com.td.ispirit_hw.ui.networksetting.model.NetworkAddressItem
import com.td.ispirit_hw.viewmodels.LoginViewModel
import java.util.Locale
import kotlinx.coroutines.launch

class LoginAddressHelper(
    private val activity: AppCompatActivity,
    private val loginViewModel: LoginViewModel,
    private val loadLoginLogo: (String) -> Unit,
    private val refreshUI: () -> Unit
) {

    fun bind(
        loginAddress: TextView,
        loginUsername: EditText,
        loginPassword: EditText,
        loginUseFingerLogin: View,
        loginVerifyCode: View
    ) {


        loginAddress.setOnClickListener {
            logv("LoginActivity addressLoginButton onclick")
            val addressList = loginViewModel.addressList.value
            if (!addressList.isNullOrEmpty()) {
                val addressSelectionDialogFragment =
                    AddressSelectionDialogFragment(
                        addressList
                    ) { item: NetworkAddressItem, position: Int ->
                        var baseUrl = item.ip
                        if (!baseUrl.lowercase(Locale.CHINA).startsWith("http")) {
                            baseUrl = "http://$baseUrl"
                        }

                        putMMKVString("baseurl", baseUrl)
                        putMMKVString("imUrl", item.imIp)
                        putMMKVString("imPortLocal", item.imPort)
                        // The stored index is the item's position in the list that the dialog
                        // showed.
                        putMMKVInt("address_index", position)
                        putMMKVString("address_name", item.name)

                        //刷新界面
                        loadLoginLogo(baseUrl)
                        loginAddress.text = item.name
                        loginUsername.setText(item.userName)
                        loginPassword.setText(item.password)
                        // Both optional controls are hidden first, and fingerprint login is shown
                        // again below only if it qualifies for the new address.
                        loginUseFingerLogin.visibility = View.GONE
                        loginVerifyCode.visibility = View.GONE

                        // This runs only after the new base URL has been written to MMKV.
                        ApiRetrofit.getInstance()
                            .initRetrofit()
                        // Fingerprint login is offered only when the stored use_finger value
                        // equals the entered user name joined by "_" to the login config IP, and
                        // the device has fingerprint support.
                        if ((getMMKVString("use_finger")
                                    == loginUsername.text.toString() + "_" + AppUtil.getLoginConfigIp()
                                    && AppUtil.hasFingerPring())
                        ) {
                            loginUseFingerLogin.visibility = View.VISIBLE
                        }
                        // The block is launched in the activity's lifecycleScope, so it is
                        // cancelled when the activity is destroyed, and refreshUI runs after both
                        // view model calls.
                        activity.lifecycleScope.launch {
                            loginViewModel.getLoginConfig()
                            loginViewModel.needVerifyCode()
                            refreshUI()
                        }
                    }

                addressSelectionDialogFragment.show(
                    activity.supportFragmentManager,
                    "SELECT_NETWORK"
                )
            } else {

                activity.gotoPageForResult(NetworkSettingScreen::class.java, 1000)
            }

        }
    }
}
