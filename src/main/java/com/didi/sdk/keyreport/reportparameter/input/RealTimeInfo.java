package com.didi.sdk.keyreport.reportparameter.input;

public interface RealTimeInfo {
}
