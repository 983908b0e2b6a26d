/*
 * Keeps a text box that tracks mentioned members. When a single '@' is typed, atInputListener gets
 * its index. The host then calls addAtContent, which inserts the name after that '@' and records
 * the member in atList. After every change, atText is rebuilt from the visible text with each
 * recorded "@name " replaced by "[@id] ". A delete-key press that lands at the end of a mention,
 * or inside one, removes the whole mention and its entry. Clearing the text empties the list.
 */
package com.td.ispirit2019.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * 支持@成员的输入框
 */
class AtEmoEditText : AppCompatEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Entries are kept in insertion order, and myDelete scans them in that order with a
     * forward-moving search start.
     */
    private val atList = ArrayList<AtEntity>()

    var atText = ""
    /**
     * Set true once a non-empty change happens while any member is recorded; reset only when the
     * text is cleared.
     */
    var isAt = false

    var atInputListener: OnAtInputListener? = null

    init {
        initView()
    }

    /**
     * description 初始化
     */
    private fun initView() {
        // The key is consumed only when myDelete removed a mention; otherwise the normal delete
        // still runs.
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                return@setOnKeyListener myDelete(1)
            }
            false
        }

        addTextChangedListener(object : TextWatcher{

            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    //清空
                    atList.clear()

                    atText = ""
                    isAt = false
                } else {
                    atText = s.toString()
                        for (user in atList) {
                            isAt = true
                            // Every exact-case occurrence of the span is rewritten, not just the
                            // first.
                            atText = atText.replace(user.userSpan, "[@" + user.userId + "] ", ignoreCase = false)
                        }

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count == 1 means one character was inserted at start, so an '@' arriving inside
                // a longer paste or insertion does not fire the callback.
                if (count == 1 && !TextUtils.isEmpty(s)) {
                    if ('@' == s.toString()[start]) {
                        atInputListener?.onAtCharacterInput(start)
                    }
                }

            }

        })
    }

    /**
     * 删除光标所在的@成员
     * @param type 删除类型
     * @return 是否删除了@成员
     */
    private fun myDelete(type: Int): Boolean {
        var removeIndex = 0
        try {
            val datas: MutableList<Int> = ArrayList()
            // 没有内容时不拦截
            if (TextUtils.isEmpty(text)) {
                return false
            }

            // 遍历找出光标之前所有@的位置信息
            var searchStart = 0
            // Each mention's end becomes the next search start, so a repeated name is matched at
            // its next occurrence rather than the same one again.
            for ((position, user) in atList.withIndex()) {
                val addData = "@" + user.userName + " "
                val index = text!!.indexOf(addData, searchStart)
                if (index == -1) {
                    continue
                }
                // A mention starting exactly at the cursor is still recorded, but the check below
                // then fails and the key falls through to a normal delete.
                if (index > selectionStart) {
                    // 若@位置偏移量已经大于删除位置，说明其后的@成员都在光标之后
                    break
                }
                searchStart = index + addData.length
                datas.add(index)
                datas.add(index + addData.length)
                // Remembers the list position of the last mention matched before the cursor; that
                // is the entry removed at the end.
                removeIndex = position
                if (searchStart > selectionStart) {
                    // 光标落在该@成员内部时停止查找
                    break
                }
            }

            // 光标位于最后找到的@成员内部时，整体删除该成员
            if (datas.size > 0 && datas[datas.size - 2] < selectionStart && datas[datas.size - 1] >= selectionStart) {
                setText(text!!.subSequence(0, datas[datas.size - 2]).toString()
                        + text!!.subSequence(datas[datas.size - 1], text!!.length).toString())
                setSelection(datas[datas.size - 2])
            } else {
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        // This runs in its own try, so the method still reports true once the text has already
        // been shortened.
        try {
            atList.removeAt(removeIndex)
        } catch (e: Exception) {
            // 成员已不在列表中时忽略
        }
        return true
    }
    
    /**
     * 插入联系人
     */
    fun addAtContent(userId: Int, userName: String, userDeptId: Int, start: Int) {
        // start is the '@' index from onAtCharacterInput. For "hi @" with start 3, "Tom " goes in
        // at 4, giving "hi @Tom ". The empty check skips insertion when the '@' is no longer there
        // to follow.
        try {
            if (!TextUtils.isEmpty(text)) {
                val entity = AtEntity(userId, userName, userDeptId)
                entity.userSpan = "@$userName "
                atList.add(entity)
                text?.insert (start + 1, "$userName ")
                // The cursor goes to the very end, not just after the inserted name.
                setSelection(text.toString().length)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * @ 符号输入回调
     */
    interface OnAtInputListener {
        /**
         * start is the index of the typed '@'; pass it back to addAtContent.
         */
        fun onAtCharacterInput(start: Int)
    }
}
