/*
 * Runs a live keyword search that rebuilds its result list on every edit of the search box,
 * choosing which lookups to run from the search type passed in the launching intent. The activity
 * is its own TextWatcher: onTextChanged fills searchResults with SearchResult rows and hands them
 * to SearchAllTypeAdapter, which renders them and calls back into the click handlers below. In the
 * mixed modes each category gets a header row, flagged when more than three matches exist,
 * followed by at most three item rows. onCreate must set searchType and create searchViewModel
 * before the watcher is attached, because onTextChanged reads both.
 */
package com.td.ispirit2019.ui.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.td.core.ext.getMMKVString
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.chat.ChatActivity
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.model.SearchResult
import com.td.ispirit2019.proxy.DeptDaoProxy
import com.td.ispirit2019.proxy.UserDaoProxy
import com.td.ispirit2019.ui.view.adapter.SearchAllTypeAdapter
import com.td.ispirit_hw.compose.UserInfoScreen
import com.td.ispirit_hw.compose.search.ChatInfoScreen
import com.td.ispirit_hw.compose.search.ChatMoreScreen
import com.td.ispirit_hw.viewmodels.SearchViewModel

class SearchActivity : BaseWaterMarkActivity(), TextWatcher {
    /**
     * Replaced in onCreate by the TYPE extra; a value matching none of the constants below selects
     * no branch in onTextChanged, so the list is always left empty.
     */
    private var searchType = ALL_TYPE

    /**
     * One list reused for every query: it is passed to the adapter in onCreate and assigned back
     * to the adapter after each search.
     */
    private val searchResults = arrayListOf<SearchResult>()

    private var allSearchAdapter: SearchAllTypeAdapter? = null

    /**
     * Only used by the USER_GROUP_MESSAGE branch of onTextChanged.
     */
    private lateinit var searchViewModel: SearchViewModel

    companion object {
        /**
         * Intent extra key read in onCreate; its value should be one of the type constants below.
         */
        const val TYPE = "search_type"

        /**
         * 搜索所有类型
         */
        const val ALL_TYPE = 0

        /**
         * 搜索在线用户
         */
        const val ONLINE_USER_TYPE = 1

        /**
         * 搜索群组
         */
        const val GROUP_TYPE = 2

        /**
         * 搜索用户&群组
         */
        const val USER_GROUP_TYPE = 3

        /**
         * 搜索聊天记录
         */
        const val USER_GROUP_MESSAGE = 4
    }

