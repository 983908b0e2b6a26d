package com.td.ispirit2019.previewimage.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import java.io.File
import java.io.FileOutputStream

/**
 * Crops the image given under CropImage.CROP_IMAGE_EXTRA_SOURCE. "OK" writes the cropped part as
 * a JPEG into the cache folder and returns RESULT_OK with a CropImage.ActivityResult holding its
 * file uri; "Cancel" or back returns RESULT_CANCELED.
 */
class CropImageActivity : AppCompatActivity() {

    private lateinit var cropImageView: CropImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val source = intent.getParcelableExtra<Uri>(CropImage.CROP_IMAGE_EXTRA_SOURCE)
        val bitmap = source?.let { decode(it) }
        if (bitmap == null) {
            ToastUtil.showShort(getString(R.string.tip_image_url_is_null))
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        cropImageView = CropImageView(this)
        cropImageView.setImageBitmap(bitmap)

        val cancel = Button(this).apply {
            setText(R.string.cancel)
            setOnClickListener {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        val ok = Button(this).apply {
            setText(R.string.ok)
            setOnClickListener { crop() }
        }
        val buttons = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            addView(cancel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(ok, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.BLACK)
            addView(FrameLayout(this@CropImageActivity).apply {
                addView(cropImageView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(buttons, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        setContentView(root)
    }

    /**
     * Reads the image scaled down so that its longer side is at most 2048 px.
     */
    private fun decode(uri: Uri): Bitmap? = try {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sampleSize = 1
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > 2048) {
            sampleSize *= 2
        }
        contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sampleSize })
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    private fun crop() {
        val cropped = cropImageView.getCroppedImage() ?: return
        try {
            val file = File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
            val data = Intent()
            data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, CropImage.ActivityResult(Uri.fromFile(file)))
            setResult(Activity.RESULT_OK, data)
        } catch (e: Exception) {
            e.printStackTrace()
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }
}
