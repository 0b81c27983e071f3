/*
 * Contract for a named setting that supplies its default value as text.
 */
package com.zenvinia.sdk.sidebar.configer;

public interface Configer {
    public String getDefaultValue();

    public String getName();
}
