/*
 * Lets an implementer supply a map of named, possibly null parameter values.
 */
package com.td.ispirit2019.chat

interface ChatParam {
    fun getParam():Map<String,Any?>
}
