package com.didiglobal.rabbit.stat.model;

public class ResponseInfo {

    public long responseSize;

    public ResponseInfo() {
    }

    public ResponseInfo(int ignored) {
    }

}
