package com.td.ispirit_hw.compose

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.td.core.ext.getMMKVString
import com.td.ispirit_hw.viewmodels.MainViewModel

class ModuleSettingScreen : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this activity, so it survives configuration changes.
        val mainViewModel = ViewModelProvider(this)[MainViewModel::class.java]

        // 初始化数据
        val homeData = mainViewModel.getHomeData(true)
        // Both values are read once at creation and passed in as they stand.
        val hideApp = getMMKVString("hide_icon")


            // The back callback finishes this activity.
            setContent {
                ModuleSettingContent(
                    homeData,
                    hideApp,
                    mainViewModel,
                    { finish() }
                )
            }
    }
}
