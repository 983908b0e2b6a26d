/*
 * Lets the picture selector load its previews, thumbnails and album covers through Glide. One
 * lazily created instance is shared. Every method first checks that an Activity context is still
 * alive and does nothing if it is not, so a late callback after the page closes starts no Glide
 * request. Grid and cover images are sized down and show the selector's placeholder while loading.
 */
package com.td.ispirit2019.picselector

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.luck.picture.lib.engine.ImageEngine

/**
 * PictureSelector 的图片加载引擎，交给 Glide 加载相册、预览和缩略图。
 */
class GlideEngine private constructor() : ImageEngine {

    companion object {
        /**
         * Created on first use. The default lazy is synchronized, so calls that race on first use
         * still get the same engine.
         */
        private val instance: GlideEngine by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        if (!canLoad(context)) return
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context)) return
        // Covers use a 180x180 target halved by sizeMultiplier, so about 90x90 pixels. They are
        // cropped to fill and given 8-pixel rounded corners.
        Glide.with(context).asBitmap().load(url).override(180, 180).sizeMultiplier(0.5f)
            .transform(CenterCrop(), RoundedCorners(8))
            .placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder)
            .into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context)) return
        Glide.with(context).load(url).override(200, 200).centerCrop()
            .placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder)
            .into(imageView)
    }

    override fun pauseRequests(context: Context) {
        if (!canLoad(context)) return
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        if (!canLoad(context)) return
        Glide.with(context).resumeRequests()
    }

    // 页面已关闭时 Glide 会抛异常，不再加载
    private fun canLoad(context: Context): Boolean {
        if (context is Activity) {
            return !context.isFinishing && !context.isDestroyed
        }
        return true
    }
}
