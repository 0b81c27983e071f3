package com.didi.hummer.adapter.tracker;

/** A value the engine reports about itself. */
public class SDKCustomInfo {
    public String key;
    public String name;
    public String unit;
    public Object value;
    public String category;
    public boolean success;
    public long duration;
    public String errorMsg;
}
