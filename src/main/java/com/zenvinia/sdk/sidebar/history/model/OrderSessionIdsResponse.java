/*
 * Holds a user id and the session info list that Gson reads from the sessioninfos key.
 */
package com.zenvinia.sdk.sidebar.history.model;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.sdk.push.http.BaseObject;

import java.util.List;

public class OrderSessionIdsResponse extends BaseObject {

    @SerializedName("sessioninfos")
    private List<OrderAndSessionId> orderAndSessionIdList;

    private String uid;

    public List<OrderAndSessionId> getOrderAndSessionIdList() {
        return orderAndSessionIdList;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Returns this so calls can chain, e.g. new
     * OrderSessionIdsResponse().setUid(u).setOrderAndSessionIdList(list).
     */
    public OrderSessionIdsResponse setOrderAndSessionIdList(List<OrderAndSessionId> orderAndSessionIdList) {
        this.orderAndSessionIdList = orderAndSessionIdList;
        return this;
    }

    public OrderSessionIdsResponse setUid(String uid) {
        this.uid = uid;
        return this;
    }
}
