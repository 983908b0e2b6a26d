/*
 * Holds one mutable setting: the area code used for the Agora engine config.
 */
package com.td.ispirit_hw

import io.agora.rtc2.RtcEngineConfig

/**
 * 声网引擎的全局设置：areaCode 为引擎可连接的区域，默认全球。
 */
class GlobalSettings {
    var areaCode: Int = RtcEngineConfig.AreaCode.AREA_CODE_GLOB
}
