/*
 * Sets the activity's content to the MainScreen composable when the activity is created, and the
 * activity keeps no state of its own.
 */
package com.td.ispirit2019.ui.view.activity.contact

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

/**
 * 通讯录界面
 */
class ContactListActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setContent 方法是构建一个合成组件树的代替， 它接受一个可组合函数作为参数
        setContent {
            MainScreen()
        }


    }

}
