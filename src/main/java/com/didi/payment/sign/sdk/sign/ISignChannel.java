/*
 * Contract that each sign channel implements. sign starts the flow and reports through the
 * callback, and resume is forwarded when the page returns. One cancelSign overload polls status
 * and the other cancels. release ends the work.
 */
package com.didi.payment.sign.sdk.sign;

import androidx.annotation.NonNull;

import com.didi.payment.sign.sdk.open.callback.Callback;
import com.didi.payment.sign.sdk.open.callback.SignCallback;
import com.didi.payment.sign.sdk.open.param.SignParam;

public interface ISignChannel {

    /**
     * 弹起签约
     */
    void sign(@NonNull SignParam param, SignCallback callback);

    /**
     * 页面恢复
     */
    void resume();

    /**
     * 状态改变
     */
    void onStatusChanged(int status);

    /**
     * 轮询签约状态
     */
    void cancelSign(int resultCode, Callback callback);

    /**
     * 取消请求
     */
    void cancelSign(Callback callback);

    /**
     * 释放资源
     */
    void release();

}
