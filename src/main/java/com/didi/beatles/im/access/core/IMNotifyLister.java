package com.didi.beatles.im.access.core;

/** Stands in for the missing push-payload sink of the messaging engine: a(code, payload). */
public interface IMNotifyLister {
    void a(int code, String payload);
}
