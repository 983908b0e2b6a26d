/*
 * Plain name, id and value holder; not a data class, so equality compares references.
 */
package com.td.ispirit_hw.data.state

class InfoItem constructor(
    val name: String, val id: String,
    val value: String
)
