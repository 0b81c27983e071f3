package com.didi.sdk.signkylib;

/** The shared SignKey: callers either read the fields (creating one when null) or ask getInstance(). */
public final class SignKeyUtil {

    /** The shared instance, under its short and its long name. */
    public static SignKey a;
    public static SignKey signKey;

    private SignKeyUtil() {
    }

    public static synchronized SignKey getInstance() {
        if (signKey == null) {
            signKey = a != null ? a : new SignKey();
        }
        if (a == null) {
            a = signKey;
        }
        return signKey;
    }

    /** Same as getInstance. */
    public static SignKey a() {
        return getInstance();
    }
}
