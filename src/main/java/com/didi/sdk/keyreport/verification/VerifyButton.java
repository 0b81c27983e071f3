package com.didi.sdk.keyreport.verification;

/** A button of the map verification dialog: its label and the result value it submits. */
public class VerifyButton {
    public String buttonTitle;
    public int buttonValue;

    public VerifyButton() {
    }

    public VerifyButton(String buttonTitle, int buttonValue) {
        this.buttonTitle = buttonTitle;
        this.buttonValue = buttonValue;
    }
}
