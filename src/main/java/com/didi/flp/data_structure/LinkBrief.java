package com.didi.flp.data_structure;

/**
 * Short description of a road link returned by the fishbone (road network) query: its id, road
 * kind, whether it lies on the planned route, and its shape points (the first geoPreLinkCnt
 * entries of geoPreLink are valid).
 */
public class LinkBrief {
    public long linkId;
    public int kind;
    public boolean isRoutePlan;
    public int geoPreLinkCnt;
    public LinkGeoPointGcj[] geoPreLink = new LinkGeoPointGcj[0];
}
