/*
 * Gathers one file from each subfolder of the attachments root, as a list that callers can fill or
 * change. It returns an empty list when the root is missing, is not a directory, or lists nothing.
 */
package com.td.ispirit2019.ui.util

import com.td.ispirit2019.config.FileConstant
import java.io.File

object TDFileUtil {

    fun getTDFileList(): ArrayList<File> {
        val fileRootDir = File(FileConstant.attachments)
        if (!fileRootDir.exists() || !fileRootDir.isDirectory) {
            return ArrayList()
        }
        // listFiles gives null on an I/O error, and that case is treated like an empty folder.
        val attachmentDirs = fileRootDir.listFiles()
        if (attachmentDirs.isNullOrEmpty()) {
            return ArrayList()
        }
        return ArrayList<File>().also { list ->
            attachmentDirs.forEach {
                if (it != null && it.isDirectory) {
                    val attachmentFiles = it.listFiles()
                    if (!attachmentFiles.isNullOrEmpty()) {
                        // listFiles has no set order, so "first" means whichever entry the
                        // filesystem happens to return first.
                        val attachmentName = attachmentFiles[0].name
                        // first file of each attachment folder, skipping names with the replace prefix
                        if (!attachmentName.startsWith("[re]replace[@re]")) {
                            list.add(attachmentFiles[0])
                        }
                    }
                }
            }
        }
    }
}
