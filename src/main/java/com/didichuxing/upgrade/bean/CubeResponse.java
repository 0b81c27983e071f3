package com.didichuxing.upgrade.bean;

public class CubeResponse {
    public int          errorCode;
    public String       errorMessage;
    public boolean      needUpdate;
    public int          interval;

    @Override
    public final String toString() {
        return "CubeResponse :   errno = " + errorCode + " errMsg = " + errorMessage
                + "update : " + needUpdate
                + "  interval : " + interval;
    }
}
