/*
 * Outcome of a TCP port check: an open flag plus failure reason text.
 */
package com.td.im

data class PortCheckResult(val open: Boolean, val reason: String?)
