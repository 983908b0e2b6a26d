package com.td.ispirit2019.config

/**
 * Request codes, message ids and type names of the seal screens.
 */
object AppConfig {
    /** 印章列表页的请求码 */
    const val RQ_SEALLIST = 1001

    /** 自动盖章 (the seal is placed where the user taps) */
    const val AUTO_SEAL = "SEAL_AUTO"

    /** 盖章结果消息 */
    const val MSG_WHAT_SEAL_RES = 1002
}
