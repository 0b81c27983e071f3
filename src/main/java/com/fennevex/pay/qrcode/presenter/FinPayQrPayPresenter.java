/*
 * Drives the QR-code payment screen. refresh shows loading and starts a chain of requests: the
 * eligibility check either opens the web QR page or queries cards, and a supported card leads to
 * fetching a QR code, which is displayed and starts polling. A Handler runs two polls:
 * MSG_POLL_CODE fetches a fresh code once the current one expires, and MSG_POLL_STATUS queries
 * payment status every second. A status result stops polling and opens the web results page. Web
 * pages and the card picker report back through onActivityResult, and the active flag and
 * null-activity checks keep late callbacks from acting after stop or exit.
 */
package com.fennevex.pay.qrcode.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fennevex.pay.pay.FinPayPageSDK;
import com.fennevex.pay.pay.FinPayPwdSDK;
import com.fennevex.pay.pay.FinPayUtmInfo;
import com.fennevex.pay.pay.model.pay.BizType;
import com.fennevex.pay.pay.model.pay.DDPSDKPasswordParams;
import com.fennevex.pay.pay.model.pay.FinPaySDKCode;
import com.fennevex.pay.pay.model.pay.FinPaySDKCommonPageParams;
import com.fennevex.pay.pay.model.pay.PageType;
import com.fennevex.pay.pay.presenter.IPresenter;
import com.fennevex.pay.pay.util.ToastUtil;
import com.fennevex.pay.qrcode.FinPayQrCodeParam;
import com.fennevex.pay.qrcode.FinPayQrSDK;
import com.fennevex.pay.qrcode.model.QrCardInfo;
import com.fennevex.pay.qrcode.model.QrCodeInfo;
import com.fennevex.pay.qrcode.model.QrPayStatus;
import com.fennevex.pay.qrcode.net.FinPayQrHttpManager;
import com.fennevex.pay.qrcode.net.response.FinPayQrBaseResponse;
import com.fennevex.pay.qrcode.net.response.FinPayQrCardQueryInfo;
import com.fennevex.pay.qrcode.net.response.FinPayQrCodeInfo;
import com.fennevex.pay.qrcode.net.response.FinPayQrPayCheckInfo;
import com.fennevex.pay.qrcode.net.response.FinPayQrQrPayStatusInfo;
import com.fennevex.pay.qrcode.util.LightUtil;
import com.fennevex.pay.qrcode.view.FinPayQrCardActivity;
import com.fennevex.pay.qrcode.view.FinPayQrPayView;
import com.fennevex.pay.qrcode.view.IFinPayQrPayView;
import com.fennevex.pay.qrcode.view.dialog.DialogClickListener;
import com.fennevex.pay.qrcode.view.dialog.SingleClickListener;
import com.zenvinia.rider.R;

import java.util.List;
import java.util.Map;

public class FinPayQrPayPresenter extends IPresenter<IFinPayQrPayView> implements FinPayQrPayCallBack {

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult, so each must
     * stay distinct.
     */
    private final int requestCodeCard = 4097;
    private final int requestCodeQrPage = 4098;
    private final int requestCodeRecords = 4099;
    private final int requestCodeResult = 4100;

    /**
     * Handler message ids; stopPolling and schedulePolling cancel each poll kind by its own id, so
     * the two must differ.
     */
    private final int MSG_POLL_STATUS = 8193;
    private final int MSG_POLL_CODE = 8194;
    /**
     * Status is polled every 1000 ms; qrCodeLifeMs is the 60 000 ms fallback delay for the next
     * code fetch when no code info is held.
     */
    private final int pollIntervalMs = 1000;
    private final int qrCodeLifeMs = 60 * 1000;

    /**
     * Set to null in onExit; every network callback checks it first, so a response that arrives
     * late does nothing.
     */
    private Activity activity;

    private final FinPayQrSDK.FinPayQrCallBack callBack;
    /**
     * Shared SDK parameters read once at construction; they supply the token, scene type and utm
     * info used in requests and web URLs.
     */
    private final FinPayQrCodeParam params;

    private IFinPayQrPayView payView;
    /**
     * Last code shown: queryPayStatus needs its qr_code, schedulePolling its qr_code_life, and
     * onChangeCard passes it to the card picker.
     */
    private QrCodeInfo qrCodeInfo;

    /**
     * Per instance, so a new presenter starts active. Error paths only reschedule or refresh while
     * it is true.
     */
    private boolean active = true;

