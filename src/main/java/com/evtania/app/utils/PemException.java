/*
 * Unchecked exception that wraps an underlying cause for PEM-related failures.
 */
package com.evtania.app.utils;

/**
 * PEM相关的异常类
 */
public class PemException extends RuntimeException {

    public PemException(Throwable cause) {
        super(cause);
    }
}
