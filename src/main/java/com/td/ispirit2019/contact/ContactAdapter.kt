/*
 * Binds Contacter rows into item_contact_book views. The first row of each sortLetters group gets
 * a visible letter header and divider, unless the tag is "seachContact". Each avatar is loaded
 * with Glide from AppUtil.loginIp, with the PHPSESSID session cookie attached. A section is the
 * char code of a contact's first sortLetters character. Both section lookups read contacterList
 * directly, so the list must be sorted with each letter contiguous and every sortLetters
 * non-empty.
 */
package com.td.ispirit2019.contact

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.widget.CircleAvatar
import com.td.ispirit_hw.R

import java.util.Locale

class ContactAdapter(
    val context: Context,
    contacterList: List<Contacter>?,
    private val onclick: onClickListener,
    private val tag: String
) :
    RecyclerView.Adapter<ContactAdapter.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var contacterList: List<Contacter>

    interface onClickListener {
        fun onClick(view: View?, position: Int)
    }

    fun setContacterList(contacterList: List<Contacter>) {
        this.contacterList = contacterList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = inflater.inflate(R.layout.item_contact_book, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The letter header is shown only on the first item of each section
        if ("seachContact" != tag) {
            val contacter: Contacter = contacterList.get(position)
            val section: Int = getSectionForPosition(position)
            // For a list ordered A, A, B, position 2 has section 66, and getPositionForSection(66)
            // returns 2, so the header shows. Position 1 has section 65, whose first index is 0,
            // so the header is hidden.
            if (position == getPositionForSection(section)) {
                holder.tvSlide.visibility = View.VISIBLE
                holder.tvSlide.text = contacter.sortLetters
                holder.itemView.findViewById<View>(R.id.line1).visibility = View.VISIBLE
            } else {
                // The hidden state is set explicitly because recycled holders may still show a
                // header from an earlier bind.
                holder.tvSlide.visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.line1).visibility = View.GONE
            }
        }else{
            holder.tvSlide.visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.line1).visibility = View.GONE
        }

        holder.itemView.findViewById<TextView>(R.id.item_contact_phone).text=
            contacterList[position].phone_no

        val avatar = contacterList.get(position).avatar
        // The path is appended to the login host after a slash. The cookie lets the server accept
        // the image request as part of the current session.
        val url = GlideUrl(AppUtil.loginIp + "/" + avatar, LazyHeaders.Builder()
            .addHeader("Cookie", "PHPSESSID=" + AppUtil.getSession())
            .build())
        Glide.with(context).load(url).into(holder.itemView.findViewById<CircleAvatar>(R.id.item_contact_avatar))
        holder.textName.text = contacterList.get(position).psn_name
        // The position is captured at bind time. setContacterList calls notifyDataSetChanged,
        // which rebinds rows, so positions track the new list.
        holder.itemView.findViewById<ConstraintLayout>(R.id.relativeLayout1).setOnClickListener { v -> onclick.onClick(v, position) }
    }

    override fun getItemCount(): Int {
        return contacterList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById<TextView>(R.id.textName)
        val tvSlide: TextView = itemView.findViewById<TextView>(R.id.choose_all_person_tv)

    }

    init {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.contacterList = contacterList ?: ArrayList()
    }

    /**
     * Linear scan that returns the first match or -1. It is called once per bound row, so binding
     * costs grow with list size.
     */
    fun getPositionForSection(section: Int): Int {
        for (i in 0 until getItemCount()) {
            val sortStr: String = contacterList.get(i).sortLetters.uppercase(Locale.getDefault())
            if ((sortStr[0].toInt()) == section) {
                return i
            }
        }
        return -1
    }

    private fun getSectionForPosition(position: Int): Int {
        return contacterList.get(position).sortLetters[0].toInt()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
