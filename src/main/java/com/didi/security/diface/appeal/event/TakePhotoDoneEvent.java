package com.didi.security.diface.appeal.event;

/** Posted when the appeal photo was taken: the JPEG bytes and where the file is. */
public class TakePhotoDoneEvent {
    public final String path;
    public final byte[] data;

    public TakePhotoDoneEvent(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }
}
