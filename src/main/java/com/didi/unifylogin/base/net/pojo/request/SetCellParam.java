package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Changing the account's phone, proven by codes to both phones. */
public class SetCellParam extends BaseParam {
    @SerializedName("cell")
    private String cell;
    @SerializedName("code")
    private String code;
    @SerializedName("code_type")
    private int codeType;
    @SerializedName("new_cell")
    private String newCell;
    @SerializedName("new_code")
    private String newCode;
    @SerializedName("new_code_type")
    private int newCodeType;
    @SerializedName("check_changeable")
    private boolean checkChangeable;
    @SerializedName("check_snatchable")
    private boolean checkSnatchable;
    @SerializedName("ticket")
    private String ticket;

    public SetCellParam(Context context, int scene) {
        super(context, scene);
    }

    public String getCell() { return cell; }

    public SetCellParam setCell(String cell) { this.cell = cell; return this; }

    public String getCode() { return code; }

    public SetCellParam setCode(String code) { this.code = code; return this; }

    public int getCodeType() { return codeType; }

    public SetCellParam setCodeType(int codeType) { this.codeType = codeType; return this; }

    public String getNewCell() { return newCell; }

    public SetCellParam setNewCell(String newCell) { this.newCell = newCell; return this; }

    public String getNewCode() { return newCode; }

    public SetCellParam setNewCode(String newCode) { this.newCode = newCode; return this; }

    public int getNewCodeType() { return newCodeType; }

    public SetCellParam setNewCodeType(int newCodeType) { this.newCodeType = newCodeType; return this; }

    public boolean isCheckChangeable() { return checkChangeable; }

    public SetCellParam setCheckChangeable(boolean checkChangeable) { this.checkChangeable = checkChangeable; return this; }

    public boolean isCheckSnatchable() { return checkSnatchable; }

    public SetCellParam setCheckSnatchable(boolean checkSnatchable) { this.checkSnatchable = checkSnatchable; return this; }

    public String getTicket() { return ticket; }

    public SetCellParam setTicket(String ticket) { this.ticket = ticket; return this; }
}
