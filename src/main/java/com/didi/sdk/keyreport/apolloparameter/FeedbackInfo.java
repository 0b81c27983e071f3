package com.didi.sdk.keyreport.apolloparameter;

/** Apollo "sug_feedback" parameters: how many requests and how long a search may take before feedback is offered. */
public class FeedbackInfo {
    public int reqTime;
    public long searchDuration;
}
