package com.didi.onehybrid.api.wrapper;

/** Answers an HTTP authentication request. The platform object it stands for is {@link #getOriginEntity()}. */
public interface IHttpAuthHandler extends IOrigin {
    void proceed(String username, String password);

    void cancel();

    boolean useHttpAuthUsernamePassword();
}
