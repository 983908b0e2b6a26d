/*
 * Shows a bottom menu of actions for one attachment whose details come from the query parameters
 * of `url`, as parsed by `CRequest.URLRequest`. The actions are download, read, edit through
 * NTKO/WPS, online read or edit through caller callbacks, collect, and forward. Build it only with
 * `getAttachmentMenuDialog`, which sets `url`, the flags, both callbacks and `webViewModel`;
 * `init` reads all of them, and the lateinit ones throw if they were never set. The edit action
 * reads the "ntko_state" MMKV value. Confirming the permission prompt runs `onOk`, and `tishi`
 * writes the server's answer back into that value.
 */
package com.td.ispirit2019.ui.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.td.core.BaseDialogFragment
import com.td.core.ext.getMMKVInt
import com.td.core.ext.putMMKVInt
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.ntko.NTKOUtil
import com.td.ispirit2019.ui.util.ViewUtil
import com.td.ispirit2019.ui.view.user_selector.SelectUserActivity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.CRequest
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.viewmodels.WebViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.URLDecoder
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect

class AttachmentMenuDialog : BaseDialogFragment(), ConfirmDialog.ConfirmResult {
    private var isEdit: Boolean = false
    private var isOnlineEdit: Boolean = false

    private lateinit var onlineEdit: () -> Unit
    private lateinit var onlineRead: () -> Unit
    lateinit var webViewModel:WebViewModel

    private var isDown: Boolean = true
    private var url: String = ""
    var aid: String = ""

    /**
     * Request code passed to the host activity, so the chosen recipients are delivered there and
     * not to this dialog, which dismisses itself at once.
     */
    private val REQUEST_CODE_USER_FORWROD = 1012 //附件转发选取收件人

    override fun getLayoutId(): Int {
        return R.layout.dialog_attachment
    }

