/*
 * Holds a Gson-mapped list of common addresses with an error code and language; unlike the other
 * responses, nothing is copied onto the items.
 */
package com.didi.sdk.address.address.net.entity;

import com.didi.sdk.address.address.entity.CommonAddress;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RpcCommonAddress implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("lang")
    public String language;
    @SerializedName("addrlist")
    public ArrayList<CommonAddress> commonAddresses;

    @Override
    public String toString() {
        // The list is printed under the label result, not under its JSON key addrlist.
        return "RpcCommonAddress{" +
                "errno=" + errno +
                ", result=" + commonAddresses +
                "，language=" + language +
                '}';
    }
}
