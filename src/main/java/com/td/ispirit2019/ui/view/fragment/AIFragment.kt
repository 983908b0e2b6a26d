/*
 * Hosts a web page inside a Compose screen with a blue header bar whose centred title follows the
 * page's own title. onCreateView builds a ComposeView whose content holds a title state. That
 * state is handed to WebViewContainer, whose WebChromeClient writes each received page title into
 * it, and the header Text recomposes to show it. Both header buttons close the screen by hiding
 * this fragment through the activity's fragment manager rather than removing it.
 */
package com.td.ispirit2019.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import com.td.ispirit_hw.R
import com.td.ispirit_hw.theme.appBlue

class AIFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                // Starts empty, so the header shows no title until the page reports one. remember
                // keeps the same state across recompositions, so WebViewContainer's writes stay
                // visible.
                val title = remember { mutableStateOf("") }
                Column (
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier
                            .height(48.dp)
                            .fillMaxWidth()
                            .background(appBlue),
                        contentAlignment = Alignment.Center
                    ) {
                        IconButton(
                            onClick = {
                                activity?.run {
                                    supportFragmentManager?.run {
                                        beginTransaction().apply {
                                            hide(this@AIFragment)
                                        }.commit()
                                    }
                                }
                            },
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(start = 10.dp)
                                .width(30.dp)
                                .height(30.dp)
                        ) {
                            Image(painter = painterResource(id = R.drawable.icon_arrow_left), contentDescription = "Ico Left")
                        }
                        Text(
                            title.value,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .fillMaxWidth(),
                            color = Color.White,
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center
                        )
                        // This button does the same as the back button and hides the fragment.
                        IconButton(
                            onClick = {
                                activity?.run {
                                    supportFragmentManager?.run {
                                        beginTransaction().apply {
                                            hide(this@AIFragment)
                                        }.commit()
                                    }
                                }
                            },
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.icon_menu),
                                contentDescription = "Ico menu",
                            )
                        }
                    }
                    // The page address is fixed; nothing is read from the fragment arguments.
                    val webUrl = "https://oa.example/chat/share?shareId=SHARE_ID_PLACEHOLDER&from=android"
                    WebViewContainer(url = webUrl, title)

                }
            }
        }
        return composeView
    }

}

/**
 * Wraps a platform WebView for Compose and reports page titles through webTitle. All setup,
 * including loadUrl, happens in the factory, which runs when the view is first created. There is
 * no update block, so a later change to url does not reload the page.
 */
@Composable
fun WebViewContainer(url: String, webTitle: MutableState<String>) {
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // JavaScript and DOM storage are enabled for pages that need scripts and web
                // storage. loadWithOverviewMode zooms out so the page's width fits the view.
                settings.javaScriptEnabled = true
                // 启用以下优化配置
                settings.loadWithOverviewMode = true
                settings.domStorageEnabled = true
                loadUrl(url)

                webChromeClient = object : WebChromeClient() {
                    // Called whenever the loaded page reports a title, including after navigation
                    // inside the WebView, so the header follows the current page.
                    override fun onReceivedTitle(view: WebView?, title: String?) {
                        super.onReceivedTitle(view, title)
                        // 收到页面标题时更新标题值，无标题时使用默认标题
                        webTitle.value = title ?: "星河智能助手"
                    }
                }
            }
        })


}
