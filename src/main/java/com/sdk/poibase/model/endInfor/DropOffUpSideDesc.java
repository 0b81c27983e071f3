/*
 * Gson model of one drop-off description: the JSON keys text, icon_url and address_attribute fill
 * the public fields, and Serializable lets the object be passed whole.
 */
package com.sdk.poibase.model.endInfor;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.poi.AddressAttribute;

import java.io.Serializable;
import java.util.ArrayList;

public class DropOffUpSideDesc implements Serializable {
    @SerializedName("text")
    public String contentText;
    @SerializedName("icon_url")
    public String icon_url;

    @SerializedName("address_attribute")
    public ArrayList<AddressAttribute> address_attribute;

    /**
     * Leaves the address attribute list out of the string.
     */
    @Override
    public String toString() {
        return "DropOffUpSideDesc{" +
                "contentText='" + contentText + '\'' +
                ", icon_url='" + icon_url + '\'' +
                '}';
    }
}