    public FinPayQrPayPresenter(Activity activity) {
        // The HTTP manager is initialised with this activity before any request can be made.
        FinPayQrHttpManager.getInstance().init(activity);
        this.activity = activity;
        params = FinPayQrSDK.getQrCodeParam();
        callBack = FinPayQrSDK.getQrCallBack();
        // The view sends user actions back through FinPayQrPayCallBack, which this presenter
        // implements.
        payView = new FinPayQrPayView(activity);
        payView.setPayCallBack(this);
        setView(payView);
    }


    @Override
    public final void onEnter() {
        // Starts the eligibility chain; separately, onResume posts both poll messages at once.
        refresh();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Re-enables the error-driven retries that onStop turned off.
        active = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both messages go out with no delay, so coming back to the screen fetches a fresh code
        // and checks status straight away.
        startPolling();
    }

    /**
     * handler is set to null in onExit, so this method and stopPolling do nothing after exit.
     */
    private void startPolling(){
        if (handler != null) {
            handler.sendEmptyMessage(MSG_POLL_CODE);
            handler.sendEmptyMessage(MSG_POLL_STATUS);
        }
    }

    private void stopPolling(){
        if (handler != null) {
            handler.removeMessages(MSG_POLL_CODE);
            handler.removeMessages(MSG_POLL_STATUS);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Clearing active stops the retry paths, and removing the messages halts polling while the
        // screen is not visible.
        active = false;
        stopPolling();
    }

    //查询签约和绑卡
    private void checkPayEligibility() {
        // A missing data block and needUpgrade both send the user to the web QR page, as does any
        // error; that page's result comes back under requestCodeQrPage.
        FinPayQrHttpManager.getInstance().checkNeedCreateQrPay(params.sceneType.getType(), new FinPayQrHttpManager.QrPayCallBack() {
            @Override
            public <T extends FinPayQrBaseResponse> void onSuccess4(T response) {
                if (activity == null) {
                    return;
                }
                FinPayQrPayCheckInfo info = (FinPayQrPayCheckInfo) response;
                if (info.data == null || info.data.needUpgrade) {
                    openQrPage();
                } else {
                    queryCards();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (activity == null) {
                    return;
                }
                openQrPage();
            }
        });
    }

    //查询是否存在可用支付卡
    private void queryCards() {
        // Any card flagged as supported leads on to fetching the QR code. Otherwise a dialog
        // offers cancel, which finishes and reports Fail with the message, or bind card, which
        // reruns refresh when binding ends.
        FinPayQrHttpManager.getInstance().queryCard(6, "qr_code_pay", new FinPayQrHttpManager.QrPayCallBack() {
            @Override
            public <T extends FinPayQrBaseResponse> void onSuccess4(T response) {
                if (activity == null) {
                    return;
                }
                FinPayQrCardQueryInfo info = (FinPayQrCardQueryInfo) response;
                if (hasSupportedCard(info.data)) {
                    queryQrCode();
                } else {
                    final String msg = activity.getResources().getString(R.string.fin_pay_qrpay_card_error);
                    view.showDialog(msg,
                            activity.getResources().getString(R.string.fin_pay_error_cancel),
                            activity.getResources().getString(R.string.fin_pay_qrpay_bind_card),
                            new DialogClickListener() {
                        @Override
                        public void onLeftClick() {
                            activity.finish();
                            if (callBack != null) {
                                callBack.onResult(FinPaySDKCode.Fail, msg, null);
                            }
                        }

                        @Override
                        public void onRightClick() {
                            bindCard();
                        }
                    });
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (activity == null) {
                    return;
                }
                if (TextUtils.isEmpty(errMsg)) {
                    // A blank server message falls back to a generic guide text so the dialog is
                    // never empty.
                    errMsg = activity.getResources().getString(R.string.fin_pay_qrpay_guide_operation);
                }
                // Copied into a final local because errMsg is reassigned above, and the anonymous
                // listener can only capture an effectively final value.
                final String msg = errMsg;
                view.showDialog(errMsg,
                        activity.getResources().getString(R.string.fin_pay_error_cancel),
                        activity.getResources().getString(R.string.fin_pay_qrpay_bind_card),
                        new DialogClickListener() {
                    @Override
                    public void onLeftClick() {
                        activity.finish();
                        if (callBack != null) {
                            callBack.onResult(FinPaySDKCode.Fail, msg, null);
                        }
                    }

                    @Override
                    public void onRightClick() {
                        bindCard();
                    }
                });
            }
        });
    }

    /**
     * Returns true at the first card with either support or is_support set; a null or empty list
     * gives false. For example, a list holding one card with support false and is_support true
     * gives true.
     */
    private boolean hasSupportedCard(List<QrCardInfo> cards) {
        if (cards != null && cards.size() > 0) {
            for (QrCardInfo card : cards) {
                if (card.support || card.is_support) {
                    return true;
                }
            }
        }
        return false;
    }

    private void queryQrCode() {
        // On success the code is stored, the screen is lit via LightUtil, loading is hidden and
        // the code is shown, and both polls are rescheduled around its lifetime.
        FinPayQrHttpManager.getInstance().requestShowCode(params.sceneType.getType(), new FinPayQrHttpManager.QrPayCallBack() {
            @Override
            public <T extends FinPayQrBaseResponse> void onSuccess4(T response) {
                if (activity == null) {
                    return;
                }
                FinPayQrCodeInfo info = (FinPayQrCodeInfo) response;
                if (info.data != null) {
                    QrCodeInfo qrCodeInfo = info.data;
                    if (qrCodeInfo != null) {
                        // Written through the outer instance because the local of the same name
                        // shadows the field.
                        FinPayQrPayPresenter.this.qrCodeInfo = qrCodeInfo;
                        LightUtil.lightUp(activity);
                        payView.hideLoading();
                        payView.bindCodeInfo(qrCodeInfo);
                        schedulePolling();
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (activity == null) {
                    return;
                }
                // 140504 offers only a change-card action, 140508 offers cancel or bind card,
                // 160501 opens the web QR page, and any other code restarts the whole chain.
                switch (errCode) {
                    case 140504: {
                        if (TextUtils.isEmpty(errMsg)) {
                            errMsg = activity.getResources().getString(R.string.fin_pay_qrpay_guide_operation);
                        }
                        view.showSingleDialog(errMsg, activity.getResources().getString(R.string.fin_pay_qrpay_change_card), new SingleClickListener() {
                            @Override
                            public void onClick() {
                                onChangeCard();
                            }
                        });
                        break;
                    }
                    case 140508: {
                        if (TextUtils.isEmpty(errMsg)) {
                            errMsg = activity.getResources().getString(R.string.fin_pay_qrpay_card_error);
                        }
                        final String msg = errMsg;
                        view.showDialog(errMsg,
                                activity.getResources().getString(R.string.fin_pay_error_cancel),
                                activity.getResources().getString(R.string.fin_pay_qrpay_bind_card),
                                new DialogClickListener() {
                            @Override
                            public void onLeftClick() {
                                activity.finish();
                                if (callBack != null) {
                                    callBack.onResult(FinPaySDKCode.Fail, msg, null);
                                }
                            }

                            @Override
                            public void onRightClick() {
                                bindCard();
                            }
                        });
                        break;
                    }
                    case 160501:
                        openQrPage();
                        break;
                    default:
                        // Without the active guard, a failing code fetch would keep restarting the
                        // chain while the screen is stopped.
                        if (active) {
                            refresh();
                        }
                        break;
                }
            }
        });
    }

    private void refresh() {
        // Loading is hidden only when a QR code arrives in queryQrCode, so it stays up through the
        // checks and any dialogs.
        payView.showLoading();
        checkPayEligibility();
    }

    private void schedulePolling() {
        if (handler != null) {
            // Clears pending messages first so that a new code does not leave the old timers
            // running as well.
            stopPolling();
            // qr_code_life is taken in seconds: a value of 30 delays the next code fetch by 30 000
            // ms. With no code info the 60 000 ms fallback applies.
            handler.sendEmptyMessageDelayed(MSG_POLL_CODE, qrCodeInfo != null ? qrCodeInfo.qr_code_life * 1000 : qrCodeLifeMs);
            handler.sendEmptyMessageDelayed(MSG_POLL_STATUS, pollIntervalMs);
        }
    }

    private void queryPayStatus(String token) {
        // Returns without reposting, so status polling pauses until schedulePolling runs again
        // after a code has been fetched.
        if (qrCodeInfo == null) {
            return;
        }
        // token is null for regular polls and carries the password token on the retry after
        // verification.
        FinPayQrHttpManager.getInstance().queryPayStatus(qrCodeInfo.qr_code, token, new FinPayQrHttpManager.QrPayCallBack() {
            @Override
            public <T extends FinPayQrBaseResponse> void onSuccess4(T response) {
                if (activity == null) {
                    return;
                }
                // Any data in a successful response is taken as a final status and opens the
                // results page, which also stops polling.
                FinPayQrQrPayStatusInfo info = (FinPayQrQrPayStatusInfo) response;
                if (info.data != null) {
                    QrPayStatus payStatus = info.data;
                    if (payStatus != null) {
                        openResultPage(payStatus);
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (activity == null) {
                    return;
                }
                // Each code picks its own recovery, and only 511 and the default dialog repost the
                // status message; the other cases leave status polling paused until a later code
                // fetch reschedules it.
                switch (errCode) {
                    // Ends the flow: after the user confirms, the screen finishes and the caller
                    // gets Fail with the server message.
                    case -200: {
                        final String msg = errMsg;
                        view.showSingleDialog(errMsg, activity.getResources().getString(R.string.fin_pay_qrpay_confirm), new SingleClickListener() {
                            @Override
                            public void onClick() {
                                activity.finish();
                                if (callBack != null) {
                                    callBack.onResult(FinPaySDKCode.Fail, msg, null);
                                }
                            }
                        });
                        break;
                    }
                    // The only path that keeps polling without user action; the guards stop it
                    // once the screen is stopped or exited.
                    case 511: {
                        if (active && handler != null) {
                            handler.sendEmptyMessageDelayed(MSG_POLL_STATUS, pollIntervalMs);
                        }
                        break;
                    }
                    case 607: {
                        if (TextUtils.isEmpty(errMsg)) {
                            errMsg = activity.getResources().getString(R.string.fin_pay_qrpay_money_not_enough);
                        }
                        // The left button does nothing, and the right button opens the card
                        // picker.
                        view.showDialog(errMsg, activity.getResources().getString(R.string.fin_pay_error_cancel), activity.getResources().getString(R.string.fin_pay_card_change), new DialogClickListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                onChangeCard();
                            }
                        });
                        break;
                    }
                    case 800:
                    case 801: {
                        //open pwd component
                        openPasswordVerify(new FinPayPwdSDK.CallBack() {
                            @Override
                            public void onComplete(FinPaySDKCode finPaySDKCode, String msg, Map metaData) {
                                // Only a successful verification that came back with metadata
                                // triggers the retry.
                                if (finPaySDKCode == FinPaySDKCode.Success && metaData != null) {
                                    String token = (String) metaData.get("token");
                                    queryPayStatus(token);
                                }
                            }
                        });
                        break;
                    }
                    default: {
                        // Polling resumes only after the user dismisses the dialog, and only if
                        // the screen is still active.
                        view.showSingleDialog(errMsg, activity.getResources().getString(R.string.fin_pay_qrpay_confirm), new SingleClickListener() {
                            @Override
                            public void onClick() {
                                if (active && handler != null) {
                                    handler.sendEmptyMessageDelayed(MSG_POLL_STATUS, pollIntervalMs);
                                }
                            }
                        });
                        break;
                    }
                }
            }
        });
    }

    /**
     * The local params shadows the field, so the presenter's own parameters are reached through
     * FinPayQrPayPresenter.this.
     */
    private void openPasswordVerify(FinPayPwdSDK.CallBack callBack) {
        DDPSDKPasswordParams params = new DDPSDKPasswordParams();
        params.token = FinPayQrPayPresenter.this.params.token;
        params.bizType = BizType.VERIFY;
        params.usageScene = 0;
        params.setUtmInfo(FinPayQrPayPresenter.this.params.getUtmInfo());
        FinPayPwdSDK.openPwdComponent(activity, params, callBack);
    }

    /**
     * Sends the chosen card id to changeDefaultBankCard; success needs no action here, and an
     * error is shown only as a toast.
     */
    private void appendUtmParams(String cardId) {
        FinPayQrHttpManager.getInstance().changeDefaultBankCard(cardId, new FinPayQrHttpManager.QrPayCallBack() {
            @Override
            public <T extends FinPayQrBaseResponse> void onSuccess4(T response) {

            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.show(activity, errMsg);
            }
        });
    }

    /**
     * Unlike onStop, it also drops the activity and the handler, so callbacks that check activity
     * return early and the polling helpers do nothing.
     */
    @Override
    public final void onExit() {
        active = false;
        activity = null;
        if (handler != null) {
            stopPolling();
            handler = null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A returned card id is sent to become the default card. RESULT_OK with no data comes
            // from a successful bind in the picker and restarts the chain. A cancelled picker
            // changes nothing.
            case requestCodeCard: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String cardId = data.getStringExtra("selectCardId");
                        if (!TextUtils.isEmpty(cardId)) {
                            appendUtmParams(cardId);
                        }
                    } else {
                        refresh();
                    }
                }
                break;
            }
            case requestCodeQrPage://code跳转：返回为refresh刷新，其余为操作失败的case err
                // Any other result code, RESULT_CANCELED included, shows the sign-error dialog.
                if (resultCode == 131074) {
                    refresh();
                } else {
                    showSignError();
                }
                break;
            case requestCodeRecords:
            // Fetches a new code at once; its success calls schedulePolling, which restarts the
            // status polling that onViewRecords and openResultPage stopped.
            case requestCodeResult: {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_POLL_CODE);
                }
                break;
            }
        }
    }

