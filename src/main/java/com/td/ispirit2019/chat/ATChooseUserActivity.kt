/*
 * Lists the members of a chat session, minus the signed-in user, so that one can be picked.
 * Picking one returns that user's id, name and department id as the activity result and closes the
 * screen. The member ids come from the session as one comma-separated string. Each id is mapped to
 * a cached user, and the list is sorted before it is shown. A search mode hides the title and
 * shows a text field. Each text change refills the shared userList from a keyword query limited to
 * the session's ids. Back leaves search mode first, and only then closes the screen.
 */
package com.td.ispirit2019.chat

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.td.core.TDBaseActivity
import com.td.ispirit2019.listener.OnTextChangedListener
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.proxy.UserDaoProxy
import com.td.ispirit2019.tools.UserSort
import com.td.ispirit2019.util.InputMethodUtils
import com.td.ispirit2019.widget.AtEntity
import com.td.ispirit_hw.R

class ATChooseUserActivity : TDBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_atchoose_user
    }

    override fun initView() {
        // sessionId is used as-is with no check; the same id string is reused below to scope
        // keyword searches.
        val sessionId = intent.getStringExtra("sessionId")
        val sessionUserIds = UserDaoProxy.getInstant().getUserIdsBySession(sessionId)
        var userList = ArrayList<AtEntity>()
        // Example: "3,,7," splits into "3", "", "7", "", and the empty pieces are skipped just
        // below.
        val ids = sessionUserIds.split(",")
        for (id in ids) {
            if (TextUtils.isEmpty(id))
                continue
            // The signed-in user is left out, and ids with no cached user are dropped by the elvis
            // continue.
            if (id.toInt() == DataManager.current_id)
                continue
            val user = DataManager.getUser(id.toInt()) ?: continue
            userList.add(AtEntity(id.toInt(), user.user_name, user.dept_id))
        }
        // userList is reassigned to the sorted result before the click lambda and text listener
        // read it, so both see the sorted list.
        userList = UserSort.sortAtUser(userList)
        val adapter = AtChooseUserAdapter(userList) {
            // it is the adapter position; it indexes userList, which is the adapter's list again
            // after each search because that list is reassigned to the adapter.
            val entity = userList[it]
            val intent = Intent()
            intent.putExtra("userId", entity.userId)
            intent.putExtra("userName", entity.userName)
            intent.putExtra("userDeptId", entity.userDeptId)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        findViewById<RecyclerView>(R.id.at_user_list).layoutManager =
                LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.at_user_list).adapter = adapter

        // Entering search mode sets the title to GONE, and onBackPressed uses exactly that flag to
        // tell which mode is active.
        findViewById<AppCompatImageView>(R.id.atchoose_user_search).setOnClickListener {
            findViewById<AppCompatTextView>(R.id.atchoose_user_title).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.atchoose_user_search).visibility = View.GONE
            findViewById<AppCompatEditText>(R.id.atchoose_user_search_content).visibility = View.VISIBLE
            InputMethodUtils.showKeyboard(this)
            findViewById<AppCompatEditText>(R.id.atchoose_user_search_content).requestFocus()
        }

        findViewById<AppCompatEditText>(R.id.atchoose_user_search_content).addTextChangedListener(object : OnTextChangedListener {
            override fun onTextChanged(s: String) {
                // This clears and refills, in place, the same list the adapter shows; search
                // results skip UserSort, so they keep the query's order.
                userList.clear()
                //只查询本组的会话
                val list =
                        UserDaoProxy.getInstant().getUserByKeyword(s, sessionUserIds)
                for (model in list) {
                    // As in the initial load, the signed-in user is left out of search results.
                    if (model.user_id == DataManager.current_id)
                        continue
                    userList.add(
                            AtEntity(
                                    model.user_id,
                                    model.user_name,
                                    model.dept_id
                            )
                    )
                }
                adapter.userList = userList
                adapter.notifyDataSetChanged()
            }
        })
        findViewById<AppCompatImageView>(R.id.about_back).setOnClickListener {
            onBackPressed()
        }
    }
    override fun onBackPressed() {
        // When the title is GONE, the first back press restores the title and search icon and
        // hides and empties the field; only a second press closes the activity.
        if (findViewById<AppCompatTextView>(R.id.atchoose_user_title).visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.atchoose_user_title).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.atchoose_user_search).visibility = View.VISIBLE
            findViewById<AppCompatEditText>(R.id.atchoose_user_search_content).visibility = View.GONE
            findViewById<AppCompatEditText>(R.id.atchoose_user_search_content).setText("")
        } else {
            super.onBackPressed()
        }
    }
}
