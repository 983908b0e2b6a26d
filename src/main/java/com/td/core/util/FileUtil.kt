package com.td.core.util

import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.td.core.TDApplication
import java.io.File
import java.util.Locale

object FileUtil {

    /**
     * Any exception while checking the path is reported as "not existing".
     */
    fun checkFileExist(filePath: String): Boolean {
        return try {
            File(filePath).exists()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 删除文件 (a folder only when it is empty). False when nothing was deleted.
     */
    fun deleteFile(filePath: String): Boolean {
        return try {
            File(filePath).delete()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 获取打开文件的Intent. The file is shared through the app's FileProvider
     * (authority "<package>.fileprovider") with read permission, typed by its extension.
     * isDefault true lets the system's default app open it; false always offers the chooser.
     * Null when the file does not exist.
     */
    fun getOpenFileIntent(filePath: String, isDefault: Boolean): Intent? {
        val file = File(filePath)
        if (!file.exists()) return null
        val context = TDApplication.TD_CONTEXT
        val uri: Uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val ext = file.name.substringAfterLast('.', "").lowercase(Locale.ROOT)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setDataAndType(uri, mimeType)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return if (isDefault) intent else Intent.createChooser(intent, file.name)
    }

    /**
     * A byte count given as text, shown with its unit: "512B", "1.50KB", "2.25MB", "1.00GB". Text that
     * is no number is shown as it is.
     */
    fun conversionSize(size: String): String {
        val bytes = size.trim().toDoubleOrNull() ?: return size
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = bytes
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "${value.toLong()}${units[0]}" else String.format(Locale.US, "%.2f%s", value, units[unit])
    }
}
