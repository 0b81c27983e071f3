/*
 * Mutable counter with a tag and bounds, checked by CountsLogTask.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

public class CountsLog {
    String tag;
    int floor;
    int ceil;
    int count;
}
