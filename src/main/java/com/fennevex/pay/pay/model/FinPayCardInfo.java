package com.fennevex.pay.pay.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A bank card of the pay info. display_type "1" shows it usable, "2" greyed, "3" hides it;
 * selected "1" marks the chosen one; need_sign "1" means the card must be signed before paying.
 */
public class FinPayCardInfo implements Serializable {
    @SerializedName("card_id")
    public String card_id;
    @SerializedName("issuer_name")
    public String issuer_name;
    @SerializedName("card_type_display")
    public String card_type_display;
    @SerializedName("card_no_suffix")
    public String card_no_suffix;
    @SerializedName("logo_mini")
    public String logo_mini;
    @SerializedName("detail_type")
    public String detail_type;
    @SerializedName("display_type")
    public String display_type;
    @SerializedName("selected")
    public String selected;
    @SerializedName("need_sign")
    public String need_sign;

    public boolean isSelected() {
        return "1".equals(selected);
    }

    public boolean isDisplay() {
        return "1".equals(display_type);
    }

    public boolean isInVisible() {
        return "3".equals(display_type);
    }

    public boolean needSign() {
        return "1".equals(need_sign);
    }

    public String getFullName() {
        StringBuilder sb = new StringBuilder();
        if (issuer_name != null) {
            sb.append(issuer_name);
        }
        if (card_type_display != null) {
            sb.append(card_type_display);
        }
        if (!TextUtils.isEmpty(card_no_suffix)) {
            sb.append("(").append(card_no_suffix).append(")");
        }
        return sb.toString();
    }
}
