/*
 * Lists discussion-group members in a RecyclerView, with a separate add tile for any entry whose
 * type is "add". Each row shows either the add button or a member's avatar and name. Add taps go
 * to onAddClick, and avatar taps pass the member's userId to onPersonClick. A muted badge is
 * driven by the comma-delimited id string held in disableUser.
 */
package com.td.ispirit2019.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.td.ispirit_hw.R
import com.td.ispirit2019.ui.util.ViewUtil

class DiscPersonAdapter(val context: Context,var users: List<DiscPersonModel>,val click:OnDiscItemClick) : RecyclerView.Adapter<DiscPersonAdapter.PersonHolder>() {
    //禁言成员
    var disableUser:String=""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonHolder {
        var v: View = LayoutInflater.from(context).inflate(R.layout.item_disc_person, parent, false)
        return PersonHolder(v)
    }

    /**
     * A comma is prefixed so each id can be matched as ",id,". For input "3,12," the stored value
     * is ",3,12,", which contains ",12," but not ",1,". All rows are then rebound.
     */
    fun setDiableUser(disableUser:String){
        this.disableUser=",$disableUser"
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PersonHolder, position: Int) {
        // Rows are recycled, so both branches set the visibility of every view they touch.
        if (users[position].type == "add") {
            holder.imgPerson.visibility = View.GONE
            holder.tvPersonName.visibility = View.GONE
            holder.imgDisable.visibility=View.GONE
            holder.imgAdd.visibility = View.VISIBLE
            holder.tvAdd.visibility = View.VISIBLE
            holder.imgAdd.setOnClickListener {
                click.onAddClick()
            }
        } else {
            holder.imgPerson.visibility = View.VISIBLE
            holder.tvPersonName.visibility = View.VISIBLE
            holder.imgDisable.visibility=View.VISIBLE
            holder.imgAdd.visibility = View.GONE
            holder.tvAdd.visibility = View.GONE
            holder.imgPerson.setOnClickListener {
                click.onPersonClick(users[position].userId)
            }
            holder.tvPersonName.text = users[position].userName
        }
        // Runs after both branches and overrides the badge visibility set above.
        if(disableUser.contains("," + users[position].userId+",")){
            holder.imgDisable.visibility=View.VISIBLE
        }else{
            holder.imgDisable.visibility=View.GONE
        }
        // The last argument is whole minutes since the epoch, so it is the same for every call
        // within one minute.
        ViewUtil.showAvatar(users[position].userAvatar,holder.imgPerson,users[position].userSex,(System.currentTimeMillis()/1000/60).toInt())
    }

    override fun getItemCount(): Int {
        return users.size
    }

    class PersonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //头像
        val imgPerson = itemView.findViewById<AppCompatImageView>(R.id.item_disc_person)
        //添加
        val imgAdd = itemView.findViewById<AppCompatImageView>(R.id.disc_person_add)
        //添加文案
        val tvAdd = itemView.findViewById<AppCompatTextView>(R.id.disc_person_add_title)
        //用户姓名
        val tvPersonName=itemView.findViewById<AppCompatTextView>(R.id.item_disc_user_name)
        //禁言
        val imgDisable=itemView.findViewById<AppCompatImageView>(R.id.item_disc_disable)
    }

    interface OnDiscItemClick {
        fun onAddClick()

        fun onPersonClick(uid: Int)
    }
}
