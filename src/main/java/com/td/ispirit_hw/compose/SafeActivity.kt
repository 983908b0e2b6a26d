/*
 * Opens the security settings screen, pairing a NetworkViewModel with a SafeViewModel. It feeds
 * the collected login way and fingerprint flag into SafeScreen. A selected login way is applied to
 * SafeViewModel first, then forwarded together with the network view model.
 */
package com.td.ispirit_hw.compose

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.td.ispirit_hw.compose.screen.SafeScreen
import com.td.ispirit_hw.ui.networksetting.viewmodel.NetworkViewModel
import com.td.ispirit_hw.viewmodels.SafeViewModel

class SafeActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val networkViewModel = viewModel<NetworkViewModel>()
            // remember ties this SafeViewModel to the composition, not to a ViewModelStore, so a
            // new instance is created whenever the activity is recreated.
            val safeViewModel = remember { SafeViewModel() }
            // collectAsState recomposes SafeScreen whenever loginWay emits, so selections reflect
            // immediately.
            val loginWay by safeViewModel.loginWay.collectAsState()
            val hasFingerprint = safeViewModel.hasFingerprint

            // Back closes the activity; selecting a login way updates SafeViewModel first, then
            // calls updateCurrentAddressLoginType with networkViewModel.
            SafeScreen(
                loginWay = loginWay,
                hasFingerprint = hasFingerprint,
                onBackPressed = { finish() },
                onLoginWaySelected = { newLoginWay ->
                    safeViewModel.updateLoginWay(newLoginWay)
                    // 同步更新网络Provider
                    safeViewModel.updateCurrentAddressLoginType(networkViewModel,newLoginWay)
                }
            )
        }
    }
}
