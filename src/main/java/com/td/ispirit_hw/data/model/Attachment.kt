/*
 * Mutable attachment record whose fields default to zero or empty strings.
 */
package com.td.ispirit_hw.data.model

class Attachment {
    var id = 0
    var name = ""
    var size = ""
    var path = ""
    var attachmentId = ""
    var icon = 0
}
