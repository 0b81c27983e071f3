/*
 * Implements the config API by writing each value into process-wide static state. Most values go
 * to LoginPreferredConfig; the others are the network base URL, the activity delegate in
 * ListenerManager and extra Omega parameters. Country, phone and login type are ignored when
 * empty, so an earlier value stays. Email, account and password are passed through as given, so
 * null or an empty string replaces the stored value.
 */
package com.didi.unifylogin.api;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.net.LoginNetConstants;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.rider.R;

import java.util.List;
import java.util.Map;

@ServiceProvider
public class LoginConfigApi implements ILoginConfigApi {

    @Override
    public final void setNetUrl(String url) {
        LoginNetConstants.setBaseUrl(url);
    }

    @Override
    public final void setPreferredCountry(String country) {
        if (!TextUtil.isEmpty(country)) {
            LoginPreferredConfig.setPreferredCountry(country);
        }
    }

    @Override
    public final void setPreferredPhone(String phone) {
        if (!TextUtil.isEmpty(phone)) {
            LoginPreferredConfig.setPreferredPhone(phone);
        }
    }

    @Override
    public final void setPreferredEmail(String email) {
        LoginPreferredConfig.setPreferredEmail(email);
    }

    @Override
    public final void setPreferredAccount(String account) {
        LoginPreferredConfig.setPreferredAccount(account);
    }

    @Override
    public final void setPreferredPassword(String pwd) {
        LoginPreferredConfig.setPreferredPassword(pwd);
    }

    @Override
    public final void disableSmsLogin(boolean disable) {
        // The interface takes a disable flag while the config stores an enabled flag, hence the
        // negation: disableSmsLogin(true) stores false.
        LoginPreferredConfig.setSmsLoginEnabled(!disable);
    }

    @Override
    public final void setStyle(int style) {
        // Still stores the style id, which getStyle and getThemeResInt then return.
        LoginPreferredConfig.setStyle(style);
    }

    @Override
    public final void enablePasswordLogin(boolean enable) {
        LoginPreferredConfig.setPasswordLoginEnabled(enable);
    }

    @Override
    public final void disableVerifyCode(boolean disable) {
        // Same inversion as disableSmsLogin: disableVerifyCode(false) stores true.
        LoginPreferredConfig.setVerifyCodeEnabled(!disable);
    }

    @Override
    public final void setActivityDelegate(LoginListeners.LoginBaseActivityDelegate delegate) {
        ListenerManager.setActivityDelegate(delegate);
    }

    @Override
    public final void setLastScene(String countryCode, int sensId) {
        // The country code is stored as the last scene's name.
        LoginPreferredConfig.setLastScene(countryCode, sensId);
    }

    private void applyPinkStyle(int stateId) {
        LoginPreferredConfig.setStyle(R.style.LoginStylePink);
    }

    @Override
    public final void setAllowedCountries(List<String> countryCodes) {
        LoginPreferredConfig.setAllowedCountries(countryCodes);
    }

    @Override
    public final void acceptTerms(boolean accepted) {
        LoginPreferredConfig.setTermsAccepted(accepted);
    }

    @Override
    public final void setPreferredLoginType(String loginType) {
        if (!TextUtil.isEmpty(loginType)) {
            LoginPreferredConfig.setPreferredLoginType(loginType);
        }
    }

    @Override
    public final void setOmegaParams(Map<String, Object> params) {
        // A null map is ignored rather than passed on, so earlier extra params stay.
        if (params != null) {
            LoginOmegaUtil.setExtraParams(params);
        }
    }
}
