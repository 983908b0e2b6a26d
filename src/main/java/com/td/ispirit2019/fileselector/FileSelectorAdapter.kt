/*
 * Renders a list of SDCardFile entries as rows for a file picker and reports taps back through the
 * onItemClick callback supplied by the owner. The owner replaces the rows with setNewData and the
 * checked paths with setSelectList, and both redraw the whole list. On each bind, the row's
 * filePath is compared with the current selection list to choose the checked or unchecked mark. A
 * row whose name equals the goback string is drawn as a back row instead of a file row.
 */
package com.td.ispirit2019.fileselector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.td.core.TDApplication
import com.td.ispirit2019.util.FileUtil
import com.td.ispirit_hw.R

class FileSelectorAdapter(private var fileList: List<SDCardFile>, val onItemClick: (SDCardFile) -> Unit) :
    RecyclerView.Adapter<FileSelectorAdapter.FileSelectorViewHolder>() {

    /**
     * Paths of the checked files. setSelectList stores the caller's list object itself, so the
     * rows reflect its contents as of the last redraw.
     */
    private var selectList: List<String> = ArrayList()

    fun setSelectList(selectList: List<String>) {
        this.selectList = selectList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    override fun onBindViewHolder(holder: FileSelectorViewHolder, position: Int) {
        val sdCardFile = fileList.get(position)
        holder.bindView(sdCardFile = sdCardFile, selectList = selectList)
        // The listener is attached again on every bind, so a recycled view reads the entry at its
        // current position in fileList when tapped.
        holder.itemView.setOnClickListener {
            onItemClick.invoke(fileList.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileSelectorViewHolder {
        return FileSelectorViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_select_sdcard_file, parent, false)
        )
    }

    fun setNewData(fileList: List<SDCardFile>) {
        this.fileList = fileList
        notifyDataSetChanged()
    }

    class FileSelectorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every branch sets both visibility states and the icons explicitly because views are
         * recycled. Skipping one would leave state from a previously bound row, such as a hidden
         * content area or a checked mark.
         */
        fun bindView(sdCardFile: SDCardFile, selectList: List<String>) {
            if (sdCardFile.fileName == TDApplication.TD_CONTEXT.getString(R.string.goback)) {
                itemView.findViewById<LinearLayout>(R.id.select_sdcard_back).visibility = View.VISIBLE
                itemView.findViewById<ConstraintLayout>(R.id.select_sdcard_file_content).visibility = View.GONE
                itemView.findViewById<AppCompatImageView>(R.id.select_sdcard_file_img)
                    .setImageResource(R.drawable.icon_back)
            } else {
                itemView.findViewById<LinearLayout>(R.id.select_sdcard_back).visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.select_sdcard_file_content).visibility = View.VISIBLE
                // Folders hide the selection mark because tapping them navigates rather than
                // selects. Files get an icon chosen from the extension in their name.
                if (sdCardFile.isDirectory) {
                    itemView.findViewById<AppCompatImageView>(R.id.select_sdcard_file_img)
                        .setImageResource(R.drawable.icon_folder)
                    itemView.findViewById<AppCompatImageView>(R.id.select_sdcard_file_select).visibility = View.GONE
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.select_sdcard_file_img)
                        .setImageResource(FileUtil.getFileIconByExt(sdCardFile.fileName))
                    itemView.findViewById<AppCompatImageView>(R.id.select_sdcard_file_select).visibility = View.VISIBLE
                }
                itemView.findViewById<TextView>(R.id.select_sdcard_file_item_tv).text = sdCardFile.fileName
                // The mark is reset to unchecked first and switched to checked only when this
                // exact path is in the selection list.
                itemView.findViewById<AppCompatImageView>(R.id.select_sdcard_file_select)
                    .setImageResource(R.mipmap.choose_user_unselect)
                if (selectList.contains(sdCardFile.filePath)) {
                    itemView.findViewById<AppCompatImageView>(R.id.select_sdcard_file_select)
                        .setImageResource(R.mipmap.choose_user_select)
                }
            }
        }
    }
}
