/*
 * Carries what a passenger tracker needs about one order: ids and token, business and stage codes,
 * the start, get-on and destination both as plain LatLng positions and as PsgSyncTripOdPoint
 * objects, approach and travel point lists, client identity numbers, flags and pass-through
 * strings. Instances come only from the nested Builder, whose chained setters each store one value
 * before build() hands the builder to the package-private constructor. That constructor copies all
 * 32 values. The outer class has getters but no setters, so its fields keep their built values,
 * though lists and LatLng objects are held by reference.
 * ISyncTripPassenger.setOrderProperty(PsgOrderProperty) accepts such an object.
 */
package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class PsgOrderProperty {
    /**
     * Kept as a String, unlike the long order id in PassPointInfo, and null unless the builder set
     * it.
     */
    private String orderId;
    /**
     * bizType and orderStage are int codes copied from the builder as given and are 0 when it
     * never set them.
     */
    private int bizType;
    private int orderStage;
    /**
     * The three LatLng positions are independent of the three PsgSyncTripOdPoint fields below. The
     * constructor copies both sets and derives neither from the other, so a caller may fill one
     * set and leave the other null.
     */
    private LatLng orderStartPosition;
    private LatLng orderGetonPosition;
    private LatLng orderDestPosition;
    private PsgSyncTripOdPoint orderStartPoint;
    private PsgSyncTripOdPoint orderGetOnPoint;
    private PsgSyncTripOdPoint orderDestPoint;
    /**
     * token is printed by toString together with userId, driverId and the other ids.
     */
    private String token;
    private String userId;
    /**
     * A primitive long, so a builder that never calls setDriverId leaves 0 rather than null.
     */
    private long driverId;
    private String travelId;
    private String lastOrderId;
    /**
     * Approach points and travel points are separate lists. Each is kept by reference, so edits a
     * caller makes to the list after build() show here, and either list is null when not set.
     */
    private List<PsgSyncTripOdPoint> orderApproachPoints;
    private PsgSyncTripType tripType;
    /**
     * These five identity numbers keep their underscored names in both getters and builder
     * setters, and each defaults to 0 when not set.
     */
    private int access_key_id;
    private long origin_id;
    private long client_type;
    private long user_type;
    private long terminal_id;
    private String SDKMapType;
    /**
     * False unless the builder called setDriverArrived(true).
     */
    private boolean driverArrived;
    private int mapBizType;
    private String thirdOrderId;
    /** Business data passed through unchanged with the order (from the sync-trip init info). */
    private String extraInfo;
    /** Trip points of the order (sync trip v2), its policy and hitch data, and the order update id. */
    private List<PsgSyncTripOdPoint> orderTravelPoints;
    /**
     * Both boolean flags default to false, and nothing in this class derives them from other
     * fields.
     */
    private boolean netCarPlatformSyncTrip;
    /**
     * policyInfo, sfcParam and updateId are strings copied as given, with no parsing here.
     */
    private String policyInfo;
    private String sfcParam;
    private String updateId;
    private boolean needCheckOdPoints;

    /**
     * Prints only the first fifteen values, from orderId through lastOrderId, including the point
     * objects, the approach list and the token. It leaves out the trip type, the five identity
     * numbers, SDKMapType, both flags, the map business type, the third order id, extra info,
     * travel points, policy, hitch and update data, so two objects can print alike yet differ.
     * String values sit in single quotes, so a null orderId prints as orderId='null'.
     */
    @Override
    public String toString() {
        return "PsgOrderProperty{"
                + "orderId='" + this.orderId + '\''
                + ", bizType=" + this.bizType
                + ", orderStage=" + this.orderStage
                + ", orderStartPosition=" + this.orderStartPosition
                + ", orderGetonPostion=" + this.orderGetonPosition
                + ", orderDestPosition=" + this.orderDestPosition
                + ", orderStartPoint=" + this.orderStartPoint
                + ", orderGetOnPoint=" + this.orderGetOnPoint
                + ", orderDestPoint=" + this.orderDestPoint
                + ", orderApproachPoints=" + this.orderApproachPoints
                + ", token='" + this.token + '\''
                + ", userId='" + this.userId + '\''
                + ", driverId=" + this.driverId
                + ", travelId='" + this.travelId + '\''
                + ", lastOrderId='" + this.lastOrderId + '\''
                + '}';
    }

    /**
     * Null when the builder never set a trip type.
     */
    public final PsgSyncTripType getTripType() {
        return this.tripType;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final int getBizType() {
        return this.bizType;
    }

    public final int getOrderStage() {
        return this.orderStage;
    }

    /**
     * The underscored getters mirror the field names as they stand, so callers must use these
     * exact spellings.
     */
    public final int getAccess_key_id() {
        return this.access_key_id;
    }

    public final long getOrigin_id() {
        return this.origin_id;
    }

    public final long getClient_type() {
        return this.client_type;
    }

    public final long getUser_type() {
        return this.user_type;
    }

    public final long getTerminal_id() {
        return this.terminal_id;
    }

    public final String getSDKMapType() {
        return this.SDKMapType;
    }

    /** Whether the driver has reached the pickup point. */
    public final boolean isDriverArrived() {
        return this.driverArrived;
    }

    public final LatLng getOrderStartPosition() {
        return this.orderStartPosition;
    }

    /**
     * The position getters spell it Geton, while the point getter below spells it GetOn, and both
     * names are part of the API.
     */
    public final LatLng getOrderGetonPosition() {
        return this.orderGetonPosition;
    }

    public final LatLng getOrderDestPosition() {
        return this.orderDestPosition;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final long getDriverId() {
        return this.driverId;
    }

    public final String getTravelId() {
        return this.travelId;
    }

    public final String getLastOrderId() {
        return this.lastOrderId;
    }

    public final int getMapBizType() {
        return this.mapBizType;
    }

    public final String getThirdOrderId() {
        return this.thirdOrderId;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it changes what
     * every holder of this object sees.
     */
    public final List<PsgSyncTripOdPoint> getOrderTravelPoints() {
        return this.orderTravelPoints;
    }

    public final boolean isNetCarPlatformSyncTrip() {
        return this.netCarPlatformSyncTrip;
    }

    public final String getPolicyInfo() {
        return this.policyInfo;
    }

    public final String getSfcParam() {
        return this.sfcParam;
    }

    public final String getUpdateId() {
        return this.updateId;
    }

    public final boolean isNeedCheckOdPoints() {
        return this.needCheckOdPoints;
    }

    public final String getExtraInfo() {
        return this.extraInfo;
    }

    public final PsgSyncTripOdPoint getOrderStartPoint() {
        return this.orderStartPoint;
    }

    public final PsgSyncTripOdPoint getOrderGetOnPoint() {
        return this.orderGetOnPoint;
    }

    public final PsgSyncTripOdPoint getOrderDestPoint() {
        return this.orderDestPoint;
    }

    /**
     * Same reference rule as the travel points: this is the list that was given to the builder.
     */
    public final List<PsgSyncTripOdPoint> getOrderApproachPoints() {
        return this.orderApproachPoints;
    }

    /**
     * Package-private, so code outside this package can get an instance only through
     * Builder.build(). Each of the 32 builder fields is copied one to one without checks, and a
     * field left unset arrives as null, 0 or false. A later setter call on the builder does not
     * reach an object already built, but changes made inside shared lists or LatLng objects do.
     */
    PsgOrderProperty(PsgOrderProperty.Builder builder) {
        this.orderId = builder.orderId;
        this.bizType = builder.bizType;
        this.orderStage = builder.orderStage;
        this.orderStartPosition = builder.orderStartPosition;
        this.orderGetonPosition = builder.orderGetonPosition;
        this.orderDestPosition = builder.orderDestPosition;
        this.token = builder.token;
        this.userId = builder.userId;
        this.driverId = builder.driverId;
        this.travelId = builder.travelId;
        this.lastOrderId = builder.lastOrderId;
        this.mapBizType = builder.mapBizType;
        this.thirdOrderId = builder.thirdOrderId;
        this.orderStartPoint = builder.orderStartPoint;
        this.orderGetOnPoint = builder.orderGetOnPoint;
        this.orderDestPoint = builder.orderDestPoint;
        this.orderApproachPoints = builder.orderApproachPoints;
        this.tripType = builder.tripType;
        this.access_key_id = builder.access_key_id;
        this.origin_id = builder.origin_id;
        this.client_type = builder.client_type;
        this.user_type = builder.user_type;
        this.terminal_id = builder.terminal_id;
        this.SDKMapType = builder.SDKMapType;
        this.driverArrived = builder.driverArrived;
        this.extraInfo = builder.extraInfo;
        this.orderTravelPoints = builder.orderTravelPoints;
        this.netCarPlatformSyncTrip = builder.netCarPlatformSyncTrip;
        this.policyInfo = builder.policyInfo;
        this.sfcParam = builder.sfcParam;
        this.updateId = builder.updateId;
        this.needCheckOdPoints = builder.needCheckOdPoints;
    }

    /**
     * Mutable and reusable. Each setter overwrites one field, so calling the same setter twice
     * keeps the last value, and any setter may be skipped. No setter validates, copies or
     * null-checks its argument.
     */
    public static class Builder {
        private String orderId;
        private int bizType;
        private int orderStage;
        private LatLng orderStartPosition;
        private LatLng orderGetonPosition;
        private LatLng orderDestPosition;
        private String token;
        private String userId;
        private long driverId;
        private String travelId;
        private String lastOrderId;
        private PsgSyncTripOdPoint orderStartPoint;
        private PsgSyncTripOdPoint orderGetOnPoint;
        private PsgSyncTripOdPoint orderDestPoint;
        private List<PsgSyncTripOdPoint> orderApproachPoints;
        private PsgSyncTripType tripType;
        private int access_key_id;
        private long origin_id;
        private long client_type;
        private long user_type;
        private long terminal_id;
        private String SDKMapType;
        private boolean driverArrived;
        private int mapBizType;
        private String thirdOrderId;
        private String extraInfo;
        private List<PsgSyncTripOdPoint> orderTravelPoints;
        private boolean netCarPlatformSyncTrip;
        private String policyInfo;
        private String sfcParam;
        private String updateId;
        private boolean needCheckOdPoints;

        /**
         * Every setter returns this, so calls chain, as in new
         * Builder().setOrderId(id).setBizType(type).build().
         */
        public final PsgOrderProperty.Builder setAccess_key_id(int access_key_id) {
            this.access_key_id = access_key_id;
            return this;
        }

        public final PsgOrderProperty.Builder setOrigin_id(long origin_id) {
            this.origin_id = origin_id;
            return this;
        }

        public final PsgOrderProperty.Builder setClient_type(long client_type) {
            this.client_type = client_type;
            return this;
        }

        public final PsgOrderProperty.Builder setUser_type(long user_type) {
            this.user_type = user_type;
            return this;
        }

        public final PsgOrderProperty.Builder setTerminal_id(long terminal_id) {
            this.terminal_id = terminal_id;
            return this;
        }

        public final PsgOrderProperty.Builder setSDKMapType(String SDKMapType) {
            this.SDKMapType = SDKMapType;
            return this;
        }

        public final PsgOrderProperty.Builder setDriverArrived(boolean driverArrived) {
            this.driverArrived = driverArrived;
            return this;
        }

        public final PsgOrderProperty.Builder setTripType(PsgSyncTripType tripType) {
            this.tripType = tripType;
            return this;
        }

        public final PsgOrderProperty.Builder setOrderStartPoint(PsgSyncTripOdPoint orderStartPoint) {
            this.orderStartPoint = orderStartPoint;
            return this;
        }

        public final PsgOrderProperty.Builder setOrderGetOnPoint(PsgSyncTripOdPoint orderGetOnPoint) {
            this.orderGetOnPoint = orderGetOnPoint;
            return this;
        }

        public final PsgOrderProperty.Builder setOrderApproachPoints(List<PsgSyncTripOdPoint> orderApproachPoints) {
            this.orderApproachPoints = orderApproachPoints;
            return this;
        }

        public final PsgOrderProperty.Builder setBizType(int bizType) {
            this.bizType = bizType;
            return this;
        }

        public final PsgOrderProperty.Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public final PsgOrderProperty.Builder setDriverId(long driverId) {
            this.driverId = driverId;
            return this;
        }

        public final PsgOrderProperty.Builder setOrderStage(int orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        /**
         * The parameter name differs from the field, but the value lands in orderStartPosition.
         */
        public final PsgOrderProperty.Builder setOrderStartPosition(LatLng psgLatLng) {
            this.orderStartPosition = psgLatLng;
            return this;
        }

        /**
         * The value lands in orderGetonPosition despite the parameter's name.
         */
        public final PsgOrderProperty.Builder setOrderGetonPosition(LatLng orderPsgPosition) {
            this.orderGetonPosition = orderPsgPosition;
            return this;
        }

        public final PsgOrderProperty.Builder setOrderDestPosition(LatLng orderDestPosition) {
            this.orderDestPosition = orderDestPosition;
            return this;
        }

        public final PsgOrderProperty.Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public final PsgOrderProperty.Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public final PsgOrderProperty.Builder setTravelId(String travelId) {
            this.travelId = travelId;
            return this;
        }

        public final PsgOrderProperty.Builder setLastOrderId(String lastOrderId) {
            this.lastOrderId = lastOrderId;
            return this;
        }

        public final PsgOrderProperty.Builder setMapBizType(int mapBizType) {
            this.mapBizType = mapBizType;
            return this;
        }

        public final PsgOrderProperty.Builder setThirdOrderId(String thirdOrderId) {
            this.thirdOrderId = thirdOrderId;
            return this;
        }

        public final PsgOrderProperty.Builder setOrderDestPoint(PsgSyncTripOdPoint orderDestPoint) {
            this.orderDestPoint = orderDestPoint;
            return this;
        }

        public final PsgOrderProperty.Builder setOrderTravelPoints(List<PsgSyncTripOdPoint> orderTravelPoints) {
            this.orderTravelPoints = orderTravelPoints;
            return this;
        }

        public final PsgOrderProperty.Builder setNetCarPlatformSyncTrip(boolean netCarPlatformSyncTrip) {
            this.netCarPlatformSyncTrip = netCarPlatformSyncTrip;
            return this;
        }

        public final PsgOrderProperty.Builder setPolicyInfo(String policyInfo) {
            this.policyInfo = policyInfo;
            return this;
        }

        public final PsgOrderProperty.Builder setSfcParam(String sfcParam) {
            this.sfcParam = sfcParam;
            return this;
        }

        public final PsgOrderProperty.Builder setUpdateId(String updateId) {
            this.updateId = updateId;
            return this;
        }

        /**
         * Left unset, this flag arrives in the built object as false.
         */
        public final PsgOrderProperty.Builder setNeedCheckOdPoints(boolean needCheckOdPoints) {
            this.needCheckOdPoints = needCheckOdPoints;
            return this;
        }

        public final PsgOrderProperty.Builder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        /**
         * Can be called more than once, and each call yields a new PsgOrderProperty with the
         * builder's current values. Objects built from one builder share its list and LatLng
         * references.
         */
        public final PsgOrderProperty build() {
            return new PsgOrderProperty(this);
        }
    }
}
