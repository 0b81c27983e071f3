/*
 * Holds the state of one payment or signing session: a weak reference to the host activity, the
 * face session id, the pay-password token, pay and sign params, and the caller's callbacks. The
 * HebeTask subclass fills these fields, and its flows read them back through the getters. reset
 * clears the payment part after a result is reported, and resetSign clears the signing part.
 * startSign stores its params and callback before it launches the contract screen.
 */
package com.garmetro.finance.hebe;

import android.app.Activity;
import android.content.Intent;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.google.gson.Gson;
import com.garmetro.finance.hebe.activity.HebeContractActivity;

import java.lang.ref.WeakReference;

/**
 * *********************************
 * 通用数据源
 */
public class HebeBaseTask {
    protected Gson gson;

    /**
     * Weak, so the session does not keep the page alive; getActivity returns null once the
     * activity is collected or was never set.
     */
    protected WeakReference<Activity> activityRef;

    /**
     * Both values are set by the face and password steps of a payment and cleared by reset.
     */
    protected String faceSessionId;
    protected String payPwdToken;

    protected HebePayParams payParams;
    protected HebeSignParams signParams;

    protected IHebeCallBack.HebeCallBack hebeCallBack;
    protected IHebeCallBack.ITrinityCallback trinityCallback;
    protected IHebeCallBack.ClosePageCallBack closePageCallBack;
    protected IHebeCallBack.PayCallBack payCallBack;
    protected IHebeCallBack.SignCallBack signCallBack;
    protected IHebeCallBack.FreePwdCallBack freePwdCallBack;

    protected CallbackFunction callbackFunction;



    public final IHebeCallBack.SignCallBack getSignCallBack() {
        return signCallBack;
    }



    public final IHebeCallBack.FreePwdCallBack getFreePwdCallBack() {
        return freePwdCallBack;
    }

    public final IHebeCallBack.ClosePageCallBack getClosePageCallBack() {
        return closePageCallBack;
    }

    public final void setClosePageCallBack(IHebeCallBack.ClosePageCallBack closePageCallBack) {
        this.closePageCallBack = closePageCallBack;
    }

    public final HebePayParams getPayParams() {
        return payParams;
    }

    public final void setPayParams(HebePayParams payParams) {
        this.payParams = payParams;
    }

    public final HebeSignParams getSignParams() {
        return signParams;
    }

    public final String getFaceSessionId() {
        return faceSessionId;
    }

    public final void setPayPwdToken(String payPwdToken) {
        this.payPwdToken = payPwdToken;
    }

    public final String getPayPwdToken() {
        return payPwdToken;
    }

    /**
     * 发起签约
     */
    public final void startSign(Activity activity, HebeSignParams signParams, IHebeCallBack.SignCallBack callBack) {
        // With a null activity nothing is stored and the callback is never called, so any earlier
        // sign params and callback stay as they were.
        if (activity == null) {
            return;
        }
        // Stored before the launch so they are already in place when the contract screen starts.
        signCallBack = callBack;
        this.signParams = signParams;
        Intent intent = new Intent(activity, HebeContractActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 释放资源
     */
    public final void reset() {
        // Only the payment fields are cleared here; the sign, free-password, trinity and
        // close-page callbacks and callbackFunction are kept.
        activityRef = null;
        payCallBack = null;
        hebeCallBack = null;

        if (faceSessionId != null) {
            faceSessionId = null;
        }
        if (payPwdToken != null) {
            payPwdToken = null;
        }
        payParams = null;
        // Sign params survive reset unless their sign mode is "1".
        if (signParams == null) {
            return;
        }
        if ("1".equals(signParams.getSignMode())) {
            signParams = null;
        }
    }

    /**
     * 释放签约资源
     */
    public final void resetSign() {
        signCallBack = null;
        // This is the mirror of reset: mode "1" params are kept here and cleared by reset, while
        // params of any other mode are cleared here.
        if (signParams == null) {
            return;
        }
        if ("1".equals(signParams.getSignMode())) {
            return;
        }
        signParams = null;
    }


    /**
     * 获取Activity上下文
     *
     * @return Activity
     */
    public final Activity getActivity() {
        // Returns null both when no reference was ever stored and when the activity has been
        // collected.
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }
        return activityRef.get();
    }


    /**
     * 释放免密的回调
     */
    public final void clearFreePwdCallBack() {
        freePwdCallBack = null;
    }

    public final void setTrinityCallback(IHebeCallBack.ITrinityCallback trinityCallback) {
        this.trinityCallback = trinityCallback;
    }

    public final void setCallbackFunction(CallbackFunction callbackFunction) {
        this.callbackFunction = callbackFunction;
    }

    public final CallbackFunction getCallbackFunction() {
        return callbackFunction;
    }
}
