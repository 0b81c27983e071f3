/*
 * Holds orderId, odType, pointType, lat and lng, each starting at -1, and toString renders all
 * five in one bracketed line.
 */
package com.didi.map.sctxcommonlib.entity;

public class PassPointInfo {

    private long orderId = -1;
    private int odType = -1;
    private int pointType = -1;
    private double lat = -1;
    private double lng = -1;

    @Override
    public String toString() {
        return "PassPointInfo{" + "orderId=" + orderId + ", odType=" + odType + ", pointType=" + pointType + ", lat="
                + lat + ", lng=" + lng + '}';
    }

}
