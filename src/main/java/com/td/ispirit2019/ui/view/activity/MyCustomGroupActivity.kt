/*
 * Reuses the my-group screen layout for custom groups. It sets the title, then pairs two page
 * titles with two fragments in a ViewPager and links the TabLayout to that pager.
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
import com.td.ispirit2019.ui.view.fragment.MyCustomFragment
import com.td.ispirit2019.ui.view.fragment.PublicCustomGroupFragment
import com.td.ispirit_hw.R

/**
 * 自定义组：个人自定义组、公共自定义组两页（与我的群组同一布局）。
 */
class MyCustomGroupActivity : BaseWaterMarkActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_group)
        findViewById<AppCompatTextView>(R.id.my_group_title)?.text = getString(R.string.custom_group)
        findViewById<View>(R.id.group_back).setOnClickListener { finish() }
        val titles = arrayListOf(getString(R.string.my_custom_group), getString(R.string.public_custom_group))
        // The two lists are built in the same order, so title i goes with fragment i.
        val fragments = arrayListOf<BaseFragment>(MyCustomFragment(), PublicCustomGroupFragment())
        val pager = findViewById<ViewPager>(R.id.group_vp)
        pager.adapter = MyViewPagerAdapter(supportFragmentManager, titles, fragments)
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps the selected
        // tab and the current page in step.
        findViewById<TabLayout>(R.id.group_tab).setupWithViewPager(pager)
    }
}
