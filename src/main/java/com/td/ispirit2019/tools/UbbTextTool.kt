/*
 * Replaces one '|' field inside an [im]-tagged text and wraps the result in the tags again.
 */
package com.td.ispirit2019.tools

object UbbTextTool {

    private fun replaceUbbTextIndex(ubbText: String, newText: String, index: Int): String {
        val list = ubbText.split("|").toMutableList()
        // E.g. "a|b|c" with "X" at index 1 gives "a|X|c"; an index at or past the field count
        // leaves the text unchanged.
        if (index < list.size) {
            list[index] = newText
        }

        var str = ""

        list.forEach {
            str += "$it|"

        }

        // Drops the trailing '|' added after the last field.
        return str.substring(0, str.length - 1)
    }

    fun replaceImageUbbTextByIndex(ubbText: String, newText: String, index: Int): String {
        val ubbStr = ubbText.replace("[im]", "").replace("[/im]", "")
        val str = replaceUbbTextIndex(ubbStr, newText, index)
        return "[im]$str[/im]"
    }
}
