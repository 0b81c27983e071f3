/*
 * Gson-mapped holder for an order id and two fee strings; oid uses its own field name as the JSON
 * key.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.model;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;

public class ScratchCardModel extends BaseObject {
    public String oid;
    @SerializedName("cur_fee")
    public String curFee;
    @SerializedName("total_fee")
    public String totalFee;
}
