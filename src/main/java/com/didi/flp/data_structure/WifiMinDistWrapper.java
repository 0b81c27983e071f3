package com.didi.flp.data_structure;

/**
 * Closest point of a link to a network fix: the distance (m), the projection and the distances (m)
 * from the projection to the link's start and end.
 */
public class WifiMinDistWrapper {
    public double dist = Double.MAX_VALUE;
    public double startPorj;
    public double endProj;
    public double projLon;
    public double projLat;
}
