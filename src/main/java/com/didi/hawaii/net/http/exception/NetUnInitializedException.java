package com.didi.hawaii.net.http.exception;

/** The net layer was used before it was set up. */
public class NetUnInitializedException extends Exception {
    public NetUnInitializedException(String msg) {
        super(msg);
    }
}
