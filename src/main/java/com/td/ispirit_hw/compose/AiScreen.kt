/*
 * Starts an activity whose content is set through Compose, with an empty setContent block, so no
 * composables are placed.
 */
package com.td.ispirit_hw.compose

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class AiScreen:ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
        }
    }
}
