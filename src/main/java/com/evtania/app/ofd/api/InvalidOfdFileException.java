/*
 * An IOException subtype whose constructors mirror IOException's; the converter service reports it
 * as INVALID_ARCHIVE_ERR instead of a generic load error.
 */
package com.evtania.app.ofd.api;

import java.io.IOException;

public class InvalidOfdFileException extends IOException {

    public InvalidOfdFileException() {
        super();
    }

    public InvalidOfdFileException(String msg) {
        super(msg);
    }

    public InvalidOfdFileException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public InvalidOfdFileException(Throwable throwable) {
        super(throwable);
    }
}
