package com.didi.safety.onesdk.biometric;

/** How a global biometric check was done. */
public enum AUTHENTICATION_TYPE {
    BIOMETRIC
}
