/*
 * Shows mixed search results in one list. Each SearchResult's type string picks a view code. In
 * onCreateViewHolder that code picks a layout and holder. onBindViewHolder asks getItemViewType
 * again and casts the holder to match, so the two mappings must stay in step or the cast fails.
 * Dept and group rows share one layout and holder class but bind through different methods. Taps
 * are not handled here: each holder hands an id, session id or header name to the matching
 * constructor callback.
 */
package com.td.ispirit2019.ui.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.td.core.TDApplication
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.bitmaptransformation.GlideCircleTransform
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.SearchResult
import com.td.ispirit2019.ui.util.ViewUtil
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit_hw.R

class SearchAllTypeAdapter(var results: ArrayList<SearchResult>, private val context: Context, private val headerClick: (String) -> Unit, private val userClick: (Int) -> Unit, private val deptClick: (Int) -> Unit, private val groupClick: (String) -> Unit, private val chatClick: (String, List<Long>) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View codes for the row kinds; each must differ from the others because onCreateViewHolder
     * and onBindViewHolder both branch on them.
     */
    private var USER_TYPE = 0
    private val DEPT_TYPE  = 1
    private val GROUP_TYPE = 2
    private val HEADER_TYPE = 3
    private val CHAT_TYPE = 4


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Group rows reuse the dept layout, so SearchDeptViewHolder serves both DEPT_TYPE and
        // GROUP_TYPE.
        return if(viewType == USER_TYPE) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_search_user, parent, false)
            SearchUserViewHolder(view)
        }else if(viewType == DEPT_TYPE) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_search_dept, parent, false)
            SearchDeptViewHolder(view)
        }else if(viewType == GROUP_TYPE) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_search_dept, parent, false)
            SearchDeptViewHolder(view)
        }else if(viewType == HEADER_TYPE){
            val view = LayoutInflater.from(context).inflate(R.layout.item_search_header, parent, false)
            SearchHeaderViewHolder(view)
        }else if(viewType == CHAT_TYPE){
            val view = LayoutInflater.from(context).inflate(R.layout.item_search_chat, parent, false)
            SearchChatViewHolder(view)
        }else{
            // Any other code falls back to the user layout, though getItemViewType only returns
            // the five codes above.
            val view = LayoutInflater.from(context).inflate(R.layout.item_search_user, parent, false)
            SearchUserViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return results.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The code is recomputed from the item to pick the bind method; the cast holds because
        // RecyclerView binds a holder created for that same code.
        val viewType = getItemViewType(position)
        if(viewType == USER_TYPE){
            (holder as SearchUserViewHolder).bindData(results[position], userClick)
        }else if(viewType == DEPT_TYPE){
            (holder as SearchDeptViewHolder).bindDept(results[position], deptClick)
        }else if(viewType == GROUP_TYPE){
            (holder as SearchDeptViewHolder).bindGroup(results[position], groupClick)
        }else if(viewType == HEADER_TYPE){
            (holder as SearchHeaderViewHolder).bindData(results[position], headerClick)
        }else if(viewType == CHAT_TYPE){
            (holder as SearchChatViewHolder).bindData(results[position], chatClick)
        }
    }
    /**
     * Maps the type string to a view code; unknown strings are shown as groups, e.g. type "room"
     * binds through bindGroup.
     */
    override fun getItemViewType(position: Int): Int {

        return if(results[position].type == "user"){
            USER_TYPE
        }else if(results[position].type == "dept"){
            DEPT_TYPE
        }else if(results[position].type == "group"){
            GROUP_TYPE
        }else if(results[position].type == "header"){
            HEADER_TYPE
        }else if(results[position].type == "chat"){
            CHAT_TYPE
        }else{
            GROUP_TYPE
        }

    }

    class SearchUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(result: SearchResult, userClick: (Int) -> Unit) {
            itemView.findViewById<AppCompatTextView>(R.id.search_user_name).text = result.userName
            val depts = ArrayList<String>()
            // findDept fills depts from the user's own dept upward, so depts[0] is the user's dept
            // and the last entry is the top-level one.
            findDept(result.userDept, depts)
            val deptString = when {
                // Long paths keep the top two levels and the user's own, e.g. [E,D,C,B,A] becomes
                // "A/B.../E".
                depts.size > 3 -> {
                    depts[depts.size - 1] + "/" + depts[depts.size - 2] + ".../" + depts[0]
                }
                else -> {
                    // Three or fewer levels are joined top first, e.g. [C,B,A] becomes
                    // "A/B/C". No depts gives "".
                    var temp = ""
                    depts.indices.forEach {
                        temp += depts[depts.size - 1 - it]
                        if (it != depts.size - 1)
                            temp += "/"
                    }
                    temp
                }
            }

            val userAvatar = result.userAvatar
            // Avatar codes "0" and "1" pick the built-in male and female icons; anything else is
            // used as an attachment name and fetched from the login server with the session
            // cookie.
            when {
                userAvatar == "0" -> itemView.findViewById<AppCompatImageView>(R.id.search_user_avatar).setImageResource(R.mipmap.icon_man)
                userAvatar == "1" -> itemView.findViewById<AppCompatImageView>(R.id.search_user_avatar).setImageResource(R.mipmap.icon_woman)
                else -> {
                    val url = AppUtil.loginIp + "/inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME=" + result.userAvatar + "&DIRECT_VIEW=1&r=0"
                    val glideUrl = GlideUrl(url, LazyHeaders.Builder().addHeader("Cookie", "PHPSESSID=" + AppUtil.session).build())
                    // Disk and memory caches are both skipped, so each bind loads the image again;
                    // the male icon shows until it arrives, and GlideCircleTransform crops it.
                    Glide.with(BaseApplication.context).load(glideUrl).apply(RequestOptions.bitmapTransform(GlideCircleTransform())).placeholder(R.mipmap.icon_man).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(itemView.findViewById<AppCompatImageView>(R.id.search_user_avatar))
                }
            }
            itemView.findViewById<AppCompatTextView>(R.id.search_user_dept).text = deptString
            // The listener is replaced on every bind so a recycled row reports its current user's
            // id.
            itemView.findViewById<ConstraintLayout>(R.id.search_user).setOnClickListener {
                userClick.invoke(result.userId)
            }
        }

        // Collects dept names from the given dept up through its parents.
        private fun findDept(parentId: Int?, depts: ArrayList<String>) {
            // A parent id of 0 ends the walk; a dept missing from DataManager.deptStructs also
            // ends it, keeping the names found so far.
            if (parentId == 0)
                return
            if (DataManager.deptStructs[parentId] != null) {
                depts += DataManager.deptStructs[parentId]!!.dept_name
                findDept(DataManager.deptStructs[parentId]?.parent_id, depts)
            }
        }
    }
    class SearchDeptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindDept(result: SearchResult, deptClick: (Int) -> Unit) {
            itemView.findViewById<AppCompatTextView>(R.id.search_dept_name).text = result.deptName
            // Dept rows never show the member count; the text is still filled but stays hidden.
            itemView.findViewById<AppCompatTextView>(R.id.search_dept_num).visibility = View.GONE
            itemView.findViewById<AppCompatTextView>(R.id.search_dept_num).text = result.deptNum.toString()
            itemView.findViewById<AppCompatImageView>(R.id.search_dept_avatar).setImageResource(R.mipmap.dept_default_avatar)
            itemView.findViewById<LinearLayout>(R.id.item_search_dept).setOnClickListener {
                deptClick.invoke(result.deptId)
            }
        }

        fun bindGroup(result: SearchResult, groupClick: (String) -> Unit) {
            itemView.findViewById<AppCompatTextView>(R.id.search_dept_name).text = result.groupName
            itemView.findViewById<AppCompatTextView>(R.id.search_dept_num).visibility = View.VISIBLE
            // Group rows show the count through the dept_user_count string resource with groupNum.
            itemView.findViewById<AppCompatTextView>(R.id.search_dept_num).text = TDApplication.TD_CONTEXT.getString(R.string.dept_user_count, result.groupNum)
            // The group type picks the avatar name passed to showAvatar: "imgroup" gives
            // "im_group", "lsgroup" gives "im_discuss_group", anything else "avatar".
            val avatar = when (result.groupType) {
                "imgroup" -> "im_group"
                "lsgroup" -> "im_discuss_group"
                else -> "avatar"
            }
            // Group id and type form the session id, e.g. groupId 12 with type "imgroup" gives
            // "12_imgroup"; the same string is handed to groupClick.
            ViewUtil.showAvatar(ChatUtil.getAvatarBySessionId("${result.groupId}_${result.groupType}"), itemView.findViewById(R.id.search_dept_avatar), "0", 0, avatar)
            itemView.findViewById<LinearLayout>(R.id.item_search_dept).setOnClickListener {
                groupClick.invoke("${result.groupId}_${result.groupType}")
            }
        }
    }

    class SearchHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(result: SearchResult, headerClick: (String) -> Unit) {
            itemView.findViewById<AppCompatTextView>(R.id.item_search_header_title).text = result.headerName
            // Visibility is set both ways on each bind so a recycled header does not keep the more
            // icon from an earlier item.
            if (result.isShowMore) {
                itemView.findViewById<AppCompatImageView>(R.id.item_search_header_more).visibility = View.VISIBLE
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.item_search_header_more).visibility = View.GONE
            }
            // The listener sits on the more icon itself, so it can only be tapped when isShowMore
            // made it visible.
            itemView.findViewById<AppCompatImageView>(R.id.item_search_header_more).setOnClickListener {
                headerClick(result.headerName)
            }
        }
    }

    class SearchChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(result: SearchResult, chatClick: (String, List<Long>) -> Unit) {
            // Chat rows are keyed by session id: the name comes from DataManager and the avatar
            // from ChatUtil, while msgContent goes in the search_chat_dept view.
            itemView.findViewById<AppCompatTextView>(R.id.search_chat_name).text = DataManager.getNameBySessionId(result.sessionid)
            ViewUtil.showAvatar(ChatUtil.getAvatarBySessionId(result.sessionid), itemView.findViewById(R.id.search_chat_avatar), "0")
            itemView.findViewById<AppCompatTextView>(R.id.search_chat_dept).text = result.msgContent
            // A tap passes the session id together with result.msgId.
            itemView.findViewById<ConstraintLayout>(R.id.search_chat).setOnClickListener {
                chatClick(result.sessionid, result.msgId)
            }
        }
    }
}
