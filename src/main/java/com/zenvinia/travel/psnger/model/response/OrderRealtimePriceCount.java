package com.zenvinia.travel.psnger.model.response;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.travel.psnger.gson.PostProcessable;

import java.io.Serializable;

public class OrderRealtimePriceCount extends OrderRealtimePriceCountRaw implements PostProcessable<OrderRealtimePriceCount> {

    /**
     * 地图费
     */
    @SerializedName("map_fee")
    public MapFee mapFee;

    /**
     * Once Gson has parsed the object, a non-null nested data replaces this wrapper, so the
     * wrapper's own mapFee is dropped.
     */
    @Override
    public OrderRealtimePriceCount gsonPostProcess() {
        if (data != null) {
            return data;
        }
        return this;
    }

    public static class MapFee implements Serializable {
        @SerializedName("desc")
        public String feeFormat = null;
        @SerializedName("content")
        public String feeValue = null;
    }
}
