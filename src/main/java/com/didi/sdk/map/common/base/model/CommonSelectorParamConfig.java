/*
 * Carries the inputs of a point-selection page: the map and context, the user's identity, start
 * and destination points, order data, the confirm mode and callbacks. An instance comes either
 * from the public no-argument constructor, after which callers set fields directly, or from
 * Builder. Builder's constructor takes the context, map, business id, access key and confirm mode,
 * its chainable setters fill the rest, and build() copies every field across. All fields stay
 * public and mutable after construction. Driver position and id are not stored here but are read
 * on demand from driverInfoGetter.
 */
package com.didi.sdk.map.common.base.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.RpcPoi;

public class CommonSelectorParamConfig {

    /**
     * A named callerId value for callers to pass to Builder.callerId or to compare with
     * getCallerId().
     */
    public static final String CALLER_ID_INTELLIGENT_MINIBUS = "intelligent_minibus";

    public Map map;
    public int bizId;
    public Context context;
    //用户信息
    public String token;
    public String passengerId;
    public String phone;
    public String accKey;
    public boolean roaming;
    //地点信息
    public RpcPoi start;
    public RpcPoi dest;
    public RpcPoi orderDest;
    public RpcPoi poiconfirmBaseInfo;
    public String requesterType;
    public String fromSrcTag;
    public String callerId;
    //订单号
    public String orderId;
    public boolean destinationPage;
    //输入poiSelect的模式
    public String poiConfirmMode;
    /**
     * Optional source for getDriverPosition and getDriverId; when it is null those return null and
     * -1.
     */
    public IDriverInfoGetter driverInfoGetter;
    public String accessKeyId;

    public String extraParam;
    public int transnationalType;

    public ISearchReverseCallback reverseCallback;

    /**
     * 页面hashcode
     */
    public int pageHash;
    /**
     * Holds values until build(). Any field not passed to the constructor or a setter keeps its
     * Java default (null, 0 or false) in the built config.
     */
    public static final class Builder {
        public Context context;
        public Map map;
        public int bizId;
        public String accKey;
        public String token;
        public String phone;
        public String passengerId;
        public RpcPoi start;
        public RpcPoi dest;
        public RpcPoi orderDest;
        public RpcPoi poiconfirmBaseInfo;
        public String fromSrcTag;
        public String requesterType;
        public String callerId;
        public String orderId;
        public boolean destinationPage;
        public String poiConfirmMode;
        public String extraParam;
        public IDriverInfoGetter driverInfoGetter;
        public String accessKeyId;
        public boolean roaming = false;

        public int transnationalType;
        public int pageHash;
        public ISearchReverseCallback reverseCallback;
        /**
         * poiConfirmMode is marked non-null. Each of the five arguments can still be replaced by
         * its own setter before build().
         */
        public Builder(Context context, Map map, int bizID, String accKey, @NonNull String poiConfirmMode) {
            this.context = context;
            this.map = map;
            this.bizId = bizID;
            this.accKey = accKey;
            this.poiConfirmMode = poiConfirmMode;
        }

        public Builder accKey(String val) {
            accKey = val;
            return this;
        }

