/*
 * Lists local files with their name, a readable size and an icon chosen from the file extension,
 * and reports taps on each row's more button. The callback receives the row index and the button's
 * screen coordinates, so a caller can place a menu at that spot.
 */
package com.td.ispirit2019.ui.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.td.core.util.FileUtil
import com.td.ispirit_hw.R

import kotlinx.android.synthetic.main.item_local_file.view.*

import java.io.File

class LocalFileAdapter(
    var fileList: ArrayList<File>,
    val context: Context,
    private val moreClick: (Int, Int, Int) -> Unit
) :
    RecyclerView.Adapter<LocalFileAdapter.LocalFileViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocalFileViewHolder =
        LocalFileViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_local_file, parent, false)
        )


    override fun getItemCount(): Int = fileList.size


    override fun onBindViewHolder(holder: LocalFileViewHolder, position: Int) {
        // The position is captured when the row is bound, so the index the callback later reports
        // is the one from the latest bind.
        holder.bindView(fileList[position], position, moreClick)
    }


    class LocalFileViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bindView(file: File, position: Int, moreClick: (Int, Int, Int) -> Unit) {
            itemView.item_local_file_name.text = file.name
            // The file length is passed to the size formatter as a decimal string.
            itemView.item_local_file_size.text = FileUtil.conversionSize(file.length().toString())
            itemView.item_local_file_icon.setImageResource(com.td.ispirit2019.util.FileUtil.getFileIconByExt(file.name))
            itemView.item_local_file_more.setOnClickListener { it ->
                val location = IntArray(2)
                // Fills location with the tapped view's x and y in screen coordinates, which
                // become the second and third callback arguments.
                it.getLocationOnScreen(location)
                moreClick.invoke(position, location[0], location[1])
            }
        }
    }

}