    override fun init() {
        val attachList = CRequest.URLRequest(url)

        aid = attachList["AID"].toString()

        webViewModel.currentFileAid = aid

        val urlName: String
        // The stored "oa_domestic" setting picks the decoding charset: 0, also the default, means
        // GBK and any other value means UTF-8.
        urlName = if (getMMKVInt("oa_domestic", 0) == 0) {
            URLDecoder.decode(attachList["ORG_ATTACHMENT_NAME"] ?: "", "GBK")
        } else {
            URLDecoder.decode(attachList["ORG_ATTACHMENT_NAME"] ?: "", "utf-8")
        }
        var fileName: String = urlName

        // Falls back to ATTACHMENT_NAME when ORG_ATTACHMENT_NAME is missing or decodes to empty,
        // using the same charset rule.
        if (urlName.isEmpty()) {
            val urlAttachName = attachList["ATTACHMENT_NAME"]
            fileName = if (getMMKVInt("oa_domestic", 0) == 0) {
                URLDecoder.decode(urlAttachName ?: "", "GBK")
            } else {
                URLDecoder.decode(urlAttachName ?: "", "utf-8")
            }
        }
        if (fileName.length > 80) {
            val dotIndex = fileName.lastIndexOf(".")
            val postfix = if (dotIndex >= 0) fileName.substring(dotIndex) else ""
            fileName = fileName.substring(0, 80)
            fileName = fileName + postfix
        }


        // Both parts go through `pathComponent`, so a name cannot add directory levels to the save
        // path.
        val attachmentDir = pathComponent(attachList["ATTACHMENT_ID"].toString())
        val localName = pathComponent(fileName)
        // Downloadable attachments go under the permanent attachments folder; others go to the
        // temporary folder, which only the read action can use.
        val savePath =
            if (isDown)
                FileConstant.attachments + attachmentDir + "/" + localName
            else
                FileConstant.attachTemp + "/" + attachmentDir + "/" + localName


        // Tapping the outer layout closes the menu.
        requireView().findViewById<RelativeLayout>(R.id.dialog_attachment_ll).setOnClickListener {
            this.dismiss()
        }

        if (this.isEdit) {
            ViewUtil.visiableView(requireView().findViewById(R.id.dialog_attachment_edit))
        } else {
            ViewUtil.hideView(requireView().findViewById(R.id.dialog_attachment_edit))
        }

        // Download needs "&DOWN_PRIV=1" in the URL. Forward needs that and a non-empty AID as
        // well.
        if (this.isDown) {
            ViewUtil.visiableView(requireView().findViewById(R.id.dialog_attachment_down))
            if (!TextUtils.isEmpty(aid)) {
                ViewUtil.visiableView(requireView().findViewById(R.id.dialog_attachment_forward))
            }
        } else {
            ViewUtil.hideView(requireView().findViewById(R.id.dialog_attachment_down),requireView().findViewById(R.id.dialog_attachment_forward))
        }


        // Online edit needs both the online flag and the edit flag; online read needs only the
        // online flag.
        if (this.isOnlineEdit) {
            if (this.isEdit) {
                ViewUtil.visiableView(requireView().findViewById(R.id.dialog_attachment_online_edit))
            }
            ViewUtil.visiableView(requireView().findViewById(R.id.dialog_attachment_online_read))
        } else {
            ViewUtil.hideView(requireView().findViewById(R.id.dialog_attachment_online_read),requireView().findViewById(R.id.dialog_attachment_online_edit))
        }

        requireView().findViewById<LinearLayout>(R.id.dialog_attachment_down)
            .setOnClickListener {
                // The request URL carries the session id from `getNewUrl`, so the download runs
                // within the logged-in session.
                val mDialog = DownloadDialog.getDownloadDialog(getNewUrl(attachList), savePath,null)
                mDialog.show(requireFragmentManager(), "DOWNLOAD_FILE")
                this.dismiss()
            }

        requireView().findViewById<LinearLayout>(R.id.dialog_attachment_edit)
            .setOnClickListener { //编辑插入
                // Branches on the NTKO state: -2 and -1 show why editing is unavailable, 0 asks to
                // request permission (answered in `onOk`), 1 reports a pending request, and 2
                // opens the file in WPS. Any other value just closes the menu.
                val status = getMMKVInt("ntko_state")
                when (status) {
                    -2 -> {
                        ToastUtil.show(getString(R.string.tip_no_ntko), 1000)
                    }
                    -1 -> {
                        ToastUtil.show(getString(R.string.tip_no_ntko_secretkey), 1000)
                    }
                    0 -> {
                        val mNtkoDialog = ConfirmDialog.create(this)
                        val v = Bundle()
                        v.putString("dialog_ok_text", getString(R.string.ok))
                        v.putString("dialog_msg", getString(R.string.tip_request_permission))
                        mNtkoDialog.arguments = v
                        mNtkoDialog.show(requireFragmentManager(), "NTKO_DIALOG")
                    }
                    1 -> {
                        ToastUtil.show(getString(R.string.tip_ntko_progress), 1000)
                    }
                    2 -> {
                        val mNTKOUtil = NTKOUtil(context as Activity)
                        if (!mNTKOUtil.checkWpsAvaiable()) {
                            ToastUtil.showShort(getString(R.string.tip_no_wps))
                        } else {
                            // The upload target and the file source are both built from the login
                            // host, with `url` treated as a path relative to it.
                            val uploadPath = AppUtil.loginIp + "/pda/office/upload.php"
                            val newUrl = (AppUtil.loginIp + "/" + url)
                            mNTKOUtil.openSeverAttachment(fileName, newUrl, uploadPath)
                        }
                    }
                }
                this.dismiss()
            }

        requireView().findViewById<LinearLayout>(R.id.dialog_attachment_read)
            .setOnClickListener {
                // Same download as above with an extra true flag, but shown through
                // `parentFragmentManager`.
                val mDialog = DownloadDialog.getDownloadDialog(getNewUrl(attachList), savePath, null,true)
                mDialog.show(parentFragmentManager, "DOWNLOAD_FILE")
                this.dismiss()
            }

        requireView().findViewById<LinearLayout>(R.id.dialog_attachment_online_read)
            .setOnClickListener {
                onlineRead()
                this.dismiss()
            }

        requireView().findViewById<LinearLayout>(R.id.dialog_attachment_online_edit)
            .setOnClickListener {
                onlineEdit()
                this.dismiss()
            }
        requireView().findViewById<LinearLayout>(R.id.dialog_attachment_collection)
            .setOnClickListener {
                // Every value the collection flow emits is shown as a toast and then closes the
                // menu; nothing happens until the first emission.
                lifecycleScope.launch {
                    webViewModel.collectionFile(aid).collect {
                        ToastUtil.showShort(it)
                        this@AttachmentMenuDialog.dismiss()
                    }
                }

            }


        requireView().findViewById<LinearLayout>(R.id.dialog_attachment_forward)
            .setOnClickListener {
                // Started from the host activity, so the selection result outlives this dialog,
                // which is dismissed straight afterwards.
                val intent = Intent(context,SelectUserActivity::class.java)
                (context as Activity).startActivityForResult(intent, REQUEST_CODE_USER_FORWROD)
                this.dismiss()
            }
    }

