/*
 * Declares an exception that reports a session failure through its message.
 */
package com.td.ispirit2019.network.exception

class SessionFailureException(code:Int,message:String) : Exception(message) {

}
