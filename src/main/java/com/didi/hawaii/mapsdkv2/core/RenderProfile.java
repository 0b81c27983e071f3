/*
 * Public interface whose implementers supply a single refresh operation taking no arguments and
 * returning nothing.
 */
package com.didi.hawaii.mapsdkv2.core;

public interface RenderProfile {
    void refresh();
}
