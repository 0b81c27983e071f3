/*
 * Describes the authorization payload as nested Gson-mapped classes: top-level titles plus a list
 * of AuthInfo entries. Each entry has auth objects, which hold a brand name and named protocol
 * links, and a list of titled text items. Every field is nullable and defaults to null, so a key
 * missing from the JSON leaves its field null and readers must check for it.
 */
package com.zenvinia.onecar.thirdparty.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 授权信息
 */
class AuthInfoResponse : BaseResponse<AuthInfoResponse.AuthInfoData>() {

    /**
     * ThirdPartyDialogView.setData uses topTile as the fallback title and builds one row per
     * authInfoList entry.
     */
    class AuthInfoData : Serializable {

        /**
         * 顶级标题
         */
        @SerializedName("top_title")
        var topTile: String? = null

        /**
         * 顶级子标题
         */
        @SerializedName("top_subtitle")
        var topSubTile: String? = null

        /**
         * 授权信息列表
         */
        @SerializedName("auth_info")
        var authInfoList: List<AuthInfo>? = null

        /**
         * One dialog row: the title and subtitle head it, the auth objects supply brand names and
         * protocol labels, and contentList adds extra title/subtitle pairs.
         */
        class AuthInfo {
            /**
             * 标题内容
             */
            @SerializedName("title")
            var title: String? = null

            /**
             * 子标题
             */
            @SerializedName("subtitle")
            var subTitle: String? = null

            /**
             * 授权主体
             */
            @SerializedName("auth_object")
            var mAuthProtocolContents: List<ProtocolContent>? = null

            /**
             * 授权内容
             */
            @SerializedName("content_list")
            var contentList: List<TextContent>? = null

            /**
             * An entry may hold several of these; the dialog joins their non-blank brand names and
             * flattens all their protocols into one list.
             */
            class ProtocolContent {

                /**
                 * 品牌名
                 */
                @SerializedName("brand_name")
                var brandName: String? = null

                /**
                 * 服务条款列表
                 */
                @SerializedName("service_url")
                var protocols: List<Protocol>? = null

                /**
                 * A protocol without a name is not shown; one with a null or blank url is shown
                 * but cannot be tapped.
                 */
                class Protocol {
                    /**
                     * 服务协议名
                     */
                    @SerializedName("name")
                    var name: String? = null

                    /**
                     * 服务协议内容
                     */
                    @SerializedName("url")
                    var url: String? = null
                }
            }

            /**
             * Rendered as a bold title line followed by a plain subtitle line.
             */
            class TextContent {
                /**
                 * 协议项标题
                 */
                @SerializedName("title")
                var title: String? = null

                /**
                 * 协议项子标题
                 */
                @SerializedName("subtitle")
                var subTitle: String? = null
            }
        }
    }

    /**
     * A sample JSON body in the shape these classes map, with trimMargin removing each line's
     * indentation up to the bar. Unlike the AuthIdsResponse sample, it has no errno/errmsg
     * envelope.
     */
    val demo by lazy {
        """
            |{
            |    "top_title": "请授权以下协议",
            |    "top_subtitle": "授权后才能使用以下服务",
            |    "auth_info": [
            |        {
            |            "title": "星河网开台法律服务协议",
            |            "subtitle": "您在使用星河产品和服务前，请充分阅读并理解相关用户服务条款，平台规则啊但是接口分级阿里看电视就发了看电视剧发了靠的就是弗拉的数据",
            |            "auth_object": [
            |                {
            |                    "brand_name": "星河网开台",
            |                    "service_url": [
            |                        {
            |                            "name": "《星河网开台法律服务协议》",
            |                            "url": "https://links.example/protocol"
            |                        }
            |                    ]
            |                }
            |            ],
            |            "content_list": []
            |        },
            |        {
            |            "title": "第三方服务协议",
            |            "subtitle": "以下车型为第三方网约车服务方，为您提供安全保障及客服支持",
            |            "auth_object": [
            |                {
            |                    "brand_name": "云途约车",
            |                    "service_url": [
            |                        {
            |                            "name": "《云途约车网约车用户服务协议》",
            |                            "url": ""
            |                        },
            |                        {
            |                            "name": "《云途约车用户隐私政策》",
            |                            "url": ""
            |                        }
            |                    ]
            |                }
            |            ],
            |            "content_list": []
            |        }
            |    ]
            |}
        """.trimMargin()
    }
}