    @Override
    public final void onCancel() {
        // Finishes first, then reports Cancel with the localized cancel text to the caller.
        if (activity != null) {
            activity.finish();
        }
        if (callBack != null) {
            callBack.onResult(FinPaySDKCode.Cancel, activity.getResources().getString(R.string.fin_pay_result_cancel), null);
        }
    }

    @Override
    public final void onChangeCard() {
        // The current code info goes to the picker under "extraQrParams"; the choice comes back
        // under requestCodeCard.
        Intent intent = new Intent(activity, FinPayQrCardActivity.class);
        intent.putExtra("extraQrParams", qrCodeInfo);
        activity.startActivityForResult(intent, requestCodeCard);
    }

    @Override
    public final void onViewRecords() {
        // Polling stops before leaving and restarts when the records page returns under
        // requestCodeRecords.
        stopPolling();
        final String url = "https://qrpay.example/qrcode/index.html#/records?" + buildCommonQuery();
        openWeb(activity, url, requestCodeRecords);
    }

    private void bindCard() {
        FinPaySDKCommonPageParams params = new FinPaySDKCommonPageParams(PageType.BINDCARD);
        params.token = FinPayQrSDK.getQrCodeParam().token;
        // refresh runs whatever the bind outcome, cancel or failure included, so eligibility and
        // cards are checked again.
        FinPayPageSDK.bindCardWithParams(activity, params, new FinPayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(FinPaySDKCode finPaySDKCode, String msg, Map params) {
                //刷新checkStatus流程
                refresh();
            }
        });
    }

    /**
     * Shown when the web QR page returns anything but its refresh code; cancel finishes and
     * reports Fail, and retry reruns the chain.
     */
    private void showSignError() {
        final DialogClickListener listener = new DialogClickListener() {
            @Override
            public void onLeftClick() {
                activity.finish();
                if (callBack != null) {
                    callBack.onResult(FinPaySDKCode.Fail, activity.getResources().getString(R.string.fin_pay_qrpay_sign_error), null);
                }
            }

            @Override
            public void onRightClick() {
                refresh();
            }
        };
        view.showDialog(activity.getResources().getString(R.string.fin_pay_qrpay_sign_error)
                , activity.getResources().getString(R.string.fin_pay_error_cancel)
                , activity.getResources().getString(R.string.fin_pay_error_retry), listener);
    }

    private void openQrPage() {
        // The page's result comes back under requestCodeQrPage.
        final String url = "https://qrpay.example/qrcode/index.html?" + buildCommonQuery();
        openWeb(activity, url, requestCodeQrPage);
    }

    private void openResultPage(QrPayStatus qrPayStatus) {
        stopPolling();
        // qrPayStatus.toString() is appended straight after the common query, with no separator
        // added here.
        final String url = "https://qrpay.example/qrcode/index.html#/results?" + buildCommonQuery() + qrPayStatus.toString();
        openWeb(activity, url, requestCodeResult);
    }

    /**
     * Gives an empty string when params is null. For example, scene type 1 with showQrCode true
     * and no utm info gives scene_id=1&show_qr_code=true.
     */
    private String buildCommonQuery() {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            builder = builder.append("scene_id=")
                    .append(params.sceneType.getType())
                    .append("&show_qr_code=")
                    .append(params.showQrCode);
            FinPayUtmInfo utmInfo = params.getUtmInfo();
            if (utmInfo != null) {
                builder = builder.append("&utmSource=")
                        .append(utmInfo.getApp())
                        .append("&utmMedium=")
                        .append(utmInfo.getScene())
                        .append("&utmCampaign=")
                        .append(utmInfo.getChannel())
                        .append("&channelId=")
                        .append(utmInfo.getChannelId());
            }
        }
        return builder.toString();
    }

    @SuppressLint("HandlerLeak")
    @SuppressWarnings("all")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_POLL_CODE:
                    queryQrCode();
                    break;
                case MSG_POLL_STATUS:
                    // Regular polls carry no password token.
                    queryPayStatus(null);
                    break;
                default:
                    break;
            }
        }
    };
}
