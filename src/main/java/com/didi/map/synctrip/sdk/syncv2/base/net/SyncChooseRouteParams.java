/*
 * Carries the order, passenger, driver, place, device and display data that route selection uses,
 * as a Serializable value object. Callers fill the public fields of the nested Builder, directly
 * or through its chained setters. build() then hands the builder to the constructor, which copies
 * each value into a private field. The built object exposes only getters, so its fields stay as
 * they were at construction. toString lists every field except the bitmap and the price-info flag.
 */
package com.didi.map.synctrip.sdk.syncv2.base.net;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;

import java.io.Serializable;

/**
 * 同行人2.0 选路afterSync
 */

public class SyncChooseRouteParams implements Serializable {

    /**
     * Each field is assigned once in the constructor and has no setter. A field the builder never
     * set holds null, or 0 for bizType.
     */
    private int bizType;
    private String orderId;
    private String passengerId;
    private String driverId;
    private LatLng orderGetOnPosition;
    private LatLng orderDestPosition;
    private String getOnPositionName;
    private String destPositionName;
    private String imei;
    private String token;
    private String appVersion;
    private String phoneNum;
    private String licensePlateNum;
    private String carColorAndBrand;
    /**
     * False unless the builder set it, and left out of toString.
     */
    private boolean isShowEstimatedPriceInfo;
    /**
     * Holds the same Bitmap reference the builder had, not a copy, and is left out of toString.
     */
    private Bitmap carMarkerBitmap;
    private String tipContent;

    /**
     * A public constructor, so a Builder can be passed in directly without build(). A null builder
     * throws NullPointerException on the first field read. Every step is a plain assignment. The
     * LatLng points and the Bitmap are therefore shared with the builder. Reassigning a builder
     * field after this call leaves the object unchanged, so one builder can produce several
     * independent objects.
     */
    public SyncChooseRouteParams(Builder builder) {
        this.bizType = builder.bizType;
        this.orderId = builder.orderId;
        this.passengerId = builder.passengerId;
        this.driverId = builder.driverId;
        this.orderGetOnPosition = builder.orderGetOnPosition;
        this.orderDestPosition = builder.orderDestPosition;
        this.getOnPositionName = builder.getOnPositionName;
        this.destPositionName = builder.destPositionName;
        this.imei = builder.imei;
        this.token = builder.token;
        this.appVersion = builder.appVersion;
        this.phoneNum = builder.phoneNum;
        this.licensePlateNum = builder.licensePlateNum;
        this.carColorAndBrand = builder.carColorAndBrand;
        this.isShowEstimatedPriceInfo = builder.isShowEstimatedPriceInfo;
        this.carMarkerBitmap = builder.carMarkerBitmap;
        this.tipContent = builder.tipContent;
    }

    /**
     * The getters return stored values as they are and do no defaulting or checking, so unset
     * strings come back as null.
     */
    public String getAppVersion() {
        return appVersion;
    }

    public int getBizType() {
        return bizType;
    }

    public String getCarColorAndBrand() {
        return carColorAndBrand;
    }

    public Bitmap getCarMarkerBitmap() {
        return carMarkerBitmap;
    }

    public String getDestPositionName() {
        return destPositionName;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getGetOnPositionName() {
        return getOnPositionName;
    }

    public String getImei() {
        return imei;
    }

    public String getLicensePlateNum() {
        return licensePlateNum;
    }

    public LatLng getOrderDestPosition() {
        return orderDestPosition;
    }

    public LatLng getOrderGetOnPosition() {
        return orderGetOnPosition;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getTipContent() {
        return tipContent;
    }

    public String getToken() {
        return token;
    }

    /**
     * The getter keeps the field's is- prefix rather than adding a get- prefix.
     */
    public boolean isShowEstimatedPriceInfo() {
        return isShowEstimatedPriceInfo;
    }

    /**
     * The fields are public, so callers may assign them directly instead of calling the setters.
     * Each setter assigns one field and returns this, so calls chain in any order. No field is
     * required or checked, and setting a field twice keeps only the last value.
     */
    public static class Builder {
        public int bizType;
        public String orderId;
        public String passengerId;
        public String driverId;
        public LatLng orderGetOnPosition;
        public LatLng orderDestPosition;
        public String getOnPositionName;
        public String destPositionName;
        public String imei;
        public String token;
        public String appVersion;
        public String phoneNum;
        public String licensePlateNum;
        public String carColorAndBrand;
        public boolean isShowEstimatedPriceInfo;
        public Bitmap carMarkerBitmap;
        public String tipContent;

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder bizType(int bizType) {
            this.bizType = bizType;
            return this;
        }

        /**
         * Returns a new object on every call, built from the builder's current values. Nothing is
         * validated, so a missing id or position passes through as null.
         */
        public SyncChooseRouteParams build() {
            return new SyncChooseRouteParams(this);
        }

        public Builder carColorAndBrand(String carColorAndBrand) {
            this.carColorAndBrand = carColorAndBrand;
            return this;
        }

        public Builder carMarkerBitmap(Bitmap carMarkerBitmap) {
            this.carMarkerBitmap = carMarkerBitmap;
            return this;
        }

        public Builder destPositionName(String destPositionName) {
            this.destPositionName = destPositionName;
            return this;
        }

        public Builder driverId(String driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder getOnPositionName(String getOnPositionName) {
            this.getOnPositionName = getOnPositionName;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder isShowEstimatedPriceInfo(boolean isShowEstimatedPriceInfo) {
            this.isShowEstimatedPriceInfo = isShowEstimatedPriceInfo;
            return this;
        }

        public Builder licensePlateNum(String licensePlateNum) {
            this.licensePlateNum = licensePlateNum;
            return this;
        }

        public Builder orderDestPosition(LatLng orderDestPosition) {
            this.orderDestPosition = orderDestPosition;
            return this;
        }

        public Builder orderGetOnPosition(LatLng orderGetOnPosition) {
            this.orderGetOnPosition = orderGetOnPosition;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder passengerId(String passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder tipContent(String tipContent) {
            this.tipContent = tipContent;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }
    }

    /**
     * The output begins with ChooseRouteParams{ rather than the class name. tipContent is printed
     * without the single quotes that the other strings get. A null value prints as the text null,
     * and the two positions use LatLng's own toString.
     */
    @Override
    public String toString() {
        return "ChooseRouteParams{" +
                "bizType=" + bizType +
                ", orderId='" + orderId + '\'' +
                ", passengerId='" + passengerId + '\'' +
                ", driverId='" + driverId + '\'' +
                ", orderGetOnPosition=" + orderGetOnPosition +
                ", orderDestPosition=" + orderDestPosition +
                ", getOnPositionName='" + getOnPositionName + '\'' +
                ", destPositionName='" + destPositionName + '\'' +
                ", imei='" + imei + '\'' +
                ", token='" + token + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", licensePlateNum='" + licensePlateNum + '\'' +
                ", carColorAndBrand='" + carColorAndBrand + '\'' +
                ", tipContent=" + tipContent +
                '}';
    }
}
