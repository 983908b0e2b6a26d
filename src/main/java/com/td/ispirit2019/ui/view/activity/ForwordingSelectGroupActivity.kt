/*
 * Lists discussion groups and regular groups so the user can choose forwarding targets. onCreate
 * builds one flat list: a "disc" header row followed by the discussion groups, then a "group"
 * header row followed by the regular groups. Each group row is keyed by a session id with a type
 * suffix. Selection state is not held here but in ForwordService's sessionList, which both the
 * adapter and itemClick use. The SendToDialog callback onOk and the cancel button both return
 * RESULT_OK. Back only finishes.
 */
package com.td.ispirit2019.ui.view.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.td.core.ext.getMMKVString
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.chat.ForwordService
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.model.ForWordingGroup
import com.td.ispirit2019.ui.view.adapter.ForWordingSelectGroupAdapter
import com.td.ispirit2019.ui.view.dialog.SendToDialog
import com.td.ispirit_hw.R
import kotlinx.android.synthetic.main.activity_forwording_select_group.*

class ForwordingSelectGroupActivity : BaseWaterMarkActivity(), SendToDialog.OnResult {
    override fun onOk(type: Int, sessionId: Int, content: String) {
        setResult(RESULT_OK)
        finish()
    }


    override fun onStart() {
        super.onStart()
        // The watermark is shown only when the stored "mobile_sms" value is exactly "1".
        if (getMMKVString(this, "mobile_sms") == "1") {
            showWaterMark()
        }
    }

    // Stays null until onCreate sets it, which is why itemClick uses a safe call.
    var forAdater: ForWordingSelectGroupAdapter? = null
    // checked is the row's new state. The adapter reads selection from ForwordService's
    // sessionList, so the whole list is redrawn after each change.
    private val itemClick: (Boolean, ForWordingGroup) -> Unit = { checked, group ->
        if (checked) {
            ForwordService.getInstance().addSessionId(group.sessionId)
        } else {
            ForwordService.getInstance().removeSessionId(group.sessionId)
        }
        forAdater?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forwording_select_group)
        val list = DaoManager.getInstance().group
        val disc = DaoManager.getInstance().disc
        val lists = ArrayList<ForWordingGroup>()
        // A row built from a name alone serves as the section header.
        lists.add(ForWordingGroup("disc"))
        for (i in 0 until disc.size) {
            // For example, group_id 12 gives the session id "12_lsgroup", while the same id under
            // regular groups gives "12_imgroup". The suffix keeps the two kinds separate in the
            // shared session list.
            lists.add(
                ForWordingGroup(
                    disc[i].group_name,
                    disc[i].group_id,
                    disc[i].group_id.toString() + "_lsgroup"
                )
            )
        }
        lists.add(
            ForWordingGroup(
                "group"
            )
        )
        for (i in 0 until list.size) {
            lists.add(
                ForWordingGroup(
                    list[i].group_name,
                    list[i].group_id,
                    list[i].group_id.toString() + "_imgroup"
                )
            )
        }

        forwording_select_group_list.layoutManager = LinearLayoutManager(this)
        // Passing the service's live list lets rows show selections already made before this
        // screen opened.
        forAdater = ForWordingSelectGroupAdapter(lists, ForwordService.getInstance().sessionList, itemClick)
        forwording_select_group_list.adapter = forAdater
        back.setOnClickListener {
            // Leaves the result unset, so the caller gets Android's default RESULT_CANCELED.
            finish()
        }
        cancel.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
    }
}
