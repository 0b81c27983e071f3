package com.fennevex.pay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A balance account of the pay info. display_type "1" shows it usable, "2" greyed, "3" hides it;
 * selected "1" marks the chosen one.
 */
public class FinPayBalance implements Serializable {
    @SerializedName("account_id")
    public String account_id;
    @SerializedName("name")
    public String name;
    @SerializedName("detail_type")
    public String detail_type;
    @SerializedName("display_type")
    public String display_type;
    @SerializedName("selected")
    public String selected;

    public boolean isSelected() {
        return "1".equals(selected);
    }

    public boolean isDisplay() {
        return "1".equals(display_type);
    }

    public boolean isInVisible() {
        return "3".equals(display_type);
    }
}
