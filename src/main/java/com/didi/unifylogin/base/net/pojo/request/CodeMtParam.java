package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Asking the server to send a code (by SMS, or the type given) to a phone. */
public class CodeMtParam extends BaseParam {
    @SerializedName("cell")
    private String cell;
    @SerializedName("code_type")
    private int codeType;

    public CodeMtParam(Context context, int scene) {
        super(context, scene);
    }

    public CodeMtParam setCell(String cell) { this.cell = cell; return this; }

    public CodeMtParam setCodeType(int codeType) { this.codeType = codeType; return this; }
}
