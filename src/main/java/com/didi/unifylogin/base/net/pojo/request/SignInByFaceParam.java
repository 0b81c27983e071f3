package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Login with a face check. */
public class SignInByFaceParam extends BaseParam {
    @SerializedName("cell")
    private String cell;
    @SerializedName("code")
    private String code;
    @SerializedName("code_type")
    private int codeType;
    @SerializedName("session_id")
    private String sessionId;

    public SignInByFaceParam(Context context, int scene) {
        super(context, scene);
    }

    public String getCell() { return cell; }

    public SignInByFaceParam setCell(String cell) { this.cell = cell; return this; }

    public String getCode() { return code; }

    public SignInByFaceParam setCode(String code) { this.code = code; return this; }

    public int getCodeType() { return codeType; }

    public SignInByFaceParam setCodeType(int codeType) { this.codeType = codeType; return this; }

    public String getSessionId() { return sessionId; }

    public SignInByFaceParam setSessionId(String sessionId) { this.sessionId = sessionId; return this; }
}
