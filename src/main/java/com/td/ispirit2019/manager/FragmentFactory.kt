/*
 * Keeps one lazily created instance per main-screen fragment type inside a process-wide singleton,
 * so repeated tab switches reuse the same Fragment objects. getFragment builds a fragment on first
 * request and returns the stored one afterwards. POLICY is the exception: it is built on every
 * call and never stored. destoryFragment removes the stored fragments from a FragmentManager in
 * one transaction and clears the references, so the next getFragment call creates new instances.
 */
package com.td.ispirit2019.manager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.td.ispirit2019.ui.view.fragment.MessageFragment
import com.td.ispirit2019.ui.view.fragment.MyFragment
import com.td.ispirit2019.ui.view.fragment.OrgFragment
import com.td.ispirit2019.ui.view.fragment.PolicyFragment
import com.td.ispirit2019.ui.view.fragment.TodoFragment
import com.td.ispirit2019.ui.view.fragment.WorkBeachFragment
import com.td.ispirit_hw.compose.HomeScreen

class FragmentFactory {
    // 单例初始化

    companion object {
        /**
         * Built once on first access. SYNCHRONIZED makes concurrent first accesses share a single
         * factory.
         */
        val instance: FragmentFactory by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FragmentFactory()
        }

        // the getter form some callers use; its JVM name keeps it apart from instance's getter
        @JvmName("obtainInstance")
        fun getInstance(): FragmentFactory = instance
    }

    /**
     * A null field means the fragment was not yet created or was cleared by destoryFragment.
     */
    private var homeFragment : HomeScreen? = null
    private var orgFragment: OrgFragment? = null
    private var myFragment: MyFragment? = null
    private var messageFragment: MessageFragment? = null
    private var todoFragment: TodoFragment? = null
    private var workBenchFragment: WorkBeachFragment? = null

    fun getFragment(type: FragmentType): Fragment? {
        return when(type){
            FragmentType.HOME -> {
                if(homeFragment == null){
                    homeFragment = HomeScreen()
                }
                homeFragment
            }
            FragmentType.ORIGANIZATION -> {
                if(orgFragment == null){
                    orgFragment = OrgFragment()
                }
                orgFragment
            }
            FragmentType.MY -> {
                if(myFragment==null){
                    myFragment = MyFragment()
                }
                myFragment
            }
            FragmentType.MSG -> {
                if(messageFragment==null){
                    messageFragment = MessageFragment.newInstance()
                }
                messageFragment
            }
            FragmentType.TODO -> {
                if (todoFragment==null){
                    todoFragment = TodoFragment()
                }
                todoFragment
            }
            FragmentType.WORKBENCH -> {
                if(workBenchFragment==null){
                    workBenchFragment = WorkBeachFragment()
                }
                workBenchFragment
            }
            // A new PolicyFragment is returned each time, so callers get distinct objects and
            // destoryFragment never removes it.
            FragmentType.POLICY -> {
                PolicyFragment()
            }
        }
    }

    fun destoryFragment(fragmentManager:FragmentManager) {
        try{
            // Each removal is queued and its field nulled inside the same transaction. The
            // references are dropped before the commit runs.
            fragmentManager.beginTransaction().run {
                homeFragment?.apply {
                    this@run.remove(this)
                    homeFragment = null
                }
                orgFragment?.apply {
                    this@run.remove(this)
                    orgFragment = null
                }
                myFragment?.apply {
                    this@run.remove(this)
                    myFragment = null
                }
                messageFragment?.apply {
                    this@run.remove(this)
                    messageFragment = null
                }
                todoFragment?.apply {
                    this@run.remove(this)
                    todoFragment = null
                }
                workBenchFragment?.apply {
                    this@run.remove(this)
                    workBenchFragment = null
                }
                // Lets the removal run even after the activity has saved its state, accepting that
                // the change may be lost if that state is later restored.
                commitAllowingStateLoss()
            }
        }catch (e:Exception){
            // Any exception is only printed. The fields already nulled stay null.
            e.printStackTrace()
        }
    }
}
