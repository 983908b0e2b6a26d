/*
 * Shows the current user's custom groups, read from the local database, as a list whose group rows
 * expand to show their members. initView turns each stored group into one row in customGroupUIs
 * and binds that same list to CustomGroupAdapter, or shows the empty image instead. The adapter
 * reports clicks by position, so groupClick and userClick index straight into customGroupUIs, and
 * groupClick refreshes the adapter after every change so positions stay aligned.
 */
package com.td.ispirit2019.ui.view.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.td.ispirit2019.base.BaseFragment
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.CustomGroupUI
import com.td.ispirit2019.proxy.DeptDaoProxy
import com.td.ispirit2019.ui.view.adapter.CustomGroupAdapter
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.UserInfoScreen

class MyCustomFragment : BaseFragment() {
    var adapter: CustomGroupAdapter? = null
    /**
     * Backing list shared with the adapter; holds the group rows plus any member rows expanded
     * beneath them.
     */
    private val customGroupUIs = ArrayList<CustomGroupUI>()
    override fun setResourceId(): Int {
        return R.layout.fm_group
    }

    override fun initView() {

        //获取本地数据库数据

        val list = DaoManager.getInstance().myCustomGroup

        // A null result and an empty list both end in the empty state, with the list hidden.
        if (list != null){
            if (list.isNotEmpty()){
                for ( group in list){
                    customGroupUIs.add(CustomGroupUI(group.getName(),group.users,group.group_id))
                }
                // The adapter gets this same list instance; the two lambdas forward a clicked
                // position to groupClick or userClick.
                adapter = CustomGroupAdapter(customGroupUIs, requireContext(),  {groupClick(it)} , {userClick(it)})
                requireView().findViewById<RecyclerView>(R.id.group_list).layoutManager = LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.group_list).adapter = adapter
                requireView().findViewById<AppCompatImageView>(R.id.no_group).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.group_list).visibility = View.VISIBLE
            }else{
                requireView().findViewById<AppCompatImageView>(R.id.no_group).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.group_list).visibility = View.GONE
            }
        }else{
            requireView().findViewById<AppCompatImageView>(R.id.no_group).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.group_list).visibility = View.GONE
        }

    }



    @SuppressLint("NotifyDataSetChanged")
    private fun groupClick(position:Int) {
        // An exception here is only printed, so a failure partway through an expand leaves the
        // rows added so far in place.
        try {
            val item = customGroupUIs[position]
            // fold true means the group is currently collapsed.
            if (item.fold) { //展开操作
                // Members are inserted right below the group row, in order
                var index = 1
                // Example: a group at position 2 with users [a, "", b] puts a at 3 and b at 4; a
                // skipped user does not advance index, so no gap is left.
                for (userId in item.users) {
                    if(TextUtils.isEmpty(userId))continue

                    val user = DataManager.getUser(userId)
                    if (user != null) {
                        val dept = DeptDaoProxy.getInstant().getDeptByDeptId(user.dept_id)
                        if (dept != null) {
                            val userDept = DataManager.getDeptStructs()[user.dept_id]
                            // The subtitle reads "<dept name>  /  <role>". That dept name comes
                            // from the dept structure map, or from the dept found above if absent.
                            val deptPrefix = (userDept?.dept_name ?: dept.dept_name) + "  /  "
                            val role = user.role
                            val userRow = CustomGroupUI(user.user_name, user.user_avatar, dept.dept_name, deptPrefix + role, item.groupId, user.user_id)
                            customGroupUIs.add(position + index++, userRow)
                        }
                    }
                }
                adapter?.customGroupList = customGroupUIs
                adapter?.notifyDataSetChanged()
                // Set even when no member was added, so the next click takes the collapse branch.
                item.fold = false
            } else { //收起操作
                item.fold = true
                var index = 0
                // Every user row tagged with this groupId is removed; index-- cancels the
                // following increment so the row that slid into the removed slot is checked too.
                while (index < customGroupUIs.size) {
                    if (customGroupUIs[index].type == "user" && customGroupUIs[index].groupId == item.groupId) {
                        customGroupUIs.removeAt(index)
                        index--
                    }
                    index++
                }
                adapter?.customGroupList = customGroupUIs
                adapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * activity!! throws if the fragment is detached; the clicked row's userId is passed to the
     * user info screen.
     */
    private fun userClick(position:Int) {
        startActivity( activity!!.let { UserInfoScreen.getUserInfoIntent(it, customGroupUIs[position].userId) } )
    }


}
