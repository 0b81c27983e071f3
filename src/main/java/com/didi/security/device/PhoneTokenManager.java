package com.didi.security.device;

/**
 * Holds the device token the device fingerprint service issues. That service is not part of this
 * build, so until a token is set the answer has code -1 (no token) and empty values.
 */
public final class PhoneTokenManager {
    private static final PhoneTokenManager INSTANCE = new PhoneTokenManager();

    private volatile Token token;

    private PhoneTokenManager() {
    }

    public static PhoneTokenManager getInstance() {
        return INSTANCE;
    }

    /** The current token; never null. */
    public Token getToken() {
        Token t = token;
        if (t == null) {
            t = new Token();
            t.code = -1;
        }
        return t;
    }

    /** Keeps the token the fingerprint service gave. */
    public void setToken(Token token) {
        this.token = token;
    }
}
