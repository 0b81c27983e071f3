package com.didi.navi.core.model;

import java.util.ArrayList;
import java.util.List;

/** All congested stretches of one traffic message: shown (from 0) or updated (1), totals left, event, the stretches. */
public class NavTrafficSectionSegments {
    public int from;
    public int leftDistance;
    public int leftTime;
    public long eventId;
    public List<NavTrafficSection> navTrafficSectionList = new ArrayList<>();

    @Override
    public String toString() {
        return "NavTrafficSectionSegments{from=" + from + ", leftDistance=" + leftDistance + ", leftTime=" + leftTime
                + ", eventId=" + eventId + ", sections=" + (navTrafficSectionList == null ? 0 : navTrafficSectionList.size()) + "}";
    }
}
