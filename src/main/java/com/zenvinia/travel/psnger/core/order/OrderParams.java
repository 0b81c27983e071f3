package com.zenvinia.travel.psnger.core.order;

import com.didi.sdk.address.address.entity.Address;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of the create-order request. The typed fields go out under their request keys and the
 * extra parameters callers add are sent as given (they win); toMap() gives the full map.
 */
public class OrderParams extends BaseOrderParams {
    private static final long serialVersionUID = 1L;

    public Address startAddress;
    public Address endAddress;
    /** The device location when the order is sent. */
    public DIDILocation location;
    public String networkType;
    /** Pay type as JSON text ({"pay_type":n}), or "" for the default. */
    public String payTypeJson;
    public String weatherId;
    public String interceptResultData;
    public DTSDKOrder412Param order412Param;
    public int productCategory;

    /** Adds (or replaces) an extra parameter; the value comes first. */
    public void putExtra(Object value, String key) {
        put(key, value);
    }

    public void setLocation(DIDILocation location) {
        this.location = location;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPayType(String payTypeJson) {
        this.payTypeJson = payTypeJson;
    }

    public void setWeatherId(String weatherId) {
        this.weatherId = weatherId;
    }

    public void setInterceptResult(String interceptResultData) {
        this.interceptResultData = interceptResultData;
    }

    public void setOrder412Param(DTSDKOrder412Param order412Param) {
        this.order412Param = order412Param;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        if (startAddress != null) {
            putParam(params, "fromName", startAddress.getDisplayName());
            putParam(params, "fromAddress", startAddress.getAddress());
            putParam(params, "flat", startAddress.getLatitude());
            putParam(params, "flng", startAddress.getLongitude());
            putParam(params, "from_poi_id", startAddress.getUid());
            putParam(params, "from_search_id", startAddress.getSearchId());
            putParam(params, "from_srctag", startAddress.getSrcTag());
            putParam(params, "area", startAddress.getCityId());
        }
        if (endAddress != null) {
            putParam(params, "toName", endAddress.getDisplayName());
            putParam(params, "toAddress", endAddress.getAddress());
            putParam(params, "tlat", endAddress.getLatitude());
            putParam(params, "tlng", endAddress.getLongitude());
            putParam(params, "to_poi_id", endAddress.getUid());
            putParam(params, "to_search_id", endAddress.getSearchId());
            putParam(params, "to_srctag", endAddress.getSrcTag());
            putParam(params, "to_area", endAddress.getCityId());
        }
        if (location != null) {
            putParam(params, "lat", location.getLatitude());
            putParam(params, "lng", location.getLongitude());
        }
        putParam(params, "networkType", networkType);
        putParam(params, "pay_type", payTypeJson);
        putParam(params, "weather_id", weatherId);
        putParam(params, "intercept_result", interceptResultData);
        if (productCategory != 0) {
            params.put("product_category", productCategory);
        }
        if (order412Param != null) {
            order412Param.putTo(params);
        }
        return params;
    }

    /** Departure pick-up details sent with the order. */
    public static class DTSDKOrder412Param implements Serializable {
        private static final long serialVersionUID = 1L;

        public String searchId;
        public String poiId;
        public String srcTag;
        /** "1" when the user moved the departure point. */
        public String departureAdjusted;
        /** "1" when a recommended point was not absorbed. */
        public String unabsorbedRecommend;
        public String departureFlag;
        public String notAbsorbCluster;

        void putTo(Map<String, Object> params) {
            putParam(params, "departure_search_id", searchId);
            putParam(params, "departure_poi_id", poiId);
            putParam(params, "departure_srctag", srcTag);
            putParam(params, "departure_adjusted", departureAdjusted);
            putParam(params, "unabsorbed_recommend", unabsorbedRecommend);
            putParam(params, "departure_flag", departureFlag);
            putParam(params, "not_absorb_cluster", notAbsorbCluster);
        }
    }
}
