/*
 * Scans the TextView's text with each Link's pattern in list order. Each match gets a span that
 * draws it underlined in that link's color and passes the matched text to its onClick. Ranges
 * already claimed are kept in taken.
 */
package com.td.ispirit2019.widget.link_builder

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * 把 links 应用到 TextView 当前的文字上：匹配到的片段变为可点击（保留文字里已有的表情等样式）。
 * 同一段文字只取先列出的链接类型。
 */
fun TextView.applyLinks(links: List<Link>) {
    val current = text ?: return
    val spannable = current as? SpannableString ?: SpannableString(current)
    val taken = ArrayList<IntRange>()
    var found = false
    for (link in links) {
        val matcher = link.pattern.matcher(spannable)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            // The range's last holds the exclusive end. With 5..10 taken, a match at 8..12
            // overlaps and is skipped, while 10..14 is kept.
            if (taken.any { start < it.last && end > it.first }) continue
            taken.add(IntRange(start, end))
            val value = matcher.group()
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    link.onClick(value)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = link.textColor
                    ds.isUnderlineText = true
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            found = true
        }
    }
    // Text and movement method change only if a span was added, so text without matches is left as
    // it was.
    if (found) {
        text = spannable
        movementMethod = LinkMovementMethod.getInstance()
    }
}
