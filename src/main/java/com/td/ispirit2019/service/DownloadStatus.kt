/*
 * Download outcomes: progress with file size, success holding the file, and three failure kinds.
 */
package com.td.ispirit2019.service

sealed class DownloadStatus{
    data class onProgress(val progress:Float,val fileSize:Long): DownloadStatus()
    data class onSuccess(val file:String): DownloadStatus()
     class onUrlUnkownFail: DownloadStatus()
    class onNetFail: DownloadStatus()
    data class onFail(val error:String): DownloadStatus()
}
