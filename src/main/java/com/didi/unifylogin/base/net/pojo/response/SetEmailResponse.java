package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/** The reply to setting the email and name. */
public class SetEmailResponse extends BaseResponse {
    @SerializedName("email")
    public String email;
    @SerializedName("promo_config")
    public PromoConfig promoConfig;

    /** The promo code field the page may show. */
    public static class PromoConfig implements java.io.Serializable {
        @SerializedName("show")
        public boolean show;
        @SerializedName("hint")
        public String hint;
    }
}
