/*
 * Unchecked exception for a rejected user password, adding only no-argument and message
 * constructors.
 */
package com.evtania.app.exceptions;

/**
 * 非法的用户密码
 *
 */
public class InvalidPasswordException extends RuntimeException {
    public InvalidPasswordException() {
        super();
    }

    public InvalidPasswordException(String msg) {
        super(msg);
    }

}
