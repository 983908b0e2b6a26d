/*
 * Gathers app names from a string of "|"-separated groups, each holding comma-separated names,
 * into an ordered set with no duplicates, and returns an empty list when the string is empty; the
 * shared instance is created lazily.
 */
package com.td.ispirit2019.proxy

import android.text.TextUtils
import com.td.ispirit2019.model.HomeAppEntity

class HomeAppDaoProxy {

    companion object {
        val instant: HomeAppDaoProxy by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            HomeAppDaoProxy()
        }
    }

    fun getHomeUsedApp(myAppList: String): List<HomeAppEntity>? {
        if (TextUtils.isEmpty(myAppList)) {
            return ArrayList()
        }

        val apps = myAppList.split("|")
        // LinkedHashSet keeps names in first-seen order and drops repeats.
        val set: MutableSet<String> = LinkedHashSet()
        for(classifyApp in apps){
            val names = classifyApp.split(",")
            for(name in names){
                set.add(name)
            }
        }

        return null
    }

    private fun initDefaultUsedApp():ArrayList<HomeAppEntity>{
        val list = ArrayList<HomeAppEntity>()
        return list
    }

    fun addHomeAppClicks(homeAppEntity: HomeAppEntity) {
    }

}
