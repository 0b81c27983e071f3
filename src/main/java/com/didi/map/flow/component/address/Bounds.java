/*
 * Plain mutable holder for four integer edges: left, right, top, bottom.
 */
package com.didi.map.flow.component.address;

public class Bounds {
    public int left;
    public int right;
    public int top;
    public int bottom;
}
