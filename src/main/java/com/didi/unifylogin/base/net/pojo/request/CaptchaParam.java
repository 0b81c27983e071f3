package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** The picture captcha of a cell: asked for with the cell, answered with the typed code. */
public class CaptchaParam extends BaseParam {
    @SerializedName("cell")
    private String cell;
    @SerializedName("captcha_code")
    private String captchaCode;

    public CaptchaParam(Context context, int scene) {
        super(context, scene);
    }

    public String getCell() { return cell; }

    public CaptchaParam setCell(String cell) { this.cell = cell; return this; }

    public String getCaptchaCode() { return captchaCode; }

    public CaptchaParam setCaptchaCode(String captchaCode) { this.captchaCode = captchaCode; return this; }
}
