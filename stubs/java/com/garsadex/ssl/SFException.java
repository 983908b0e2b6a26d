package com.garsadex.ssl;

/** Stand-in for the older VPN SDK's exception (not served). */
public class SFException extends Exception {
    public SFException(String message) {
        super(message);
    }
}
