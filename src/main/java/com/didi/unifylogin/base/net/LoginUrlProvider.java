package com.didi.unifylogin.base.net;

/** The urls of the login servers and pages, all under the base url of {@link LoginNetConstants}. */
public final class LoginUrlProvider {
    private static final LoginUrlProvider INSTANCE = new LoginUrlProvider();

    private LoginUrlProvider() {
    }

    public static LoginUrlProvider getInstance() {
        return INSTANCE;
    }

    public String getPassportUrl() {
        return LoginNetConstants.getBaseUrl();
    }

    public String getBusinessUrl() {
        return LoginNetConstants.getBaseUrl();
    }

    /** The real-name (identity) check page. */
    public String getRealNameUrl() {
        return LoginNetConstants.getBaseUrl() + "/passport/realname/index.html";
    }
}
