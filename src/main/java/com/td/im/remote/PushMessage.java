package com.td.im.remote;

/**
 * One push from the IM server: its command id and its (still encrypted) body.
 */
public class PushMessage {

    public int cmdId;

    public byte[] buffer;

    public PushMessage() {
    }

    public PushMessage(int cmdId, byte[] buffer) {
        this.cmdId = cmdId;
        this.buffer = buffer;
    }
}
