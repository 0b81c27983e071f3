package com.didi.flp.data_structure;

/**
 * Distance (m) from a position to the nearest known tunnel, and whether the position lies outside
 * of it. A distance below 0 means no tunnel is known.
 */
public class Pos2TunnelDistResult {
    private final double dist;
    private final boolean outTunnel;

    public Pos2TunnelDistResult(double dist, boolean outTunnel) {
        this.dist = dist;
        this.outTunnel = outTunnel;
    }

    public double getDist() {
        return dist;
    }

    public boolean isOutTunnel() {
        return outTunnel;
    }
}
