/*
 * Drives the add-card screen. It fetches a vendor public key when needed, encrypts the card and
 * risk data, and submits the sign request. After that it either opens a web sign page or polls the
 * sign status until the server reports success or termination. The callbacks share mutable fields:
 * publicKey feeds signCard, signResult from requestSign feeds startPolling and pollSignStatus, and
 * bindType feeds tracking. For the Ayden vendor, signCard encrypts with whatever publicKey holds,
 * so checkPublicKey returning true should come before signCard.
 */
package com.didi.payment.creditcard.global.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.payment.creditcard.global.contract.CreditCardAddContract;
import com.didi.payment.creditcard.global.model.CreditCardModel;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didi.payment.creditcard.global.omega.GlobalOmegaUtils;
import com.didi.payment.creditcard.global.utils.CardEncryption;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;

public class GlobalAddAccountPresenter implements CreditCardAddContract.IPresenter {
    private CreditCardAddContract.IView mBaseView;
    private CreditCardModel model;
    /**
     * Business id sent with the public key request and with every status poll.
     */
    private int businessId = 150;
    /**
     * Start of the current input session in ms; it is set at construction and reset after each
     * signCard, so inputDuration measures the time since opening or since the last submit.
     */
    private long startTime;
    private long inputDuration;
    private String publicKey;
    private CountDownTimer pollingTimer;
    /**
     * Last sign response, kept so that polling can read its polling limits and cardIndex; it is
     * replaced on every successful sign callback.
     */
    private SignResult signResult;
    /**
     * Bind type of the last request, already defaulted to 5 when the param gives none;
     * trackSignResult reports it as the source.
     */
    private int bindType;//绑卡类型

    public GlobalAddAccountPresenter(CreditCardAddContract.IView view) {
        mBaseView = view;
        model = new CreditCardModel(mBaseView.getContext());
        startTime = System.currentTimeMillis();
    }

    /**
     * 展示页面之前 获取公钥
     */
    @Override
    public final void fetchPublicKey(SignCardParam signCardParam) {
        // A null param falls through and fetches the key, the same as the Ayden vendor case.
        if (signCardParam != null && !signCardParam.isAydenVendor()) {//当不等于ayden公钥时，使用默认null,
            return;
        }
        model.getPublicKey(businessId, new RpcService.Callback<PublicKeyInfo>() {
            @Override
            public final void onSuccess(PublicKeyInfo publicKeyInfo) {
                if (publicKeyInfo.errNo != 0) {
                    mBaseView.showToast(mBaseView.getContext().getString(R.string.one_payment_creditcard_global_net_connerror));
                }
                // Stored even after the error toast, so checkPublicKey judges only by whether the
                // returned key is empty.
                publicKey = publicKeyInfo.publicKey;
            }

            @Override
            public final void onFailure(IOException e) {
                mBaseView.showToast(mBaseView.getContext().getString(R.string.one_payment_creditcard_global_net_connerror));
            }
        });
    }

    @Override
    public final boolean checkPublicKey(SignCardParam signCardParam) {
        if (signCardParam != null && !signCardParam.isAydenVendor()) {//当不等于ayden公钥时，使用默认null,
            return true;
        }
        // No key yet: start a fetch and return false so the caller can try again later; the fetch
        // is asynchronous, so this call never sees its result.
        if (TextUtils.isEmpty(publicKey)) {
            fetchPublicKey(signCardParam);
            return false;
        }
        return true;
    }

    @Override
    public final void startPolling() {
        // Does nothing before a sign response exists; startPollingTimer treats pollingTimes and
        // pollingFrequency as seconds.
        if (signResult != null) {
            // 倒计时设置
            startPollingTimer(signResult.pollingTimes, signResult.pollingFrequency);
        }
    }

