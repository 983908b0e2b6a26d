/*
 * Shows one image for cropping and returns the result to whoever started CropImage's builder.
 * onCreate reads the source uri, decodes it off the main thread and hands the bitmap to
 * CropImageView. It finishes at once with an error when the uri is missing or cannot be decoded.
 * The OK button writes the crop to a new JPEG in the cache directory. Every exit goes through
 * finishWith except back, which cancels without data.
 */
package com.td.ispirit2019.previewimage.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit_hw.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 裁剪页：显示 CROP_IMAGE_EXTRA_SOURCE 指向的图片，确定后把裁好的图片存为缓存目录下的 JPEG，
 * 以 CropImage.ActivityResult 返回。
 */
class CropImageActivity : BaseWaterMarkActivity() {

    private lateinit var cropImageView: CropImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.crop_image_activity)
        cropImageView = findViewById(R.id.cropImageView)
        val source = intent.getParcelableExtra<Uri>(CropImage.CROP_IMAGE_EXTRA_SOURCE)
        if (source == null) {
            finishWith(null, "no image")
            return
        }
        // lifecycleScope cancels this work if the activity is destroyed first, so a finished page
        // is never given the bitmap.
        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                try {
                    decode(source)
                } catch (e: IOException) {
                    null
                } catch (e: SecurityException) {
                    null
                }
            }
            if (bitmap == null) {
                finishWith(null, "cannot decode image")
            } else {
                cropImageView.setImageBitmap(bitmap)
            }
        }
        findViewById<View>(R.id.crop_back).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        findViewById<View>(R.id.crop_image_ok).setOnClickListener { save() }
    }

    // 先读尺寸，按最长边不超过 2048 缩小采样
    private fun decode(uri: Uri): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // This first pass reads only the size and allocates no pixels. If the stream cannot be
        // opened, no size is set, the loop below does not run, and the second open yields null.
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // Doubles the sample while the longest side still exceeds 2048. For a 5000 px side, sample
        // 2 gives 2500 and sample 4 gives 1250, so the sample is 4.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 2048) {
            sample *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        return contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    private fun save() {
        val cropped = cropImageView.getCroppedImage() ?: return
        lifecycleScope.launch {
            val file = withContext(Dispatchers.IO) {
                val out = File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg")
                // JPEG quality is 90 of 100. The file name carries the current time in
                // milliseconds, so each crop gets its own file.
                FileOutputStream(out).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                out
            }
            finishWith(Uri.fromFile(file), null)
        }
    }

    private fun finishWith(uri: Uri?, error: String?) {
        val data = Intent()
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, CropImage.ActivityResult(uri, error))
        // RESULT_OK only when a file was written. Both outcomes still attach the ActivityResult,
        // so the caller can read the error text.
        setResult(if (uri != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        finish()
    }
}
