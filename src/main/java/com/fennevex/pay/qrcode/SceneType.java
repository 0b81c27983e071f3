package com.fennevex.pay.qrcode;

public enum  SceneType {
    S001(""),
    S002(""),
    S003(""),
    S004(""),
    S005(""),
    S006("");

    private String type;

    SceneType(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }
}
