/*
 * Shared color constants for the Compose theme, plus a helper that returns a random, fully opaque
 * color on each call.
 */
@file:JvmName("ColorKt")

package com.td.ispirit_hw.theme

import androidx.compose.ui.graphics.Color
import kotlin.random.Random

val textColor333 = Color(0xFF333333)
val textColor666 = Color(0xFF666666)
val textColor999 = Color(0xFF999999)
val textColorFFF = Color(0xFFFFFFFF)
val backgroundColorFFF = Color(0xFFFFFFFF)
val textColorBD = Color(0xFFBDBDBD)
val F3F3F3F3 = Color(0xFFF3F3F3)
val appBlue = Color(0xFF188CF9)
val lineColor = Color(0xFFEBEBEB)
val whiteFF = Color(0xFFFFFFFF)
val colorF5F5F7 = Color(0xFFF5F5F7)

fun randomColor() = Color(generateRandomColor())
/**
 * -0x1000000 as an Int is 0xFF000000, which fixes alpha at opaque; each channel gets 0–255, so
 * R=0x12, G=0x34, B=0x56 gives 0xFF123456.
 */
fun generateRandomColor():Int{
    // 生成随机的不透明颜色
    return -0x1000000 or (Random.nextInt(256) shl 16) or
            (Random.nextInt(256) shl 8) or
            Random.nextInt(256)
}
