package com.didi.greatwall.frame.http;

import java.io.Serializable;

/** Business result of a flow call: 100000 done, others say what to do next. */
public class BaseData implements Serializable {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", msg=" + msg + "}";
    }
}
