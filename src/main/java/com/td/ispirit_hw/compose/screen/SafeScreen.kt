/*
 * Renders a settings screen for choosing one login method from stacked option rows, with a tinted
 * check icon on the row whose key matches loginWay. The screen holds no state of its own: the
 * selection comes in as loginWay, and a tap sends a fixed key ("auto_login", "use_pwd" or
 * "use_finger") out through onLoginWaySelected. The caller must store that key and recompose with
 * it before the icon moves. The fingerprint row is drawn only when hasFingerprint is true.
 */
package com.td.ispirit_hw.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.widgets.BackTitleBar
import com.td.ispirit_hw.theme.appBlue

@Composable
fun SafeScreen(
    loginWay: String,
    hasFingerprint:Boolean,
    onBackPressed: () -> Unit,
    onLoginWaySelected: (String) -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        BackTitleBar(
            leftClick = { onBackPressed() },
            title = stringResource(R.string.safety)
        )

        LoginOption(
            title = stringResource(R.string.remember_pwd),
            description = stringResource(R.string.tip_auto_login),
            iconRes = R.mipmap.select_icon,
            isSelected = loginWay == "auto_login",
            onClick = { onLoginWaySelected("auto_login") }
        )
        Divider()

        LoginOption(
            title = stringResource(R.string.use_pwd),
            description = stringResource(R.string.use_pwd_tips),
            iconRes = R.mipmap.select_icon,
            isSelected = loginWay == "use_pwd",
            onClick = { onLoginWaySelected("use_pwd") }
        )
        Divider()

        // If hasFingerprint is false while loginWay is "use_finger", no row on the screen shows
        // the icon.
        if (hasFingerprint) {
            LoginOption(
                title = stringResource(R.string.use_finger),
                description = stringResource(R.string.use_finger_tips),
                iconRes = R.mipmap.select_icon,
                isSelected = loginWay == "use_finger",
                onClick = { onLoginWaySelected("use_finger") }
            )
            Divider()
        }
    }
}

@Composable
private fun LoginOption(
    title: String,
    description: String,
    iconRes: Int,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width left after the icon, so long descriptions
        // wrap instead of pushing the icon off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(4.dp))
            Text(text = description, color = Color.Gray)
        }

        // An unselected row draws nothing on the right and reserves no space for the icon.
        if (isSelected) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(21.dp),
                tint = appBlue
            )
        }
    }
}

@Composable
private fun Divider() {
    // The background is applied before the padding, so the gray fill spans the full width and the
    // horizontal padding does not inset the line.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(0.3.dp)
            .background(Color.LightGray)
            .padding(horizontal = 16.dp)
    )
}
