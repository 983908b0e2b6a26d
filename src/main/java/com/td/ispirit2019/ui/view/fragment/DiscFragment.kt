/*
 * Shows the discussion groups from DaoManager's disc list in the group_list RecyclerView, or hides
 * that list and shows the no_group image when the list is null or empty. initView and onResume run
 * the same check, and onResume also sets both visibilities. Tapping a row opens ChatActivity for
 * that group's session.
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
 * @des 讨论组
 */
class DiscFragment: BaseFragment() {
    /**
     * Uses the same fm_group layout as GroupFragment, so both look up the same group_list and
     * no_group views.
     */
    override fun setResourceId(): Int {
       return R.layout.fm_group
    }

    override fun initView() {
        // Null and a size of zero are handled alike: either one leads to the empty-state branch.
        var group=DaoManager.getInstance().disc
        if (group != null&&group.size>0){
            // The trailing lambda is the row click handler given to GroupAdapter, and it forwards
            // the tapped Group to groupClick.
            var adapter= GroupAdapter(group,requireContext()){groupClick(it)}
            requireView().findViewById<RecyclerView>(R.id.group_list).layoutManager=LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.group_list).adapter=adapter
        }else{
            requireView().findViewById<RecyclerView>(R.id.group_list).visibility=View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.no_group).visibility=View.VISIBLE
        }
    }
    private fun groupClick(discs: Group){
        val intent = Intent(context, ChatActivity::class.java)
        // The session id is the group id plus the _lsgroup suffix, so group_id 12 gives
        // "12_lsgroup", passed as the sessionId extra.
        intent.putExtra("sessionId", discs.group_id.toString()+"_lsgroup")
        startActivity(intent)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }
    override fun onResume() {
        super.onResume()
        // Re-reads the list on every resume and builds a new adapter, so the rows follow the
        // current DaoManager data. Any exception, such as requireView throwing when there is no
        // view, is caught and only printed.
        try {
            var group=DaoManager.getInstance().disc
            if (group != null&&group.size>0){
                var adapter= GroupAdapter(group,requireContext()){groupClick(it)}
                requireView().findViewById<RecyclerView>(R.id.group_list).layoutManager = LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.group_list).adapter=adapter
                // Both visibilities are set here because an earlier empty pass may have hidden the
                // list and shown no_group.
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
