/*
 * Gson maps the JSON keys company_poi and home_poi onto two RpcPoi fields; a field stays null when
 * its key is absent.
 */
package com.zenvinia.onecar.lorretro.component.homecard.model;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.sdk.poibase.model.RpcPoi;

public class ComAddressTagModel extends BaseObject {

    @SerializedName(value = "company_poi")
    public RpcPoi companyAddress;

    @SerializedName(value = "home_poi")
    public RpcPoi homeAddress;

}
