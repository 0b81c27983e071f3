package com.didi.thirdpartylogin.base.onekey;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;

/**
 * Sign-in with the phone number the mobile carrier confirms (one key). The subclass fetches the
 * masked number in advance ({@link #phoneModel}) and signs in with the carrier's token.
 */
public abstract class AbsOneKeyLogin extends AbsThirdPartyLoginBase {
    /** The login type reported with the carrier's token. */
    protected final String loginType = "onekey";
    protected volatile boolean isGettingPhone;
    protected volatile OneKeyPhoneModel phoneModel;

    protected AbsOneKeyLogin(String platformAppId) {
        super(platformAppId);
    }

    @Override
    public String getLoginType() { return loginType; }

    @Override
    public boolean isOneKeyLogin() { return true; }

    /** A masked number was fetched. */
    public boolean hasPhoneInfo() { return phoneModel != null; }

    public boolean hasPhone() { return hasPhoneInfo(); }

    public boolean isGettingPhone() { return isGettingPhone; }

    public OneKeyPhoneModel getPhoneModel() { return phoneModel; }

    public OneKeyPhoneModel getPrePhone() { return phoneModel; }

    public abstract void setOnGetPhoneListener(OnGetPhoneListener listener);

    public abstract void removeOnGetPhoneListener();

    public void addGetPhoneListener(OnGetPhoneListener listener) { setOnGetPhoneListener(listener); }

    public void removeGetPhoneListener(OnGetPhoneListener listener) { removeOnGetPhoneListener(); }

    public void removeGetPhoneListener() { removeOnGetPhoneListener(); }
}
