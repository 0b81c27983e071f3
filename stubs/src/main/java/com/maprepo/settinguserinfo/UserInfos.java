/*
 * Stand-in for the map libraries' user-info holder (com.maprepo.settinguserinfo, not in this tree and served
 * by no registry): the app sets a Provider that answers who is signed in; until it does, the default one
 * answers that no one is (empty ids, no token).
 */
package com.maprepo.settinguserinfo;

public final class UserInfos {
    private static final UserInfos INSTANCE = new UserInfos();

    private volatile Provider provider = new SignedOutProvider();

    private UserInfos() {
    }

    public static UserInfos getInstance() {
        return INSTANCE;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider == null ? new SignedOutProvider() : provider;
    }

    /** What the map libraries ask about the current user. */
    public interface Provider {
        String getUserId();

        String getToken();

        String getPhoneNumber();

        int getBusinessID();

        int getBizType();

        int getCityId();

        String getAccKey();
    }

    private static final class SignedOutProvider implements Provider {
        @Override public String getUserId() { return ""; }
        @Override public String getToken() { return ""; }
        @Override public String getPhoneNumber() { return ""; }
        @Override public int getBusinessID() { return 0; }
        @Override public int getBizType() { return 0; }
        @Override public int getCityId() { return -1; }
        @Override public String getAccKey() { return ""; }
    }
}
