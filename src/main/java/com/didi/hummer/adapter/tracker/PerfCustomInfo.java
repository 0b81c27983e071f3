package com.didi.hummer.adapter.tracker;

/** A performance value a page reports itself. */
public class PerfCustomInfo {
    public String key;
    public String name;
    public String unit;
    public Object value;
    public String category;

    public PerfCustomInfo() {
    }

    public PerfCustomInfo(String key, String name, String unit, Object value) {
        this.key = key;
        this.name = name;
        this.unit = unit;
        this.value = value;
    }
}
