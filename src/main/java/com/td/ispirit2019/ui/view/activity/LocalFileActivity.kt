/*
 * Shows the files from TDFileUtil.getTDFileList() in a RecyclerView and lets the user act on them
 * through dialogs. Tapping an item's more button opens LocalFileMoreDialog at the tapped x/y and
 * stores that file's path in filePath. The activity implements the dialogs' OnResult interfaces:
 * an OK with tag "DELETE_FILE" deletes the stored path, and a successful rename reloads the list.
 */
package com.td.ispirit2019.ui.view.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.td.core.ext.getMMKVString
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.ui.util.TDFileUtil
import com.td.ispirit2019.ui.view.adapter.LocalFileAdapter
import com.td.ispirit2019.ui.view.dialog.LocalFileMoreDialog
import com.td.ispirit2019.ui.view.dialog.LocalFileRenameDialog
import com.td.ispirit2019.ui.view.dialog.OKCancelDialog
import com.td.ispirit_hw.R
import java.io.File

class LocalFileActivity : BaseWaterMarkActivity(), OKCancelDialog.OnResult,
    LocalFileRenameDialog.OnResult {

    /**
     * Kept in step with the adapter's list, so a position from a click indexes the file currently
     * displayed.
     */
    private var fileList = ArrayList<File>()
    private var adapter: LocalFileAdapter? = null
    /**
     * Path of the file last opened in the more dialog; onOk deletes whatever is stored here, so
     * moreClick must run before the confirmation.
     */
    private var filePath = ""

    override fun onStart() {
        super.onStart()
        // Checked on every start, so a changed "mobile_modules" value takes effect when the user
        // returns to this screen.
        if (this@LocalFileActivity.getMMKVString("mobile_modules") == "1") {
            showWaterMark()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_file)

        fileList = TDFileUtil.getTDFileList()
        findViewById<RecyclerView>(R.id.local_file_list).layoutManager =
            LinearLayoutManager(this@LocalFileActivity)
        adapter = LocalFileAdapter(
            fileList,
            this@LocalFileActivity
        ) { position, x, y -> moreClick(position, x, y) }
        findViewById<RecyclerView>(R.id.local_file_list).adapter = adapter
        refreshList()

        findViewById<AppCompatImageView>(R.id.local_file_back).setOnClickListener {
            finish()
        }
    }

    private fun refreshList() {
        fileList = TDFileUtil.getTDFileList()
        // An empty result swaps the list for the no-data image; a non-empty one hands the new list
        // to the adapter and redraws every row.
        if (fileList.isEmpty()) {
            findViewById<AppCompatImageView>(R.id.local_file_no_data).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.local_file_list).visibility = View.GONE
        } else {
            adapter?.fileList = fileList
            adapter?.notifyDataSetChanged()
        }
    }

    private fun moreClick(position: Int, x: Int, y: Int) {
        val dialog = LocalFileMoreDialog()
        val bundle = Bundle()
        bundle.putInt("x", x)
        bundle.putInt("y", y)
        bundle.putString("filePath", fileList[position].absolutePath)
        filePath = fileList[position].absolutePath
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "")
    }

    override fun onCancel(tag: String) {
        super.onCancel(tag)
    }

    override fun onRenameSuccess() {
        refreshList()
    }

    override fun onOk(tag: String) {
        if (tag == "DELETE_FILE") {
            // delete() returns false on failure, and then the list is left as it was with no
            // message.
            val isDelete = File(filePath).delete()
            if (isDelete) {
                refreshList()
            }
        }
    }

}
