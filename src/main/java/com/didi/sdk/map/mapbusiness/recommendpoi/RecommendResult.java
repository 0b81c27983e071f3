/*
 * Holds a recommendation response that Gson fills from the named JSON keys: how to push the top
 * result, a search id, the address list, the request time and the language. Reading the list
 * through getAddressList stamps the response's search id onto each address.
 */
package com.didi.sdk.map.mapbusiness.recommendpoi;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecommendResult extends RpcBase {

    /**
     * Named values of pushtop: 0 for none, 1 for input and 2 for bubble.
     */
    public static int PUSHTOP_NONE = 0;
    public static int PUSHTOP_INPUT = 1;
    public static int PUSHTOP_BUBBLE = 2;

    @SerializedName("pushtop")
    public int pushtop;

    @SerializedName("searchid")
    public String searchId;

    @SerializedName("addrlist")
    public ArrayList<Address> addressList;

    @SerializedName("requesttime")
    public String requestTime;

    @SerializedName("lang")
    public String language;

    /**
     * 为Address类searchId赋值
     */
    private void addSearchId(ArrayList<Address> addresses, String searchId) {
        // A null or empty list and any null entries are skipped. An address's existing searchId is
        // overwritten on each call, even with null.
        if (!CollectionUtil.isEmpty(addresses)) {
            for (Address address : addresses) {
                if (address != null) {
                    address.searchId = searchId;
                }
            }
        }
    }

    public ArrayList<Address> getAddressList() {
        addSearchId(addressList, searchId);
        return addressList;
    }

    @Override
    public String toString() {
        return "RecommendResult{" +
                "pushtop=" + pushtop +
                ", searchId='" + searchId + '\'' +
                ", requestTime='" + requestTime + '\'' +
                ", language='" + language + '\'' +
                ", addressList=" + addressList +
                '}';
    }
}
