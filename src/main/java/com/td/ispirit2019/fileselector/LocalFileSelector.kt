/*
 * Lets the user pick one or several files from shared storage and returns their absolute paths to
 * the caller with RESULT_OK, in the filePaths string-array extra. onCreate first secures storage
 * access, which is all-files access on Android 11 and later and read permission before that. Only
 * then does initView read the intent, fill the list and wire up the buttons and search box.
 * Tapping a folder replaces the list with its contents plus a back row. Tapping a file either
 * finishes at once or toggles it in the selection, depending on the multiple extra.
 */
package com.td.ispirit2019.fileselector

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.permissions.PermissionUtil
import com.td.core.ext.getMMKVString
import com.td.core.ui.dialog.tools.DialogTool
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.ui.util.TDFileUtil
import com.td.ispirit2019.util.FileUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit2019.widget.IconTextView
import com.td.ispirit_hw.R

import java.io.File

class LocalFileSelector : BaseWaterMarkActivity() {

    /**
     * The listing currently browsed, shown when no search text is entered. It is replaced on
     * folder navigation and on a source switch.
     */
    private var fileList: List<SDCardFile> = emptyList()
    private var mAdapter: FileSelectorAdapter? = null
    private var multiple = false // 是否是多选
    private val selectFileList = ArrayList<String>() // 选中的文件路径
    /**
     * Both paths are set on folder navigation before buildSDCardList is called with needBack,
     * which reads them.
     */
    private lateinit var currectParentPath: String // 再前一层的父层
    private lateinit var currectPath: String // 当前的层级
    private lateinit var sdCardPath: String  // sdcard的地址
    /**
     * Search results. The adapter is handed this same list, which is cleared and refilled on each
     * edit.
     */
    val searchList: MutableList<SDCardFile> = ArrayList()

    override fun onStart() {
        super.onStart()
        // Checked on every start, and the watermark appears only when the stored mobile_modules
        // value is exactly "1".
        if (getMMKVString("mobile_modules") == "1") {
            showWaterMark()
        }
    }

    /**
     * Turns files into rows sorted folders first, then by name in plain case-sensitive String
     * order, because false sorts before true for !isDirectory. Example: [b.txt, Docs, a.txt]
     * becomes [Docs, a.txt, b.txt].
     */
    private fun buildSDCardList(fileList: List<File>, needBack: Boolean = false): List<SDCardFile> {
        val list = mutableListOf<SDCardFile>()
        fileList.forEach {
            val sdCardFile = SDCardFile()
            sdCardFile.fileName = it.name
            sdCardFile.filePath = it.absolutePath
            sdCardFile.isDirectory = it.isDirectory
            list.add(sdCardFile)
        }
        list.sortWith(compareBy({ !it.isDirectory }, { it.fileName }))
        // The back row is inserted at index 0 after sorting so it stays on top, and it is left out
        // at the storage root. Its path is the parent folder, and because it is marked as a
        // folder, tapping it navigates up through onItemClick.
        if (needBack) {
            if (currectPath != sdCardPath) {
                val sdCardFile = SDCardFile()
                sdCardFile.fileName = getString(R.string.goback)
                sdCardFile.filePath = currectParentPath
                sdCardFile.isDirectory = true
                list.add(0, sdCardFile)
            }
        }
        return list
    }

    /**
     * Returns the selection as an ArrayList of paths. In single mode it holds exactly the one
     * tapped path.
     */
    private fun selectOK() {
        val i = Intent()
        i.putStringArrayListExtra("filePaths", selectFileList)
        setResult(Activity.RESULT_OK, i)
        finish()
    }

    private fun onItemClick(sdCardFile: SDCardFile) {
        if (sdCardFile.isDirectory) {
            currectPath = sdCardFile.filePath
            // The parent is recorded now so the next listing's back row points one level up.
            // Example: with sdCardPath /storage/emulated/0, opening /storage/emulated/0/Download
            // gives a back row to /storage/emulated/0. Tapping that row makes currectPath equal
            // sdCardPath, so the resulting listing has no back row.
            currectParentPath = File(sdCardFile.filePath).parent!!
            fileList = buildSDCardList(FileUtil.getFileListByPath(sdCardFile.filePath), true)
            mAdapter?.setNewData(fileList)
            return
        }
        // Single mode finishes on the first file tap without touching the submit button.
        if (!multiple) {
            // 直接返回文件
            selectFileList.add(sdCardFile.filePath)
            selectOK()
            return
        }
        // Tapping a checked file unchecks it. Once nine files are checked, a further new file is
        // ignored without any message.
        if (selectFileList.contains(sdCardFile.filePath)) {
            selectFileList.remove(sdCardFile.filePath)
        } else {
            if (selectFileList.size < 9) {
                selectFileList.add(sdCardFile.filePath)
            }
        }
        findViewById<AppCompatTextView>(R.id.select_file_submit).text =
            getString(R.string.ok_count, selectFileList.size)
        // The same list object is passed, so the adapter also sees later changes after its next
        // redraw.
        mAdapter!!.setSelectList(selectFileList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_sdcard_file)
        // Nothing is listed until access is confirmed. initView is reached either from here or
        // from the permission result.
        requestSDCard()
    }