    @Override
    public final void verifyOcrCard(String cardNum, String expire, String cvv,
                        int countryId, boolean hasOcrSwitch, String ocrRequestId, SignCardParam signCardParam) {
        // The encrypted risk info goes in verifyOcrInfo's first argument and the encrypted key in
        // its second; inputDuration is whatever the last signCard measured, or 0 if none has run.
        String pubKey = CardEncryption.getInstance().getEncryptedKey();

        String userRiskInfo = CardEncryption.getInstance().encryptRiskInfo(mBaseView.getContext(),
                cardNum, expire, cvv, countryId, hasOcrSwitch, ocrRequestId, inputDuration, signCardParam);
        verifyOcrInfo(userRiskInfo, pubKey);
    }


    @Override
    public final void signCard(String cardNumber, String expirationDate, String cvv, int countryId, int sourceFrom, boolean hasOcr, String ocrRecId, SignCardParam signCardParam) {
        long currentTime = System.currentTimeMillis();
        // For example, opening at 10000 ms and submitting at 25000 ms gives an inputDuration of
        // 15000, which goes into the risk info.
        inputDuration = currentTime - startTime;

        String pubKey = CardEncryption.getInstance().getEncryptedKey();
        String cardInfo;
        // signCardParam is dereferenced here, so it must not be null on this path.
        if (signCardParam.isAydenVendor()) {
            //当使用ayden公钥时替换
            cardInfo = CardEncryption.encryptCard(publicKey, cardNumber, expirationDate, cvv);
        } else {
            //加密卡信息 默认rsa公钥
            cardInfo = CardEncryption.getInstance().encryptCardInfo(cardNumber, expirationDate, cvv);
        }
        //加密风控信息
        String userRiskInfo = CardEncryption.getInstance().encryptRiskInfo(mBaseView.getContext(),
                cardNumber, expirationDate, cvv, countryId, hasOcr, ocrRecId, inputDuration, signCardParam);
        // 发起签约请求
        requestSign(cardInfo,
                userRiskInfo, pubKey,
                sourceFrom, countryId,
                signCardParam != null && signCardParam.bindType > 0 ? signCardParam.bindType : 5,
                signCardParam.vendorType,
                signCardParam.isSupportOcrVerify);
        // Reset after sending so that a retry measures only the time since this submit.
        startTime = System.currentTimeMillis();
    }

    private void requestSign(String cardInfo, String userRiskInfo, String pubKey, int sourceFrom, int countryId, int bindType, String vendorType, boolean isSupportOcrVerify) {

        // Stored before the request so that trackSignResult in either callback reports this bind
        // type.
        this.bindType = bindType;

        mBaseView.getContext().getString(R.string.one_payment_creditcard_global_net_querying);
        mBaseView.showLoading();
        model.signCard(cardInfo, userRiskInfo, pubKey, sourceFrom, countryId,
                bindType, vendorType, new RpcService.Callback<SignResult>() {
                    @Override
                    public final void onSuccess(SignResult result) {
                        // Tracking sends status 1 only for errNo 0; every other code, including
                        // the ones that go on to poll, is reported as 0.
                        trackSignResult(result.errNo == 0);
                        signResult = result;
                        if (result.errNo == 0) {//成功
                            // A signUrl means the sign finishes in a web page, so loading is
                            // closed here; otherwise loading stays up while polling runs.
                            if (!TextUtil.isEmpty(result.signUrl)) {//需要跳转
                                mBaseView.hideLoading();//关闭进度框
                                mBaseView.openWebSign(result.signUrl, result.signParam, result.backUrl);//跳转
                            } else {
                                startPolling();
                            }
                        } else if (result.errNo == 10407) {
                            mBaseView.hideLoading();
                            if (isSupportOcrVerify) {
                                mBaseView.showOcrDialog();
                            } else {
                                mBaseView.showToast(result.errMsg);
                            }
                        } else if (result.errNo == 10608) {
                            // Loading is left showing here, as in the success branch, until
                            // polling hides it.
                            startPolling();
                        } else if (result.errNo == 100010) {
                            mBaseView.hideLoading();
                            mBaseView.showConfirmDialog(result.dialogTitle, result.errMsg, result.dialogConfirmBtn, result.dialogCancelBtn);
                        } else {//其他错误
                            mBaseView.hideLoading();
                            mBaseView.showToast(result.errMsg);
                        }
                    }

                    @Override
                    public final void onFailure(IOException e) {
                        trackSignResult(false);
                        mBaseView.hideLoading();
                        mBaseView.showToast(mBaseView.getContext().getString(R.string.one_payment_creditcard_global_net_serverbusy));
                    }
                });
    }

