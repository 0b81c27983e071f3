/*
 * Carries the enterprise account status response. "data" maps to EnterpriseData, while message,
 * status and every EnterpriseData field lack @SerializedName, so by default Gson reads those under
 * their Java names.
 */
package com.zenvinia.sdk.sidebar.http.response;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.sdk.push.http.BaseObject;

import java.io.Serializable;

/**
 * Description:企业账号状态,右侧主文本,右侧文本跳转url,icon地址
 */
public class EnterpriseRoleResponse extends BaseObject {

    @SerializedName("data")
    public EnterpriseData enterpriseData;

    public String message;

    public int status;

    public static class EnterpriseData implements Serializable {

        public String detailPageIconUrl;

        public String homePageIconUrl;

        public String leftContent;

        public String rightContent;

        public String rightUrl;

        public int userStatus;
    }
}
