/*
 * Wraps the server sign, cancel and status-poll calls of one model, turning each server errNo into
 * a small result code and message for the caller. requestSign keeps the last SignResult, so a
 * later startPolling can use the server-given poll count and interval. Polling runs on the single
 * CountDownTimer in pollingTimer; each tick sends one status query, and any final answer cancels
 * the timer. After release, every pending reply returns without calling back and the timer is
 * stopped. Network failures map to -5 with the local network-failure string throughout.
 */
package com.didi.payment.sign.sdk.sign;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.payment.sign.sdk.open.callback.Callback;
import com.didi.payment.sign.sdk.server.ISignModel;
import com.didi.payment.sign.sdk.server.SignModel;
import com.didi.payment.sign.sdk.server.bean.SignCancelResult;
import com.didi.payment.sign.sdk.server.bean.SignResult;
import com.didi.payment.sign.sdk.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;
import com.zenvinia.rider.R;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 封装签约、取消签约及签约状态轮询请求
 */
public class SignHelper {

    private Context context;
    private ISignModel model;

    /**
     * At most one timer exists at a time, because schedulePolling cancels the old one before
     * replacing it.
     */
    private CountDownTimer pollingTimer;

    /**
     * Set once by release and never cleared. Every RPC reply checks it before doing anything.
     */
    private boolean released;
    /**
     * Holds the last reply to requestSign whatever its errNo, so even a failed sign reply sets the
     * later polling schedule.
     */
    private SignResult lastResult;

    public SignHelper(Context context) {
        this.context = context;
        model = new SignModel(context);
    }

    /**
     * 释放后不再回调，并停止轮询
     */
    public final void release() {
        released = true;

        if (pollingTimer != null) {
            pollingTimer.cancel();
            pollingTimer = null;
        }
    }

    /**
     * onResult is called only for errNo 0. Every other outcome goes to onError with the mapped
     * code.
     */
    public interface SignResultCallback {
        /**
         * @param result 通道签约结果
         */
        void onResult(SignResult result);

        void onError(int code, @Nullable String msg);
    }

