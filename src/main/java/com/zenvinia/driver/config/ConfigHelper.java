/*
 * Eagerly created singleton that holds two string fields, both starting empty, and exposes only a
 * getter for the primary one.
 */
package com.zenvinia.driver.config;

public class ConfigHelper {
    public static final ConfigHelper instance = new ConfigHelper();

    private String primaryValue = "";

    private String secondaryValue = "";

    public static ConfigHelper getInstance() {
        return instance;
    }

    public final String getPrimaryValue() {
        return primaryValue;
    }
}
