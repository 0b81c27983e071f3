package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Login with an SMS code. */
public class SignInByCodeParam extends BaseParam {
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

    public SignInByCodeParam(Context context, int scene) {
        super(context, scene);
    }

    public String getCell() { return cell; }

    public SignInByCodeParam setCell(String cell) { this.cell = cell; return this; }

    public String getCode() { return code; }

    public SignInByCodeParam setCode(String code) { this.code = code; return this; }

    public int getCodeType() { return codeType; }

    public SignInByCodeParam setCodeType(int codeType) { this.codeType = codeType; return this; }

    public String getEmail() { return email; }

    public SignInByCodeParam setEmail(String email) { this.email = email; return this; }

    public String getIdNum() { return idNum; }

    public SignInByCodeParam setIdNum(String idNum) { this.idNum = idNum; return this; }

    public String getLastName() { return lastName; }

    public SignInByCodeParam setLastName(String lastName) { this.lastName = lastName; return this; }

    public String getName() { return name; }

    public SignInByCodeParam setName(String name) { this.name = name; return this; }
}
