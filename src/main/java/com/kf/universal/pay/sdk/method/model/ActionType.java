package com.kf.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An action row of the bill (name and link), and the kinds of fee explanation rows. */
public class ActionType implements Serializable {
    public static final int ACTION_TYPE_EXPLAIN = 1;
    public static final int ACTION_TYPE_CONFIRM_FEE = 2;
    public static final int ACTION_TYPE_EXPLAIN_V2 = 3;

    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
    @SerializedName("type")
    public int type;
}
