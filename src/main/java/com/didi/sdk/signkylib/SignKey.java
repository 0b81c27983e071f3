package com.didi.sdk.signkylib;

/**
 * Stands in for the native "signkey" library, which holds the key that phone numbers are
 * encrypted with before they leave the app. The native library is outside this app: this
 * stand-in holds no key (an empty one).
 */
public class SignKey {

    public String getPhoneSignKey() {
        return "";
    }
}
