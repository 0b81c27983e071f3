package com.didi.beatles.im.api.entity;

/** The answer to sending one message: errno 0 is success, errmsg the text to show otherwise. */
public class IMSendMessageResponse {
    public int errno;
    public String errmsg;

    public IMSendMessageResponse() {
    }

    public IMSendMessageResponse(int errno, String errmsg) {
        this.errno = errno;
        this.errmsg = errmsg;
    }

    public boolean isSuccess() {
        return errno == 0;
    }
}
