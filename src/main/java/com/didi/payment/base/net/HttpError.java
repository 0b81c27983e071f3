package com.didi.payment.base.net;

/** A failed pay request: an error code ("-1" failed call, "-2" network error, "-3" cancelled) and a message. */
public class HttpError {
    public final String code;
    public final String msg;

    public HttpError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "HttpError{code=" + code + ", msg=" + msg + "}";
    }
}