    /**
     * Turns a name into a single path segment: '/' and '\' become '_', and "." or ".." become "_"
     * or "__". For example, "a/b" becomes "a_b".
     */
    private fun pathComponent(name: String): String {
        val component = name.replace('/', '_').replace('\\', '_')
        return if (component == "." || component == "..") component.replace('.', '_') else component
    }

    /**
     * Builds the base address, then "?PHPSESSID=<session>&", then each parameter as key=value&,
     * and drops the final '&'. For example, {AID=5} gives "base?PHPSESSID=S&AID=5". Values are
     * appended as they are, with no re-encoding. On any exception the original `url` is returned.
     */
    private fun getNewUrl(params: Map<String, String>): String {
        val builder = StringBuilder()

        try {
            builder.append(CRequest.getUrl(url)).append("?PHPSESSID=" + AppUtil.session + "&")

            for ((key, value) in params) {
                builder.append(key).append("=").append(value).append("&")
            }
            return builder.substring(0, builder.length - 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return url
    }

    /**
     * Applied on every start: a transparent background, the full screen width, height that wraps
     * the content, and the bottom slide animation.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog

        if (dialog != null) {
            val window = dialog.window
            if (window != null) {

                window.setContentView(view)
                val params = window.attributes
                window.setBackgroundDrawable(ColorDrawable(0))

                // Falls back to a width of 0 when no context is attached.
                params.width = context?.resources?.displayMetrics?.widthPixels ?: 0
                params.height = WindowManager.LayoutParams.WRAP_CONTENT

                window.attributes = params
                window.setWindowAnimations(R.style.AnimBottom)
            }
        }
    }

    companion object {

        /**
         * Download permission is not passed in; it is read from the URL's DOWN_PRIV flag.
         */
        fun getAttachmentMenuDialog(
            url: String,
            isEdit: Boolean,
            isOnlineEdit: Boolean,
            onlineRead: () -> Unit,
            onlineEdit: () -> Unit, viewModel: WebViewModel
        ): AttachmentMenuDialog {
            val mDialog = AttachmentMenuDialog()
            mDialog.isEdit = isEdit
            mDialog.url = url
            mDialog.onlineEdit = onlineEdit
            mDialog.onlineRead = onlineRead
            mDialog.isDown = url.contains("&DOWN_PRIV=1")
            mDialog.isOnlineEdit = isOnlineEdit
            mDialog.webViewModel = viewModel
            return mDialog
        }
    }

    /**
     * Runs when the NTKO permission prompt is confirmed; tag and editText are not used.
     */
    override fun onOk(tag: String, editText: String) {
        // 申请 ntko 权限
        val mUserRequest = ApiRetrofit.getInstance().userRequest


        // If no user request service is available, nothing is sent and the state stays unchanged.
        // The response is parsed on the main thread.
        val subscribe = mUserRequest?.applyLog()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { responseBody ->
                val obj = JSON.parseObject(responseBody.string())
                val temp = obj.getString("msg")
                val ok = obj.getString("status")
                tishi(temp, ok)
            }

        if (subscribe != null) {
            CompositeDisposable().add(subscribe)
        }
    }

    /**
     * A status of exactly "ok" marks the request as pending (1). Anything else resets the state to
     * 0, so the next edit tap shows the permission prompt again.
     */
    private fun tishi(temp: String?, is_ok: String) {
        ToastUtil.showShort(temp)
        if ("ok" == is_ok) {
            putMMKVInt("ntko_state", 1)
        } else {
            putMMKVInt("ntko_state", 0)
        }
    }
}
