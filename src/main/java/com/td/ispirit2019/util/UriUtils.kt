/*
 * Turns a Uri into a readable file path. A file uri, or one with no scheme, gives its own path. A
 * content uri first tries the media store's data column, then falls back to copying the content
 * into a "uri_files" folder under the cache directory. Any other scheme yields null.
 */
package com.td.ispirit2019.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream

object UriUtils {

    /**
     * A file path for the uri: the path of a file uri, the media store's path of a content uri
     * where it gives one, else a copy of the content in the app's cache folder. Null when the
     * content cannot be read.
     */
    @JvmStatic
    fun getFileAbsolutePath(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) return null
        // A uri with no scheme, such as one parsed from a bare path, is taken as a file path.
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path
        }
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return null
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0 && cursor.moveToFirst()) {
                    val path = cursor.getString(index)
                    // The column's path is returned only when this process can read the file;
                    // otherwise control falls through to the copy.
                    if (!path.isNullOrEmpty() && File(path).canRead()) return path
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when the query throws, gives no row or no usable path, or the path is
        // unreadable.
        return copyToCache(context, uri)
    }

    private fun copyToCache(context: Context, uri: Uri): String? {
        var name: String? = null
        try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index >= 0 && cursor.moveToFirst()) name = cursor.getString(index)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Taking File(...).name keeps only the last segment, so a display name such as "a/b.jpg"
        // is stored as "b.jpg" inside the cache folder.
        val fileName = File(name ?: uri.lastPathSegment ?: "file_${System.currentTimeMillis()}").name
        val dir = File(context.cacheDir, "uri_files")
        if (!dir.exists()) dir.mkdirs()
        // A file already in the folder with the same name is overwritten by the copy.
        val target = File(dir, fileName)
        return try {
            // A null stream from the resolver returns null before any file is created.
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { ins -> FileOutputStream(target).use { ins.copyTo(it) } }
            target.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
