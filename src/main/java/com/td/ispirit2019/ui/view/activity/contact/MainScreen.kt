/*
 * Loads the full contact list once, when the composable first enters composition, and shows each
 * contact as a tappable row with name and phone number. The request runs on the IO dispatcher and
 * blocks for its first reply. The parsed, sorted list replaces the contacts state, which
 * recomposes the LazyColumn. The state starts empty, so the screen stays blank until the reply
 * arrives, and it stays blank when the request fails.
 */
package com.td.ispirit2019.ui.view.activity.contact

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alibaba.fastjson.JSON
import com.td.ispirit2019.contact.ContactInfoActivity
import com.td.ispirit2019.contact.Contacter
import com.td.ispirit2019.network.ApiRetrofit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 公共通讯录（Compose）：按拼音排序列出联系人姓名和手机号，点击进入联系人详情。
 */
@Composable
fun MainScreen() {
    val context = LocalContext.current
    var contacts by remember { mutableStateOf<List<Contacter>>(emptyList()) }
    // A constant key makes the effect run once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        contacts = withContext(Dispatchers.IO) {
            try {
                // blockingFirst waits for the first emission, which is acceptable only because
                // this runs on Dispatchers.IO. Contacts with a null py sort as "", so they come
                // first.
                val reply = ApiRetrofit.instance.getUserRequest().getAllContact("").blockingFirst()
                // 带 status 的回复表示没有联系人
                if (reply.contains("status")) emptyList()
                else JSON.parseArray(reply, Contacter::class.java).sortedBy { it.py ?: "" }
            } catch (e: Exception) {
                // Any failure, network or JSON parsing, is logged and yields an empty list instead
                // of crashing the screen.
                e.printStackTrace()
                emptyList()
            }
        }
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Rows are identified by position, because no key is given.
        items(contacts) { contact ->
            Column(modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    val intent = Intent(context, ContactInfoActivity::class.java)
                    // The detail screen gets the contact's q_id under the "q_id" extra.
                    intent.putExtra("q_id", contact.q_id)
                    context.startActivity(intent)
                }
                .padding(horizontal = 16.dp, vertical = 12.dp)) {
                // A null name or phone shows as empty text, so every row keeps both lines.
                Text(text = contact.psn_name ?: "", fontSize = 16.sp)
                Text(text = contact.phone_no ?: "", fontSize = 13.sp)
            }
            HorizontalDivider()
        }
    }
}
