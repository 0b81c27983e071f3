package com.didichuxing.diface.utils.http;

import java.io.Serializable;

/** Transport part of a face-SDK answer: apiCode (200 = delivered) and apiMsg; subclasses add data. */
public class BaseResult implements Serializable {
    public int apiCode;
    public String apiMsg;
}
