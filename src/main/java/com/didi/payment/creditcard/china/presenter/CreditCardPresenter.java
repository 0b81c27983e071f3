/*
 * Drives card binding for the add-card screen, with two paths chosen by brand. For "master", card
 * data goes to MpgsManager inside a server session. For any other brand, the card number is
 * encrypted with a fetched public key. Both paths end in bindCard, which sends the sign request.
 * The reply decides what happens next: show a sign page, start timed polling, show a check page,
 * or show an error. The key, the session and the last sign reply are held as fields, because the
 * prefetch calls fill them asynchronously and addCard, startPolling and the poll callbacks read
 * them later.
 */
package com.didi.payment.creditcard.china.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.creditcard.china.contract.CreditCardContract;
import com.didi.payment.creditcard.china.model.AddCardQueryParam;
import com.didi.payment.creditcard.china.model.CreditCardModel;
import com.didi.payment.creditcard.china.model.bean.MpgsSessionResp;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didi.payment.creditcard.china.omega.OmegaUtils;
import com.didi.payment.creditcard.china.utils.MpgsManager;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;
import java.util.HashMap;

public class CreditCardPresenter implements CreditCardContract.Presenter {

    private CreditCardContract.View view;
    private CreditCardModel model;
    /**
     * Fixed when the presenter is built; it picks both the channel id and the binding path.
     */
    private String cardBrand;

    private String publicKey;

    /**
     * Null until fetchSessionResp succeeds; polling then sends a null session id.
     */
    private MpgsSessionResp sessionResp;

    /**
     * Filled even for failed session replies, so addCardWithMpgs has a message to show.
     */
    private String sessionErrMsg;

    /**
     * The latest sign reply; startPolling reads its polling count and interval.
     */
    private SignResult signResult;

    private CountDownTimer countDownTimer;

    public CreditCardPresenter(CreditCardContract.View view, String productId, String cardBrand) {
        this.view = view;
        this.cardBrand = cardBrand;
        // Brand "master" gives channel 192; every other brand, including null, gives 150.
        int channelId = 150;
        if ("master".equals(this.cardBrand)) {
            channelId = 192;
        }
        model = new CreditCardModel(view.getContext(), productId, channelId);
    }

    /**
     * Does nothing until a sign reply with a positive count and interval has been stored.
     */
    @Override
    public final void startPolling() {
        if (signResult == null || signResult.pollingTimes <= 0 || signResult.pollingFrequency <= 0) {
            return;
        }
        final int times = signResult.pollingTimes;
        // pollingFrequency is in seconds; the default of 5 becomes 5000 ms between queries.
        final int interval = signResult.pollingFrequency * 1000;
        view.showMessage(view.getContext().getString(R.string.one_payment_creditcard_querying_result));
        // Cancels any earlier timer, so a repeated call does not run two polling loops at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(interval * times, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is converted into an attempt number. With the defaults of 4
                // times and 5000 ms, a tick with 12000 ms left gives 4 - 2 = 2.
                queryBindResult(times - (int) (millisUntilFinished / interval));
            }

