/*
 * Holds one home app entry; equality covers only the constructor fields.
 */
package com.td.ispirit2019.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

data class HomeAppEntity(
    val appId: String,
    val appName: String,
    val appUrl: String,
    val appType: String,
    val appIconLink: String
){
    /**
     * Compose-observed count, outside equals and copy.
     */
    var appNum by mutableIntStateOf(0)
}
