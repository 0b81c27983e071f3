package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Changing the account's email, proven by code. */
public class ResetEmailParam extends BaseParam {
    @SerializedName("cell")
    private String cell;
    @SerializedName("code")
    private String code;
    @SerializedName("code_type")
    private int codeType;
    @SerializedName("new_email")
    private String newEmail;
    @SerializedName("ticket")
    private String ticket;

    public ResetEmailParam(Context context, int scene) {
        super(context, scene);
    }

    public String getCell() { return cell; }

    public ResetEmailParam setCell(String cell) { this.cell = cell; return this; }

    public String getCode() { return code; }

    public ResetEmailParam setCode(String code) { this.code = code; return this; }

    public int getCodeType() { return codeType; }

    public ResetEmailParam setCodeType(int codeType) { this.codeType = codeType; return this; }

    public String getNewEmail() { return newEmail; }

    public ResetEmailParam setNewEmail(String newEmail) { this.newEmail = newEmail; return this; }

    public String getTicket() { return ticket; }

    public ResetEmailParam setTicket(String ticket) { this.ticket = ticket; return this; }
}
