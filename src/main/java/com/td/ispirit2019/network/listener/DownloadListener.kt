/*
 * Callback contract that receives a progress value and a file size.
 */
package com.td.ispirit2019.network.listener

interface DownloadListener {
    fun onProgress(progress: Float, fileSize: Long)
}
