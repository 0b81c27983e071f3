package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Setting a new password after a forgotten one, proven by code or identity. */
public class ForgetPasswordParam extends BaseParam {
    @SerializedName("cell")
    private String cell;
    @SerializedName("code")
    private String code;
    @SerializedName("code_type")
    private int codeType;
    @SerializedName("email")
    private String email;
    @SerializedName("id_num")
    private String idNum;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("name")
    private String name;
    @SerializedName("new_password")
    private String newPassword;
    @SerializedName("password_encrypt")
    private int passwordEncrypt;
    @SerializedName("ticket")
    private String ticket;

    public ForgetPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public String getCell() { return cell; }

    public ForgetPasswordParam setCell(String cell) { this.cell = cell; return this; }

    public String getCode() { return code; }

    public ForgetPasswordParam setCode(String code) { this.code = code; return this; }

    public int getCodeType() { return codeType; }

    public ForgetPasswordParam setCodeType(int codeType) { this.codeType = codeType; return this; }

    public String getEmail() { return email; }

    public ForgetPasswordParam setEmail(String email) { this.email = email; return this; }

    public String getIdNum() { return idNum; }

    public ForgetPasswordParam setIdNum(String idNum) { this.idNum = idNum; return this; }

    public String getLastName() { return lastName; }

    public ForgetPasswordParam setLastName(String lastName) { this.lastName = lastName; return this; }

    public String getName() { return name; }

    public ForgetPasswordParam setName(String name) { this.name = name; return this; }

    public String getNewPassword() { return newPassword; }

    public ForgetPasswordParam setNewPassword(String newPassword) { this.newPassword = newPassword; return this; }

    public int getPasswordEncrypt() { return passwordEncrypt; }

    public ForgetPasswordParam setPasswordEncrypt(int passwordEncrypt) { this.passwordEncrypt = passwordEncrypt; return this; }

    public String getTicket() { return ticket; }

    public ForgetPasswordParam setTicket(String ticket) { this.ticket = ticket; return this; }
}
