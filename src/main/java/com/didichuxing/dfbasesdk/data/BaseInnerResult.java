package com.didichuxing.dfbasesdk.data;

import java.io.Serializable;

/** The business part of a safety-SDK answer: code (100000 = success) and message. */
public class BaseInnerResult implements Serializable {
    public int code;
    public String message;
}
