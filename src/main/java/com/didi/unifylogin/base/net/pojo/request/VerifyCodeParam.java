package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Checking a verify code. */
public class VerifyCodeParam extends BaseParam {
    @SerializedName("cell")
    private String cell;
    @SerializedName("code")
    private String code;

    public VerifyCodeParam(Context context, int scene) {
        super(context, scene);
    }

    public String getCell() { return cell; }

    public VerifyCodeParam setCell(String cell) { this.cell = cell; return this; }

    public String getCode() { return code; }

    public VerifyCodeParam setCode(String code) { this.code = code; return this; }
}
