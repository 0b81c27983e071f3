/*
 * Gson response model for the common-address call: HttpResultBase supplies errno, and this class
 * adds the address list and the language the server answered in.
 */
package com.sdk.poibase.model.common;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

import java.util.ArrayList;

public class RpcCommon extends HttpResultBase {
    public int homeCompanySwitch;
    @SerializedName("addrlist")
    public ArrayList<RpcCommonPoi> commonAddresses;

    @SerializedName("lang")
    public String language;

    /**
     * The address list prints under the label result, not under its JSON key addrlist.
     */
    @Override
    public String toString() {
        return "{" +
                "errno=" + errno +
                ", result=" + commonAddresses +
                "，language=" + language +
                '}';
    }
}
