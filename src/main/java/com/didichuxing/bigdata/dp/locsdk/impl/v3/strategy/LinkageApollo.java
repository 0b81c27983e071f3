/*
 * Plain mutable holder of five public integer settings, all defaulting to zero, with a toString
 * that prints each one as name=value.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.strategy;

public class LinkageApollo {
    public int radius;
    public int max_num;
    public int link_expire_time;
    public int link_valid_dis;
    public int link_save_count;

    @Override
    public String toString() {
        return "LinkageApollo{" +
                "radius=" + radius +
                ", max_num=" + max_num +
                ", link_expire_time=" + link_expire_time +
                ", link_valid_dis=" + link_valid_dis +
                ", link_save_count=" + link_save_count +
                '}';
    }
}
