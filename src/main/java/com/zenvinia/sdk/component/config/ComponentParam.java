/*
 * Plain mutable holder of five public fields; the strings start null and both ints start at -1.
 */
package com.zenvinia.sdk.component.config;

public final class ComponentParam {

    public String name = null;
    public String value = null;
    public int mode = -1;
    public String path = null;
    public int flags = -1;
}
