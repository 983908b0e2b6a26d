package com.evtania.app.ofd.io;

import java.io.IOException;

/**
 * A failure to read an OFD archive's entry or to parse its XML.
 */
public class OfdIOException extends IOException {
    public OfdIOException(String msg) {
        super(msg);
    }

    public OfdIOException(Throwable cause) {
        super(cause);
    }
}
