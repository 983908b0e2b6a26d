/*
 * Defines two file-private string constants, visible only inside this file.
 */
@file:JvmName("PolicyFragmentKt")

package com.td.ispirit2019.ui.view.fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
