/*
 * Carries one passenger route request and has no setters once built. A Builder gathers points,
 * ids, flags and timing through chained setters, and build passes it to the constructor, which
 * copies each field once. Several getters expose one field under two names. Several builder
 * setters fill fields whose names differ from their own, so read the constructor to see which
 * setter feeds which getter.
 */
package com.didi.navi.outer.json;

public class PassengerRouteReq {

    private DoublePoint origin;

    private DoublePoint destination;

    /**
     * These initial values do not survive: the constructor assigns every field from the builder,
     * so a string the builder never received ends up null, not empty.
     */
    private String orderId = "";

    private long departureTime;

    private int routeType;

    private int passengerCount;

    private String sceneId = "";

    private String traceId         = "";
    private String extraInfo       = "";
    private long   requestTime;
    private boolean debugEnabled;
    private long  timeoutMs;
    private int bizType;
    private String token;
    private long passengerId;
    private String phone;
    private boolean needTraffic;
    private long expectedRouteId;

    /**
     * Reads the builder's private fields directly, which Java allows inside the enclosing class;
     * Builder.build calls it.
     */
    public PassengerRouteReq(Builder builder) {
        this.origin = builder.origin;
        this.destination = builder.destination;
        // The Builder has no setter for orderId, departureTime or passengerCount, so every built
        // request carries null, 0 and 0 for them.
        this.orderId = builder.orderId;
        this.departureTime = builder.departureTime;
        this.routeType = builder.routeType;
        this.passengerCount = builder.passengerCount;
        this.sceneId = builder.sceneId;
        this.traceId = builder.traceId;
        this.extraInfo = builder.extraInfo;
        this.requestTime = builder.requestTime;
        this.debugEnabled = builder.debugEnabled;
        this.timeoutMs = builder.timeoutMs;
        this.bizType = builder.bizType;
        this.token = builder.token;
        this.passengerId = builder.passengerId;
        // phone is copied from the builder's sceneId, so getPhone and getSceneId return the same
        // string for every request.
        this.phone = builder.sceneId;
        this.needTraffic = builder.needTraffic;
        this.expectedRouteId = builder.expectedRouteId;
    }

    /** The route's start (the builder's origin point). */
    public final DoublePoint getStartPoint() {
        // Reads the same field as getOrigin, and getDestPoint likewise mirrors getDestination.
        return this.origin;
    }

    public final DoublePoint getDestPoint() {
        return this.destination;
    }

    /** The order's type (business id), as the builder's setOrderType gives it. */
    public final int getBizType() {
        return this.bizType;
    }

    /** The passenger's login token (the builder's setAppVersion). */
    public final String getToken() {
        return this.token;
    }

    /** The passenger's uid (the builder's setChannel). */
    public final long getPassengerId() {
        return this.passengerId;
    }

    /** The passenger's phone number (the builder's setSceneId). */
    public final String getPhone() {
        return this.phone;
    }

    /** Whether the route comes with its traffic (the builder's setPooling). */
    public final boolean isNeedTraffic() {
        return this.needTraffic;
    }

    /** The route the search expects (the builder's setOrderTime: the caller's request id); 0 for none. */
    public final long getExpectedRouteId() {
        return this.expectedRouteId;
    }

    /** No driver, order stage or caller is known before an order. */
    public final long getDriverId() {
        return 0;
    }

    public final int getOrderStage() {
        return 0;
    }

    public final String getCallerId() {
        return "";
    }

    public final DoublePoint getOrigin() {
        return this.origin;
    }