    private fun requestSDCard() {
        // On Android 11 and later, all-files access can be granted only in system settings. The
        // activity finishes after opening that screen, so the user must open the picker again to
        // see files.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                initView()
            } else {
                DialogTool.createRequestPermissionDialog(
                    this,
                    supportFragmentManager,
                    getString(R.string.tip_file_permission),
                    object : DialogTool.PermissionSettingCallback {
                        override fun onOk() {
                            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                            intent.data = Uri.parse("package:" + packageName)
                            startActivity(intent)
                            finish()
                        }

                        override fun onCanel() {
                            finish()
                        }
                    })
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Request code 2 must match the check in onRequestPermissionsResult.
                requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    2
                )
            } else {
                initView()
            }
        }
    }

    private fun initView() {
        sdCardPath = Environment.getExternalStorageDirectory().path
        // Multiple selection is the default when the caller passes no extra.
        multiple = intent.getBooleanExtra("multiple", true)
        // The first listing comes from TDFileUtil rather than from a storage folder, and it has no
        // back row.
        fileList = buildSDCardList(TDFileUtil.getTDFileList())
        findViewById<IconTextView>(R.id.back).setOnClickListener {
            finish()
        }
        mAdapter = FileSelectorAdapter(fileList, this::onItemClick)
        findViewById<RecyclerView>(R.id.local_file_list).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.local_file_list).adapter = mAdapter
        if (multiple) {
            findViewById<AppCompatTextView>(R.id.select_file_submit).text = getString(R.string.ok_0_9)
        } else {
            findViewById<AppCompatTextView>(R.id.select_file_submit).visibility = View.GONE
        }
        findViewById<AppCompatTextView>(R.id.select_file_submit).setOnClickListener {
            // Submitting with nothing checked shows a two-second toast instead of returning an
            // empty result.
            if (selectFileList.size == 0) {
                ToastUtil.show(getString(R.string.tip_selecct_file), 2000)
            } else {
                selectOK()
            }
        }
        findViewById<LinearLayout>(R.id.local_file_select_type).setOnClickListener {
            FileSelectorDialog().show(supportFragmentManager, "SELECT_FILE")
        }

        findViewById<AppCompatImageView>(R.id.search_clean).setOnClickListener {
            findViewById<AppCompatEditText>(R.id.search_content).setText("")
        }
        val s = findViewById<AppCompatEditText>(R.id.search_content)
        s.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Filters fileList by case-sensitive substring match on the name. Empty text matches
            // every entry, so clearing the box shows the full listing again.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    mAdapter?.setNewData(fileList)
                }
                searchList.clear()
                for (t: SDCardFile in fileList) {
                    if (t.fileName.contains(s.toString())) {
                        searchList.add(t)
                    }
                }
                mAdapter?.setNewData(searchList)
            }

        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // On denial, a dialog with the settings hint is shown and initView is not run, so no list
        // is filled.
        if (requestCode == 2) {
            if (PermissionUtil.isAllGranted(grantResults)) {
                initView()
            } else {
                DialogTool.createRequestPermissionDialog(
                    this,
                    supportFragmentManager,
                    getString(R.string.tip_setting_file_permission)
                )
            }
        }
    }

    /**
     * Switches the source by comparing the label with the oa_file and local_file strings. Any
     * other text only changes the label and redraws the current list. Folder paths are not reset
     * here, and the local source starts at the storage root without a back row.
     */
    fun setText(text: String) {
        findViewById<AppCompatTextView>(R.id.local_file_select_type_oa).text = text
        if (text == getString(R.string.oa_file)) {
            fileList = buildSDCardList(TDFileUtil.getTDFileList())
        } else if (text == getString(R.string.local_file)) {
            fileList = buildSDCardList(FileUtil.getFileListByPath(sdCardPath))
        }
        mAdapter?.setNewData(fileList)
    }
}
