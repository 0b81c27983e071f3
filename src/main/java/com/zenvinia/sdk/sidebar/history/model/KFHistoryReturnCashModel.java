package com.zenvinia.sdk.sidebar.history.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Stands in for the cash-back line of a trip history order: its text (empty means no line).
 */
public class KFHistoryReturnCashModel implements Serializable {
    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
