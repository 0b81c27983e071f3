package com.fennevex.pay.pay.model;

import android.text.TextUtils;

import java.io.Serializable;

/** One row of the fin-pay card list: a bank card, a balance account, or the "bind a new card" row. */
public class FinPayCardItem implements Serializable {
    public String icon;
    public String dispay_name;
    /** "1" shown usable, "2" shown greyed. */
    public String desplay_type;
    /** set for a bank card */
    public String card_id;
    /** set for a balance account */
    public String account_id;
    /** "1" when this row is the selected one. */
    public String selected;
    /** true for the "bind a new card" row. */
    public boolean bindCard;

    public boolean isCard() {
        return !bindCard && !TextUtils.isEmpty(card_id);
    }

    public boolean isMoney() {
        return !bindCard && TextUtils.isEmpty(card_id) && !TextUtils.isEmpty(account_id);
    }

    public boolean isDisplay() {
        return "1".equals(desplay_type);
    }
}
