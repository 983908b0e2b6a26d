/*
 * Sealed set of login outcomes; the error and bind cases carry a message or a user id.
 */
package com.td.ispirit_hw.data.status

sealed class LoginStatus{
    class LoginSuccess : LoginStatus()
    class LoginError(val msg: String) : LoginStatus()
    class BindDevice(val uid: String) : LoginStatus()
    class UpdatePwd : LoginStatus()
    class BindError(val errorMessage: String) : LoginStatus()
}
