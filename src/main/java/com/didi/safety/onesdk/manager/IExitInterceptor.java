package com.didi.safety.onesdk.manager;

import com.didi.safety.onesdk.OneSdkError;

import org.json.JSONObject;

/**
 * Holds back the result of one SDK exit: the business gets error and data only after the
 * interceptor runs proceed.
 */
public interface IExitInterceptor {

    void intercept(OneSdkError error, JSONObject data, Runnable proceed);
}
