package com.didi.navi.outer.model;

/** What is left of the congestion ahead: distance (m), time (s), the message id, and whether the car is in a jam now. */
public class RemainTrafficInfo {
    public int remainEda;
    public int remainEta;
    public long uniqueId;
    public boolean isNowJam;

    public RemainTrafficInfo() {
    }

    public RemainTrafficInfo(RemainTrafficInfo other) {
        if (other != null) {
            remainEda = other.remainEda;
            remainEta = other.remainEta;
            uniqueId = other.uniqueId;
            isNowJam = other.isNowJam;
        }
    }

    public void reset() {
        remainEda = 0;
        remainEta = 0;
        uniqueId = 0;
        isNowJam = false;
    }

    @Override
    public String toString() {
        return "RemainTrafficInfo{eda=" + remainEda + ", eta=" + remainEta + ", id=" + uniqueId + ", jam=" + isNowJam + "}";
    }
}
