package com.didi.sdk.keyreport.verification;

public interface MapVerifyCallBack {
}
