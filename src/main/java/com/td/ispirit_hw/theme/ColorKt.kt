@file:JvmName("ColorKt")

package com.td.ispirit_hw.theme

import androidx.compose.ui.graphics.Color
import kotlin.random.Random

val TextColor333 = Color(0xFF333333)
val TextColor666 = Color(0xFF666666)
val TextColor999 = Color(0xFF999999)
val TextColorFFF = Color(0xFFFFFFFF)
val BackgroundColorFFF = Color(0xFFFFFFFF)
val TextColorBD = Color(0xFFBDBDBD)
val F3F3F3F3 = Color(0xFFF3F3F3)
val AppBlue = Color(0xFF188CF9)
val LineColor = Color(0xFFEBEBEB)

fun randomColor() = Color(generateRandomColor())
/**
 * -0x1000000 is 0xFF000000 as an Int. Each channel is 0..255, so 255, 140, 0 gives 0xFFFF8C00.
 */
fun generateRandomColor():Int{
    // 生成随机的不透明颜色
    return -0x1000000 or (Random.nextInt(256) shl 16) or
            (Random.nextInt(256) shl 8) or
            Random.nextInt(256)
}
