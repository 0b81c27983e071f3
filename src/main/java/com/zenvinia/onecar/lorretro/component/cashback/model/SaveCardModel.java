/*
 * Holds the save-money card as Gson maps it: title, rule texts, button copy and jump link, and
 * both prices kept as strings exactly as the JSON sends them.
 */
package com.zenvinia.onecar.lorretro.component.cashback.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaveCardModel implements Serializable {
    @SerializedName("basic_rules")
    public String basicRules;
    @SerializedName("core_rules")
    public String coreRules;
    @SerializedName("button_copy")
    public String buttonCopy;
    @SerializedName("button_jump_link")
    public String buttonJumpLink;
    @SerializedName("origin_price")
    public String originPrice;
    @SerializedName("price")
    public String price;
    @SerializedName("title")
    public String title;
}