    /**
     * 请求Server签约接口
     */
    public final void requestSign(
            int channelId,
            int scene,
            String phone,
            String returnUrl,
            SignResultCallback resultCallback
    ) {
        model.sign(channelId, scene, phone, returnUrl, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult result) {
                if (released) {
                    return;
                }
                lastResult = result;

                // errNo 0 passes the result on. 101 gives -4 with the server message, and 10608
                // gives 1 with the local has-signed string. 10006 gives -2 with the server
                // message. Any other value gives -2 with the local sign-failed string.
                switch (result.errNo) {
                    // 请求成功
                    case 0:
                        if (resultCallback != null) {
                            resultCallback.onResult(result);
                        }
                        break;
                    case 101:
                        if (resultCallback != null) {
                            resultCallback.onError(-4, result.errMsg);
                        }
                        break;
                    // 已签约
                    case 10608:
                        if (resultCallback != null) {
                            String contentCreated = context.getString(R.string.paymethod_dialog_has_signed);
                            resultCallback.onError(1, contentCreated);
                        }
                        break;
                    case 10006:
                        if (resultCallback != null) {
                            resultCallback.onError(-2, result.errMsg);
                        }
                        break;
                    default:
                        if (resultCallback != null) {
                            String contentCreated = context.getString(R.string.paymethod_dialog_sign_failed);
                            resultCallback.onError(-2, contentCreated);

                        }
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (released) {
                    return;
                }
                if (resultCallback != null) {
                    String contentCreated = context.getString(R.string.paymethod_toast_network_failed);
                    resultCallback.onError(-5, contentCreated);
                }
            }
        });
    }

    /**
     * 取消请求
     */
    public final void cancel(int channelId, @Nullable Callback callback) {
        requestCancel(channelId, 0, callback);
    }

    private void requestCancel(
            final int channelId,
            final int fromType,
            @Nullable
            final Callback callback
    ) {
        model.cancelSign(channelId, 0, new RpcService.Callback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult result) {
                if (released) {
                    return;
                }

                // On errNo 0 the whole SignCancelResult is serialized with Gson and passed as ext
                // next to hintMsg. 101 gives -4, and every other errNo gives -2 with the server
                // message.
                if (result.errNo == 0) {
                    if (callback != null) {
                        callback.onResult(
                                0,
                                result.hintMsg,
                                new Gson().toJson(result));
                    }
                } else if (result.errNo == 101) {
                    if (callback != null) {
                        callback.onResult(-4, result.errMsg, null);
                    }
                } else if (result.errNo == 10601
                        || result.errNo == 1020
                        || result.errNo == 10403) {
                    if (callback != null) {
                        callback.onResult(-2, result.errMsg, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(-2, result.errMsg, null);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (released) {
                    return;
                }
                if (callback != null) {
                    String contentCreated = context.getString(R.string.paymethod_toast_network_failed);
                    callback.onResult(-5, contentCreated, null);
                }
            }
        });
    }

    /**
     * Server轮询接口
     */
    public final void startPolling(int channelId, final int resultCode, final Callback callback) {
        // Uses the last sign reply's pollingTimes and pollingFrequency if a sign reply ever
        // arrived. Otherwise it falls back to 4 polls every 5 seconds.
        if (lastResult != null) {
            schedulePolling(channelId, resultCode, lastResult.pollingTimes, lastResult.pollingFrequency, callback);
        } else {
            // 默认轮询时间
            schedulePolling(channelId, resultCode, 4, 5, callback);
        }
    }

    /**
     * 开始轮询
     */
    private void schedulePolling(final int channelId, final int resultCode, final int pollingTimes,
                                 int pollingFrequency, final Callback callback) {
        // Cancelling first keeps the polling of an earlier sign from running alongside the new
        // one.
        if (pollingTimer != null) {
            pollingTimer.cancel();
        }

        // Clamped to at least 5 seconds and 2 polls. For example, a server frequency of 3 and
        // times of 1 become 5 and 2, giving (2*5+1)*1000 = 11000 ms with a 5000 ms interval.
        final int pollFrequency = Math.max(5, pollingFrequency);
        final int times = Math.max(2, pollingTimes);
        // The total length is times intervals plus one second; the defaults give (4*5+1)*1000 =
        // 21000 ms, ticking every 5000 ms. onFinish reports nothing, so any final callback comes
        // from queryStatus.
        pollingTimer = new CountDownTimer((times * pollFrequency + 1) * 1000L,
                pollFrequency * 1000) {

            // Counts ticks from 1 and is sent as the query's missionId. queryStatus compares it
            // with times to spot the last poll.
            int tick = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                ++tick;
                // Each tick queries without waiting for earlier replies, so several queries can be
                // in flight at once.
                queryStatus(channelId, resultCode, tick, times, callback);
            }

            @Override
            public void onFinish() {
                // 到点不返回
            }
        };
        pollingTimer.start();
    }

    /**
     * 查询签约状态
     */
    private void queryStatus(
            final int channelId,
            final int resultCode,
            final int missionId,
            final int pollingTimes,
            @Nullable
            final Callback callback) {
        model.pollSignStatus(channelId, missionId, resultCode, new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus result) {
                if (released) {
                    return;
                }

                // Any non-zero errNo stops polling. 101 gives -4 with the server message; any
                // other value gives -3 with the local sign-failed string.
                if (result.errNo != 0) {
                    if (pollingTimer != null) {
                        pollingTimer.cancel();
                    }
                    if (result.errNo == 101) {
                        if (callback != null) {
                            callback.onResult(-4, result.errMsg, null);
                        }
                    } else {
                        if (callback != null) {
                            String contentCreated = context.getString(R.string.paymethod_dialog_sign_failed);
                            callback.onResult(-3, contentCreated, null);
                        }
                    }
                    return;
                }

                // A status of 0 only becomes a -3 failure on the reply to the last tick (missionId
                // equal to pollingTimes). Replies to earlier ticks keep the timer running.
                if (result.status == 0) {
                    if (missionId == pollingTimes) {
                        // 最后一次轮询仍无结果，回调失败
                        if (pollingTimer != null) {
                            pollingTimer.cancel();
                        }
                        if (callback != null) {
                            String contentCreated = context.getString(R.string.paymethod_dialog_sign_failed);
                            callback.onResult(-3, contentCreated, null);
                        }
                    }
                    // 否则等待下一次轮询
                }
                // 已有结果，要么成功，要么失败，一定要取消计时器
                else {
                    if (pollingTimer != null) {
                        pollingTimer.cancel();
                    }

                    // A status of 1 or 4 reports code 0 with hintMsg. A non-zero status other than
                    // 1, 2 or 4 stops the timer without any callback.
                    if (result.status == 1 || result.status == 4) {
                        if (callback != null) {
                            callback.onResult(0, result.hintMsg, null);
                        }
                    }
                    // 有弹窗文案时以 json = [title,content] 下发
                    else if (result.status == 2) {
                        if (callback != null) {
                            // If both dialog fields are empty, the local sign-failed string is
                            // sent with no ext. Otherwise msg is the title and ext is a JSON
                            // object such as {"title":"T","content":"C"}.
                            if (TextUtils.isEmpty(result.dialogTitle) && TextUtils.isEmpty(result.dialogMsg)) {
                                String contentCreated = context.getString(R.string.paymethod_dialog_sign_failed);
                                callback.onResult(-3, contentCreated, null);
                            } else {
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("title", result.dialogTitle);
                                    json.put("content", result.dialogMsg);

                                    callback.onResult(-3, result.dialogTitle, json.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    String contentCreated = context.getString(R.string.paymethod_dialog_sign_failed);
                                    callback.onResult(-3, contentCreated, null);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (released) {
                    return;
                }
                // A network failure on any single poll stops all polling and reports -5.
                if (pollingTimer != null) {
                    pollingTimer.cancel();
                }

                if (callback != null) {
                    String contentCreated = context.getString(R.string.paymethod_toast_network_failed);
                    callback.onResult(-5, contentCreated, null);
                }
            }
        });
    }
}
