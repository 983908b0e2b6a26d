package com.td.ispirit2019.widget.link_builder

import java.util.regex.Pattern

/**
 * 文本里一类可点击的内容：匹配 pattern 的片段显示为链接，点击时把该片段交给 onClick。
 */
class Link(val pattern: Pattern, val textColor: Int, val onClick: (String) -> Unit)
