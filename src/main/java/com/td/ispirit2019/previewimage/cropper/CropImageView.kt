/*
 * Draws a bitmap scaled to fit and centered, and shades everything outside a crop rectangle the
 * user can drag or resize by its corners. imageRect is where the bitmap sits on screen, and
 * cropRect is kept inside it; both are in view pixels. layoutImage runs for a new bitmap and for a
 * size change, and resets the crop rectangle each time. getCroppedImage maps cropRect back to
 * bitmap pixels.
 */
package com.td.ispirit2019.previewimage.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 裁剪视图：居中显示图片，上面是可拖动、可从四角缩放的裁剪框，框外变暗。
 * getCroppedImage 按框在原图上的位置取出图片。
 */
class CropImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var bitmap: Bitmap? = null
    private val imageRect = RectF()
    private val cropRect = RectF()
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val shadePaint = Paint().apply { color = Color.argb(140, 0, 0, 0) }
    /**
     * Corner grab distance is 24 dp and minimum crop side 48 dp, converted to pixels with the
     * screen density.
     */
    private val touchSlop = 24 * resources.displayMetrics.density
    private val minSize = 48 * resources.displayMetrics.density

    private var mode = 0 // 0 无，1 移动，2..5 四角缩放
    private var lastX = 0f
    private var lastY = 0f

    fun setImageBitmap(bm: Bitmap?) {
        bitmap = bm
        layoutImage()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutImage()
    }

    private fun layoutImage() {
        val bm = bitmap ?: return
        if (width == 0 || height == 0) return
        // Fit scale keeps the whole bitmap visible. A 2000x1000 bitmap in a 1000x1000 view scales
        // by 0.5 to 1000x500 and sits 250 px from the top. The crop square then starts with a 400
        // px side, centered.
        val scale = Math.min(width / bm.width.toFloat(), height / bm.height.toFloat())
        val w = bm.width * scale
        val h = bm.height * scale
        imageRect.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
        val side = Math.min(w, h) * 0.8f
        cropRect.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
            imageRect.centerX() + side / 2, imageRect.centerY() + side / 2)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bm = bitmap ?: return
        canvas.drawBitmap(bm, null, imageRect, bitmapPaint)
        val shade = Path()
        // Even-odd filling of the two nested rectangles shades only the ring between them, leaving
        // the crop area clear.
        shade.fillType = Path.FillType.EVEN_ODD
        shade.addRect(imageRect, Path.Direction.CW)
        shade.addRect(cropRect, Path.Direction.CW)
        canvas.drawPath(shade, shadePaint)
        canvas.drawRect(cropRect, borderPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Corners are tested before the inside, so a touch near a corner resizes rather
                // than moves. A touch outside both returns false, and the rest of that gesture is
                // not delivered here.
                mode = when {
                    near(x, y, cropRect.left, cropRect.top) -> 2
                    near(x, y, cropRect.right, cropRect.top) -> 3
                    near(x, y, cropRect.left, cropRect.bottom) -> 4
                    near(x, y, cropRect.right, cropRect.bottom) -> 5
                    cropRect.contains(x, y) -> 1
                    else -> 0
                }
                lastX = x
                lastY = y
                return mode != 0
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = x - lastX
                val dy = y - lastY
                // Each move adds only its step since the previous event, not the distance from the
                // down point.
                lastX = x
                lastY = y
                when (mode) {
                    1 -> {
                        // Clamping the step stops the rectangle at the image edges without
                        // changing its size.
                        val mx = dx.coerceIn(imageRect.left - cropRect.left, imageRect.right - cropRect.right)
                        val my = dy.coerceIn(imageRect.top - cropRect.top, imageRect.bottom - cropRect.bottom)
                        cropRect.offset(mx, my)
                    }
                    // Each corner mode moves its two edges. Each edge first keeps at least minSize
                    // from the opposite edge, then stays inside imageRect, so the image bound wins
                    // when both limits apply.
                    2 -> { cropRect.left = (cropRect.left + dx).coerceAtMost(cropRect.right - minSize).coerceAtLeast(imageRect.left); cropRect.top = (cropRect.top + dy).coerceAtMost(cropRect.bottom - minSize).coerceAtLeast(imageRect.top) }
                    3 -> { cropRect.right = (cropRect.right + dx).coerceAtLeast(cropRect.left + minSize).coerceAtMost(imageRect.right); cropRect.top = (cropRect.top + dy).coerceAtMost(cropRect.bottom - minSize).coerceAtLeast(imageRect.top) }
                    4 -> { cropRect.left = (cropRect.left + dx).coerceAtMost(cropRect.right - minSize).coerceAtLeast(imageRect.left); cropRect.bottom = (cropRect.bottom + dy).coerceAtLeast(cropRect.top + minSize).coerceAtMost(imageRect.bottom) }
                    5 -> { cropRect.right = (cropRect.right + dx).coerceAtLeast(cropRect.left + minSize).coerceAtMost(imageRect.right); cropRect.bottom = (cropRect.bottom + dy).coerceAtLeast(cropRect.top + minSize).coerceAtMost(imageRect.bottom) }
                }
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mode = 0
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun near(x: Float, y: Float, px: Float, py: Float): Boolean {
        return Math.abs(x - px) < touchSlop && Math.abs(y - py) < touchSlop
    }

    /**
     * 裁剪框对应的原图部分；没有图片时为 null。
     */
    fun getCroppedImage(): Bitmap? {
        val bm = bitmap ?: return null
        // A zero-width image rectangle means no layout has happened yet, and the whole bitmap is
        // returned.
        if (imageRect.width() <= 0) return bm
        // One factor serves both axes because the bitmap was scaled evenly. With factor 2, a crop
        // starting 100 view px right of the image's left edge starts at bitmap x 200. The clamps
        // keep the region inside the bitmap and at least one pixel wide.
        val scale = bm.width / imageRect.width()
        val left = ((cropRect.left - imageRect.left) * scale).toInt().coerceIn(0, bm.width - 1)
        val top = ((cropRect.top - imageRect.top) * scale).toInt().coerceIn(0, bm.height - 1)
        val w = (cropRect.width() * scale).toInt().coerceIn(1, bm.width - left)
        val h = (cropRect.height() * scale).toInt().coerceIn(1, bm.height - top)
        return Bitmap.createBitmap(bm, left, top, w, h)
    }
}
