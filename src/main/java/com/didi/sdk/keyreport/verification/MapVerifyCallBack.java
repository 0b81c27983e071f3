package com.didi.sdk.keyreport.verification;

/** Told what happens to a MapVerifyDialog. */
public interface MapVerifyCallBack {
    /** A dialog button was tapped; value is the button's buttonValue. */
    void onButtonClick(int value);

    /** The dialog closed with this result (-1 when no result was submitted). */
    void onDialogDismiss(int result);

    void onDialogShow();
}