    private void verifyOcrInfo(String ocrId, String ocrRecId) {
        mBaseView.getContext().getString(R.string.one_payment_creditcard_global_net_loading);
        mBaseView.showLoading();
        model.verifyOcr(ocrId, ocrRecId, new RpcService.Callback<OCRVerifyInfo>() {
            @Override
            public final void onSuccess(OCRVerifyInfo ocrVerifyInfo) {
                mBaseView.hideLoading();
                // A null body and a network failure both show the verify dialog with null; errNo 0
                // asks the view to resubmit, and every other code, 10408 included, shows the
                // dialog with the response.
                if (ocrVerifyInfo == null) {
                    mBaseView.showOcrVerifyDialog((OCRVerifyInfo) null);
                } else {
                    switch (ocrVerifyInfo.errNo) {
                        case 0:
                            mBaseView.retrySubmit();
                            break;
                        case 10408:
                            mBaseView.showOcrVerifyDialog(ocrVerifyInfo);
                            break;
                        default:
                            mBaseView.showOcrVerifyDialog(ocrVerifyInfo);
                            break;
                    }
                }
            }

            @Override
            public final void onFailure(IOException e) {
                mBaseView.hideLoading();
                mBaseView.showOcrVerifyDialog((OCRVerifyInfo) null);
            }
        });

    }

    /**
     * 开启轮询
     *
     * @param total total
     * @param t     t
     */
    private void startPollingTimer(final int total, final int t) {
        // Non-positive limits mean no polling, so the loading shown by requestSign is hidden here
        // instead.
        if (total <= 0 || t <= 0) {
            mBaseView.hideLoading();
            return;
        }

        // Cancels a timer left from an earlier sign so that two timers never poll at once.
        if (pollingTimer != null) {
            pollingTimer.cancel();
        }
        // Both values are seconds: total 30 and t 3 give a 30000 ms timer ticking every 3000 ms,
        // and each tick sends the remaining whole seconds, so 27500 ms left sends 27.
        pollingTimer = new CountDownTimer(total * 1000, t * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                pollSignStatus((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mBaseView.hideLoading();
                // The final poll sends the full total rather than 0 remaining seconds.
                pollSignStatus(total);
            }
        }.start();
    }

    private void pollSignStatus(final int t) {
        if (signResult == null) {
            return;
        }

        model.querySignStatus(businessId, signResult.cardIndex, t, new RpcService.Callback<PollResult>() {
            @Override
            public final void onSuccess(PollResult pollResult) {
                if (pollResult != null && pollResult.errNo == 0) {
                    // Status 1 completes the bind and status 2 ends it with a message; any other
                    // status leaves the timer running for the next tick.
                    switch (pollResult.status) {
                        case 1:
                            mBaseView.hideLoading();
                            mBaseView.showToast(pollResult.hintMsg);
                            mBaseView.finishWithCardIndex(signResult.cardIndex);
                            pollingTimer.cancel();
                            break;
                        case 2:
                            // 终止
                            mBaseView.hideLoading();
                            // An error message supplied by the view takes priority over the server
                            // hint.
                            if (!TextUtil.isEmpty(mBaseView.getAdyenErrorMsg())) {
                                mBaseView.showToast(mBaseView.getAdyenErrorMsg());
                            } else {
                                mBaseView.showToast(pollResult.hintMsg);
                            }
                            pollingTimer.cancel();
                            break;
                        default:
                            break;
                    }
                }
            }

            // A failed poll is ignored, and the timer's next tick tries again.
            @Override
            public final void onFailure(IOException e) {

            }
        });
    }

    private void trackSignResult(boolean success) {
        // bindType passes through convertSourceCode, so the default 5 is recorded as source 2.
        GlobalOmegaUtils.trackAddCardAddClick(mBaseView.getContext(), bindType, success ? 1 : 0);
    }

}
