/*
 * Keeps login preferences in static fields for the whole process. These are preferred values shown
 * first, feature switches, the screen style, allowed countries, the last scene, and agreement
 * texts and links. Every getter returns the last value set or the field's default. No method
 * validates, copies or locks anything, and values stay until the process ends.
 */
package com.didi.unifylogin.api;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.zenvinia.rider.R;

import java.util.List;

public class LoginPreferredConfig {
    /**
     * Null until set; LoginConfigApi sets it only with a non-empty value.
     */
    private static String preferredLoginType;
    private static String preferredCountry;
    private static String preferredEmail;
    private static String preferredPassword;
    private static String preferredAccount;
    private static String preferredPhone;
    /**
     * SMS login, one-key login, business login, the agreement check and autoRefreshEnabled start
     * true; the other boolean fields start false.
     */
    private static boolean smsLoginEnabled = true;
    private static boolean passwordLoginEnabled;
    /**
     * Only read in this class, so these two keep their true default.
     */
    private static boolean oneLoginEnabled = true;
    private static boolean bizLoginEnabled = true;
    private static boolean riskControlEnabled;
    private static boolean verifyCodeEnabled;
    private static boolean passwordResetEnabled;
    /**
     * Theme resource id for the login screens until setStyle replaces it; getStyle and
     * getThemeResInt both return it.
     */
    private static int style = R.style.OneLoginStyle;
    private static boolean guestLoginEnabled;
    private static boolean agreementChecked = true;
    private static boolean termsAccepted;
    /**
     * Holds the caller's list itself, so later changes to that list show through
     * getAllowedCountries; null until set.
     */
    private static List<String> allowedCountries;
    private static boolean bindPhoneRequired;
    /**
     * One adapter shared by every caller of getTextAdapter.
     */
    private static LoginTextAdapter textAdapter = new LoginTextAdapter();

    /**
     * lastPageType and lastSceneId start at -1, and lastSceneName at null, until setLastScene
     * runs.
     */
    private static int lastPageType = -1;
    private static String lastSceneName;
    private static int lastSceneId = -1;
    private static boolean autoRefreshEnabled = true;
    private static int retryCount;

    public static String getPreferredLoginType() {
        return preferredLoginType;
    }

    public static void setPreferredLoginType(String loginType) {
        preferredLoginType = loginType;
    }

    public static String getPreferredCountry() {
        return preferredCountry;
    }

    public static String getPreferredEmail() {
        return preferredEmail;
    }

    public static String getPreferredPassword() {
        return preferredPassword;
    }

    public static void setPreferredCountry(String country) {
        preferredCountry = country;
    }

    public static String getPreferredAccount() {
        return preferredAccount;
    }

    public static String getPreferredPhone() {
        return preferredPhone;
    }

    public static boolean isSmsLoginEnabled() {
        return smsLoginEnabled;
    }

    public static boolean isPasswordLoginEnabled() {
        return passwordLoginEnabled;
    }

    public static boolean isRiskControlEnabled() {
        return riskControlEnabled;
    }

    public static void setPreferredAccount(String account) {
        preferredAccount = account;
    }

    public static void setPreferredPhone(String phone) {
        preferredPhone = phone;
    }

    public static void setPreferredEmail(String email) {
        preferredEmail = email;
    }

    public static void setPreferredPassword(String password) {
        preferredPassword = password;
    }

    public static void setSmsLoginEnabled(boolean enabled) {
        smsLoginEnabled = enabled;
    }

    public static void setPasswordLoginEnabled(boolean enabled) {
        passwordLoginEnabled = enabled;
    }

    public static boolean isOneLoginEnabled() {
        return oneLoginEnabled;
    }

    public static boolean isBizLoginEnabled() {
        return bizLoginEnabled;
    }

    public static void setVerifyCodeEnabled(boolean enabled) {
        verifyCodeEnabled = enabled;
    }

    public static boolean isVerifyCodeEnabled() {
        return verifyCodeEnabled;
    }

    public static int getStyle() {
        return style;
    }

    public static void setStyle(int style) {
        LoginPreferredConfig.style = style;
    }

    public static boolean isGuestLoginEnabled() {
        return guestLoginEnabled;
    }

    public static boolean isAgreementChecked() {
        return agreementChecked;
    }

    public static void setAllowedCountries(List<String> countryCodes) {
        allowedCountries = countryCodes;
    }

    public static List<String> getAllowedCountries() {
        return allowedCountries;
    }

    public static boolean isTermsAccepted() {
        return termsAccepted;
    }

    public static void setTermsAccepted(boolean accepted) {
        termsAccepted = accepted;
    }

    public static boolean isBindPhoneRequired() {
        return bindPhoneRequired;
    }

    /**
     * Recreates the adapter only if it is null, then sets the given messenger on the shared
     * instance. Each call therefore replaces the messenger that earlier callers holding the same
     * adapter will see.
     */
    public static LoginTextAdapter getTextAdapter(FragmentMessenger messenger) {
        if (textAdapter == null) {
            textAdapter = new LoginTextAdapter();
        }
        textAdapter.setMessenger(messenger);
        return textAdapter;
    }

    public static int getLastPageType() {
        return lastPageType;
    }

    public static String getLastSceneName() {
        return lastSceneName;
    }

    public static int getLastSceneId() {
        return lastSceneId;
    }

    /**
     * Name and id are replaced together; LoginConfigApi passes a country code as the name.
     */
    public static void setLastScene(String name, int id) {
        lastSceneName = name;
        lastSceneId = id;
    }

    /** The theme of the login screens (the style set, OneLoginStyle by default). */
    public static int getThemeResInt() {
        // Returns the same field as getStyle.
        return style;
    }

    /**
     * False until setHalfScreenOneKey(true) is called.
     */
    private static boolean halfScreenOneKey;

    /** One-key login opens as a half-screen page. */
    public static boolean isHalfScreenOneKey() {
        return halfScreenOneKey;
    }

    public static void setHalfScreenOneKey(boolean halfScreen) {
        halfScreenOneKey = halfScreen;
    }

    // The agreements shown under the login button: their names and the pages they link to, as the
    // app sets them.
    private static String lawHint;
    /**
     * Each hint pairs with the URL after it. The three setters write one pair at a time, and both
     * values stay null until then.
     */
    private static String lawUrl;
    private static String personLawHint;
    private static String personLawUrl;
    private static String childLawHint;
    private static String childLawUrl;

    public static String getLawHint() { return lawHint; }

    public static String getLawUrl() { return lawUrl; }

    public static void setLaw(String hint, String url) { lawHint = hint; lawUrl = url; }

    public static String getPersonLawHint() { return personLawHint; }

    public static String getPersonLawUrl() { return personLawUrl; }

    public static void setPersonLaw(String hint, String url) { personLawHint = hint; personLawUrl = url; }

    public static String getChildLawHint() { return childLawHint; }

    public static String getChildLawUrl() { return childLawUrl; }

    public static void setChildLaw(String hint, String url) { childLawHint = hint; childLawUrl = url; }
}
