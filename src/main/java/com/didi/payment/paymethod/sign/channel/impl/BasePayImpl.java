/*
 * Shared base for the sign channels that keep a SignCallback and a SignHelper. Subclasses set
 * channelId in their constructors and callback in sign, then end through these methods.
 * finishSuccess and finishWithCode funnel into finishWithMessage, which calls onFinish and then
 * asks SignHelper to query the server result under channelId. The fail path only calls onResult
 * and never queries.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;

import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;

public abstract class BasePayImpl implements ISignChannel {

    // 具体的渠道id
    protected int channelId;


    protected Context context;
    protected SignHelper signHelper;
    public BasePayImpl(Context context){
        this.context = context;
        signHelper = new SignHelper(context);
    }

    protected SignCallback callback;

    /**
     * 成功
     */
    protected final void finishSuccess() {
        finishWithCode(0);
    }


    /**
     * 以指定结果码结束
     *
     * @param code
     */
    protected final void finishWithCode(final int code) {
        finishWithMessage(code, "");
    }

    /**
     * 结束并转发结果
     *
     * @param code
     * @param msg
     */
    protected final void finishWithMessage(final int code, final String msg) {
        // A null callback skips onFinish, but queryResult still runs with that null callback.
        if (callback != null) {
            callback.onFinish();
        }
        queryResult(code, msg, callback);
    }

    /**
     * 通知错误
     *
     * @param resultCode
     * @param resultMsg
     */
    protected final void failWithMessage(final int resultCode, final String resultMsg) {
        notifyError(resultCode, resultMsg, null);
    }

    /**
     * extra lets a subclass attach a payload string alongside the code and message;
     * failWithMessage passes null.
     */
    protected final void notifyError(final int resultCode, final String resultMsg, final String extra) {
        if (callback != null) {
            callback.onResult(resultCode, resultMsg, extra);
        }
    }

    @Override
    public void forwardResult(int resultCode, String resultMsg, Callback callback) {
        signHelper.forwardResult(channelId, resultCode, resultMsg, callback);
    }

    @Override
    public void queryResult(int resultCode, String resultMsg, Callback callback) {
        signHelper.queryResult(channelId, resultCode, resultMsg, callback);
    }

    @Override
    public void release() {
        signHelper.release();
    }
}
