package com.didi.ph.foundation.http.injector;

/**
 * Supplies the signed-in user: id, role and token of each KOP request.
 */
public interface UserInfoInjector {
    long getUserId();

    int getUserRole();

    String getToken();
}
