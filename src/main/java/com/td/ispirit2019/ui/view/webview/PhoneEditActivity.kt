/*
 * Shows the inherited web view screen with its header bar hidden; GONE also frees the header's
 * space, and the null check skips layouts that lack that header.
 */
package com.td.ispirit2019.ui.view.webview

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.td.ispirit_hw.R

class PhoneEditActivity:WebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(findViewById<ConstraintLayout>(R.id.webview_header)!=null) {
            findViewById<ConstraintLayout>(R.id.webview_header).visibility = View.GONE
        }
    }

}
