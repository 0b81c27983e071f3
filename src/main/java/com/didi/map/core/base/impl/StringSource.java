package com.didi.map.core.base.impl;

/**
 * Supplies a key, title, description and value, each as a String.
 */
public interface StringSource {
    public String getKey();

    public String getTitle();

    public String getDescription();

    public String getValue();

}
