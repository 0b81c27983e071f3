package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/** The reply to sending a code: its type, or a prompt. */
public class CodeMtResponse extends BaseResponse {
    @SerializedName("code_type")
    public int code_type;
    @SerializedName("prompt")
    public com.didi.unifylogin.base.net.pojo.entity.PromptPageData prompt;
}
