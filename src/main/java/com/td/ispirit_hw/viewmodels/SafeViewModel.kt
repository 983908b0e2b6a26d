/*
 * Keeps the login way and the current address name for a settings screen as StateFlows seeded from
 * MMKV when the view model is built. updateLoginWay writes the new value to storage and then emits
 * it. updateCurrentAddressLoginType reads the selected address index from MMKV on every call and
 * forwards the change to the given NetworkViewModel as an event.
 */
package com.td.ispirit_hw.viewmodels

import androidx.lifecycle.ViewModel

import com.td.core.ext.getMMKVInt
import com.td.core.ext.getMMKVString
import com.td.core.ext.putMMKVString
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit_hw.ui.networksetting.model.NetworkAddressItem
import com.td.ispirit_hw.ui.networksetting.viewmodel.NetworkUiEvent
import com.td.ispirit_hw.ui.networksetting.viewmodel.NetworkViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SafeViewModel : ViewModel() {
    /**
     * Falls back to "auto_login" when nothing is stored.
     */
    private val _loginWay = MutableStateFlow<String>(getMMKVString("login_way", "auto_login"))
    val loginWay: StateFlow<String> = _loginWay
    private val _addressName = MutableStateFlow<String>(getMMKVString("address_name", ""))
    val addressName: StateFlow<String> = _addressName
    /**
     * Checked once at construction and not refreshed later.
     */
    val hasFingerprint = AppUtil.hasFingerPring()

    fun updateLoginWay(loginWay: String) {
        // Storage is written before the flow emits, so a collector reacting to the new value
        // already finds it persisted.
        putMMKVString("login_way", loginWay)
        _loginWay.value = loginWay
    }

    fun updateCurrentAddressLoginType(viewModel: NetworkViewModel, newLoginType: String) {
        // A missing key counts as index 0.
        val index = getMMKVInt("address_index", 0)
        // An index of -1 sends no event.
        if (index == -1) return
        viewModel.onEvent(NetworkUiEvent.UpdateLoginType(index, newLoginType))
    }

    private fun getCurrentAddress(viewModel: NetworkViewModel): NetworkAddressItem? {
        // The lookup returns the first item whose name matches, or null.
        val uiState = viewModel.uiState.value
        return uiState.addressList.find { it.name == _addressName.value }
    }
}
