/*
 * Searches contacts as the user types and lists the matches; tapping one opens ContactInfoActivity
 * for its q_id. Each text change either clears the results, when the query is empty, or asks
 * ContactPresenter for matches, which setAllPeople then shows. The adapter holds the same list
 * instance that noData and setAllPeople clear and refill before they call setContacterList.
 */
package com.td.ispirit2019.contact

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.td.core.TDBaseActivity
import com.td.ispirit2019.listener.OnTextChangedListener
import com.td.ispirit_hw.R

class SearchContactActivity : TDBaseActivity() , ContactAdapter.onClickListener,OnTextChangedListener {
    private lateinit var presenter: com.td.ispirit2019.presenter.ContactPresenter
    private var mAdapter: ContactAdapter? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_search_user
    }

    /**
     * Shared with the adapter from initView, so the position in onClick indexes the rows as they
     * are displayed.
     */
    private var list = ArrayList<Contacter>()
    var no_data: LinearLayout? = null
    override fun initView() {
        no_data = findViewById(R.id.datanull1)
        findViewById<AppCompatEditText>(R.id.search_content).requestFocus()
        presenter = com.td.ispirit2019.presenter.ContactPresenter(null, null, this)
        findViewById<AppCompatEditText>(R.id.search_content).addTextChangedListener(this)
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener {
            finish()
        }
        mAdapter = ContactAdapter(this@SearchContactActivity, list, this, "seachContact")
        findViewById<RecyclerView>(R.id.contact_book_recycler).adapter = mAdapter
        findViewById<RecyclerView>(R.id.contact_book_recycler).layoutManager = LinearLayoutManager(this@SearchContactActivity)
    }

    override fun onClick(view: View?, position: Int) {
        val intent = Intent(this, ContactInfoActivity::class.java)
        // A contacter with a null q_id is passed on as an empty string.
        intent.putExtra("q_id",list[position].q_id?:"")
        startActivity(intent)
    }

    override fun onTextChanged(s: String) {
        // An empty query sends no request; it clears the list and shows the no-contact tip
        // instead.
        if (TextUtils.isEmpty(s))
            noData()
        else
            presenter.getAllContact(s)
    }

    fun noData() {
        findViewById<AppCompatTextView>(R.id.search_nums).text = getString(R.string.tip_find_no_contact)
        findViewById<AppCompatTextView>(R.id.search_nums).setVisibility(View.VISIBLE)
        list.clear()
        mAdapter?.setContacterList(list)
    }


    fun setAllPeople(lists: List<Contacter>) {
        findViewById<RecyclerView>(R.id.contact_book_recycler).visibility = View.VISIBLE
        // no_data is assigned in initView, so this must only run after initView.
        no_data!!.visibility = View.GONE
        list.clear()
        list.addAll(lists)
        mAdapter?.setContacterList(list)
        // The count comes from the size of the results; three matches format
        // tip_find_contact_count with 3.
        findViewById<AppCompatTextView>(R.id.search_nums).text = getString(R.string.tip_find_contact_count,lists.size)
        findViewById<AppCompatTextView>(R.id.search_nums).setVisibility(View.VISIBLE)
    }

}
