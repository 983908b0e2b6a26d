/*
 * Receives a file shared from another app, lets the user pick recent contacts, uploads the file
 * and then sends it to them as an IM message. onCreate turns the shared URI into a file path,
 * saves it to MMKV with a pending flag, and opens ChooseRecentActivity. onActivityResult takes the
 * comma-separated selection and calls send, which posts the file as multipart form data.
 * FileCallback reads the upload response and builds a SendToTask from the returned content and the
 * selected names. A background thread hands that task to MarsServiceProxy once DataManager reports
 * the IM connection as up.
 */
package com.td.ispirit2019.ui.view.activity

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ContentLoadingProgressBar
import com.alibaba.fastjson.JSON
import com.td.core.ext.getMMKVString
import com.td.core.ext.gotoPage
import com.td.core.ext.logi
import com.td.core.ext.putMMKVBool
import com.td.core.ext.putMMKVString
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.im.task.SendToTask
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.ui.view.activity.selectuser.ChooseRecentActivity
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit2019.util.UriUtils
import com.td.ispirit_hw.R
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import java.io.File
import kotlin.concurrent.thread
import okhttp3.Call

class ShareSelectUserActivity : BaseWaterMarkActivity() {
    companion object {
        private const val TAG = "ShareSelectUserActivity"
    }

