package com.didichuxing.omega.sdk.analysis;

/** How far the user has consented; events carry it, and nothing is uploaded before full consent. */
public final class OMGUserStateSetting {

    public enum OMGUserState {
        OMGUserStateUndetermined,
        OMGUserStateNotAuthorized,
        OMGUserStatePartialAuthorized,
        OMGUserStateFullAuthorized
    }

    private static volatile OMGUserState state = OMGUserState.OMGUserStateUndetermined;

    private OMGUserStateSetting() {
    }

    public static void setUserState(OMGUserState s) {
        state = s == null ? OMGUserState.OMGUserStateUndetermined : s;
    }

    public static OMGUserState getUserState() {
        return state;
    }

    public static boolean isFullAuthorized() {
        return state == OMGUserState.OMGUserStateFullAuthorized;
    }
}
