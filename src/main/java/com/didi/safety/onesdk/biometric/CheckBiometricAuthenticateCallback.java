package com.didi.safety.onesdk.biometric;

/** Answers whether this phone can do a biometric check. */
public interface CheckBiometricAuthenticateCallback {
    void onResult(boolean canAuthenticate);
}
