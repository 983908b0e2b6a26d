/*
 * Sets the text view's typeface to iconfont.ttf from assets, loaded once and cached in the
 * companion for all instances.
 */
package com.td.ispirit2019.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 显示字体图标的 TextView：文字用 assets 里的图标字体 iconfont.ttf 绘制。
 */
class IconTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        private var iconFont: Typeface? = null

        private fun iconFont(context: Context): Typeface? {
            if (iconFont == null) {
                // If loading fails, iconFont stays null, so each later construction tries loading
                // the asset again.
                iconFont = try {
                    Typeface.createFromAsset(context.assets, "iconfont.ttf")
                } catch (e: RuntimeException) {
                    // 没有字体文件时用系统字体
                    null
                }
            }
            return iconFont
        }
    }

    init {
        // With no font, the view keeps the typeface that its style gave it.
        iconFont(context)?.let { typeface = it }
    }
}
