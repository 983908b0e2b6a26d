/*
 * Crops a bitmap from Glide to its centred square and paints that square as an anti-aliased circle
 * into a bitmap from the pool. The fixed ID string drives equals, hashCode and the disk cache key,
 * so Glide treats every instance as the same transformation.
 */
package com.td.ispirit2019.bitmaptransformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide 圆形头像：取图片中间的正方形，裁成圆。
 */
class GlideCircleTransform : BitmapTransformation() {

    companion object {
        private const val ID = "com.td.ispirit2019.bitmaptransformation.GlideCircleTransform"
        private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val size = Math.min(toTransform.width, toTransform.height)
        // Example: a 300x200 image gives size 200, x 50 and y 0, which keeps the middle 200x200
        // square.
        val x = (toTransform.width - size) / 2
        val y = (toTransform.height - size) / 2
        val squared = Bitmap.createBitmap(toTransform, x, y, size, size)
        // outWidth and outHeight are not used here, so the result is always size by size.
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint()
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        // A centre and radius of half the side make the circle touch all four edges of the square.
        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)
        return result
    }

    override fun equals(other: Any?): Boolean = other is GlideCircleTransform

    override fun hashCode(): Int = ID.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }
}
