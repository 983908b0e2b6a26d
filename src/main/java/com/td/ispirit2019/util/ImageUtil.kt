/*
 * Computes display sizes for image previews and hands image files to the system gallery.
 * getNewImageSize maps an original width and height to a preview box, using 140 by 100 dp as
 * fallback sizes and capping the long side at 200 dp, all converted to pixels through
 * ScreenUtil.dp2px. saveBitmap chooses by API level: below Android Q it asks the media scanner to
 * index the existing file, and on Q or later it decodes the file and inserts it as a new
 * MediaStore image.
 */
package com.td.ispirit2019.util

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.td.core.ext.logi
import com.td.core.util.ScreenUtil
import java.io.File
import java.io.IOException

object ImageUtil {
    /**
     * imageSize is [width, height] in pixels. Small, square, or zero- or negative-sided images get
     * the 140 by 100 dp box; otherwise the long side keeps its size up to 200 dp and the short
     * side takes its minimum. At density 1, 600x300 gives 200x100 and 150x400 gives 140x200.
     */
    fun getNewImageSize(
        mContext: Context,
        imageSize: IntArray
    ): IntArray {//imageSize=[原图宽,原图高]
        val rateSize = IntArray(2);//宽高都要处理

        val originW = imageSize[0]
        val originH = imageSize[1]
        val minW = ScreenUtil.dp2px(mContext, 140)
        val minH = ScreenUtil.dp2px(mContext, 100)
        val maxW = ScreenUtil.dp2px(mContext, 200)  //宽度不应该大于200 dp
        val maxH = ScreenUtil.dp2px(mContext, 200)  //高度不应该大于200 dp
        val ratio = if (originW > 0 && originH > 0) {
            originW.toFloat() / originH
        } else {
            0F
        }

        if (originW < minW && originH < minH) {
            //图像非常小，按最小尺寸显示
            return intArrayOf(minW, minH)
        } else if (ratio == 1F || ratio == 0F) {
            //宽高比为1：1，按最小尺寸显示
            return intArrayOf(minW, minH)
        } else if (ratio > 1) {//宽图像
            rateSize[0] = originW
            if (rateSize[0] > maxW) {
                //图像太宽，按最大宽度显示
                rateSize[0] = maxW
            }
            rateSize[1] = minH //高度按最小高度显示
            return rateSize
        } else {//高图像
            rateSize[0] = minW //宽度按最小宽度显示
            rateSize[1] = originH
            if (rateSize[1] > maxH) {
                //原图太高，按最大高度显示
                rateSize[1] = maxH
            }
            return rateSize
        }
    }


    fun saveBitmap(context: Context, imageFile: File) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            saveImageToGallery(context, imageFile)
        } else {
            saveBitmapToAlbum(context, imageFile)
        }
    }

    //保存图片
    private fun saveImageToGallery(context: Context, image: File): Boolean {
        try {
            // The file is not copied; the broadcast only asks the media scanner to index it where
            // it is, and the method returns false in every case.
            val uri = Uri.fromFile(image)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false
    }


    /**
     * API29+ 保存图片
     */
    fun saveBitmapToAlbum(context: Context, file: File) {
        val appDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "tdoa"
        )
        if (!appDir.exists()) {
            appDir.mkdir()
        }

        try {
            // decodeFile returns null for an unreadable or non-image file; the bitmap is passed to
            // insertImage with title "td" and description "tdimage".
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            //保存图片到相册
            MediaStore.Images.Media.insertImage(
                context.contentResolver,
                bitmap,
                "td",
                "tdimage"
            )
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            // IllegalArgumentException and IOException are only printed; any other exception is
            // also logged through logi, with a fixed text when it has no message.
            e.printStackTrace()
            val message = e.message
            logi("ImageUtil", message ?: "message error is null")
        }

    }

}
