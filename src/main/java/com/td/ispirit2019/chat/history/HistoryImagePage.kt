/*
 * Shows every image of one chat session in a black full-screen grid, grouped under year-month
 * headings with the newest month first, and opens a preview when an image is tapped. onCreate
 * reads the session id and loads messages from MessageDaoProxy. It then groups them by month and
 * builds a flat list of image paths before setting the Compose content. Each image resolves to its
 * saved local file when that file exists, otherwise to its download URL. The grid and the preview
 * list use the same rule, so a tapped path can be found in the list passed to imageClick.
 */
package com.td.ispirit2019.chat.history

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.td.core.util.FileUtil
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.previewimage.PreViewImageActivity
import com.td.ispirit2019.proxy.MessageDaoProxy
import com.td.ispirit2019.tools.ChatTools
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.widgets.BackTitleBar
import java.util.Calendar

/**
 * 图片 - 聊天记录
 */
class HistoryImagePage : ComponentActivity() {

    /**
     * 点击图片预览
     */
    private fun imageClick(imageList: List<String>, image: String) {
        try {
            val list = imageList.toMutableList()
            // The position is the index of the last entry equal to image; if none matches it stays
            // 0, so the preview opens at the first image. Any exception while building or starting
            // the intent is printed and the tap does nothing.
            var p = 0
            list.forEachIndexed { index, s ->
                if (s == image)
                    p = index
            }
            val intent = Intent(this, PreViewImageActivity::class.java)
            intent.putExtra("position", p)
            intent.putExtra("urls", list.toTypedArray())
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a sessionId extra, onCreate returns after super.onCreate and no content is set.
        val sessionId = intent.getStringExtra("sessionId") ?: return

        val list = MessageDaoProxy.instant.getMessageByType(3, sessionId)
        val imageTextMessages = MessageDaoProxy.instant.getMessageByType(6, sessionId)

        val totalList = arrayListOf<Message>()
        totalList.addAll(list)
        // Type-6 messages are expanded by ChatUtil.getImageTextMessageList, and only results with
        // msgType 3 are kept. The messages from the first query come first in totalList.
        totalList.addAll(ChatUtil.getImageTextMessageList(imageTextMessages).filter {
            it.msgType == 3
        })

        // 根据时间分组
        val groupByMaps = linkedMapOf<String, MutableList<Message>>()
        val calendar: Calendar = Calendar.getInstance()
        for (i in totalList) {
            // msgTime is multiplied by 1000, so it is taken as seconds. The key uses the device's
            // default time zone and an unpadded month, e.g. 2023-3.
            calendar.timeInMillis = i.msgTime * 1000L
            val key = "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}"
            (groupByMaps[key] ?: run {
                arrayListOf<Message>().also {
                    groupByMaps[key] = it
                }
            }).add(i)
        }
        // Keys are ranked by year*12+month, descending: 2024-1 gives 24289 and 2023-12 gives
        // 24288, so 2024-1 comes first. The year is read from the first four characters, so this
        // relies on a four-digit year. Each distinct year-month has its own rank, so no groups
        // merge.
        val sortedList
                : MutableMap<String, MutableList<Message>> =
            groupByMaps.toSortedMap(compareByDescending { s: String ->
                // 按时间降序
                // 2023-12
                (s.substring(0, 4).toInt()) * 12 + s.substring(s.lastIndexOf("-") + 1)
                    .toInt()
            })

        // This flat list goes to the preview in totalList order, not the grid's month order.
        val imageList = totalList.map { item ->
            item.content.let { content ->
                ChatTools.getSavePathByImgUbbText(content).let {
                    if (!FileUtil.checkFileExist(it)) {
                        ChatTools.getDownLoadUrlByImageUbbText(content)
                    } else {
                        it
                    }
                }
            }
        }

        setContent {
            Column(
                Modifier
                    .background(Color.Black)
                    .fillMaxSize()
            ) {
                BackTitleBar({
                    finish()
                }, stringResource(R.string.title_image_record))
                // Each month adds a header item spanning the full four-column row, followed by one
                // cell per image.
                LazyVerticalGrid(
                    modifier = Modifier.padding(12.dp),
                    columns = GridCells.Fixed(4),
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                    horizontalArrangement = Arrangement.spacedBy(3.dp)
                ) {
                    sortedList.keys.forEach { key ->
                        sortedList[key]?.let { list ->
                            item(span = {
                                GridItemSpan(this.maxLineSpan)
                            }) {
                                Text(
                                    key, color = Color.White, fontSize = 16.sp, modifier =
                                    Modifier.padding(vertical = 12.dp)
                                )
                            }
                            items(list.size) { index ->
                                val item = list[index]
                                val imgPath =
                                    item.content.let { content ->
                                        ChatTools.getSavePathByImgUbbText(content).let {
                                            if (!FileUtil.checkFileExist(it)) {
                                                ChatTools.getDownLoadUrlByImageUbbText(content)
                                            } else {
                                                it
                                            }
                                        }
                                    }

                                // Cells are fixed at 84dp high and cropped; the same error image
                                // is shown while loading and on failure.
                                AsyncImage(
                                    model = imgPath,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .heightIn(min = 84.dp, max = 84.dp)
                                        .clickable {
                                            // The preview position is found by matching this
                                            // cell's path within imageList.
                                            imageClick(imageList, imgPath)
                                        },
                                    placeholder = painterResource(R.mipmap.error_image),
                                    error = painterResource(R.mipmap.error_image),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
