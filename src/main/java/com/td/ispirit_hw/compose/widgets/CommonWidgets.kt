/*
 * Shared Compose pieces for screen headers: an icon button, a thin divider, a blue title bar with
 * a back arrow, and a search bar. BackTitleBar layers BackIcon and the title in one Box.
 * SearchView keeps the query in its own remembered state and passes every change, whether typed or
 * cleared, to the caller through onValueChange. Colors come from appBlue, lineColor and
 * R.color.blue, and sizes mostly come from dimension resources. The composables share no state
 * with one another.
 */
package com.td.ispirit_hw.compose.widgets

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.td.ispirit_hw.R
import com.td.ispirit_hw.theme.appBlue
import com.td.ispirit_hw.theme.lineColor

/**
 * Draws a clickable painter. A Color.Unspecified tint makes Icon draw the painter in its own
 * colors instead of the button's content color, so multi-colored images keep their look.
 */
@Composable
fun ImageButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    painter: Painter
) {
    IconButton(
        onClick = { onClick() },
        modifier = modifier
    ) {
        Icon(
            painter = painter,
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}

/**
 * The divider's height is set through the modifier to the dp_0_3 dimension and colored with
 * lineColor, so callers only control placement.
 */
@Composable
fun HorizontalLine(modifier: Modifier = Modifier) {
    HorizontalDivider(
        modifier = modifier
            .height(dimensionResource(id = R.dimen.dp_0_3)),
        color = lineColor
    )
}

/**
 * Draws a 24dp white back arrow. The modifier has no default, so callers must pass one, as
 * BackTitleBar does to align it.
 */
@Composable
fun BackIcon(
    onClick: () -> Unit,
    modifier: Modifier
) {
    IconButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        Icon(
            Icons.Filled.ArrowBackIosNew,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.size(24.dp)
        )
    }
}

@Composable
fun BackTitleBar(
    leftClick: () -> Unit,
    title: String
) {
    // The Box fills the width at the dp_50 height. Its children are placed by their own align
    // modifiers, so the title is centered on the whole bar and does not depend on the icon's
    // width. Start padding is 0 so the arrow sits at the left edge, while dp_16 is kept on the
    // right.
    Box(
        modifier = Modifier
            .background(appBlue)
            .height(dimensionResource(id = R.dimen.dp_50))
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = dimensionResource(id = R.dimen.dp_16),
                bottom = 0.dp
            )
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        BackIcon(
            onClick = leftClick,
            modifier = Modifier
                .align(Alignment.CenterStart)
        )
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.Center),
            color = Color.White,
            fontSize = 18.sp,
        )
    }
}

@Composable
fun SearchView(
    onValueChange: (String) -> Unit,
    hint: String,
    backgroundColor: Color = colorResource(
        id = R.color.blue
    ),
    showBackIcon: Boolean = true,
    leftClick: () -> Unit = {}
) {
    // The query lives only in this remembered state and starts empty. Recomposition keeps it, but
    // callers cannot set or reset it; they only receive each new value.
    var searchContent by remember { mutableStateOf("") }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .background(backgroundColor)
                .height(dimensionResource(id = R.dimen.dp_50))
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = dimensionResource(id = R.dimen.dp_16),
                    bottom = 0.dp
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When showBackIcon is false, nothing is drawn before the field, so it starts at the
            // row's left edge.
            if (showBackIcon) {
                IconButton(
                    onClick = { leftClick() }
                ) {
                    Icon(
                        Icons.Filled.ArrowBackIosNew,
                        contentDescription = null,
                        tint = Color.White,
                        modifier = Modifier.size(24.dp)
                    )
                }
            }
            // In the Row, fillMaxWidth gives the field whatever width is left after the optional
            // back button. It is clipped to dp_7 rounded corners before the white background is
            // applied, so the background is rounded too.
            BasicTextField(
                value = searchContent,
                onValueChange = { searchContent = it
                                onValueChange(searchContent)},
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    )
                    .height(35.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_7)))
                    .background(Color.White),
                readOnly = false,
                singleLine = true,
                cursorBrush = SolidColor(appBlue),
                // search icon, hint over the input, then a clear button
                decorationBox = { innerTextField ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        IconButton(
                            onClick = { }
                        ) {
                            Icon(
                                Icons.Filled.Search,
                                contentDescription = null,
                            )
                        }
                        // weight(1f) gives the input all the space between the search and clear
                        // icons. The hint is drawn under innerTextField and only while the query
                        // is empty, so it disappears with the first character and comes back after
                        // deleting everything.
                        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                            if (TextUtils.isEmpty(searchContent)) {
                                Text(text = hint, color = Color.Gray)
                            }
                            innerTextField()
                        }
                        // Clearing sets the state to "" and reports "" through onValueChange, so
                        // callers get the same empty query as when the user deletes the text by
                        // hand.
                        IconButton(
                            onClick = {
                                searchContent = ""
                                onValueChange(searchContent)
                            },
                            modifier = Modifier
                                .padding(
                                    start = 0.dp,
                                    top = 0.dp,
                                    end = dimensionResource(id = R.dimen.dp_16),
                                    bottom = 0.dp
                                )
                                .width(dimensionResource(R.dimen.dp_12))
                        ) {
                            Icon(
                                Icons.Filled.Close,
                                contentDescription = null,
                            )
                        }
                    }
                }
            )
        }
    }
}
