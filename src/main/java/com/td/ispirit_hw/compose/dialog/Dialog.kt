/*
 * Builds two modal Compose dialogs from shared theme colours and a divider widget: a confirm box
 * with a title, a message and a cancel/ok button pair, and a menu of icon-and-label rows. Neither
 * holds any state. Each reports the user's choice only through callbacks, so the caller closes a
 * dialog by no longer composing it.
 */
package com.td.ispirit_hw.compose.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.widgets.HorizontalLine
import com.td.ispirit_hw.theme.appBlue
import com.td.ispirit_hw.theme.backgroundColorFFF
import com.td.ispirit_hw.theme.textColor333
import com.td.ispirit_hw.theme.textColorFFF

@Composable
fun OkCancelDialog(title: String = "", content: String = "", onOk: () -> Unit, onCancel: () -> Unit) {
    // The dismiss request is ignored, so back presses and taps outside leave the dialog open. Only
    // the two buttons report a choice.
    Dialog(onDismissRequest = { }) {
        Column(
            Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(backgroundColorFFF),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title wraps its own width and is centred by the column's horizontal alignment.
            Text(
                text = title,
                modifier = Modifier.padding(top = 20.dp),
                color = textColor333,
                fontSize = 16.sp
            )
            // The message fills the width minus 35dp on each side and centres each line, so long
            // content wraps inside the dialog.
            Text(
                text = content,
                modifier = Modifier
                    .padding(start = 35.dp, top = 20.dp, end = 35.dp)
                    .fillMaxWidth(),
                color = textColor333,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            // The divider sits 38dp below the message and separates the text from the button row.
            HorizontalLine(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 38.dp)
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each button has weight 1f, so the 44dp row splits into two equal halves.
                // fillMaxSize comes before clickable, so the whole half reacts to taps, and
                // wrapContentSize comes last to centre the label within that half.
                Text(
                    text = stringResource(R.string.cancel),
                    Modifier
                        .weight(1f)
                        .fillMaxSize()
                        .clickable { onCancel.invoke() }
                        .wrapContentSize(Alignment.Center),
                    color = textColor333,
                    textAlign = TextAlign.Center
                )
                // The background comes before wrapContentSize, so the blue fills the whole right
                // half rather than only the label's bounds.
                Text(
                    text = stringResource(R.string.ok),
                    Modifier
                        .weight(1f)
                        .fillMaxSize()
                        .clickable { onOk.invoke() }
                        .background(appBlue)
                        .wrapContentSize(Alignment.Center),
                    color = textColorFFF
                )
            }
        }
    }
}

@Composable
fun ListDialog(
    menuList: List<ListDialogItem>,
    onItemClick: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    // Back presses and taps outside call onDismiss. Picking an item calls only onItemClick, so the
    // caller decides whether to close.
    Dialog(onDismissRequest = { onDismiss.invoke() }) {
        // The list has a fixed 300dp width and composes rows lazily, so a long menu scrolls inside
        // the dialog.
        LazyColumn(
            Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(backgroundColorFFF)
                .width(300.dp)
            , horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // onItemClick receives the position supplied by itemsIndexed, so the caller maps it
            // back into menuList.
            itemsIndexed(menuList) { index, item ->
                Row(
                    Modifier
                        .height(55.dp)
                        .fillMaxWidth()
                        .clickable { onItemClick.invoke(index) },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // item.icon is loaded as a drawable resource and has no content description.
                    // It sits 12dp before the label.
                    Image(
                        painterResource(item.icon), contentDescription = null,
                        modifier = Modifier.padding(end = 12.dp)
                    )
                    Text(text = item.name)
                }
                // A divider is drawn under every row except the last. With three items, lines
                // follow items 0 and 1 only.
                if (menuList.indexOf(item) != menuList.lastIndex) HorizontalLine()
            }
        }
    }
}
