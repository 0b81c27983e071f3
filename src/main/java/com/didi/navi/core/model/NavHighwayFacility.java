package com.didi.navi.core.model;

import java.util.ArrayList;
import java.util.List;

/** A facility ahead on the highway (service area, toll, exit ...): name, kind, sub-kinds, distance to it. */
public class NavHighwayFacility {
    private String routeId;
    private String facilityName;
    private int kind;
    private List<Integer> subKinds = new ArrayList<>();
    private float remanenDistance;

    public String getRouteId() { return routeId; }
    public void setRouteId(String v) { routeId = v; }
    public String getFacilityName() { return facilityName; }
    public void setFacilityName(String v) { facilityName = v; }
    public int getKind() { return kind; }
    public void setKind(int v) { kind = v; }
    public List<Integer> getSubKinds() { return subKinds; }
    public void setSubKinds(List<Integer> v) { subKinds = v; }
    public float getRemanenDistance() { return remanenDistance; }
    public void setRemanenDistance(float v) { remanenDistance = v; }

    @Override
    public String toString() {
        return "NavHighwayFacility{" + facilityName + ", kind=" + kind + ", sub=" + subKinds + ", dist=" + remanenDistance + "}";
    }
}
