/*
 * Parses a push message JSON object into a title, content and redirect target. linkType decides
 * which redirect holder is filled from linkContent: 1 sets the url on mWebRedirect, and 2 sets
 * type, url and the whole linkContent object on mNativeRedirect. Both holders start as empty
 * instances, so neither is null even when no link applies.
 */
package com.didi.sdk.push.getui.model;

import org.json.JSONObject;

public class CommonRedirectModel {
    public String title;//标题
    public String content;//消息内容

    public static final int LINK_TYPE_EMPTY = 0; /*linkType*/
    public static final int LINK_TYPE_WEB = 1;
    public static final int LINK_TYPE_NATIVE = 2;

    public int linkType;
    public int version = 0;
    public int businessid;

    public JSONObject linkContent;

    public WebRedirect mWebRedirect = new WebRedirect();
    public NativeRedirect mNativeRedirect = new NativeRedirect();

    public CommonRedirectModel(JSONObject json) {
        title = json.optString("title", "");
        content = json.optString("content", "");
        linkType = json.optInt("linkType", LINK_TYPE_EMPTY); //对于json中没有linktype字段,默认不做跳转
        version = json.optInt("version", 0);
        // A missing businessid gives -1, while a missing version gives 0.
        businessid = json.optInt("businessid", -1);
        linkContent = json.optJSONObject("linkContent");
        // Example: {"linkType":1,"linkContent":{"url":"x"}} sets mWebRedirect.url to x and leaves
        // mNativeRedirect empty. An unknown linkType or a missing linkContent leaves both holders
        // as they were created.
        switch (linkType) {
            case LINK_TYPE_EMPTY:
                break;
            case LINK_TYPE_WEB:
                if (linkContent != null) {
                    mWebRedirect = new WebRedirect();
                    mWebRedirect.url = linkContent.optString("url", "");
                }
                break;

            case LINK_TYPE_NATIVE:
                if (linkContent != null) {
                    mNativeRedirect = new NativeRedirect();
                    mNativeRedirect.type = linkContent.optInt("type", -1);
                    mNativeRedirect.url = linkContent.optString("url", "");
                    mNativeRedirect.jsonObject = linkContent;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Both holders are non-static inner classes, so each instance is bound to an enclosing
     * CommonRedirectModel.
     */
    public class WebRedirect {
        public String url; //web服务地址
    }

    public class NativeRedirect {

        public static final int NATIVE_LINK_TYPE = 1;
        public static final int NATIVE_LINK_WALLET = 2;
        public static final int NATIVE_LINK_MALL = 3;
        public static final int NATIVE_LINK_MESSAGE_LIST = 4;
        public static final int NATIVE_TRY_DRIVER = 5;
        public static final int NATIVE_BUS = 7;
        public static final int NATIVE_LINK_SOFA = 8;
        public static final int NATIVE_LINK_SOFA_SUB_PAGE = 9;
        public static final int NATIVE_LINK_SODA = 10;

        /**
         * Filled from linkContent's type field, which the NATIVE_ constants above enumerate, and
         * set to -1 when linkContent has no type field.
         */
        public int type; // NativeType
        public String url;
        public String uiName;
        public JSONObject jsonObject; // 延伸字段信息
    }
}