        public Builder bizId(int val) {
            bizId = val;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values, so one builder can
         * produce several configs. Object fields such as the RpcPoi points are shared by
         * reference, not copied.
         */
        public CommonSelectorParamConfig build() {
            return new CommonSelectorParamConfig(this);
        }

        public Builder callerId(String val) {
            callerId = val;
            return this;
        }

        public Builder context(Context val) {
            context = val;
            return this;
        }

        public Builder dest(RpcPoi val) {
            dest = val;
            return this;
        }

        public Builder driverInfoGetter(IDriverInfoGetter val) {
            driverInfoGetter = val;
            return this;
        }

        public Builder fromSrcTag(String val) {
            fromSrcTag = val;
            return this;
        }

        public Builder map(Map val) {
            map = val;
            return this;
        }

        public Builder orderDest(RpcPoi val) {
            orderDest = val;
            return this;
        }

        public Builder orderId(String val) {
            orderId = val;
            return this;
        }

        /**
         * The annotation only warns at compile time; a null value is stored as given.
         */
        public Builder passengerId(@NonNull String val) {
            passengerId = val;
            return this;
        }

        public Builder phone(@NonNull String val) {
            phone = val;
            return this;
        }

        public Builder poiConfirmMode(String val) {
            poiConfirmMode = val;
            return this;
        }

        public Builder poiconfirmBaseInfo(RpcPoi val) {
            poiconfirmBaseInfo = val;
            return this;
        }

        public Builder requesterType(String requesterType) {
            this.requesterType = requesterType;
            return this;
        }

        public Builder start(RpcPoi val) {
            start = val;
            return this;
        }

        public Builder token(@NonNull String val) {
            token = val;
            return this;
        }

        public Builder roaming(boolean val){
            roaming = val;
            return this;
        }

        public Builder setDestinationPage(boolean val) {
            destinationPage = val;
            return this;
        }

        public Builder setPageHash(int pageHash){
            this.pageHash = pageHash;
            return this;
        }

        public Builder setAccessKeyId(String val){
            accessKeyId = val;
            return this;
        }

        public Builder setExtraParam(String val){
            extraParam = val;
            return this;
        }

        public Builder setTransnationalType(int val){
            transnationalType = val;
            return this;
        }

        /**
         * Unlike the other setters this returns nothing. It has to be called as its own statement
         * on the builder before build(), not inside a chain.
         */
        public void setReverseCallback(ISearchReverseCallback reverseCallback) {
            this.reverseCallback = reverseCallback;
        }
    }


    /**
     * Leaves every field at its default. Callers then fill the public fields directly instead of
     * going through Builder.
     */
    public CommonSelectorParamConfig() {}

    /**
     * Copies each builder field one to one. A field added to Builder must also be assigned here,
     * or the built config keeps its default.
     */
    private CommonSelectorParamConfig(Builder b) {
        poiConfirmMode = b.poiConfirmMode;
        context = b.context;
        map = b.map;
        token = b.token;
        bizId = b.bizId;
        accKey = b.accKey;
        phone = b.phone;
        roaming = b.roaming;
        passengerId = b.passengerId;
        start = b.start;
        dest = b.dest;
        orderDest = b.orderDest;
        poiconfirmBaseInfo = b.poiconfirmBaseInfo;
        fromSrcTag = b.fromSrcTag;
        requesterType = b.requesterType;
        callerId = b.callerId;
        orderId = b.orderId;
        destinationPage = b.destinationPage;
        driverInfoGetter = b.driverInfoGetter;
        accessKeyId = b.accessKeyId;
        extraParam = b.extraParam;
        transnationalType = b.transnationalType;
        reverseCallback = b.reverseCallback;
        pageHash = b.pageHash;
    }

    public String getAccKey() {
        return accKey;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public int getBizId() {
        return bizId;
    }

    public String getCallerId() {
        return callerId;
    }

    public Context getContext() {
        return context;
    }

    public RpcPoi getDest() {
        return dest;
    }

    @Nullable
    public LatLng getDriverPosition() {
        // Asks the getter on every call, so the result reflects the getter's current state.
        return driverInfoGetter != null ? driverInfoGetter.getDriverPosition() : null;
    }
    public String getExtraParam(){
        return extraParam;
    }
    public String getFromSrcTag() {
        return fromSrcTag;
    }

    public Map getMap() {
        return map;
    }

    public RpcPoi getOrderDest() {
        return orderDest;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPageHash() {
        return pageHash;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPoiConfirmMode() {
        return poiConfirmMode;
    }

    public RpcPoi getPoiconfirmBaseInfo() {
        return poiconfirmBaseInfo;
    }

    public String getRequesterType() {
        return requesterType;
    }

    public ISearchReverseCallback getReverseCallback() {
        return reverseCallback;
    }

    public RpcPoi getStart() {
        return start;
    }

    public String getToken() {
        return token;
    }

    /**
     * One of only two setters on the config itself; the other fields are set through Builder or
     * written directly.
     */
    public void setOrderId(String orderId){
        this.orderId = orderId;
    }

    public long getDriverId() {
        // Returns -1 when no getter is set, so callers test for a negative id instead of null.
        return driverInfoGetter != null ? driverInfoGetter.getDriverId() : -1;
    }

    public boolean isRoaming() {
        return roaming;
    }

    public boolean isDestinationPage() {
        return destinationPage;
    }

    public void setDestinationPage(boolean isDestinationPage) {
        this.destinationPage = isDestinationPage;
    }

    public int getTransnationalType() {
        return transnationalType;
    }


}
