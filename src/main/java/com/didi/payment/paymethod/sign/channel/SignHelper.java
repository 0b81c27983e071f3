package com.didi.payment.paymethod.sign.channel;

import android.content.Context;

import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.server.ISignModel;
import com.didi.payment.paymethod.server.SignModel;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignInfo;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;
import com.zenvinia.rider.R;

import java.io.IOException;

/**
 * Sends a channel's sign request to the pay service and settles the result a channel reports
 * back: passed on as it is, or checked against the service's sign status first.
 */
public class SignHelper {

    private final Context context;
    private final ISignModel model;

    /**
     * Once set, every later server response is dropped, so no callback fires after release().
     */
    private boolean released;

    public SignHelper(Context context) {
        this.context = context;
        model = new SignModel(context);
    }

    /**
     * 释放后不再回调
     */
    public final void release() {
        released = true;
    }

    public interface SignResultCallback {
        /**
         * @param result 签约请求结果
         */
        void onSuccess(SignResult result);

        void onFailure(int errCode, String errMsg);
    }

    /**
     * 请求Server签约接口
     */
    public final void requestSign(int channelId, int bindType, SignResultCallback resultCallback) {
        requestSignWithUrl(channelId, bindType, null, null, null, resultCallback);
    }

    /**
     * 请求Server签约接口，带回跳链接和签约场景
     */
    public final void requestSignWithUrl(int channelId, int bindType, String appId, String returnUrl,
                                         String signScene, final SignResultCallback resultCallback) {
        model.sign(channelId, bindType, appId, returnUrl, signScene, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult result) {
                if (released || resultCallback == null) {
                    return;
                }
                // errNo 0 passes the result on; 10608 (already signed) gives 1 and any other
                // error gives -2 with the server message, or the local text when there is none.
                if (result == null) {
                    resultCallback.onFailure(-2, context.getString(R.string.paymethod_dialog_sign_failed));
                } else if (result.errNo == 0) {
                    resultCallback.onSuccess(result);
                } else if (result.errNo == 10608) {
                    resultCallback.onFailure(1, context.getString(R.string.paymethod_dialog_has_signed));
                } else if (result.errNo == 101) {
                    resultCallback.onFailure(-4, result.errMsg);
                } else {
                    String msg = result.errMsg != null && !result.errMsg.isEmpty()
                            ? result.errMsg : context.getString(R.string.paymethod_dialog_sign_failed);
                    resultCallback.onFailure(-2, msg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (released || resultCallback == null) {
                    return;
                }
                resultCallback.onFailure(-5, context.getString(R.string.paymethod_toast_network_failed));
            }
        });
    }

    /**
     * 直接转发渠道结果
     */
    public final void forwardResult(int channelId, int resultCode, String resultMsg, Callback callback) {
        if (released || callback == null) {
            return;
        }
        callback.onResult(resultCode, resultMsg == null ? "" : resultMsg, null);
    }

    /**
     * 向Server查询签约状态后回调结果
     */
    public final void queryResult(final int channelId, final int resultCode, final String resultMsg,
                                  final Callback callback) {
        model.pollSignStatus(channelId, 1, 0, null, new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus status) {
                if (released || callback == null) {
                    return;
                }
                if (status == null || status.errNo != 0) {
                    // 101 gives -4; any other error gives -3 with the local sign-failed text.
                    if (status != null && status.errNo == 101) {
                        callback.onResult(-4, status.errMsg == null ? "" : status.errMsg, null);
                    } else {
                        callback.onResult(-3, context.getString(R.string.paymethod_dialog_sign_failed), null);
                    }
                    return;
                }
                // The channel is signed when the service lists it with a nonzero sign status.
                if (status.signInfoArrayList != null) {
                    for (SignInfo info : status.signInfoArrayList) {
                        if (info != null && info.channelId == channelId && info.signStatus != 0) {
                            callback.onResult(0, resultMsg == null ? "" : resultMsg, null);
                            return;
                        }
                    }
                }
                callback.onResult(resultCode == 0 ? -3 : resultCode,
                        context.getString(R.string.paymethod_dialog_sign_failed), null);
            }

            @Override
            public void onFailure(IOException e) {
                if (released || callback == null) {
                    return;
                }
                callback.onResult(-5, context.getString(R.string.paymethod_toast_network_failed), null);
            }
        });
    }

    /**
     * 解约请求：errNo 0 gives 0 with the server hint and the whole result as JSON, 101 gives -4,
     * any other error -2 with the server message, a network failure -5.
     */
    public final void cancel(int channelId, int actionType, String signScene, final Callback callback) {
        model.cancelSign(channelId, actionType, signScene, new RpcService.Callback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult result) {
                if (released || callback == null) {
                    return;
                }
                if (result == null) {
                    callback.onResult(-2, "", null);
                } else if (result.errNo == 0) {
                    callback.onResult(0, result.hintMsg == null ? "" : result.hintMsg, new Gson().toJson(result));
                } else if (result.errNo == 101) {
                    callback.onResult(-4, result.errMsg == null ? "" : result.errMsg, null);
                } else {
                    callback.onResult(-2, result.errMsg == null ? "" : result.errMsg, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (released || callback == null) {
                    return;
                }
                callback.onResult(-5, context.getString(R.string.paymethod_toast_network_failed), null);
            }
        });
    }

    /**
     * 查询签约状态（单次）：errNo 0 gives 0 with the sign status as JSON, 101 gives -4, any other
     * error -3, a network failure -5.
     */
    public final void queryStatus(int channelId, int actionType, String signScene, final Callback callback) {
        model.pollSignStatus(channelId, 1, actionType, signScene, new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus status) {
                if (released || callback == null) {
                    return;
                }
                if (status != null && status.errNo == 0) {
                    callback.onResult(0, "", new Gson().toJson(status));
                } else if (status != null && status.errNo == 101) {
                    callback.onResult(-4, status.errMsg == null ? "" : status.errMsg, null);
                } else {
                    callback.onResult(-3, context.getString(R.string.paymethod_dialog_sign_failed), null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (released || callback == null) {
                    return;
                }
                callback.onResult(-5, context.getString(R.string.paymethod_toast_network_failed), null);
            }
        });
    }
}
