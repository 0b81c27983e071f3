package com.didi.sdk.keyreport.verification;

public class VerifyButton {
}
