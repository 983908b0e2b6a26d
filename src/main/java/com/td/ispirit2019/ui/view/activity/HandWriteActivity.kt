/*
 * Shows a signing document in a DJContentView so the user can hand-write on it, then saves it
 * locally and uploads it. initView reads the JSON "data" intent extra into credentials, server
 * address, upload URL, permissions and form values. It then starts an IO coroutine that either
 * downloads the file or decodes a Base64 payload, and hands the result to showView on the main
 * thread. showView builds the content view, opens the document, fills form fields on every page,
 * logs in to the signing server and applies the pen settings stored under "handWritePenWidth" and
 * "handWritePenColor". Toolbar buttons switch contentView.currAction and highlight themselves
 * through setBtnColor, and save writes to filePath before uploading through WebViewModel.
 */
package com.td.ispirit2019.ui.view.activity

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.caltemex.showpdf.DJContentView
import com.caltemex.showpdf.DJDC
import com.td.core.TDBaseActivity
import com.td.core.ext.getMMKVInt
import com.td.core.ext.putMMKVInt
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.service.DownloadStatus
import com.td.ispirit2019.service.FileService
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.CRequest
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit2019.widget.seekbar.BubbleSeekBar
import com.td.ispirit2019.widget.spinner.NiceSpinner
import com.td.ispirit2019.widget.spinner.OnSpinnerItemSelectedListener
import com.td.ispirit_hw.R
import com.td.ispirit_hw.viewmodels.WebViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class HandWriteActivity : TDBaseActivity() {
    /**
     * Set to true only when the document came from Base64 data; after a successful save it makes
     * the activity return RESULT_OK.
     */
    var closeFlushWebview = false
    /**
     * Stays null until showView runs on the main thread, so every use goes through ?. and taps
     * made before the document loads do nothing.
     */
    var contentView: DJContentView? = null
    private var isListener = true
    /**
     * Maps form field keys to values; filled in initView before the loading coroutine starts, then
     * read by showView to set "Page<n>.<key>" on each page.
     */
    private val formData = hashMapOf<String, String>()
    private var userName = ""
    private var userPwd = ""
    private var djIp = ""

    /**
     * Local path that save writes to and uploads; it stays empty until the download succeeds or
     * the Base64 branch runs, and save returns early while it is empty.
     */
    var filePath = ""

    /**
     * File name as taken from the URL, before any "aip1" to "aip" rename; it is passed to
     * uploadAip as the name.
     */
    var organFileName = ""

    private var base64Data = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_handle_write
    }

    override fun initView() {

        var data = JSON.parseObject(intent.getStringExtra("data"))
        val url = data.getString("url") ?: ""
        // Takes the ATTACHMENT_NAME query parameter of url and keeps only its last path segment,
        // e.g. "dir/sub/doc.aip" becomes "doc.aip".
        var fileName = File(CRequest.URLRequest(url).get("ATTACHMENT_NAME") ?: "").name
        userName = data.getString("userName") ?: ""
        userPwd = data.getString("password") ?: ""
        djIp = data.getString("djIp") ?: ""
        // Set before showView runs, because serverLogin there needs the server address.
        DJDC.setServerAddress(djIp)
        val uploadUrl = data.getString("uploadUrl")

        val permission = data.getJSONObject("permissionList") ?: JSONObject()
        permission.getIntValue("write")
        val seal = permission.getIntValue("seal")
        findViewById<Button>(R.id.public_sign).visibility = View.VISIBLE

        findViewById<Button>(R.id.btnAutoHandWrite).visibility = View.GONE

        findViewById<Button>(R.id.revoke).visibility = View.VISIBLE
        findViewById<Button>(R.id.eraser).visibility = View.VISIBLE
        findViewById<Button>(R.id.pizhu).visibility = View.GONE


        // getIntValue yields 0 for a missing "seal" key, so a missing permission also hides
        // addSeal; addOfdSeal is hidden in both branches.
        if (seal == 0) {
            findViewById<Button>(R.id.addSeal).visibility = View.GONE
            findViewById<Button>(R.id.addOfdSeal).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.addSeal).visibility = View.VISIBLE
            findViewById<Button>(R.id.addOfdSeal).visibility = View.GONE
        }
        val visiable = data.getBoolean("visiable")

        // An empty name, "." or ".." cannot name a file inside the attachments folder, so
        // "temp.aip" is used instead.
        if (TextUtils.isEmpty(fileName) || fileName == "." || fileName == ".."){
            fileName = "temp.aip"
        }
        organFileName = fileName

        // replace changes every "aip1" in the name, e.g. "report.aip1" becomes "report.aip";
        // organFileName keeps the unchanged name.
        if (fileName.endsWith("aip1")) {
            fileName = fileName.replace("aip1", "aip")
        }

        //获取签署页面关键字
        val mData = data.getJSONObject("data")
        // Two payload shapes are accepted: a nested "data" object with mMappingData and
        // mBase64Data, or top-level base64Text and formdata. The nested form wins when present.
        if (mData != null) {
            val mappingData = mData.getJSONObject("mMappingData") ?: JSONObject()
            mappingData.keys.forEach {
                formData[it] = mappingData.getString(it)
            }
            base64Data = mData.getString("mBase64Data") ?: ""
        }else{
            base64Data = data.getString("base64Text") ?: ""
            val formdata = data.getJSONObject("formdata")?: JSONObject()
            formdata.keys.forEach{
                formData[it] = formdata.getString(it)?:""
            }
        }


        // Runs on IO for the download and the Base64 decode; showView switches to Main itself
        // before touching views.
        lifecycleScope.launch(Dispatchers.IO) {
            if (TextUtils.isEmpty(base64Data)) {
                // The session id is joined with "&", which relies on url already carrying a query
                // string, as the ATTACHMENT_NAME lookup above does.
                val urlDownload =
                    url + "&PHPSESSID=" + AppUtil.getSession()

                FileService.getInstance()
                    .downLoadFile(urlDownload, FileConstant.attachments, fileName)
                    .collect {
                        // Only onSuccess is handled; any other status is ignored, so a failed
                        // download leaves contentView null and filePath empty.
                        when (it) {
                            is DownloadStatus.onSuccess -> {
                                filePath = FileConstant.attachments+"/"+fileName
                                showView(it.file, null)
                            }
                            else -> {}
                        }
                    }
            }else{
                closeFlushWebview = true
                // The Base64 branch always saves to temp.aip in the attachments folder, whatever
                // fileName was derived above.
                filePath = FileConstant.attachments+"/temp.aip"
                val ret = Base64.decode(base64Data, Base64.DEFAULT)
                showView(null, ret)
            }
        }




        findViewById<Button>(R.id.browse).setOnClickListener {
            // The mode values used here are 0 for browse and save, 4 for public_sign and 3 for
            // eraser.
            contentView?.currAction = 0
            setBtnColor(browserB = true)
        }
        findViewById<Button>(R.id.public_sign)
            .setOnClickListener {
                contentView?.currAction = 4
                setBtnColor(publicSignClick = true)
            }
        // addSeal only changes the highlight; it leaves currAction as it was.
        findViewById<Button>(R.id.addSeal)
            .setOnClickListener {
                setBtnColor(sealB = true)
            }
        findViewById<Button>(R.id.revoke).setOnClickListener {
            setBtnColor(revokeB = true)
            // undoAll(false) removes the strokes, and freshClearPDF then redraws the page.
            contentView?.undoAll(false)
            contentView?.freshClearPDF()
        }
        findViewById<Button>(R.id.eraser).setOnClickListener {
            setBtnColor(eraserB = true)
            contentView?.currAction = 3
        }
        // Defaults of width 10 and red apply when nothing is stored yet; showView uses the same
        // defaults.
        var penWidth = getMMKVInt( "handWritePenWidth", 10)
        // Color.RED is opaque red in ARGB, -65536, which is the value stored and
        // compared.
        var penColor = getMMKVInt( "handWritePenColor", Color.RED)
        findViewById<BubbleSeekBar>(R.id.pen_width).setProgress(penWidth)
        // Index order matters: onItemSelected treats position 0 as red and any other position as
        // black.
        val dataset = listOf("红色", "黑色")
        findViewById<NiceSpinner>(R.id.pen_color)
            .attachDataSource(dataset)
        // Any stored colour other than black leaves the spinner on its first entry, red.
        if (penColor == Color.BLACK) {
            findViewById<NiceSpinner>(R.id.pen_color).selectedIndex = 1
        }

        findViewById<AppCompatTextView>(R.id.save).setOnClickListener {
            // Resets to browse mode, as the browse button does, before the file is written.
            contentView?.currAction = 0
            // lifecycleScope.launch without a dispatcher runs on the main thread, which the view
            // calls below need.
            lifecycleScope.launch {
                if (contentView == null || TextUtils.isEmpty(filePath)) {
                    return@launch
                }
                // Makes sure the saved file carries the .aip extension rather than .aip1.
                if (filePath.endsWith(".aip1")) {
                    filePath = filePath.replace(".aip1", ".aip")
                }
                // Writes the file before the upload so that uploadAip reads the edited content.
                contentView?.saveFileEx(filePath, 0)
                try {
                    // An exception thrown by this call shows the error toast and returns, leaving
                    // the activity open so the user can save again.
                    ViewModelProvider(this@HandWriteActivity).get(WebViewModel::class.java)
                        .uploadAip(uploadUrl,filePath, "",organFileName)
                } catch (e: Exception) {
                    ToastUtil.show(getString(R.string.upload_file_error), 1000)
                    return@launch
                }
                ToastUtil.show(getString(R.string.save_success), 1000)
                // Only documents opened from Base64 data set RESULT_OK; downloaded files finish
                // without setting a result.
                if (closeFlushWebview){
                    setResult(Activity.RESULT_OK)
                }
                finish()
            }
        }

        findViewById<BubbleSeekBar>(R.id.pen_width)
            .setOnProgressChangedListener(object :
                BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(
                    bubbleSeekBar: BubbleSeekBar?,
                    progress: Int,
                    progressFloat: Float,
                    fromUser: Boolean
                ) {
                }

                // Width is stored and applied only when the finger lifts; onProgressChanged is
                // empty, so dragging alone does not change the pen.
                override fun getProgressOnActionUp(
                    bubbleSeekBar: BubbleSeekBar?,
                    progress: Int,
                    progressFloat: Float
                ) {
                    putMMKVInt( "handWritePenWidth", progress)
                    contentView?.setPenAttr(
                        progress,
                        getMMKVInt( "handWritePenColor")
                    )
                }

                override fun getProgressOnFinally(
                    bubbleSeekBar: BubbleSeekBar?,
                    progress: Int,
                    progressFloat: Float,
                    fromUser: Boolean
                ) {
                }
            })

        findViewById<NiceSpinner>(R.id.pen_color)
            .onSpinnerItemSelectedListener =
            object : OnSpinnerItemSelectedListener {
                override fun onItemSelected(
                    parent: NiceSpinner?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Selections made before contentView exists are neither applied nor stored.
                    contentView?.let {
                        if (position == 0) {
                            putMMKVInt( "handWritePenColor", Color.RED)
                            contentView?.setPenAttr(getMMKVInt( "handWritePenWidth"), Color.RED)
                        } else {
                            putMMKVInt("handWritePenColor", Color.BLACK)
                            contentView?.setPenAttr(getMMKVInt( "handWritePenWidth"), Color.BLACK)
                        }
                    }
                }
            }

        findViewById<AppCompatImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }


    /**
     * Picks the open call from the inputs: an empty openUrl opens the Base64 bytes with
     * openTempFile, a path ending in ".pdf" uses openFile, and any other path uses openTempFile. A
     * result greater than 0 counts as success.
     */
    suspend fun showView(openUrl: String?, base64: ByteArray?) = withContext(Dispatchers.Main) {
        contentView = DJContentView(this@HandWriteActivity)
        contentView?.setValue("SET_FONTFILES_PATH", FileConstant.font) //fontfiles图片用的字体存放路径
        contentView?.isUseFingerWrite = false
        contentView?.verifyUc("YOUR_DJ_LICENSE_KEY")
        val openRes = if (TextUtils.isEmpty(openUrl)) {
            contentView?.openTempFile(base64)
        }else{
            if (openUrl?.endsWith(".pdf") == true){
                contentView?.openFile(openUrl)
            }else{
                contentView?.openTempFile(openUrl)
            }
        }
        if (openRes != null && openRes > 0) {
            // Sets each key on every page; e.g. key "name" in a 2-page document sets "Page1.name"
            // and "Page2.name".
            formData.keys.forEach { key ->
                for (i in 1..contentView!!.pageCount) {
                    val fieldName = "Page" + i + "." + key
                    contentView?.setValue(fieldName, formData[key])
                }
            }
            //设置挂接的服务器信息 登录之后才能进行手写签名
            val error = contentView?.serverLogin(userName, userPwd, "1")
            // serverLogin returns "ok" on success; any other value shows a mismatch toast, but the
            // document stays open.
            if ("ok" == error) {
                contentView?.freshClearPDF()
                println("服务器地址:$djIp,用户${userName}登录成功，可以进行手写")
            } else {
                ToastUtil.show("当前用户与签章系统用户不匹配", 2000)
                println("服务器地址:$djIp,用户${userName}登录失败，不可以进行手写error=$error")
            }
            // Moving and zooming the write area are enabled only after a successful open, whether
            // or not the login worked.
            contentView?.canMoveWriteArea = true
            contentView?.canZoomWriteArea = true
        } else {
            println("打开文件失败openRes=$openRes")
        }
        // The view is added even when opening failed, so the layout always gets a content view
        // once showView runs.
        findViewById<LinearLayout>(R.id.api_parent).addView(contentView)
        //设置笔迹粗细
        contentView?.setPenAttr(
            getMMKVInt( "handWritePenWidth", 10),
            getMMKVInt( "handWritePenColor", Color.RED))
    }


    override fun onDestroy() {
        // saveFile("") and disposeResource run inside try so that any exception from them still
        // lets super.onDestroy run.
        try {
            contentView?.saveFile("")
            contentView?.disposeResource()
            contentView = null
            isListener = true
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    /**
     * Each flag set to true gives its button white text and the selected state, and each false
     * flag gives #333333 and deselects it. Callers pass a single flag, so that button is
     * highlighted and every other listed button is reset. Every id is looked up again with
     * findViewById on each call.
     */
    fun setBtnColor(
        publicSignClick: Boolean = false, autoHandWrite: Boolean = false, autoHandSeal: Boolean = false,
        ofdSeal: Boolean = false, browserB: Boolean = false, pizhuB: Boolean = false, eraserB: Boolean = false,
        delnodeB: Boolean = false, revokeB: Boolean = false, wenziB: Boolean = false, sealB: Boolean = false
    ) {
        if (publicSignClick) {
            findViewById<Button>(R.id.public_sign).setTextColor(Color.WHITE)
            findViewById<Button>(R.id.public_sign).isSelected = true
        } else {
            findViewById<Button>(R.id.public_sign)
                .setTextColor(Color.parseColor("#333333"))
            findViewById<Button>(R.id.public_sign).isSelected = false
        }
        if (autoHandWrite) {
            findViewById<Button>(R.id.btnAutoHandWrite).setTextColor(Color.WHITE)
            findViewById<Button>(R.id.btnAutoHandWrite).isSelected = true
        } else {
            findViewById<Button>(R.id.btnAutoHandWrite)
                .setTextColor(Color.parseColor("#333333"))
            findViewById<Button>(R.id.btnAutoHandWrite).isSelected = false
        }
        if (autoHandSeal) {
            findViewById<Button>(R.id.btnAutoHandSeal).setTextColor(Color.WHITE)
            findViewById<Button>(R.id.btnAutoHandSeal).isSelected = true
        } else {
            findViewById<Button>(R.id.btnAutoHandSeal)
                .setTextColor(Color.parseColor("#333333"))
            findViewById<Button>(R.id.btnAutoHandSeal).isSelected = false
        }
        if (ofdSeal) {
            findViewById<Button>(R.id.addOfdSeal).setTextColor(Color.WHITE)
            findViewById<Button>(R.id.addOfdSeal).isSelected = true
        } else {
            findViewById<Button>(R.id.addOfdSeal)
                .setTextColor(Color.parseColor("#333333"))
            findViewById<Button>(R.id.addOfdSeal).isSelected = false
        }


        if (browserB) {
            findViewById<Button>(R.id.browse).setTextColor(Color.WHITE)
            findViewById<Button>(R.id.browse).isSelected = true
        } else {
            findViewById<Button>(R.id.browse)
                .setTextColor(Color.parseColor("#333333"))
            findViewById<Button>(R.id.browse).isSelected = false
        }
        if (pizhuB) {
            findViewById<Button>(R.id.pizhu).setTextColor(Color.WHITE)
            findViewById<Button>(R.id.pizhu).isSelected = true
        } else {
            findViewById<Button>(R.id.pizhu)
                .setTextColor(Color.parseColor("#333333"))
            findViewById<Button>(R.id.pizhu).isSelected = false
        }
        if (eraserB) {
            findViewById<Button>(R.id.eraser).setTextColor(Color.WHITE)
            findViewById<Button>(R.id.eraser).isSelected = true
        } else {
            findViewById<Button>(R.id.eraser)
                .setTextColor(Color.parseColor("#333333"))
            findViewById<Button>(R.id.eraser).isSelected = false
        }
        if (delnodeB) {
            findViewById<Button>(R.id.delNode).setTextColor(Color.WHITE)
            findViewById<Button>(R.id.delNode).isSelected = true
        } else {
            findViewById<Button>(R.id.delNode)
                .setTextColor(Color.parseColor("#333333"))
            findViewById<Button>(R.id.delNode).isSelected = false
        }
        if (revokeB) {
            findViewById<Button>(R.id.revoke).setTextColor(Color.WHITE)
            findViewById<Button>(R.id.revoke).isSelected = true
        } else {
            findViewById<Button>(R.id.revoke)
                .setTextColor(Color.parseColor("#333333"))
            findViewById<Button>(R.id.revoke).isSelected = false
        }
        if (wenziB) {
            findViewById<Button>(R.id.wenzi).setTextColor(Color.WHITE)
            findViewById<Button>(R.id.wenzi).isSelected = true
        } else {
            findViewById<Button>(R.id.wenzi)
                .setTextColor(Color.parseColor("#333333"))
            findViewById<Button>(R.id.wenzi).isSelected = false
        }
        if (sealB) {
            findViewById<Button>(R.id.addSeal).setTextColor(Color.WHITE)
            findViewById<Button>(R.id.addSeal).isSelected = true
        } else {
            findViewById<Button>(R.id.addSeal)
                .setTextColor(Color.parseColor("#333333"))
            findViewById<Button>(R.id.addSeal).isSelected = false
        }
    }
}
