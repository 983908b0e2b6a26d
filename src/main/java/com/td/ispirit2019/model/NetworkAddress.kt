package com.td.ispirit2019.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * 服务器地址
 * Stored as a JSON list under MMKV "address_list", which the network setting screens also read and
 * write as NetworkAddressItem, so the keys must stay the same (isEdit included).
 * A new address starts in edit mode; the entry of type 1 is the list's footer.
 */
class NetworkAddress() {

    var ip: String = ""//OA地址
    var imIp: String? = ""//IM地址
    var imPort: String = ""//IM端口
    var name: String = ""//名称

    @get:JSONField(name = "isEdit")
    @set:JSONField(name = "isEdit")
    var isEdit: Boolean = true//是否编辑中

    var type: Int = 0//类型 1:列表尾
    var index: Int = 0//序号
    var loginType: String? = null//登录方式
    var userName: String? = null//用户名
    var password: String? = null//密码

    constructor(type: Int) : this() {
        this.type = type
    }
}
