/*
 * Lists users with a single row layout: each row shows the user's name, avatar and department
 * path, and a tap passes the user's id to userClick. The path is rebuilt from the ids in
 * User.dept_path, each looked up in DataManager.deptStructs.
 */
package com.td.ispirit2019.ui.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.User
import com.td.ispirit2019.ui.util.ViewUtil
import com.td.ispirit_hw.R

@SuppressLint("UseSparseArrays")
@Suppress("DEPRECATED_IDENTITY_EQUALS")
class SearchUserAdapter(val users: ArrayList<User>, val context: Context, private val userClick: (Int) -> Unit) : RecyclerView.Adapter<SearchUserAdapter.OnlineViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnlineViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_online_user, parent, false)
        return OnlineViewHolder(view)
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(holder: OnlineViewHolder, position: Int) {
        holder.bindView(users[position], userClick)
    }

    class OnlineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView(user: User, userClick: (Int) -> Unit) {

            itemView.findViewById<ConstraintLayout>(R.id.online_user).setOnClickListener {
                userClick.invoke(user.user_id)
            }
            itemView.findViewById<AppCompatTextView>(R.id.online_user_name).text = user.user_name
            ViewUtil.showAvatar(user.user_avatar, itemView.findViewById(R.id.online_user_avatar), user.user_sex.toString())
            var deptString = ""
            // The first three characters and the last one are dropped and the rest is split on
            // "-", e.g. a remainder "5-12-30" yields ids 5, 12 and 30. A dept_path shorter than
            // four characters makes substring throw, and a non-numeric piece makes toInt throw.
            val deptIdPath =  user.dept_path.substring(3, user.dept_path.length-1)
            val deptArr = deptIdPath.split("-")
            // Ids are used in path order, so four or more ids [A,B,C,D] show "A.../C/D": the
            // first, then the last two.
            if (deptArr.size > 3) {
                deptString = "${DataManager.deptStructs[deptArr[0].toInt()]?.dept_name}.../${DataManager.deptStructs[deptArr[deptArr.size-2].toInt()]?.dept_name}/${DataManager.deptStructs[deptArr[deptArr.size-1].toInt()]?.dept_name}"
            } else {
                deptArr.indices.forEach {
                    deptString += "${DataManager.deptStructs[deptArr[it].toInt()]?.dept_name}"
                    if (it !== deptArr.size - 1) {
                        deptString += "/"
                    }
                }
            }
            itemView.findViewById<AppCompatTextView>(R.id.online_user_dept).text = deptString
        }
    }
}
