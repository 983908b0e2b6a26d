package com.td.ispirit_hw.utils

import com.td.ispirit_hw.ui.networksetting.model.NetworkAddressItem

/**
 * True when at least one item has isEdit set. An empty list gives false.
 */
fun List<NetworkAddressItem>.hasEdits(): Boolean = any { it.isEdit }
