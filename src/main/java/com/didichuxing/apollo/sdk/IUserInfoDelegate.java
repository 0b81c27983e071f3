package com.didichuxing.apollo.sdk;

/** Tells the toggle SDK about the signed-in user. */
public interface IUserInfoDelegate {
    String getUid();

    String getPhone();

    String getCityId();
}
