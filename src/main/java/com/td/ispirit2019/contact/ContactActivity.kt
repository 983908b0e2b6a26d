/*
 * Shows the address book as a letter-grouped list with a side index bar, an empty-state view, a
 * back button and a search header that opens SearchContactActivity. The presenter is created and
 * asked for all contacts in initView. The list is shown through setAllPeople and the empty state
 * through noData. setAllPeople gives each contact an index letter, sorts the list with
 * PinyinComparator and passes it to ContactAdapter. The activity keeps that same list so a clicked
 * row position maps to the right contact. Touching a letter on the SideBar scrolls to the first
 * contact carrying that letter.
 */
package com.td.ispirit2019.contact

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.promeg.pinyinhelper.Pinyin
import com.td.core.ext.gotoPage
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.presenter.ContactPresenter
import com.td.ispirit2019.widget.SideBar
import com.td.ispirit_hw.R

import java.util.Collections
import java.util.Locale

class ContactActivity : BaseWaterMarkActivity(), ContactAdapter.onClickListener {
    var recycler: RecyclerView? = null
    var sideBar: SideBar? = null
    var letterTv: TextView? = null
    var layout: FrameLayout? = null
    var include_no_data_tv: TextView? = null
    var no_data: LinearLayout? = null

    private var lists = arrayListOf<Contacter>()
    private var pinyinComparator: PinyinComparator? = null
    private var adapter: ContactAdapter? = null
    private var presenter: ContactPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_book)
        recycler = findViewById(R.id.contact_book_recycler)
        sideBar = findViewById(R.id.contact_book_sidebar)
        letterTv = findViewById(R.id.contact_book_dialog)
        layout = findViewById(R.id.contact_book_frag)
        include_no_data_tv = findViewById(R.id.include_no_data_tv)
        no_data = findViewById(R.id.datanull1)
        initView()

    }

    /**
     * All views from onCreate must be bound before this runs, because every access here uses !!.
     */
    fun initView() {
        include_no_data_tv!!.setText(R.string.no_contact)
        presenter = ContactPresenter(this, null, null);
        presenter!!.getAllContact()

        recycler!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        sideBar!!.setTextView(letterTv)
        // The list is empty until setAllPeople supplies data. Any tag other than "seachContact"
        // makes the adapter draw letter headers.
        adapter = ContactAdapter(this, lists,  this, "contact")
        recycler!!.adapter = adapter

        pinyinComparator = PinyinComparator()
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener {
            finish()
        }

        // The letter's char code is the section key, for example "B" gives 66. The adapter returns
        // the first row whose sortLetters starts with that code.
        sideBar!!.setOnTouchingLetterChangedListener(SideBar.OnTouchingLetterChangedListener { s ->
            val position = adapter!!.getPositionForSection(s[0].toInt())
            // -1 means no contact has that letter, so the list stays where it is.
            if (position != -1) {
                recycler!!.scrollToPosition(position)
            }
        })
        findViewById<ConstraintLayout>(R.id.contact_search_header).setOnClickListener {
            gotoPage(this,SearchContactActivity::class.java)
        }
    }

    /**
     * Switches from the empty state back to the list frame before filling it, undoing noData.
     */
    fun setAllPeople( lists:List<Contacter>) {
        layout!!.visibility=View.VISIBLE
        no_data!!.visibility = View.GONE
        // this.lists is replaced rather than filled in place, and the same object is handed to the
        // adapter, so onClick's lists[position] indexes exactly what is displayed.
        this.lists = filledData(lists)
        // Sorting must come before the adapter sees the list. Its header logic treats the first
        // index with a letter as that section's start, so each letter's contacts must be
        // contiguous.
        Collections.sort(this.lists, pinyinComparator)
        adapter!!.setContacterList(this.lists)
    }

    // Sets each contact's index letter from the first pinyin letter of its name, "#" otherwise
    private fun filledData(strings: List<Contacter>): ArrayList<Contacter> {
        val mContacterList = arrayListOf<Contacter>()
        for (i in 0 until strings.size) {
            val contacter = strings[i]
            val pinyin = Pinyin.toPinyin(contacter.psn_name, "")
            if (TextUtils.isEmpty(pinyin)) {
                contacter.sortLetters = "#"
                mContacterList.add(contacter)
            } else {
                // Only the first character is taken. A pinyin string starting "zh" yields "Z",
                // while one starting with a digit or symbol fails the [A-Z] test below and falls
                // back to "#".
                var sortString = pinyin.substring(0, 1).uppercase(Locale.getDefault())
                if (sortString.matches("[A-Z]".toRegex())) {
                    sortString = sortString.uppercase(Locale.getDefault())
                    contacter.sortLetters = sortString
                } else {
                    contacter.sortLetters = "#"
                }
                // py is stored only when pinyin is non-empty and stays unset for the "#" entries
                // created above.
                contacter.py = pinyin
                mContacterList.add(contacter)
            }
        }
        return mContacterList
    }
    /**
     * Hides the list frame and shows the no-contact message set in initView.
     */
    fun noData(){
        layout!!.visibility=View.GONE
        no_data!!.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        presenter = null
        super.onDestroy()
    }

    override fun onClick(view: View?, position: Int) {
        val intent = Intent(this, ContactInfoActivity::class.java)
        intent.putExtra("q_id", lists[position].q_id)
        startActivity(intent)
    }


}
