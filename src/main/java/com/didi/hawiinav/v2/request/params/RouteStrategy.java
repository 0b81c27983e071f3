package com.didi.hawiinav.v2.request.params;

/** The driver's route preferences sent with a route request. */
public class RouteStrategy {
    private boolean rapidArrival;
    private boolean autoRecommend;
    private boolean timeFirst;
    private boolean highwayFirst;
    private boolean avoidJam;
    private boolean acceptCharge;
    private boolean rejectCharge;
    private boolean avoidCharge;
    private boolean avoidRestrict;

    public boolean isRapidArrival() { return rapidArrival; }
    public void setRapidArrival(boolean v) { rapidArrival = v; }
    public boolean isAutoRecommend() { return autoRecommend; }
    public void setAutoRecommend(boolean v) { autoRecommend = v; }
    public boolean isTimeFirst() { return timeFirst; }
    public void setTimeFirst(boolean v) { timeFirst = v; }
    public boolean isHighwayFirst() { return highwayFirst; }
    public void setHighwayFirst(boolean v) { highwayFirst = v; }
    public boolean isAvoidJam() { return avoidJam; }
    public void setAvoidJam(boolean v) { avoidJam = v; }
    public boolean isAcceptCharge() { return acceptCharge; }
    public void setAcceptCharge(boolean v) { acceptCharge = v; }
    public boolean isRejectCharge() { return rejectCharge; }
    public void setRejectCharge(boolean v) { rejectCharge = v; }
    public boolean isAvoidCharge() { return avoidCharge; }
    public void setAvoidCharge(boolean v) { avoidCharge = v; }
    public boolean isAvoidRestrict() { return avoidRestrict; }
    public void setAvoidRestrict(boolean v) { avoidRestrict = v; }

    @Override
    public String toString() {
        return "RouteStrategy{rapid=" + rapidArrival + ", auto=" + autoRecommend + ", time=" + timeFirst + ", highway=" + highwayFirst
                + ", avoidJam=" + avoidJam + ", acceptCharge=" + acceptCharge + ", rejectCharge=" + rejectCharge
                + ", avoidCharge=" + avoidCharge + ", avoidRestrict=" + avoidRestrict + "}";
    }
}
