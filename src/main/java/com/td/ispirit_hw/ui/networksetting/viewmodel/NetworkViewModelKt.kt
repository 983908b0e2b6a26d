@file:JvmName("NetworkViewModelKt")

package com.td.ispirit_hw.ui.networksetting.viewmodel

/**
 * An index outside the list does nothing. Otherwise the new login type is written into uiState
 * (UpdateLoginType), then Submit validates and saves the list held in uiState.
 */
fun NetworkViewModel.updateAddressLoginType(index: Int, newLoginType: String) {
    val currentList = uiState.value.addressList.toMutableList()
    if (index in currentList.indices) {
        val updatedItem = currentList[index].copy(loginType = newLoginType)
        currentList[index] = updatedItem
        onEvent(NetworkUiEvent.UpdateLoginType(index, newLoginType))
        // 通过事件方式调用onEvent触发提交
        onEvent(NetworkUiEvent.Submit)
    }
}
