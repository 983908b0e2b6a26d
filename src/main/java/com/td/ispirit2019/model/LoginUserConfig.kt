package com.td.ispirit2019.model

import androidx.annotation.Keep

/**
 * 用户名/密码配置
 */
@Keep
class LoginUserConfig{


    /**
     * 连接环境
     */
    var networkIndex: Int = 0

    /**
     * 用户名
     */
    var userName: String = ""

    /**
     * 密码
     */
    var userPwd: String = ""

    /**
     * 登录方式
     */
    var userLoginType = "auto_login"

}
