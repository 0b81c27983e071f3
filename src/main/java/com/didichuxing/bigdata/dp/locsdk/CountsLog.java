/*
 * Holds a tag, a running count, and the floor and ceil bounds the timer task checks.
 */
package com.didichuxing.bigdata.dp.locsdk;

public class CountsLog {
    int ceil;
    String tag;
    int floor;
    int count;
}
