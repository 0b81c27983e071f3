package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/** The reply to changing the phone; may ask to show a prompt page. */
public class SetCellResponse extends BaseResponse {
    @SerializedName("prompt")
    public com.didi.unifylogin.base.net.pojo.entity.PromptPageData prompt;
    /** A message for the user about the change (e.g. why it cannot be done). */
    @SerializedName("text")
    public String text;
}
