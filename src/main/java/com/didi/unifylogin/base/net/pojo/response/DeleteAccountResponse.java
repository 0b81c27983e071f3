package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the account-deletion check: what deleting the account removes.
 */
public class DeleteAccountResponse extends BaseResponse {
    @SerializedName("delete_contents")
    public List<DeleteContent> deleteContents;

    /** One thing that goes with the account: its kind, a tag and a description. */
    public static class DeleteContent implements Serializable {
        @SerializedName("type")
        public int type;
        @SerializedName("tag")
        public String tag;
        @SerializedName("desc")
        public String desc;

        public int getType() { return type; }
        public String getTag() { return tag; }
        public String getDesc() { return desc; }
    }
}
