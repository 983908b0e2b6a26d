/*
 * Gathers stateless file helpers: picking an icon resource from a file name's extension, starting
 * an HTTP download through OkHttpUtils, copying streams to disk, reading UTF-8 text files,
 * appending lines to text files, and listing or clearing directory contents. The append path runs
 * writeTxtToFile, which first calls makeFilePath and makeRootDirectory to create the directory and
 * the file, then opens the file in append mode; zzrWrite feeds it a timestamped line. Several
 * helpers catch their own exceptions and report them through printStackTrace or AppUtil.log, while
 * downLoadFile and writeFileToSDCard let exceptions reach the caller.
 */
package com.td.ispirit2019.util

import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.td.core.TDApplication
import com.td.ispirit_hw.R
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtil {

    /**
     * 根据文件名获取文件拓展名
     *
     * @param fileName 文件名
     * @return String
     */
    private fun getFileExt(fileName: String): String {
        // Takes everything after the last dot and lowercases it with the root locale, so
        // "Report.DOCX" gives "docx"; a name with no dot has lastIndexOf -1, so the whole name is
        // returned, and "video" gives "video".
        return fileName.substring(fileName.lastIndexOf(".") + 1).lowercase(Locale.ROOT)
    }

    /**
     * 根据文件后缀名获取文件图标
     *
     * @param fileName 文件名
     * @return Int
     */
    fun getFileIconByExt(fileName: String): Int {
        // Matching uses only the lowercased extension, so any name whose extension is not listed
        // gets unkuown_icon; "rar" and "zip" share the zip icon, and names without a dot are
        // matched whole, which is how bare keys such as "file" and "video" can match.
        return when (getFileExt(fileName)) {
            "word", "doc", "docx" -> {
                R.mipmap.word_icon
            }

            "excel_icon", "xls", "xlsx" -> {
                R.mipmap.excel_icon
            }

            "ppt", "pptx" -> {
                R.mipmap.ppt_icon
            }

            "sql" -> {
                R.mipmap.sql_icon
            }

            "apk" -> {
                R.mipmap.apk_icon
            }

            "bt" -> {
                R.mipmap.bt_icon
            }

            "bmp" -> {
                R.mipmap.bmp_icon
            }

            "cad" -> {
                R.mipmap.cad_icon
            }

            "gif" -> {
                R.mipmap.gif_icon
            }

            "iso" -> {
                R.mipmap.iso_icon
            }

            "jpg", "png", "jpeg" -> {
                R.mipmap.jpg_icon
            }

            "log" -> {
                R.mipmap.log_icon
            }

            "mp3" -> {
                R.mipmap.audio_icon
            }

            "pdf" -> {
                R.mipmap.pdf_icon
            }

            "psd" -> {
                R.mipmap.psd_icon
            }

            "rar" -> {
                R.mipmap.zip_icon
            }

            "txt" -> {
                R.mipmap.txt_icon
            }

            "zip" -> {
                R.mipmap.zip_icon
            }

            "file" -> {
                R.mipmap.file_icon
            }

            "video" -> {
                R.mipmap.video_icon
            }

            else -> {
                R.mipmap.unkuown_icon
            }
        }
    }


    /**
     * 下载文件
     *
     * @param downUrl
     * @param callBack
     * @throws Exception
     */
    @Throws(Exception::class)
    fun downLoadFile(downUrl: String, callBack: FileCallBack?): String? {

        // Both checks run before a request is built, so an empty URL or a missing callback throws
        // a plain Exception and nothing is sent.
        if (TextUtils.isEmpty(downUrl)) {
            throw Exception("the url can not be null or \"\"")
        }

        if (callBack == null) {
            throw Exception("the callback can not e null")
        }

        // The downloaded file is delivered to the FileCallBack rather than returned, so this
        // method always returns null.
        OkHttpUtils
            .get()
            .url(downUrl)
            .build()
            .execute(callBack)
        return null
    }

    fun checkFileExist(filePath: String): Boolean {
        // Any exception from the File check is printed and reported as false, so false covers both
        // a missing path and one that could not be checked.
        return try {
            File(filePath).exists()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    /**
     * Empties the directory depth-first: each subdirectory is cleared by a recursive call before
     * its own delete, because File.delete fails on a non-empty directory. The directory named by
     * attachments is kept, and a path that is missing or not a directory returns at once.
     */
    fun deleteDirWithFile(attachments: String) {
        val dir = File(attachments)
        if (!dir.exists() || !dir.isDirectory) return
        for (file in dir.listFiles()) {
            if (file.exists()) {// 判断是否存在
                if (file.isDirectory) {
                    deleteDirWithFile(file.absolutePath)
                }
                file.delete() // 删除所有文件
            }
        }
    }

    /**
     * A null input does nothing; otherwise the parent directories are created if needed and the
     * stream is copied in 1024-byte chunks, with a flush after each chunk. Both streams are closed
     * in finally, so the caller's input is closed even when a read or write throws, and that
     * exception then reaches the caller.
     */
    @Throws(FileNotFoundException::class)
    fun writeFileToSDCard(input: InputStream?, filePath: String) {
        if (input != null) {
            val file = File(filePath)
            if (!file.parentFile.isDirectory)
                file.parentFile.mkdirs()

            val fos = FileOutputStream(file)
            var count: Int = -1

            val buf = ByteArray(1024)
            try {
                do {
                    count = input.read(buf)
                    // read returns -1 only at end of stream; a count of 0 writes nothing and the
                    // loop reads again.
                    if (count == -1)
                        break
                    fos.write(buf, 0, count)
                    fos.flush()
                } while (true)
            } finally {
                input.close()
                fos.close()
            }
        }
    }

    /**
     * Takes ownership of both streams and always closes them. Any exception gives false.
     */
    fun copyFile(inputStream: InputStream, fileOutputStream: FileOutputStream): Boolean {
        val buffer = ByteArray(1024)
        try {
            var count = -1
            do {
                count = inputStream.read(buffer)
                if (-1 == count)
                    break
                fileOutputStream.write(buffer, 0, count)
            } while (true)

            // On success the input is closed first and the output is flushed before its close;
            // true is returned only if all three calls succeed.
            inputStream.close()
            fileOutputStream.flush()
            fileOutputStream.close()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            // runCatching keeps a second failure during close from escaping, so the method still
            // reaches the false result.
            runCatching { inputStream.close() }
            runCatching { fileOutputStream.close() }
        }

        return false
    }

    /**
     * Returns an empty string for directories, for names not ending in "txt", and when the file is
     * missing or unreadable. Otherwise each line is read as UTF-8 and followed by "\n", so lines
     * "a" and "b" give "a\nb\n" whether or not the file ended with a line break.
     */
    fun getFileContent(file: File): String {
        val content = StringBuilder()
        if (!file.isDirectory) {
            if (file.name.endsWith("txt")) {
                try {
                    val stream = FileInputStream(file)
                    val reader = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
                    try {
                        do {
                            val line = reader.readLine() ?: break
                            content.append(line).append("\n")
                        } while (true)
                    } finally {
                        // Only the FileInputStream is closed, and in finally, so the file handle
                        // is released even when readLine throws.
                        stream.close()
                    }

                } catch (e: FileNotFoundException) {
                    AppUtil.log("TestFile", "The File doesn't not exist.")
                } catch (e: IOException) {
                    AppUtil.log("TestFile", e.message ?: e.toString())
                }

            }
        }

        return content.toString()
    }

    /**
     * Appends strcontent plus "\r\n" to filePath/fileName, so writing "a" twice leaves
     * "a\r\na\r\n"; toByteArray encodes as UTF-8. Any failure is logged through AppUtil.log and
     * not rethrown.
     */
    fun writeTxtToFile(strcontent: String, filePath: String, fileName: String) {
        makeFilePath(filePath, fileName)//生成文件夹之前，先要调用生成文件夹的方法
        val strFilePath = filePath + "/" + fileName
        val strContent = strcontent + "\r\n"
        try {
            val file = File(strFilePath)
            // This branch runs only if makeFilePath could not create the file; mkdirs here creates
            // every missing parent level, unlike the single-level mkdir in makeRootDirectory.
            if (!file.exists()) {
                AppUtil.log("FileUtils", "Create the file:$strFilePath")
                file.parentFile.mkdirs()
                file.createNewFile()
            }
            // The true flag opens the file in append mode, so earlier lines are kept.
            val outputStream = FileOutputStream(file, true)
            try {
                outputStream.write(strContent.toByteArray())
                outputStream.flush()
            } finally {
                outputStream.close()
            }
        } catch (e: Exception) {
            AppUtil.log("FileUtils", "Error on write File:$e")
        }

    }

    //生成文件
    private fun makeFilePath(filePath: String, fileName: String): File? {
        // Returns the File object even when createNewFile failed, printing the exception instead
        // of throwing; writeTxtToFile ignores the result.
        var file: File? = null
        makeRootDirectory(filePath)
        try {
            file = File(filePath, fileName)
            if (!file.exists()) {
                file.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return file
    }

    //生成文件夹
    private fun makeRootDirectory(filePath: String) {
        // mkdir creates only the last path level and reports failure by returning false, so a
        // missing parent leaves the directory uncreated without any exception.
        var file: File? = null
        try {
            file = File(filePath)
            if (!file.exists()) {
                file.mkdir()
            }
        } catch (e: Exception) {
            Log.i("error:", e.toString() + "")
        }

    }

    /*
     * 清除目录下的所有文件 
     */
    fun deleteDir(path: String) {
        // Deletes only the direct children; a non-empty subdirectory stays because File.delete
        // fails on it. The success toast, read through TDApplication.TD_CONTEXT, appears whenever
        // no exception is thrown, including when the path does not exist.
        try {
            val file = File(path)
            if (file.exists()) {
                file.listFiles()?.forEach {
                    it.delete()
                }
            }
            ToastUtil.showShort(TDApplication.TD_CONTEXT.getString(R.string.clear_success))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getFileListByPath(filePath: String): List<File> {
        // Delegates to the File overload, which gives an empty list when the path is not a
        // directory or listing throws.
        return getFileListByPath(File(filePath))
    }

    private fun getFileListByPath(file: File?): List<File> {
        try {
            if (file?.isDirectory == true) {
                // Directories whose names start with a dot are dropped, while dot files that are
                // not directories are kept; the order is whatever listFiles returns.
                return file.listFiles()
                        .filter { !(it.isDirectory && it.name.startsWith(".")) }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return emptyList()

    }

    /**
     * 将带时间前缀的内容追加写入 SD 卡根目录下的 zzr.txt
     */
    fun zzrWrite(content: String) {
        // The file sits at the root of primary external storage; a failed write is only logged by
        // writeTxtToFile.
        val absolutePath = Environment.getExternalStorageDirectory().absolutePath

        // The timestamp is joined to content with no separator, so content "x" is stored as the
        // 19-character timestamp, then "x", then "\r\n".
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val now = sdf.format(Date(System.currentTimeMillis()))
        writeTxtToFile(now + content, absolutePath, "zzr.txt")
    }

}
