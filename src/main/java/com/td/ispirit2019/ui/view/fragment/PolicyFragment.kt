/*
 * Shows the policy screen, whose clear button wipes the policy cache, reapplies the policy, waits
 * for it to finish and then restarts into the login screen. The wait runs on an IO coroutine in
 * lifecycleScope, so it is cancelled and no restart happens if the fragment is destroyed first;
 * the final navigation switches back to the main thread.
 */
package com.td.ispirit2019.ui.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.td.core.ext.getMMKVBool
import com.td.ispirit2019.service.PolicyCryptServer
import com.td.ispirit2019.ui.view.activity.LoginActivity
import com.td.ispirit_hw.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 策略信息界面
 */
class PolicyFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_policy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<Button>(R.id.policy_clear).setOnClickListener {
           // The loading panel doubles as a busy flag: it is never hidden again here, so repeated
           // taps are ignored until the activity finishes.
           if ( requireView().findViewById<LinearLayout>(R.id.policy_loading).visibility == View.GONE){

               requireView().findViewById<LinearLayout>(R.id.policy_loading).visibility = View.VISIBLE

               PolicyCryptServer.getInstance().clearCache()
               PolicyCryptServer.getInstance().policySetting()

               lifecycleScope.launch(Dispatchers.IO) {
                   // Wait up to about 30 seconds for the policy to finish
                   var currentWaitTime = 30
                   // Polls the MMKV flag once a second; counting from 30 down to 0 allows at most
                   // 31 waits, and the restart happens whether or not the flag was set.
                   while (currentWaitTime >= 0 && !getMMKVBool("policyFinish")){
                       delay(1000)
                       currentWaitTime--
                   }

                   withContext(Dispatchers.Main){
                       val intent = Intent(context, LoginActivity::class.java)
                       intent.putExtra("login_state", "relogin")
                       // NEW_TASK together with CLEAR_TASK drops the existing back stack so login
                       // starts fresh.
                       intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                       startActivity(intent)
                       activity?.finish()
                   }
               }



           }


        }
    }

}
