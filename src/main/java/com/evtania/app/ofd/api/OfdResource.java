package com.evtania.app.ofd.api;

/**
 * An archive entry that an OFD object names: its folder, its path in the archive and its id.
 */
public interface OfdResource {
    String getResourceFolder();

    String getLocalFile();

    byte[] toByteArray();

    int getId();
}