    /**
     * Absolute path of the file to upload; onCreate and send both treat an empty value as an
     * error.
     */
    var filePath = ""
    /**
     * Comma-separated names returned by ChooseRecentActivity; FileCallback splits this into the
     * recipient set.
     */
    var selectUser = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_selectuser)
        //获取分享文件
        val uri = intent.data
            ?: intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        // A file URI inside the app's own data directory gives an empty path, so the share is
        // rejected below. Any other URI is resolved to a path, falling back to the path saved by
        // an earlier share when resolution gives null.
        filePath = if (uri != null && isInAppDataDir(uri)) ""
            else UriUtils.getFileAbsolutePath(this, uri)
            ?: getMMKVString("sendFilePath")
        // Saved before the login check, so the path and the pending flag stay stored when the
        // activity redirects to WelcomeActivity; the flag is cleared only after a non-empty path
        // is confirmed.
        putMMKVBool("needSendFile",true)
        putMMKVString("sendFilePath",filePath)
        if (!BaseApplication.isLogin) {
            gotoPage(WelcomeActivity::class.java)
            finish()
            return
        }
        try {
            if (TextUtils.isEmpty(filePath)) {
                ToastUtil.show(getString(R.string.get_file_error), 1000)
                finish()
                return
            }
            putMMKVBool("needSendFile",false)
        } catch (e: SecurityException) {
            e.printStackTrace()
            ToastUtil.show(this.getString(R.string.tip_get_file_error), 1000)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show(getString(R.string.get_file_error), 1000)
            finish()
        }

        // Request code 1000 is not checked in onActivityResult, which treats any result as the
        // recipient choice.
        startActivityForResult(Intent(this, ChooseRecentActivity::class.java), 1000)
    }

    /**
     * True only for file-scheme or schemeless URIs whose canonical path is the data directory or
     * lies under it. Canonical paths collapse '..' segments and symlinks, and the separator check
     * keeps a sibling such as /data/user/0/app2 from matching /data/user/0/app.
     */
    private fun isInAppDataDir(uri: Uri): Boolean {
        val scheme = uri.scheme
        if (scheme != null && scheme != ContentResolver.SCHEME_FILE) return false
        val path = uri.path ?: return false
        val dataDir = File(applicationInfo.dataDir).canonicalPath
        val target = File(path).canonicalPath
        return target == dataDir || target.startsWith(dataDir + File.separator)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns null data, which gives an empty selection and closes the
        // activity.
        selectUser = data?.getStringExtra("chooseRecentResult") ?: ""
        if (TextUtils.isEmpty(selectUser)) {
            ToastUtil.showShort(getString(R.string.un_share_user))
            finish()
        } else {
            send()
            findViewById<AppCompatTextView>(R.id.share_progress_text).text = getString(R.string.sending)
        }
    }

    private fun send() {
        val file = File(filePath)
        // Checked again because the file may have been removed while the picker was open.
        if (filePath.isEmpty() || !file.exists()) {
            ToastUtil.show(getString(R.string.get_file_error), 1000)
            finish()
            return
        }
        val params = hashMapOf(
            "ACTION" to "set_upload",
            "TYPE" to "mobile",
            "DEST_UID" to "1_lsgroup",
            "MESSAGE_TYPE" to "2"
        )
        // The base URL comes from MMKV with an empty default; the file goes in the ATTACHMENT part
        // alongside the fixed form fields.
        OkHttpUtils.post().url(getMMKVString("baseurl", "") + "/ispirit/interface/interface.php")
            .params(params).addFile("ATTACHMENT", file.name, file)
            .build().execute(FileCallback())
    }

    internal inner class FileCallback : StringCallback() {
        /**
         * An upload failure only updates the status text; the activity stays open.
         */
        override fun onError(call: Call, e: Exception?, i: Int) {
            logi(TAG, "分享失败,失败原因:${e?.message}")
            findViewById<AppCompatTextView>(R.id.share_progress_text).text = getString(R.string.send_error)
        }

        override fun onResponse(response: String, i: Int) {
            try {
                logi(TAG, "分享成功,response:$response")
                // A status of 0 means the upload was rejected; any other value goes on to the send
                // step.
                if (JSON.parseObject(response).getIntValue("status") == 0) {
                    findViewById<AppCompatTextView>(R.id.share_progress_text).text = getString(R.string.send_error)
                    ToastUtil.showShort(getString(R.string.send_error))
                    return
                }
                // Splitting leaves empty pieces for stray commas, and those are skipped; the
                // HashSet drops duplicates, so "a,,b,a" gives {a, b}.
                val toList = HashSet<String>()
                for (name in selectUser.split(",")) {
                    if (!TextUtils.isEmpty(name)) {
                        toList.add(name)
                    }
                }
                // A missing data object makes this throw, and the catch below reports that as an
                // upload error.
                val content = JSON.parseObject(response).getJSONObject("data").getString("content")
                val sendToTask = SendToTask(content, toList, 2)
                logi(TAG, "im状态:${DataManager.im_connection}")
                // Wait for the IM connection, retrying once per second before giving up
                thread {
                    // The loop checks the connection at i = 1 through 6 with a one-second sleep
                    // between checks, so about five seconds pass before the sixth failed check
                    // breaks out to the error message.
                    var i = 1
                    while (true) {
                        if (DataManager.im_connection) {
                            MarsServiceProxy.instant.send(sendToTask)
                            runOnUiThread {
                                findViewById<ContentLoadingProgressBar>(R.id.share_progress_bar).visibility = View.GONE
                                findViewById<AppCompatImageView>(R.id.share_result_icon).visibility = View.VISIBLE
                                findViewById<AppCompatTextView>(R.id.share_progress_text).text = getString(R.string.send_success)
                                ToastUtil.showShort(getString(R.string.send_success))
                            }
                            return@thread
                        }
                        if (i > 5) {
                            break
                        }
                        i ++
                        Thread.sleep(1000)
                    }
                    runOnUiThread {
                        findViewById<AppCompatTextView>(R.id.share_progress_text).text = getString(R.string.send_error)
                        ToastUtil.showShort(getString(R.string.send_error))
                    }
                }
                // Runs right after the thread starts, without waiting for its result.
                finish()
            } catch (e: Exception) {
                findViewById<AppCompatTextView>(R.id.share_progress_text).text = getString(R.string.upload_file_error)
                ToastUtil.showShort(getString(R.string.send_error))
                logi(TAG, "发送附件消息失败,解析失败 失败原因:${e.message}  内容:$response")
            }
        }
    }
}
