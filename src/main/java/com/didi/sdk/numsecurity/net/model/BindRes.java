package com.didi.sdk.numsecurity.net.model;

import com.didi.sdk.numsecurity.api.Model.BindData;

import java.io.Serializable;

/** The server's answer to a binding request: code 0 with the bound number in data. */
public class BindRes implements Serializable {

    public int code;
    public String msg;
    public BindData data;
}
