/*
 * Shows a list of image paths or web addresses in a ViewPager, with one zoomable image view per
 * page. A path naming an existing file loads from disk, and anything else is fetched with the
 * session cookie from AppUtil. The adapter tracks the page the pager reports as primary, so
 * getCurrentImage reaches the visible page. PreviewImageView scales itself between 1x and 3x and
 * keeps touches from the pager while zoomed.
 */
package com.td.ispirit2019.previewimage

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.td.ispirit2019.util.AppUtil
import java.io.File

/**
 * 大图预览的页：本地文件直接加载，网络图片带上 OA 会话 Cookie 加载；可双指缩放。
 * getCurrentImage 返回当前显示的那一页，供旋转和放大缩小按钮使用。
 */
class PreViewImageAdapter(private val urls: Array<String>, private val activity: Activity) : PagerAdapter() {

    private var currentImage: PreviewImageView? = null

    fun getCurrentImage(): PreviewImageView {
        // Before any page is primary, or after the tracked page is destroyed, this returns a new
        // detached view. Callers can then call setScale without a null check, and the change shows
        // nowhere.
        return currentImage ?: PreviewImageView(activity)
    }

    override fun getCount(): Int = urls.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = PreviewImageView(container.context)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        val url = urls[position]
        val file = File(url)
        if (file.exists()) {
            Glide.with(activity).load(file).into(image)
        } else {
            val glideUrl = GlideUrl(url, LazyHeaders.Builder()
                .addHeader("Cookie", "PHPSESSID=" + AppUtil.getSession()).build())
            Glide.with(activity).load(glideUrl).into(image)
        }
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return image
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // The pager calls this each time it settles, so the field follows swipes. An object that
        // is not a PreviewImageView leaves it null.
        currentImage = obj as? PreviewImageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        // The field is cleared only when the destroyed page is the tracked one, so a view no
        // longer on screen is not kept.
        if (currentImage === obj) {
            currentImage = null
        }
    }

    /**
     * 可缩放的图片：setScale 设置缩放倍数（1 为原始大小），也可双指缩放，范围 1..3。
     */
    class PreviewImageView(context: Context) : AppCompatImageView(context) {

        private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(d: ScaleGestureDetector): Boolean {
                setScale(scaleX * d.scaleFactor)
                return true
            }
        })

        fun setScale(scale: Float) {
            val value = scale.coerceIn(1f, 3f)
            scaleX = value
            scaleY = value
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            detector.onTouchEvent(event)
            // 放大时自己处理触摸，原始大小时交给 ViewPager 翻页
            if (scaleX > 1f || event.pointerCount > 1) {
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            return super.onTouchEvent(event) || event.actionMasked == MotionEvent.ACTION_DOWN
        }
    }
}
