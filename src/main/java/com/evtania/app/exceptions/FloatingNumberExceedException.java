/*
 * Unchecked exception with no state of its own for an exceeded floating-count limit; the message
 * is optional.
 */
package com.evtania.app.exceptions;

/**
 * 授权的浮动并发数量超额
 *
 */
public class FloatingNumberExceedException extends RuntimeException {
    public FloatingNumberExceedException() {
        super();
    }

    public FloatingNumberExceedException(String msg) {
        super(msg);
    }

}