            @Override
            public void onFinish() {
                // The last query always reports the full count.
                queryBindResult(times);
            }
        };
        countDownTimer.start();
    }

    /**
     * Each reply either ends the loop or lets the timer keep querying. An error reply, status 1
     * (success) or status 2 (failure) cancels the timer; any other status leaves it running.
     */
    private void queryBindResult(final int times) {
        String sessionId = sessionResp != null ? sessionResp.sessionId : null;
        model.poll(sessionId, times, new RpcService.Callback<PollResult>() {
            @Override
            public void onSuccess(PollResult response) {
                // countDownTimer is set here, because queryBindResult runs only from timer
                // callbacks.
                if (response == null || response.errNo != 0) {
                    view.showLoading();
                    countDownTimer.cancel();
                    view.setCardNumber(view.getContext().getString(R.string.one_payment_creditcard_error_bind_failed));
                    return;
                }
                switch (response.status) {
                    case 1:
                        view.showLoading();
                        countDownTimer.cancel();
                        PayBaseToast.show(view.getContext(), response.hintMsg);
                        view.hideLoading();
                        OmegaUtils.trackEventName("tone_p_x_wpay_suc_ck");
                        break;
                    case 2:
                        view.showLoading();
                        countDownTimer.cancel();
                        // The text already in the card-number field wins over the server hint;
                        // hintMsg is used only when TextUtil.a holds for that text.
                        String errMsg = TextUtil.a(view.getCardNumber()) ? response.hintMsg : view.getCardNumber();
                        view.setCardNumber(errMsg);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.showLoading();
                countDownTimer.cancel();
                view.setCardNumber(view.getContext().getString(R.string.one_payment_creditcard_error_bind_failed));
            }
        });
    }

    /**
     * Fire-and-forget: errors and failures leave publicKey unchanged, so a later addCard fetches
     * again.
     */
    @Override
    public final void fetchPublicKey() {
        model.queryPublicKey(new RpcService.Callback<PublicKeyInfo>() {
            @Override
            public void onSuccess(PublicKeyInfo response) {
                if (response == null || response.errNo != 0) {
                    return;
                }
                CreditCardPresenter.this.publicKey = response.publicKey;
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }


    @Override
    public final void fetchSessionResp() {
        model.createMpgsSession(new RpcService.Callback<MpgsSessionResp>() {
            @Override
            public void onSuccess(MpgsSessionResp response) {
                // The message is kept before the errno check, so a session that failed still
                // explains itself to the next addCard.
                if (response != null) {
                    sessionErrMsg = response.errMsg;
                }
                if (response == null || response.errNo != 0) {
                    return;
                }
                sessionResp = response;
                // Runs only after sessionResp is set, since it reads merchantId from it.
                MpgsManager.getInstance().init(CreditCardPresenter.this.sessionResp.merchantId);
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    @Override
    public final void addCard(AddCardQueryParam param) {
        if ("master".equals(cardBrand)) {
            addCardWithMpgs(param);
        } else {
            addCardWithPublicKey(param);
        }
    }

    /**
     * When TextUtil.a holds for the key, this call only starts a fetch and binds nothing, so the
     * user must submit again once the key has arrived.
     */
    private void addCardWithPublicKey(AddCardQueryParam param) {
        if (TextUtil.a(publicKey)) {
            fetchPublicKey();
            return;
        }
        if (param == null) {
            return;
        }
        final String riskInfo = param.buildRiskInfo(view.getContext());
        final String encryptKey = param.buildEncryptedKey();
        final String cardNo = param.encryptCardNumber(publicKey);
        // The encrypted number is sent with an empty session id; the MPGS path does the opposite.
        bindCard(param.bindType, cardNo, riskInfo, encryptKey, "", param.cardOrg, param.bankcardType);
    }

    /**
     * With no session yet, the stored session error is shown and a new session is requested, and
     * this call binds nothing.
     */
    private void addCardWithMpgs(final AddCardQueryParam param) {
        if (sessionResp == null) {
            view.setCardNumber(sessionErrMsg);
            fetchSessionResp();
            return;
        }
        if (param == null) {
            return;
        }
        final String riskInfo = param.buildRiskInfo(view.getContext());
        final String encryptKey = param.buildEncryptedKey();

        MpgsManager.MpgsUpdateParam mpgsParam = new MpgsManager.MpgsUpdateParam();
        mpgsParam.gatewaySession = sessionResp.sessionId;
        mpgsParam.merchantId = sessionResp.apiVersion;

        // Raw card number, expiry and CVV go to MpgsManager; the later sign request carries only
        // the session id.
        mpgsParam.cardNumber = param.cardNumber;
        mpgsParam.expiry = param.expiryDate;
        mpgsParam.securityCode = param.cvv;
        view.showMessage(view.getContext().getString(R.string.one_payment_creditcard_loading));
        MpgsManager.getInstance().update(mpgsParam, new MpgsManager.MpgsUpdateCallback() {
            @Override
            public void onSuccess() {
                // Runs only after the update succeeded, so the server can read the card from the
                // session.
                bindCard(param.bindType, "", riskInfo, encryptKey, sessionResp.sessionId, param.cardOrg, param.bankcardType);
            }

            @Override
            public void onError(String msg) {
                view.showLoading();
                if (TextUtils.isEmpty(msg)) {
                    // An empty message from MpgsManager falls back to the generic bind-failed
                    // text.
                    msg = view.getContext().getString(R.string.one_payment_creditcard_error_bind_failed);
                }
                view.setCardNumber(msg);
            }
        });

    }

    private void bindCard(int bindType, final String cardNo, String riskInfo, String encryptKey,
                          String gatewaySession, int cardOrg, int bankcardType) {
        // Both paths come here. The reply leads to one of four outcomes: a sign page, polling, a
        // check page, or an error shown in the card-number field.
        view.showMessage(view.getContext().getString(R.string.one_payment_creditcard_loading));
        model.sign(bindType, cardNo, riskInfo, encryptKey, gatewaySession, cardOrg, bankcardType, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult response) {
                view.showLoading();
                // A null reply ends silently, and signResult keeps its previous value.
                if (response == null) {
                    return;
                }
                // Stored before the errno branches, because startPolling reads it right after.
                signResult = response;
                if (response.errNo == 0) {
                    // A reply whose signUrl fails TextUtil.a opens the sign page; otherwise
                    // binding is settled by polling.
                    if (!TextUtil.a(signResult.signUrl)) {
                        view.showCardInfo(response.signUrl, response.signParam, response.backUrl);
                        return;
                    }
                    startPolling();
                    return;
                }
                // Code 10608 also leads to polling, with the count and interval of this reply.
                if (response.errNo == 10608) {
                    startPolling();
                    return;
                }

                // Code 10416 shows check3DHtml through showError; an empty page shows nothing.
                if (response.errNo == 10416) {
                    if (!TextUtils.isEmpty(response.check3DHtml)) {
                        view.showError(response.check3DHtml);
                    }
                    return;
                }

                // Any other code shows the server message and records the bind-error event without
                // parameters.
                view.setCardNumber(response.errMsg);
                HashMap<String, Object> map = new HashMap<>();
                map.put("errMsg", response.errMsg);
                OmegaUtils.trackEventName("tong_p_x_international_credit_card_bind_error");

            }

            @Override
            public void onFailure(IOException e) {
                view.showLoading();
                // A network failure shows the generic bind-failed text instead of a server
                // message.
                view.setCardNumber(view.getContext().getString(R.string.one_payment_creditcard_error_bind_failed));

                HashMap<String, Object> map = new HashMap<>();
                map.put("errMsg", e.toString());
                OmegaUtils.trackEventName("tong_p_x_international_credit_card_bind_error");
            }
        });
    }
}
