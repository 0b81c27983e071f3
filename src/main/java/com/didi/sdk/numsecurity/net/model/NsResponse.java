package com.didi.sdk.numsecurity.net.model;

import java.io.Serializable;

/** The server's answer to a configuration or post-call request: code 0 with data as JSON text. */
public class NsResponse implements Serializable {

    public int code;
    public String msg;
    public String data;
}