    /**
     * Each change rebuilds the list from scratch: clear, run the lookups for searchType with the
     * whole current text as the keyword, then reassign the list to the adapter and refresh it.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        searchResults.clear()
        // Empty text, including the clear button's setText(""), skips all lookups and leaves the
        // adapter with no rows.
        if (TextUtils.isEmpty(s)) {
            allSearchAdapter?.results?.clear()
            allSearchAdapter?.notifyDataSetChanged()
            return
        }
        if (searchType == ALL_TYPE) {
            val users =
                UserDaoProxy.getInstant().getUserByKeyword(s.toString(), "")
            val depts = DeptDaoProxy.getInstant().getDeptsByKeyword(s.toString())
            val groups = DaoManager.getInstance().getGroupByKeyWord(s.toString())
            // Header flag marks a category with more than three hits; for example 5 users give a
            // header flagged true plus 3 user rows, while 2 users give an unflagged header plus 2
            // rows.
            if (users.isNotEmpty()) {
                if (users.size <= 3) {
                    searchResults.add(SearchResult(getString(com.td.ispirit_hw.R.string.contact), false))
                } else {
                    searchResults.add(SearchResult(getString(com.td.ispirit_hw.R.string.contact), true))
                }
            }
            // Only the first three matches are listed; the rest stay reachable through the header,
            // which headerClick turns into a SearchMoreActivity request.
            for ((index, user) in users.withIndex()) {
                if (index < 3)
                    searchResults.add(
                        SearchResult(
                            user.user_id,
                            user.user_name,
                            user.user_avatar,
                            user.dept_id
                        )
                    )
                else
                    break
            }
            // Departments follow the same header-and-three-rows rule; their rows use the
            // constructor taking id, name and a literal 0.
            if (depts.isNotEmpty()) {
                if (depts.size <= 3) {
                    searchResults.add(SearchResult(getString(com.td.ispirit_hw.R.string.dept), false))
                } else {
                    searchResults.add(SearchResult(getString(com.td.ispirit_hw.R.string.dept), true))
                }
            }
            for ((index, dept) in depts.withIndex()) {
                if (index < 3) {
                    searchResults.add(
                        SearchResult(
                            dept.dept_id,
                            dept.dept_name, 0
                        )
                    )
                } else
                    break
            }
            // Groups are handled last, so the list order is always contacts, departments, groups,
            // each block present only when it has matches.
            if (groups.isNotEmpty()) {
                if (groups.size <= 3) {
                    searchResults.add(SearchResult(getString(com.td.ispirit_hw.R.string.group), false))
                } else {
                    searchResults.add(SearchResult(getString(com.td.ispirit_hw.R.string.group), true))
                }
            }
            for ((index, group) in groups.withIndex()) {
                if (index < 3) {
                    searchResults.add(
                        SearchResult(
                            group.group_id,
                            group.group_name, group.group_num,
                            group.image_ext, group.type
                        )
                    )
                } else
                    break
            }
        } else if (searchType == USER_GROUP_TYPE) {
            // Same layout as ALL_TYPE but without the department block.
            val users =
                UserDaoProxy.getInstant().getUserByKeyword(s.toString(), "")
            val groups = DaoManager.getInstance().getGroupByKeyWord(s.toString())
            if (users.isNotEmpty()) {
                if (users.size <= 3) {
                    searchResults.add(SearchResult(getString(com.td.ispirit_hw.R.string.contact), false))
                } else {
                    searchResults.add(SearchResult(getString(com.td.ispirit_hw.R.string.contact), true))
                }
            }
            for ((index, user) in users.withIndex()) {
                if (index < 3)
                    searchResults.add(
                        SearchResult(
                            user.user_id,
                            user.user_name,
                            user.user_avatar,
                            user.dept_id
                        )
                    )
                else
                    break
            }
            if (groups.isNotEmpty()) {
                if (groups.size <= 3) {
                    searchResults.add(SearchResult(getString(com.td.ispirit_hw.R.string.group), false))
                } else {
                    searchResults.add(SearchResult(getString(com.td.ispirit_hw.R.string.group), true))
                }
            }
            for ((index, group) in groups.withIndex()) {
                if (index < 3) {
                    searchResults.add(
                        SearchResult(
                            group.group_id,
                            group.group_name, group.group_num,
                            group.image_ext, group.type
                        )
                    )
                } else
                    break
            }
        } else if (searchType == GROUP_TYPE) {
            // Group-only mode lists every match with no header row and no three-item cap.
            DaoManager.getInstance().getGroupByKeyWord(s.toString())
                .forEach { group ->
                    searchResults.add(
                        SearchResult(
                            group.group_id,
                            group.group_name, group.group_num,
                            group.image_ext, group.type
                        )
                    )
                }
        } else if (searchType == ONLINE_USER_TYPE) {
            // Online mode matches the keyword only among users whose ids DataManager reports as
            // online, again with no header and no cap.
            UserDaoProxy.getInstant()
                .getOnlineUsersByKeyword(DataManager.getAllOnlineUserId().toMutableSet(), s.toString())
                .forEach { user ->
                    searchResults.add(
                        SearchResult(
                            user.user_id,
                            user.user_name,
                            user.user_avatar,
                            user.dept_id
                        )
                    )
                }
        } else if (searchType == USER_GROUP_MESSAGE) {
            // Chat-history rows arrive already built from the view model, so their layout is
            // decided there rather than here.
            searchResults.addAll(searchViewModel.getUserGroupMessage(s.toString()))
        }
        allSearchAdapter?.results = searchResults
        allSearchAdapter?.notifyDataSetChanged()
    }

    /**
     * Left empty: all search work happens in onTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.td.ispirit_hw.R.layout.activity_search)
        // Created before the text watcher is attached, since the lateinit field is read on the
        // first edit in chat-history mode.
        searchViewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        searchType = intent.getIntExtra(TYPE, ALL_TYPE)
        // Focus goes to the search box on open so typing starts the search immediately.
        findViewById<AppCompatEditText>(com.td.ispirit_hw.R.id.search_content)
            .requestFocus()
        findViewById<AppCompatEditText>(com.td.ispirit_hw.R.id.search_content)
            .addTextChangedListener(this)
        findViewById<RecyclerView>(com.td.ispirit_hw.R.id.search_result).layoutManager =
            LinearLayoutManager(this)
        // The adapter receives the shared list plus one callback per row kind, so row taps are
        // routed back to the handlers below.
        allSearchAdapter = SearchAllTypeAdapter(
            searchResults, this, this::headerClick, this::userClick, this::deptClick,
            this::groupClick, this::chatClick
        )
        findViewById<RecyclerView>(com.td.ispirit_hw.R.id.search_result)
            .adapter = allSearchAdapter
        findViewById<AppCompatImageView>(com.td.ispirit_hw.R.id.search_back)
            .setOnClickListener {
                finish()
            }
        // Clearing the text fires onTextChanged with an empty value, which empties the result list
        // as well.
        findViewById<AppCompatImageView>(com.td.ispirit_hw.R.id.search_clean)
            .setOnClickListener {
                findViewById<AppCompatEditText>(com.td.ispirit_hw.R.id.search_content)
                    .setText("")
            }
    }

    /**
     * Several matched message ids open ChatInfoScreen with the whole id list; otherwise the
     * conversation opens at the first id in ChatActivity.
     */
    fun chatClick(sessionId: String, msgId: List<Long>) {
        if (msgId.size > 1) {
            val intent = Intent(this, ChatInfoScreen::class.java)
            intent.putExtra("sessionId", sessionId)
            intent.putExtra("msgIdList", msgId.toLongArray())
            startActivity(intent)
        } else {
            startActivity(
                Intent(this, ChatActivity::class.java).putExtra(
                    "sessionId",
                    sessionId
                ).putExtra("msgId", msgId[0])
            )
            // On the single-message path the session's unread count is cleared and
            // MessageManager.removeAt is called for it after the chat is launched.
            MessageManager.getInstant().clearUnReadCount(sessionId)
            MessageManager.getInstant().removeAt(sessionId)
        }
    }

