/*
 * Parses a chat image message from JSON, reading its content field as the url and splitting it
 * into image id and name.
 */
package com.td.ispirit2019.chat.core

import com.alibaba.fastjson.JSON
import com.td.ispirit2019.proto.Imtype

class ChatImage constructor(imageContent : String, msgId : Long){
    var imageContent = imageContent
    var msgId = msgId
    var isDownload = false
        set
    var imageId = ""
        set
    var imageName = ""
        set
    var imageType = Imtype.MsgType.MT_IMAGE
        set
    var url = ""
        set
    var originalUrl = ""
        set

    // 解析图片内容
    init {

        try {
            val obj = JSON.parseObject(imageContent)
            val content = obj.getString("content")
            url = content
            // 格式: [im]图片ID|图片名[/im]
            val cut = content.replace("[im]", "").replace("[/im]", "").split("|")
            imageId = cut.get(0)
            // With no '|' in the content this read throws and is caught, leaving imageName empty
            // while url and imageId stay set.
            imageName = cut.get(1)
        }catch (e : Exception){
            e.printStackTrace()
        }

    }
}
