package com.sdk.poibase.model.search;

import com.sdk.poibase.AddressParam;

import java.io.Serializable;

/**
 * What the search page hands back: the chosen place (or the edited trip), how it was chosen and
 * the request it answers (openAddressKey, requestCode).
 */
public class SearchResult implements Serializable {
    public RpcPoiWithParent address;
    /** The address type the place was chosen for. */
    public int type;
    public boolean isRec;
    public boolean isCollection;
    public String jumpType;
    public String openType;
    public AddressParam searchParam;
    public TopListInfo topListInfo;
    public String openAddressKey;
    public int requestCode;
    public boolean isChangedStart;
    public boolean isChangedEnd;
    public WayPointInfo wayPointInfo;

    @Override
    public String toString() {
        return "SearchResult{type=" + type + ", isRec=" + isRec + ", isCollection=" + isCollection + ", jumpType="
                + jumpType + ", requestCode=" + requestCode + ", address=" + (address != null ? address.getCurrentPoiBaseInfo() : null) + '}';
    }
}
