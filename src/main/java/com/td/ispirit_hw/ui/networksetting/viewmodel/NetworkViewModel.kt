/*
 * Holds the editable list of network address entries for the network settings screen and turns UI
 * events into state changes. The list is loaded from NetworkRepository at construction. After
 * that, each handler copies the current list, replaces or appends items, and publishes a new
 * NetworkUiState through uiState. Some handlers also write straight to the repository: the login
 * type change, adding a saved address and deleting. Submit validates each entry that has a
 * non-empty ip, normalises its IM IP, saves the result and reports the outcome through
 * isSubmitSuccess.
 */
package com.td.ispirit_hw.ui.networksetting.viewmodel

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.td.core.util.NetworkUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.data.repository.NetworkRepository
import com.td.ispirit_hw.ui.networksetting.model.NetworkAddressItem
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NetworkViewModel : ViewModel() {
    /**
     * Starts as false. submitConfigurations posts false when any entry fails validation and true
     * otherwise, so observers see the outcome of each submit.
     */
    private val _isSubmitSuccess = MutableLiveData<Boolean>(false)
    val isSubmitSuccess: MutableLiveData<Boolean> get() = _isSubmitSuccess
    private val repository = NetworkRepository()

    //ui状态
    data class NetworkUiState(
        val addressList: List<NetworkAddressItem> = emptyList(),
        val isSubmitButtonVisible: Boolean = false,
        val isLoading: Boolean = false
    )
    //UI状态
    private val _uiState = MutableStateFlow(NetworkUiState())
    /**
     * Read-only view of _uiState. Handlers replace the whole state object through copy, so each
     * change reaches collectors as a new value.
     */
    val uiState: StateFlow<NetworkUiState> = _uiState.asStateFlow()

    init {
        // 初始化时加载数据
        loadAddressList()
    }
    /**
     * Single entry point for UI events. Positions index into the current addressList, and an
     * out-of-range position throws from the list access.
     */
    fun onEvent(event: NetworkUiEvent) {
        when (event) {
            is NetworkUiEvent.AddNewAddress -> addNewAddress()
            is NetworkUiEvent.Submit -> submitConfigurations()
            is NetworkUiEvent.DeleteItem -> deleteItem(event.position)
            is NetworkUiEvent.EditItem -> editItem(event.position)
            is NetworkUiEvent.UpdateAddressField -> {
                updateAddressField(event.position, event.field, event.value)
            }
            is NetworkUiEvent.TogglePasswordVisibility -> togglePasswordVisibility(event.position)
            is NetworkUiEvent.MoreClick -> showMoreOptions(event.position, event.x, event.y)
            is NetworkUiEvent.VpnAddClick -> addVpnConfiguration()
            is NetworkUiEvent.MarkImIpManuallyChanged -> {
                // Mark the IM IP as manually changed
                _uiState.value.addressList[event.position].isImIpManuallyChanged = true
            }
            is NetworkUiEvent.UpdateLoginType -> {
                val currentList = _uiState.value.addressList.toMutableList()
                // The id is captured so the stored list can be updated by id rather than by
                // position. The displayed list may hold new entries that were never stored, so the
                // two orders need not match.
                val changedId = currentList[event.position].id
                currentList[event.position] = currentList[event.position].copy(
                    loginType = event.loginType
                )
                _uiState.value = _uiState.value.copy(addressList = currentList)
                // Save the login type change to the stored list
                repository.saveAddressList(repository.loadAddressList().map {
                    // Only the stored entry with the matching id changes. If the entry was never
                    // saved, the stored list is written back unchanged.
                    if (it.id == changedId) it.copy(loginType = event.loginType) else it
                })
            }
            is NetworkUiEvent.AddSavedAddress -> {
                addSavedAddress(event.item)
            }
        }
    }
    private fun deleteAddress(position: Int) {
        val currentList = _uiState.value.addressList.toMutableList()
        currentList.removeAt(position)
        _uiState.value = _uiState.value.copy(addressList = currentList)
    }

    private fun loadAddressList() {
        // The repository result replaces the list. The submit button starts visible only when
        // nothing is stored.
        viewModelScope.launch {
            val addressList = repository.loadAddressList()
            _uiState.value = _uiState.value.copy(
                addressList = addressList,
                isSubmitButtonVisible = addressList.isEmpty()
            )
        }
    }

    private fun addNewAddress() {
        val currentList = _uiState.value.addressList.toMutableList()
        // New entries open in edit mode with an empty address, IM port 1188 and a name built from
        // the repository's next index. They are shown but not stored until Submit.
        val newIndex = repository.getNextIndex()
        val newItem = NetworkAddressItem(
            id = repository.generateId(),
            isEdit = true,
            ip = "",
            name = "网络$newIndex",
            userName = "",
            imPort = "1188",
            imIp = "",
            password = ""
        )
        currentList.add(newItem)
        _uiState.value = _uiState.value.copy(
            addressList = currentList,
            isSubmitButtonVisible = true
        )
    }

    /**
     * Appends the item to both the displayed list and the stored list at once, without validation.
     */
    private fun addSavedAddress(item: NetworkAddressItem) {
        val currentList = _uiState.value.addressList.toMutableList()
        currentList.add(item)
        _uiState.value = _uiState.value.copy(addressList = currentList)
        // Add the item to the stored list
        repository.saveAddressList(repository.loadAddressList() + item)
    }

    private fun submitConfigurations() {
        val currentAddressList = _uiState.value.addressList.toMutableList()
        // Entries with an empty ip are dropped. A submit of only blank entries therefore saves
        // nothing, yet it still reports success.
        val validatedList = currentAddressList.mapNotNull { item ->
            if (item.ip.isNotEmpty()) {
                val validatedItem = validateAndFormatAddress(item)
                if (validatedItem == null) {
                    // 验证失败，设置提交状态为失败
                    _isSubmitSuccess.postValue(false)
                    // Because mapNotNull is inline, this return leaves submitConfigurations
                    // itself. One failing entry aborts the whole submit, and nothing is saved.
                    return // 直接返回，停止处理
                }
                validatedItem
            } else {
                null
            }
        }.map { it.copy(isEdit = false) }

        // 验证成功，保存持久化
        if (validatedList.isNotEmpty()) {
            // The stored list is overwritten with the validated entries only, each with isEdit
            // cleared.
            repository.saveAddressList(validatedList)
        }
        _isSubmitSuccess.postValue(true)
    }

    private fun validateAndFormatAddress(item: NetworkAddressItem): NetworkAddressItem? {
        try {
            if (TextUtils.isEmpty(item.ip)) return null

            var currentItem = item

            // Set name as network+id
            if (TextUtils.isEmpty(currentItem.name)) {
                // A blank name falls back to the entry id, whereas addNewAddress uses the
                // repository index.
                currentItem = currentItem.copy(name = "网络${currentItem.id}")
            }

            // Check the IP address type
            val ipValidationType = NetworkUtil.validIPAddressAll(currentItem.ip)

            // An imIp the user already entered is kept. Only an empty one is derived from ip.
            if ("ipv4" == ipValidationType) {
                if (TextUtils.isEmpty(currentItem.imIp)) {
                    val formattedImIp = Uri.parse(currentItem.ip).host
                    currentItem = currentItem.copy(imIp = formattedImIp ?: "")
                }
            } else if ("ipv6" == ipValidationType) {
                if (TextUtils.isEmpty(currentItem.imIp)) {
                    // For ipv6 the scheme is stripped as text rather than taking the parsed host.
                    var formattedImIp = currentItem.ip
                    if (currentItem.ip.lowercase(Locale.ROOT).startsWith("http://") ||
                        currentItem.ip.lowercase(Locale.ROOT).startsWith("https://")
                    ) {
                        formattedImIp = currentItem.ip.replaceFirst("http://", "")
                            .replaceFirst("https://", "")
                    }
                    currentItem = currentItem.copy(imIp = formattedImIp)
                }
            } else {
                ToastUtil.showLong("网络配置错误：IP 不合法")
                return null // 验证失败，返回null
            }

            // Ensure IM IP has protocol
            if (!currentItem.imIp.lowercase(Locale.ROOT)
                    .startsWith("http://") && !currentItem.imIp.lowercase(Locale.ROOT)
                    .startsWith("https://")
            ) {
                // The scheme is added so that the later Uri.parse can find a host. A scheme-less
                // string would give a null host.
                currentItem = currentItem.copy(imIp = "http://${currentItem.imIp}")
            }

            // Validate IM IP
            val imIpValidationType = NetworkUtil.validIPAddressAll(currentItem.imIp)
            if (imIpValidationType != "ipv4" && imIpValidationType != "ipv6") {
                ToastUtil.showLong("IM IP 地址不合法")
                return null // 验证失败，返回null
            }

            // Keep only the host of the IM IP
            val finalImIp = Uri.parse(currentItem.imIp).host
            // Only the host is stored, so any scheme, port or path on imIp is removed.
            currentItem = currentItem.copy(
                imIp = finalImIp ?: "",
                isEdit = false
            )

            return currentItem
        } catch (e: Exception) {
            // Any exception from parsing or copying is reported as a generic configuration error
            // and counts as a failed entry.
            ToastUtil.showLong("网络配置错误，请检查输入内容")
            e.printStackTrace()
            return null
        }
    }

    private fun deleteItem(position: Int) {
        val currentList = _uiState.value.addressList.toMutableList()
        // The removed item's id drives the storage update. If that item was never saved, the
        // stored list is rewritten unchanged.
        val removed = currentList.removeAt(position)
        _uiState.value = _uiState.value.copy(addressList = currentList)
        // Remove the item from the stored list
        repository.saveAddressList(repository.loadAddressList().filter { it.id != removed.id })
    }

    private fun editItem(position: Int) {
        val currentList = _uiState.value.addressList.toMutableList()
        // Editing any entry shows the submit button. The change is stored only through Submit.
        currentList[position] = currentList[position].copy(isEdit = true)
        _uiState.value = _uiState.value.copy(
            addressList = currentList,
            isSubmitButtonVisible = true
        )
    }

    private fun updateAddressField(position: Int, field: String, value: String) {
        val currentList = _uiState.value.addressList.toMutableList()
        // Field names are matched exactly. An unknown name leaves the entry as it was, though a
        // new state is still emitted.
        val updatedItem = when (field) {
            "name" -> currentList[position].copy(name = value)
            "ip" -> currentList[position].copy(ip = value)
            "userName" -> currentList[position].copy(userName = value)
            "imPort" -> currentList[position].copy(imPort = value)
            "imIp" -> currentList[position].copy(imIp = value)
            "password" -> currentList[position].copy(password = value)
            else -> currentList[position]
        }
        currentList[position] = updatedItem
        _uiState.value = _uiState.value.copy(
            addressList = currentList
        )
    }

    private fun togglePasswordVisibility(position: Int) {
        val currentList = _uiState.value.addressList.toMutableList()
        val item = currentList[position]
        // Only the displayed list changes. The repository is not written here.
        currentList[position] = item.copy(showPassword = !item.showPassword)
        _uiState.value = _uiState.value.copy(addressList = currentList)
    }

    private fun showMoreOptions(position: Int, x: Int, y: Int) {
    }

    private fun addVpnConfiguration() {
    }
}
