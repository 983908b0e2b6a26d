/*
 * Shows the public custom groups from the local database as an expandable list, using the same row
 * model as the user's own groups: one CustomGroupUI row per group in customGroupUIs, shared with
 * CustomGroupAdapter, with member rows inserted below a group on expand and removed on collapse.
 * Here errors are caught in the adapter's click lambdas rather than inside groupClick, department
 * lookup goes through DaoManager, and member ids are converted to Int before the user lookup.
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
import com.td.ispirit2019.ui.view.adapter.CustomGroupAdapter
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.UserInfoScreen

class PublicCustomGroupFragment : BaseFragment(){
    private val customGroupUIs = ArrayList<CustomGroupUI>()
    private var adapter: CustomGroupAdapter? = null

    override fun setResourceId(): Int {
        return R.layout.fm_group
    }

    override fun initView() {

        val list = DaoManager.getInstance().publicCustomGroup

        // Null and empty results both show the empty image and hide the list.
        if (list != null){
            if (list.isNotEmpty()){
                list.forEach {group->
                    customGroupUIs.add(CustomGroupUI(group.getName(),group.users,group.group_id))
                }
                // context!! throws if the fragment is not attached; each callback prints and
                // swallows any exception from its click handler.
                adapter = CustomGroupAdapter(customGroupUIs,context!!,  {
                    try { groupClick(it) } catch (e:Exception) { e.printStackTrace() }
                },{
                    try{ userClick(it) }catch (e:Exception) { e.printStackTrace() }
                });
                requireView().findViewById<RecyclerView>(R.id.group_list).layoutManager = LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.group_list).adapter = adapter
                requireView().findViewById<RecyclerView>(R.id.group_list).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.no_group).visibility = View.GONE
            }else {
                requireView().findViewById<RecyclerView>(R.id.group_list).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.no_group).visibility = View.VISIBLE
            }
        }else{
            requireView().findViewById<RecyclerView>(R.id.group_list).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.no_group).visibility = View.VISIBLE
        }

    }



    @SuppressLint("NotifyDataSetChanged")
    private fun groupClick(position:Int) {
        var index:Int
        val item = customGroupUIs[position]
        // fold true marks a collapsed group, so this branch expands it.
        if (item.fold) { //展开操作
            // Members are inserted right below the group row, in order
            index = 1
            for (userId in item.users) {
                if(TextUtils.isEmpty(userId)) continue
                // A non-numeric id makes toInt throw, which ends the expansion and is caught by
                // the adapter lambda, leaving earlier inserted rows in the list with fold still
                // true and no adapter refresh.
                val user = DataManager.getUser(userId.toInt())
                if (user == null) {
                    continue
                }
                val dept = DaoManager.getInstance().getDeptByIdNoGroup(user.dept_id)
                if (dept != null) {
                    val userDept = DataManager.getDeptStructs()[user.dept_id]
                    // The subtitle reads "<dept name> / <role>", taking the name from the dept
                    // structure map, or from the dept found above if absent.
                    val deptPrefix = (userDept?.dept_name ?: dept.dept_name) + " / "
                    val role = user.role
                    val userRow = CustomGroupUI(user.user_name, user.user_avatar, dept.dept_name, deptPrefix + role, item.groupId, user.user_id)
                    // Example: expanding the group at position 0 with two resolvable members
                    // places them at 1 and 2; members without a user or dept record are skipped
                    // without using up a slot.
                    customGroupUIs.add(position + index++, userRow)
                }
            }
            adapter?.customGroupList = customGroupUIs
            adapter?.notifyDataSetChanged()
            item.fold = false
        } else { //收起操作
            item.fold = true
            index = 0
            // Removes every user row carrying this groupId across the whole list; the decrement
            // after removeAt makes the loop re-check the row that shifted into that slot.
            while (index < customGroupUIs.size) {
                if ((customGroupUIs[index].type == "user") && (customGroupUIs[index].groupId == item.groupId)) {
                    customGroupUIs.removeAt(index)
                    index--
                }
                index++
            }
            adapter?.customGroupList = customGroupUIs
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Opens the user info screen for the clicked row's userId; activity!! throws when the fragment
     * is detached.
     */
    private fun userClick(position:Int) {
        startActivity( activity!!.let { UserInfoScreen.getUserInfoIntent(it, customGroupUIs[position].userId) } )
    }

}
