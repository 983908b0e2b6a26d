package com.td.ispirit2019.network.exception

/**
 * A failure the server reported, or one met while reading its reply: code is the envelope's
 * status (or an ERROR code from CustomException), msg the text shown for it.
 */
class ApiException(val code: Int, val msg: String) : Exception(msg)
