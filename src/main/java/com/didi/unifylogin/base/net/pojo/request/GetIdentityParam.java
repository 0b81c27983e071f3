package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Asking for the identity of a phone's account. */
public class GetIdentityParam extends BaseParam {
    @SerializedName("cell")
    private String cell;

    public GetIdentityParam(Context context, int scene) {
        super(context, scene);
    }

    public String getCell() { return cell; }

    public GetIdentityParam setCell(String cell) { this.cell = cell; return this; }
}
