package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Asking what the server knows about a phone before login. */
public class GateKeeperParam extends BaseParam {
    @SerializedName("cell")
    private String cell;

    public GateKeeperParam(Context context, int scene) {
        super(context, scene);
    }

    public String getCell() { return cell; }

    public GateKeeperParam setCell(String cell) { this.cell = cell; return this; }
}
