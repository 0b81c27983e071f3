package com.didi.hawaii.net.http.exception;

/** The network is not reachable. */
public class NetUnavailableException extends Exception {
    public NetUnavailableException(String msg) {
        super(msg);
    }
}
