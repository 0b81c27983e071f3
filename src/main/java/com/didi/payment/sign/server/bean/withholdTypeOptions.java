package com.didi.payment.sign.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The withhold types a channel offers (shown in the sign-type popup). */
public class withholdTypeOptions implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("sub_title")
    public String subTitle;
    @SerializedName("deny_button_msg")
    public String denyButtonMsg;
    @SerializedName("confirm_button_msg")
    public String confirmButtonMsg;
    @SerializedName("type_list")
    public List<TypeItem> typeList;

    /** One withhold type; selected is "1" for the chosen one, else "0". */
    public static class TypeItem implements Serializable {
        @SerializedName("type")
        public int type;
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("selected")
        public String selected;
    }
}
