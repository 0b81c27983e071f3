package com.didichuxing.carface;

import java.io.Serializable;

/**
 * Result handed to DiCarFace.ICarFaceCallback: a code below 100 is a success, 102 a user cancel,
 * other codes of 100 and above a failure (101 bad parameters, 111 not initialized); small codes
 * such as 3 come from the steps of the flow.
 */
public class DiCarFaceResult implements Serializable {

    private final int code;

    private final String msg;

    public DiCarFaceResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static DiCarFaceResult create(int code) {
        return new DiCarFaceResult(code, messageOf(code));
    }

    private static String messageOf(int code) {
        switch (code) {
            case 101:
                return "parameter incorrect";
            case 102:
                return "user canceled";
            case 111:
                return "not initialized";
            case 3:
                return "network error";
            default:
                return code < 100 ? "success" : "failed";
        }
    }

    public final int getCode() {
        return code;
    }

    public final String getMsg() {
        return msg;
    }
}
