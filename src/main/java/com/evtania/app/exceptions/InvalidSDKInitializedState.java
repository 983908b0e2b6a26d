/*
 * Unchecked exception for use of the SDK after initialization has failed; the message is optional.
 */
package com.evtania.app.exceptions;

/**
 * @Description：SDK初始化未成功
 */
public class InvalidSDKInitializedState extends RuntimeException {

    public InvalidSDKInitializedState() {
        super();
    }

    public InvalidSDKInitializedState(String msg) {
        super(msg);
    }

}
