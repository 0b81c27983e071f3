package com.didi.trackupload.sdk;

/**
 * The app's common info that track uploads carry: who is signed in and where.
 */
public interface ICommonInfoDelegate {

    String getPhone();

    String getUid();

    String getToken();

    long getCityId();

    long getCountryId();
}
