/*
 * Runs the withdraw check that comes before the card verification page. Confirming the retry
 * dialog queries the withdraw result for orderId. A pending code there starts a CountDownTimer
 * that polls the withdraw status, and a final poll code either opens the verification page or
 * toasts the server message and stops the timer. pollTimer is the state these steps share:
 * starting a new poll run cancels the old timer, and a result that ends the flow cancels it.
 * Messages shown in the retry dialog and on the verification page have "****" replaced by the
 * card's last four characters.
 */
package com.didi.payment.creditcard.global.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.proxy.LoadingProxyHolder;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.creditcard.global.activity.GlobalCreditCardVerificationActivity;
import com.didi.payment.creditcard.global.model.CreditCardModel;
import com.didi.payment.creditcard.global.model.bean.WithdrawPollResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawResult;
import com.didi.payment.creditcard.global.utils.GlobalDialogUtil;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;

public class GlobalVerificationPrePresenter {
    private CreditCardModel model;

    FragmentActivity activity;

    private int scene;

    private String cardNumber;

    private String orderId;

    private String extra;
    private Fragment fragment;
    /**
     * Timer of the current poll run; only one runs at a time, because startPolling cancels any
     * previous timer before creating a new one.
     */
    private CountDownTimer pollTimer;

    /**
     * Masks the message first, then shows a confirm dialog whose click sends the withdraw result
     * query.
     */
    final void showRetryDialog(final String msg) {
        String frontmsg = maskCardNumber(msg, cardNumber);
        GlobalDialogUtil.showVerifyConfirmDialog(activity, frontmsg, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                queryWithdrawResult();
            }
        });
    }

    private void queryWithdrawResult() {
        dismissLoading();
        model.queryWithdraw(orderId, new RpcService.Callback<WithdrawResult>() {
            @Override
            public void onSuccess(WithdrawResult result) {
                handleWithdrawResult(result);
            }

            @Override
            public void onFailure(IOException e) {
                hideLoading();
                showToast(activity,
                        activity.getString(R.string.one_payment_creditcard_global_net_connerror));
            }

            private void handleWithdrawResult(WithdrawResult result) {
                if (result == null || result.content == null || result.content.extend == null) {
                    showToast(activity,
                            activity.getString(R.string.one_payment_creditcard_global_net_connerror));
                    hideLoading();
                    return;
                }
                final int code = result.content.code;
                final String msg = result.content.frontMsg;
                int maxPollingTimes = 0;
                int pollingFrequency = 0;
                // With an empty extend list both values stay 0, so a pending code shows the
                // connection error instead of polling.
                if (result.content.extend.size() > 0) {
                    maxPollingTimes = result.content.extend.get(0).maxPollingTimes;
                    pollingFrequency = result.content.extend.get(0).pollingFrequency;
                }

                // Codes 100002 and 100003 lead to polling, and loading is left on here; it is
                // hidden later by a poll result that ends the flow or by the timer finishing.
                switch (code) {
                    case 100001:
                        hideLoading();
                        showToast(activity, msg);
                        break;
                    case 100002:
                    case 100003:
                        if (maxPollingTimes <= 0 || pollingFrequency <= 0) {
                            hideLoading();
                            showToast(activity,
                                    activity.getString(R.string.one_payment_creditcard_global_net_connerror));
                            break;
                        }
                        startPolling(orderId, maxPollingTimes, pollingFrequency);
                        break;
                    default:
                        hideLoading();
                        showToast(activity,
                                activity.getString(R.string.one_payment_creditcard_global_net_connerror));
                        break;
                }
            }
        });
    }

    /**
     * 轮询
     *
     * @param maxPollingTimes  轮询最大的次数
     * @param pollingFrequency 轮询的频率
     */
    private void startPolling(final String orderId, int maxPollingTimes, int pollingFrequency) {
        // The guard is repeated here, so the method does nothing for a non-positive count or
        // interval even when a caller skips its own check.
        if (maxPollingTimes <= 0 || pollingFrequency <= 0) {
            return;
        }
        // Cancelling the old timer keeps two poll runs from overlapping on the same order.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        // Both server values are multiplied by 1000, so they are taken as seconds. For example,
        // maxPollingTimes 5 and pollingFrequency 3 give a 15000 ms timer that ticks every 3000 ms:
        // onTick polls about five times and onFinish polls once more.
        pollTimer = new CountDownTimer(maxPollingTimes * pollingFrequency * 1000,
                pollingFrequency * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                pollWithdrawStatus(orderId);
            }

            @Override
            public void onFinish() {
                // After the last tick, loading is hidden and one more poll is sent; its result can
                // still open the page or show the message.
                hideLoading();
                pollWithdrawStatus(orderId);
            }
        }.start();
    }

    private void pollWithdrawStatus(final String orderId) {
        model.pollWithdraw(orderId,
                new RpcService.Callback<WithdrawPollResult>() {
                    @Override
                    public void onSuccess(WithdrawPollResult result) {
                        handlePollResult(result);
                    }

                    // A failed poll is ignored, and the timer's next tick sends the next request.
                    @Override
                    public void onFailure(IOException e) {
                    }

                    private void handlePollResult(WithdrawPollResult result) {
                        if (result == null || result.content == null) {
                            return;
                        }
                        int code = result.content.code;
                        String msg = result.content.frontMsg;

                        // Only 100001 and 100003 end the run; any other code leaves the timer
                        // going, so the next tick polls again.
                        switch (code) {
                            case 100001:
                                hideLoading();
                                openVerificationPage(msg);
                                // Cancelling stops further ticks from polling again once the page
                                // has been opened.
                                if (pollTimer != null) {
                                    pollTimer.cancel();
                                }
                                break;
                            case 100003:
                                hideLoading();
                                showToast(activity, msg);
                                if (pollTimer != null) {
                                    pollTimer.cancel();
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Starts the verification activity with the scene, the masked message, orderId and extra. It
     * starts from the fragment when one is set and from the activity otherwise.
     */
    final void openVerificationPage(String msg) {
        msg = maskCardNumber(msg, cardNumber);
        if(fragment != null){
            GlobalCreditCardVerificationActivity.startFromFragment(fragment, scene, msg, orderId, extra);
        } else {
            GlobalCreditCardVerificationActivity.startFromActivity(activity, scene, msg, orderId, extra);
        }
    }

    static void showToast(Context mContext, String toast) {
        PayBaseToast.show(mContext, toast);
    }

    private static void dismissLoading() {
        if (LoadingProxyHolder.getLoadingProxy() != null) {
            LoadingProxyHolder.getLoadingProxy();
        }
    }

    static void hideLoading() {
        if (LoadingProxyHolder.getLoadingProxy() != null) {
            LoadingProxyHolder.getLoadingProxy();
        }
    }

    /**
     * Replaces every run of four literal asterisks with the card number's last four characters.
     * For example, cardNumber "4111111111111111" turns "Card ****" into "Card 1111". An empty
     * message, an empty number, or a number shorter than four characters returns msg unchanged.
     */
    private static String maskCardNumber(String msg, String cardNumber){
        if(TextUtil.isEmpty(msg) || TextUtil.isEmpty(cardNumber) || cardNumber.length() < 4){
            return msg;
        }
        String maskedNumber = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
        return msg.replaceAll("[*][*][*][*]", maskedNumber);
    }
}
