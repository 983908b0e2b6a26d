package com.td.ispirit_hw.compose.dialog

/**
 * Immutable pair of an Int icon value and a display name.
 */
class ListDialogItem(val icon: Int, val name: String)
