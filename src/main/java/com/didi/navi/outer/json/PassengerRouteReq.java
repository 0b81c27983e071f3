package com.didi.navi.outer.json;

/**
 * Route request with getters only. The origin and destination objects are shared with the builder,
 * not copied, so later DoublePoint setter calls change this request too.
 */
public class PassengerRouteReq {

    private DoublePoint origin;

    private DoublePoint destination;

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

    /**
     * Copies the builder's values once, so setter calls after build() do not reach this request.
     * Strings never set on the builder arrive as null and replace the "" defaults.
     */
    public PassengerRouteReq(Builder builder) {
        this.origin = builder.origin;
        this.destination = builder.destination;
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
     * Each setter returns this builder for chaining. Every build() call makes a separate request
     * from the current values.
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

        public final PassengerRouteReq build() {
            return new PassengerRouteReq(this);
        }
    }


    /**
     * Mutable point. lat and lng are floats: near longitude 116 the float step is about 7.6e-6
     * degrees, under one metre. Fields are package-private, so same-package code may write them
     * directly.
     */
    public static class DoublePoint {
        float lat;

        float lng;

        String name;

        String address;
        String poiId;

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

        public final String getPoiId() {
            return this.poiId;
        }

        public final void setPoiId(String poiId) {
            this.poiId = poiId;
        }
    }
}
