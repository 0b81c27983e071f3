/*
 * Holds the user info reply: identity fields, flags that decide whether an authorization popup or
 * a contract is shown, and the nested popup text with its agreement titles and links. @Keep on
 * each class keeps code shrinking from removing or renaming these classes and their fields, so the
 * field names stay exactly as written.
 */
package com.garmetro.finance.hebe.net.response;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HebeUserInfo {

    public String idNo;
    public String realName;

    public boolean needAuthPop;
    
    public AuthPopBean authPop;

    public boolean ifShowContract;
    
    public boolean refuseUseUserInfo;

    @Keep
    public static class AuthPopBean {
        public String title;
        public String subTitle;
        public List<String> content;
        public String confirmButtonValue;
        public String cancelButtonValue;
        public boolean showAgreement;
        public AgreementBean agreement;
    }

    @Keep
    public static class AgreementBean {
        public String sdkAgreementTitle;
        public List<AgreementsBean> agreements;
    }

    @Keep
    public static class AgreementsBean {
        public String name;
        public String url;
    }
}
