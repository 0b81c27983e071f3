package com.sdk.poibase.homecompany;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

import java.util.ArrayList;

/**
 * 猜终点开关信息
 */
public class GuessDestSwitchInfo extends HttpResultBase {

    // 请求的 search_id
    @SerializedName("search_id")
    public String searchId;

    @SerializedName("flag")
    public int flag;

    @SerializedName("flag_val")
    public ArrayList<Integer> flagVal;

    /**
     * flagVal is kept by reference, not copied.
     */
    public GuessDestSwitchInfo(String searchId, int flag, ArrayList<Integer> flagVal) {
        this.searchId = searchId;
        this.flag = flag;
        this.flagVal = flagVal;
    }

    @Override
    public String toString() {
        // Also prints errno and errmsg inherited from HttpResultBase, so a logged result shows the
        // request status with the switch fields.
        return "GuessDestSwitchInfo{" +
                "searchId='" + searchId + '\'' +
                ", flag=" + flag +
                ", flagVal=" + flagVal +
                ", errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                '}';
    }
}
