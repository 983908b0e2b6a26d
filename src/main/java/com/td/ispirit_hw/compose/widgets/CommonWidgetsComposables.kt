/*
 * Holds four ready-made composable lambdas, each drawing one mipmap image as an Icon with no
 * content description and Color.Unspecified tint, so the image keeps its own colours rather than
 * taking the surrounding content colour.
 */
package com.td.ispirit_hw.compose.widgets

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.td.ispirit_hw.R

/**
 * The lambdas are created once, on first access to this object, and every caller shares the same
 * instances.
 */
object ComposableSingletonsCommonWidgetsKt {

    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.mipmap.left_back),
            contentDescription = null, tint = Color.Unspecified
        )
    }

    /**
     * Draws the same left_back image as `lambda-1`.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.mipmap.left_back),
            contentDescription = null, tint = Color.Unspecified
        )
    }

    internal val `lambda-3`: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.mipmap.search_icon),
            contentDescription = null, tint = Color.Unspecified
        )
    }

    internal val `lambda-4`: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.mipmap.search_close),
            contentDescription = null, tint = Color.Unspecified
        )
    }
}
