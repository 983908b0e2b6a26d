/*
 * Shows the IM groups from DaoManager's group list in the group_list RecyclerView, or hides the
 * list and shows the no_group image when that list is null or empty. It follows DiscFragment step
 * for step but reads a different list and uses a different session suffix. onResume repeats the
 * check and sets both visibilities each time.
 */
package com.td.ispirit2019.ui.view.fragment

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.td.ispirit2019.base.BaseFragment
import com.td.ispirit2019.chat.ChatActivity
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.model.Group
import com.td.ispirit2019.ui.view.adapter.GroupAdapter
import com.td.ispirit_hw.R

/**
 * @des 群组
 */
class GroupFragment: BaseFragment() {
    private var type="group"
    override fun setResourceId(): Int {
       return R.layout.fm_group
    }

    override fun initView() {
        // A null list and an empty list both lead to the empty-state branch.
        var group=DaoManager.getInstance().group
        if (group != null&&group.size>0){
            // The click lambda passes the tapped Group to groupClick, which starts the chat.
            var adapter= GroupAdapter(group,requireContext()){groupClick(it)}
            requireView().findViewById<RecyclerView>(R.id.group_list).layoutManager=LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.group_list).adapter=adapter
        }else{
            requireView().findViewById<RecyclerView>(R.id.group_list).visibility=View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.no_group).visibility=View.VISIBLE
        }
    }
    private fun groupClick(group: Group){
        val intent = Intent(context, ChatActivity::class.java)
        // The session id joins the group id with _imgroup, so group_id 7 gives "7_imgroup".
        // DiscFragment uses _lsgroup instead.
        intent.putExtra("sessionId", group.group_id.toString()+"_imgroup")
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // The list is re-read and the adapter rebuilt on each resume. Any exception, such as
        // requireView throwing when no view exists, is caught and printed.
        try {
            var group=DaoManager.getInstance().group
            if (group != null&&group.size>0){
                var adapter= GroupAdapter(group,requireContext()){groupClick(it)}
                requireView().findViewById<RecyclerView>(R.id.group_list).layoutManager = LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.group_list).adapter=adapter
                // Restores the list and hides no_group, because an earlier empty pass may have
                // swapped them.
                requireView().findViewById<RecyclerView>(R.id.group_list).visibility=View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.no_group).visibility=View.GONE
            }else{
                requireView().findViewById<RecyclerView>(R.id.group_list).visibility=View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.no_group).visibility=View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
