/*
 * Base class for sign channels that share one SignHelper. A subclass sets channelType in its
 * constructor and stores the callback in sign. It then calls notifyJump after opening the external
 * page, and notifyFailure or dispatchFailure on an error. notifySuccess reports a pending state
 * and hands status polling to the helper.
 */
package com.didi.payment.sign.sdk.sign;

import android.content.Context;

import com.didi.payment.sign.sdk.open.callback.Callback;
import com.didi.payment.sign.sdk.open.callback.SignCallback;

public abstract class BasePayImpl implements ISignChannel {
    // 子类初始化
    protected int channelType;

    protected SignHelper helper;

    protected Context context;
    /**
     * Null until a subclass's sign stores it. Each notify method checks for null, so events before
     * then are dropped.
     */
    protected SignCallback callback;

    public BasePayImpl(Context context) {
        this.context = context;
        helper = new SignHelper(context);
    }

    protected final void notifySuccess() {
        dispatchSuccess(0);
    }

    /**
     * 通知外部SignCallback，并开始轮询签约状态
     */
    private void dispatchSuccess(int resultCode) {
        if (callback != null) {
            callback.onSignPending();
        }
        // The same callback object also receives the polling results, so one listener first sees
        // pending and then the final result.
        cancelSign(0, callback);
    }

    @Override
    public final void cancelSign(Callback callback) {
        helper.cancel(channelType, callback);
    }

    @Override
    public final void cancelSign(int resultCode, Callback callback) {
        helper.startPolling(channelType, resultCode, callback);
    }

    /**
     * 回调失败
     */
    protected final void notifyFailure(int code, String msg) {
        dispatchFailure(code, msg, null);
    }

    /**
     * 回调失败结果
     */
    protected final void dispatchFailure(int code, String message, String ext) {
        if (callback != null) {
            callback.onResult(code, message, ext);
        }
    }

    /**
     * 跳转第三方app唤起签约页
     */
    protected final void notifyJump() {
        if (callback != null) {
            callback.onSignFinished();
        }
    }

    @Override
    public void release() {
        // The helper's released flag is never reset, so replies to any request made after this are
        // dropped as well.
        helper.release();
    }
}