    public final DoublePoint getDestination() {
        return this.destination;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final long getDepartureTime() {
        return this.departureTime;
    }

    public final int getRouteType() {
        return this.routeType;
    }

    public final int getPassengerCount() {
        return this.passengerCount;
    }

    public final String getSceneId() {
        return this.sceneId;
    }

    public final String getTraceId() {
        return this.traceId;
    }

    public final String getExtraInfo() {
        return "";
    }

    public final long getRequestTime() {
        return this.requestTime;
    }

    public final boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public final long getTimeoutMs() {
        return this.timeoutMs;
    }

    /**
     * Each setter returns this, and the last call for a field wins. build can be called more than
     * once, and each call gives a separate request from the builder's values at that moment.
     * DoublePoint objects are shared by reference, though, so editing a point after build also
     * changes the built request.
     */
    public static final class Builder {

        private DoublePoint origin;

        private DoublePoint destination;

        private String orderId;

        private long departureTime;

        private int routeType;

        private int passengerCount;

        private String sceneId;

        private String traceId;
        private String extraInfo;
        private long   requestTime;
        private boolean debugEnabled;
        private long  timeoutMs;
        private int bizType;
        private String token;
        private long passengerId;
        private boolean needTraffic;
        private long expectedRouteId;

        public final Builder setOrigin(DoublePoint origin) {
            this.origin = origin;
            return this;
        }

        public final Builder setDestination(DoublePoint destination) {
            this.destination = destination;
            return this;
        }

        public final Builder setRouteType(int newRouteType) {
            this.routeType = newRouteType;
            return this;
        }

        public final Builder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public final Builder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public final Builder setRequestTime(long requestTime) {
            this.requestTime = requestTime;
            return this;
        }

        public final Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public final Builder setTimeoutMs(long timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        /**
         * Alias of setOrigin, and setDestPoint likewise calls setDestination.
         */
        public final Builder setOriginPoint(DoublePoint origin) {
            return setOrigin(origin);
        }

        public final Builder setDestPoint(DoublePoint destination) {
            return setDestination(destination);
        }

        public final Builder setOrderType(int orderType) {
            this.bizType = orderType;
            return this;
        }

        public final Builder setAppVersion(String token) {
            this.token = token;
            return this;
        }

        public final Builder setSceneId(String phone) {
            this.sceneId = phone;
            return this;
        }

        public final Builder setChannel(long passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public final Builder setPooling(boolean needTraffic) {
            this.needTraffic = needTraffic;
            return this;
        }

        public final Builder setOrderTime(long expectedRouteId) {
            this.expectedRouteId = expectedRouteId;
            return this;
        }

        public final PassengerRouteReq build() {
            return new PassengerRouteReq(this);
        }
    }


    /**
     * The fields are package-private, so code in this package can write them without the setters.
     * lat and lng are floats: near a longitude of 116 their step is 2^-17, about 7.6e-6 degrees,
     * under one metre on the ground.
     */
    public static class DoublePoint {
        float lat;

        float lng;

        String name;

        String address;
        String poiId;
        String chooseFlag;

        public final float getLng() {
            return this.lng;
        }

        public final void setLng(float lng) {
            this.lng = lng;
        }

        public final float getLat() {
            return this.lat;
        }

        public final void setLat(float lat) {
            this.lat = lat;
        }

        /**
         * setName and setPointType both write this field.
         */
        public final String getName() {
            return this.name;
        }

        public final void setName(String content) {
            name = content;
        }

        public final String getAddress() {
            return this.address;
        }

        public final void setAddress(String address) {
            this.address = address;
        }

        /**
         * setPoiId and setPointId write the same field, which getPoiId and getUID both read.
         */
        public final String getPoiId() {
            return this.poiId;
        }

        public final void setPoiId(String poiId) {
            this.poiId = poiId;
        }

        /** The point's POI id; getUID reads it. */
        public final void setPointId(String poiId) {
            this.poiId = poiId;
        }

        public final String getUID() {
            return this.poiId;
        }

        /** The point's shown name; getName reads it. */
        public final void setPointType(String name) {
            this.name = name;
        }

        /** The point's source tag; getChooseFlag reads it. */
        public final void setExtra(String chooseFlag) {
            this.chooseFlag = chooseFlag;
        }

        public final String getChooseFlag() {
            return this.chooseFlag;
        }
    }
}
