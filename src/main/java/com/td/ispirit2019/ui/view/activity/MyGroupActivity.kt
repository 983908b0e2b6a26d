/*
 * Shows a tab strip over a swipeable pager with two pages, the group list and the discussion-group
 * list, plus a back button that closes the activity. The titles and fragments lists are built in
 * the same order, so the adapter pairs them by index and the TabLayout takes each tab's label from
 * the pager.
 */
package com.td.ispirit2019.ui.view.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.td.ispirit2019.base.BaseFragment
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.ui.view.adapter.MyViewPagerAdapter
import com.td.ispirit2019.ui.view.fragment.DiscFragment
import com.td.ispirit2019.ui.view.fragment.GroupFragment
import com.td.ispirit_hw.R

/**
 * 我的群组：群组、讨论组两页。
 */
class MyGroupActivity : BaseWaterMarkActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_group)
        // The safe call skips the title when the layout has no such view; the back, pager and tab
        // views below are used without that check, so the layout must contain them.
        findViewById<AppCompatTextView>(R.id.my_group_title)?.text = getString(R.string.my_group)
        findViewById<View>(R.id.group_back).setOnClickListener { finish() }
        // Keep titles and fragments in the same order and of the same length, since tab i is
        // labelled with titles[i] and shows fragments[i].
        val titles = arrayListOf(getString(R.string.group), getString(R.string.disc_group))
        val fragments = arrayListOf<BaseFragment>(GroupFragment(), DiscFragment())
        val pager = findViewById<ViewPager>(R.id.group_vp)
        pager.adapter = MyViewPagerAdapter(supportFragmentManager, titles, fragments)
        findViewById<TabLayout>(R.id.group_tab).setupWithViewPager(pager)
    }
}
