/*
 * Holds a business entry's name, settable only through the final setter.
 */
package com.didi.sdk.home.model;

/**
 * 业务信息
 */
public class BizInfo {

    private String name;

    public final void setName(String name) {
        this.name = name;
    }

}