    /**
     * Tells header types apart by comparing the header title with the same localized strings
     * onTextChanged used, then forwards the current search text under a type-specific key.
     */
    private fun headerClick(type: String) {
        val intent = Intent(this, SearchMoreActivity::class.java)
        val s = findViewById<AppCompatEditText>(com.td.ispirit_hw.R.id.search_content)
            .text.toString()
        // Contacts, groups and departments all go to SearchMoreActivity with a "type" extra; only
        // the keyword key differs.
        if (type == getString(com.td.ispirit_hw.R.string.contact)) {
            intent.putExtra("type", "user")
            intent.putExtra("user_keyword", s)
        } else if (type == getString(com.td.ispirit_hw.R.string.group)) {
            intent.putExtra("type", "group")
            intent.putExtra("group_keyword", s)
        } else if (type == getString(com.td.ispirit_hw.R.string.dept)) {
            intent.putExtra("type", "dept")
            intent.putExtra("dept_keyword", s)
        } else if (type == getString(com.td.ispirit_hw.R.string.chat_history)) {
            val chatMoreIntent = Intent(this, ChatMoreScreen::class.java)
            chatMoreIntent.putExtra("keyword", s)
            startActivity(chatMoreIntent)
            // Returns early so the SearchMoreActivity intent prepared above is not started as
            // well; a title matching none of the cases starts it with no extras.
            return
        }
        startActivity(intent)
    }

    private fun userClick(userId: Int) {
        // UserInfoScreen builds the profile intent from the user id.
        startActivity(UserInfoScreen.getUserInfoIntent(this, userId))
    }

    private fun deptClick(deptId: Int) {
        // Reuses SearchMoreActivity in department mode, but selects lookup by id through the
        // "dept_search" extra instead of passing a keyword.
        val intent = Intent(this, SearchMoreActivity::class.java)
        intent.putExtra("type", "dept")
        intent.putExtra("dept_search", "dept_search_by_id")
        intent.putExtra("dept_id", deptId)
        startActivity(intent)
    }

    private fun groupClick(groupId: String) {
        // The group id is used directly as the chat session id.
        startActivity(Intent(this, ChatActivity::class.java).putExtra("sessionId", groupId))
    }

    override fun onStart() {
        super.onStart()
        // The watermark appears only when the stored "mobile_modules" value is exactly "1"; it is
        // checked on every start, not just on creation.
        if (getMMKVString(this, "mobile_modules") == "1")
            showWaterMark()
    }
}
