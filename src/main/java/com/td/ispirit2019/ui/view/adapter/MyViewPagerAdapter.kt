/*
 * Feeds a fixed list of fragments to a ViewPager and takes each page's title from titles at the
 * same index.
 */
package com.td.ispirit2019.ui.view.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.td.ispirit2019.base.BaseFragment

class MyViewPagerAdapter(fm: FragmentManager, private val titles: ArrayList<String>, private val fragments: ArrayList<BaseFragment>) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int) = fragments[position]
    override fun getCount() = fragments.size
    /**
     * titles must be at least as long as fragments.
     */
    override fun getPageTitle(position: Int) = titles[position]

}
