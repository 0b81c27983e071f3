package com.didi.map.travel;

/**
 * Plain data holder. name stays null until assigned.
 */
public class DriverProperty {
    public String name;
}
