/*
 * Gson-mapped response that describes verification choices. It holds a title, a subtitle, help
 * text and a help link, along with a list of VerifyData entries, each giving one verify type and
 * its next-step texts. A set_cell_desc map holds string lists by key. It is Serializable so the
 * parsed object and its nested entries can go through Java serialization.
 */
package com.didi.unifylogin.base.net.pojo.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GetVerifyTypesResponse : BaseResponse(), Serializable {
    /**
     * mfa title
     */
    @SerializedName("mfa_title")
    var title: String? = null

    @SerializedName("mfa_sub_title")
    var subTitle: String? = null
    /**
     * 认证方式
     */
    @SerializedName("verify_comment")
    var verifyComments: List<VerifyData>? = null

    /**
     * 定制化多语言配置
     */
    @SerializedName("set_cell_desc")
    var setCellDesc: Map<String, List<String>>? = null

    /**
     * Has no SerializedName, so Gson reads and writes it under the JSON key "help", taken from the
     * field name.
     */
    var help: String? = null

    @SerializedName("help_link")
    var helpLink: String? = null

    /**
     * Declared inner, so each instance keeps a reference to its enclosing response. Both classes
     * implement Serializable, so that reference is serialized along with the entry.
     */
    inner class VerifyData : Serializable {
        /**
         * 认证方式描述，如短信（xxx）
         */
        @SerializedName("content")
        var content: String? = null

        /**
         * 认证方式
         */
        @SerializedName("type")
        var type: String = ""

        /**
         * 下一步提示标题
         */
        @SerializedName("next_title")
        var nextTitle: String? = null

        /**
         * 下一步提示子标题
         */
        @SerializedName("next_sub_title")
        var nextSubTitle: String? = null

        /**
         * 下一步提示link文案
         */
        @SerializedName("next_help_text")
        var nextHelpText: String? = null

        /**
         * 下一步提示link地址
         */
        @SerializedName("next_help_link")
        var nextHelpLink: String? = null
    }
}
