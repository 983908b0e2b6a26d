package com.td.ispirit2019.previewimage.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View

/**
 * Shows a bitmap fitted into the view with a crop window on top. Dragging inside the window moves
 * it; dragging near a corner resizes it. getCroppedImage cuts the window's area out of the
 * bitmap at full resolution.
 */
class CropImageView(context: Context) : View(context) {

    private var bitmap: Bitmap? = null
    private val imageMatrix = Matrix()
    /** The bitmap's area on screen. */
    private val imageRect = RectF()
    /** The crop window on screen, always inside imageRect. */
    private val cropRect = RectF()

    private val density = resources.displayMetrics.density
    private val touchRadius = 24 * density
    private val minSize = 48 * density

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * density
    }
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 4 * density
    }
    private val maskPaint = Paint().apply { color = Color.argb(0x99, 0, 0, 0) }

    /** 0 none, 1 move, 2..5 corners (left-top, right-top, right-bottom, left-bottom). */
    private var dragMode = 0
    private var lastX = 0f
    private var lastY = 0f

    fun setImageBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        layoutImage()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutImage()
    }

    private fun layoutImage() {
        val bmp = bitmap ?: return
        if (width == 0 || height == 0) {
            return
        }
        val scale = Math.min(width.toFloat() / bmp.width, height.toFloat() / bmp.height)
        val dx = (width - bmp.width * scale) / 2
        val dy = (height - bmp.height * scale) / 2
        imageMatrix.setScale(scale, scale)
        imageMatrix.postTranslate(dx, dy)
        imageRect.set(dx, dy, dx + bmp.width * scale, dy + bmp.height * scale)
        // The window starts at 80% of the image, centred.
        val insetX = imageRect.width() * 0.1f
        val insetY = imageRect.height() * 0.1f
        cropRect.set(imageRect.left + insetX, imageRect.top + insetY, imageRect.right - insetX, imageRect.bottom - insetY)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = bitmap ?: return
        canvas.drawBitmap(bmp, imageMatrix, null)
        // Darkens the image outside the window.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, maskPaint)
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, maskPaint)
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, maskPaint)
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, maskPaint)
        canvas.drawRect(cropRect, borderPaint)
        val c = touchRadius / 2
        canvas.drawLine(cropRect.left, cropRect.top, cropRect.left + c, cropRect.top, cornerPaint)
        canvas.drawLine(cropRect.left, cropRect.top, cropRect.left, cropRect.top + c, cornerPaint)
        canvas.drawLine(cropRect.right, cropRect.top, cropRect.right - c, cropRect.top, cornerPaint)
        canvas.drawLine(cropRect.right, cropRect.top, cropRect.right, cropRect.top + c, cornerPaint)
        canvas.drawLine(cropRect.right, cropRect.bottom, cropRect.right - c, cropRect.bottom, cornerPaint)
        canvas.drawLine(cropRect.right, cropRect.bottom, cropRect.right, cropRect.bottom - c, cornerPaint)
        canvas.drawLine(cropRect.left, cropRect.bottom, cropRect.left + c, cropRect.bottom, cornerPaint)
        canvas.drawLine(cropRect.left, cropRect.bottom, cropRect.left, cropRect.bottom - c, cornerPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragMode = hitTest(event.x, event.y)
                lastX = event.x
                lastY = event.y
                return dragMode != 0
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragMode == 0) {
                    return false
                }
                drag(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragMode = 0
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun near(x: Float, y: Float, px: Float, py: Float) =
        Math.abs(x - px) <= touchRadius && Math.abs(y - py) <= touchRadius

    private fun hitTest(x: Float, y: Float): Int = when {
        near(x, y, cropRect.left, cropRect.top) -> 2
        near(x, y, cropRect.right, cropRect.top) -> 3
        near(x, y, cropRect.right, cropRect.bottom) -> 4
        near(x, y, cropRect.left, cropRect.bottom) -> 5
        cropRect.contains(x, y) -> 1
        else -> 0
    }

    private fun drag(dx: Float, dy: Float) {
        when (dragMode) {
            1 -> {
                // Moving keeps the size; the window stops at the image's edges.
                val mx = dx.coerceIn(imageRect.left - cropRect.left, imageRect.right - cropRect.right)
                val my = dy.coerceIn(imageRect.top - cropRect.top, imageRect.bottom - cropRect.bottom)
                cropRect.offset(mx, my)
            }
            2 -> {
                cropRect.left = (cropRect.left + dx).coerceIn(imageRect.left, cropRect.right - minSize)
                cropRect.top = (cropRect.top + dy).coerceIn(imageRect.top, cropRect.bottom - minSize)
            }
            3 -> {
                cropRect.right = (cropRect.right + dx).coerceIn(cropRect.left + minSize, imageRect.right)
                cropRect.top = (cropRect.top + dy).coerceIn(imageRect.top, cropRect.bottom - minSize)
            }
            4 -> {
                cropRect.right = (cropRect.right + dx).coerceIn(cropRect.left + minSize, imageRect.right)
                cropRect.bottom = (cropRect.bottom + dy).coerceIn(cropRect.top + minSize, imageRect.bottom)
            }
            5 -> {
                cropRect.left = (cropRect.left + dx).coerceIn(imageRect.left, cropRect.right - minSize)
                cropRect.bottom = (cropRect.bottom + dy).coerceIn(cropRect.top + minSize, imageRect.bottom)
            }
        }
    }

    /**
     * The part of the bitmap under the crop window, or null before a bitmap is set.
     */
    fun getCroppedImage(): Bitmap? {
        val bmp = bitmap ?: return null
        if (imageRect.width() <= 0f) {
            return null
        }
        val scale = bmp.width / imageRect.width()
        val left = ((cropRect.left - imageRect.left) * scale).toInt().coerceIn(0, bmp.width - 1)
        val top = ((cropRect.top - imageRect.top) * scale).toInt().coerceIn(0, bmp.height - 1)
        val w = (cropRect.width() * scale).toInt().coerceIn(1, bmp.width - left)
        val h = (cropRect.height() * scale).toInt().coerceIn(1, bmp.height - top)
        return Bitmap.createBitmap(bmp, left, top, w, h)
    }
}
