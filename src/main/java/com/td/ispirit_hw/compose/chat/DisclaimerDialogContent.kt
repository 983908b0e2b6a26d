/*
 * Lays out a dialog body: a centered bold title, a height-capped scrollable message, then a
 * rounded blue full-width button. The caller supplies the texts and the dismissal callback; the
 * button only invokes onDismissRequest, so actually closing the dialog is left to the caller.
 */
package com.td.ispirit_hw.compose.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun DisclaimerDialogContent(
    title: String,
    content: String,
    onDismissRequest: () -> Unit
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // fillMaxWidth is needed for TextAlign.Center to have any effect, since the Column aligns
        // its children to Start.
        Text(
            text = title,
            modifier = Modifier
                .padding(bottom = 8.dp)
                .fillMaxWidth(),
            color = Color(0xFF333333),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // heightIn caps the body at 400dp before verticalScroll, so long content scrolls within
        // that limit instead of pushing the button out of view, while short content keeps its
        // natural height.
        Text(
            text = content,
            modifier = Modifier
                .heightIn(max = 400.dp)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 4.dp),
            color = Color(0xFF333333),
            fontSize = 16.sp
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Aligning the Box to the center overrides the Column's Start alignment for the button
        // alone.
        Box(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.TopStart
        ) {
            // Modifier order matters: padding comes first so the clip and blue fill are inset 16dp
            // on each side, and clip precedes background so the fill gets the 22dp rounded
            // corners.
            TextButton(
                onClick = onDismissRequest,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(22.dp))
                    .background(Color(0xFF4A90E2)),
                colors = ButtonDefaults.textButtonColors(
                    contentColor = Color.White
                )
            ) {
                Text(
                    text = "确定",
                    modifier = Modifier.padding(vertical = 8.dp),
                    fontSize = 14.sp
                )
            }
        }
    }
}
