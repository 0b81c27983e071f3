package com.didi.vdr.entity;

/** The route link the map matcher puts the car on, handed to the dead-reckoning and GNSS logic. */
public class VDRLinkInfo {
    public long mPlanLinkID;
    public int mPlanProjLon;
    public int mPLanProjLat;
    public float mPlanDirection;
    public long mPlanGeoCoorIndex;
    public double mTunnelDistance;
    public double mTraveledTunnelDistance;

    @Override
    public String toString() {
        return "VDRLinkInfo{linkId=" + mPlanLinkID + ", proj=" + mPlanProjLon + "," + mPLanProjLat + ", dir=" + mPlanDirection
                + ", index=" + mPlanGeoCoorIndex + ", tunnel=" + mTraveledTunnelDistance + "/" + mTunnelDistance + "}";
    }
}
