/*
 * Carries a device's identity and environment (id, tag, OS and version, device name and brand, CPU
 * name, device time, SDK version) as plain fields that are set once by the constructor and only
 * read back through getters. With no setters, every value is fixed at construction, and @Keep
 * stops code shrinkers from removing or renaming the class or its members.
 */
package com.didi.ifx.sdk;

import androidx.annotation.Keep;

@Keep
public class ModelRequest {

    private String device_id;
    private String tag;
    private String os;
    private String os_version;
    private String device_name;
    private String device_brand;
    private String cpu_name;
    private long device_time;
    private String sdk_version;

    /**
     * Assigns each argument to the field of the same name in declaration order. Nothing is
     * checked, so null strings and any device_time value are stored as given.
     */
    public ModelRequest(String device_id, String tag, String os, String os_version, String device_name,
                        String device_brand, String cpu_name, long device_time,String sdk_version) {
        this.device_id = device_id;
        this.tag = tag;
        this.os = os;
        this.os_version = os_version;
        this.device_name = device_name;
        this.device_brand = device_brand;
        this.cpu_name = cpu_name;
        this.device_time = device_time;
        this.sdk_version = sdk_version;
    }

    public String get_cpu_name() {
        return cpu_name;
    }

    public String get_device_brand() {
        return device_brand;
    }

    public String get_device_id() {
        return device_id;
    }

    public String get_device_name() {
        return device_name;
    }

    public long get_device_time() {
        return device_time;
    }

    public String get_os() {
        return os;
    }

    public String get_os_version() {
        return os_version;
    }

    public String get_sdk_version() {
        return sdk_version;
    }

    public String get_tag() {
        return tag;
    }
}
