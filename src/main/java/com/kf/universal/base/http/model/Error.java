package com.kf.universal.base.http.model;

/** A failed pay request: the server's errno (or -1 for network/parse failures) and its message. */
public class Error {
    public final int code;
    public final String msg;

    public Error(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + ": " + msg;
    }
}
