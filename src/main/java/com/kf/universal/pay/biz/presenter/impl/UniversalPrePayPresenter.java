/*
 * Drives a prepay payment screen. It turns view events (protocol link, pay-method toggle, back,
 * pay button) into base-presenter calls, and turns pay-flow result events into view updates,
 * caller callbacks and error dialogs. The view given to the constructor is passed to the base
 * class and also kept as mPrepayView, which every view-facing branch here uses. An optional
 * interceptor can take over activity launches and can swallow third-party completion and failure
 * events before the default handling. Failures are routed by the action that failed, and dialog
 * buttons re-enter the flow by refetching pay info, retrying pay or showing the content again.
 */
package com.kf.universal.pay.biz.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.fennevex.pay.pay.model.FinPayPrepayInfo;
import com.zenvinia.rider.R;
import com.kf.universal.base.http.model.Error;
import com.kf.universal.base.web.WebActivityIntent;
import com.kf.universal.open.callback.PayCallback;
import com.kf.universal.open.callback.PayViewCallback;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.manager.UniversalPayChannelManager;
import com.kf.universal.pay.biz.model.ErrorMessage;
import com.kf.universal.pay.biz.model.UniversalPayItemModel;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.biz.presenter.IUniversalPayPresenter;
import com.kf.universal.pay.biz.ui.IUniversalPayView;
import com.kf.universal.pay.biz.util.ResourcesHelper;
import com.kf.universal.pay.onecar.manager.IHandleResultIntent;
import com.kf.universal.pay.onecar.manager.IHandleViewIntent;
import com.kf.universal.pay.onecar.manager.impl.UniversalPrePayIntent;
import com.kf.universal.pay.onecar.manager.impl.UniversalPrePayManager;
import com.kf.universal.pay.onecar.manager.impl.UniversalResultIntent;
import com.kf.universal.pay.onecar.view.listener.IUniversalPrepayView;
import com.kf.universal.pay.onecar.view.onecar.FinPayDelegate;
import com.kf.universal.pay.sdk.net.UniversalPrePayHttp;

import org.jetbrains.annotations.Nullable;

/**
 * Presenter for the prepay variant: it receives view events through handleViewIntent and flow
 * results through handleResultIntent, and it reports the final outcome to a single PayCallback.
 */
@Keep
public class UniversalPrePayPresenter extends UniversalPayBasePresenter
        implements IHandleResultIntent<UniversalResultIntent>, IHandleViewIntent<UniversalPrePayIntent> {
    /**
     * Taken from UniversalPrePayManager's simple name, not this class's, and used only for the log
     * line written when the web page cannot be opened.
     */
    private static final String                  TAG = UniversalPrePayManager.class.getSimpleName();

    /**
     * Stays null unless setInterceptor is called. Every use checks for null, so without it
     * activity-launch results are dropped and no event is intercepted.
     */
    private IUniversalPayPresenter.Interceptor mInterceptor;
    private IUniversalPrepayView mPrepayView;
    /**
     * Gets onFailure on back, and onSuccess on PaySuccess or on pay error code 6. Only one is
     * held, and each addCallBack replaces the previous one.
     */
    private PayCallback mCallBack;

    public UniversalPrePayPresenter(Activity context, UniversalPayParams params, IUniversalPrepayView prepayView) {
        super(context, params, prepayView);
        this.mPrepayView = prepayView;
    }

    public UniversalPrePayPresenter(Fragment fragment, UniversalPayParams params, IUniversalPrepayView prepayView) {
        super(fragment, params, prepayView);
        this.mPrepayView = prepayView;
    }

    @Override
    protected void createHttpManager() {
        // Builds the prepay HTTP client from the same context and params the presenter was created
        // with, and stores it in the base-class field mHttpManager.
        this.mHttpManager = new UniversalPrePayHttp(mContext, mParams);
    }

    @Override
    public void addCallBack(PayCallback callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void addPayViewCallBack(PayViewCallback callBack) {
    }

    @Override
    public void setInterceptor(IUniversalPayPresenter.Interceptor interceptor) {
        this.mInterceptor = interceptor;
    }

    @Override
    public void handleViewIntent(UniversalPrePayIntent intent) {
        if (intent instanceof UniversalPrePayIntent.ProtocolBtnClick) {
            String url = ((UniversalPrePayIntent.ProtocolBtnClick) intent).getUrl();
            // A null or empty URL does nothing, so no page is opened.
            if (!TextUtils.isEmpty(url)) {
                try {
                    WebActivityIntent webIntent = new WebActivityIntent();
                    webIntent.setWebUrl(url);
                    // With SINGLE_TOP, a web activity already on top is reused instead of a second
                    // one being stacked on it.
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    webIntent.setPackage(WsgSecInfo.c(mActivity));
                    mActivity.startActivity(webIntent);
                } catch (Exception e) {
                    SystemUtils.a(6, TAG, "could't find action:mvppassenger.webview:" + e.toString(), null);
                }
            }
        } else if (intent instanceof UniversalPrePayIntent.PayMethodChange) {
            UniversalPrePayIntent.PayMethodChange change = (UniversalPrePayIntent.PayMethodChange) intent;
            int channelId = change.getChannelId();
            boolean isSelect = change.getSelected();
            setPayMethod(channelId, "");
            // The toggle is mapped to a code: selected passes 3 and deselected passes 4. For
            // example, unchecking a channel calls setPayMethod with its id and then
            // changePayInfo(4).
            changePayInfo(isSelect ? 3 : 4);
        } else if (intent instanceof UniversalPrePayIntent.BackClick) {
            // Back is reported to the caller as a failure, after doQuit(true) has run.
            doQuit(true);
            if (mCallBack != null) {
                mCallBack.onFailure();
            }
        } else if (intent instanceof UniversalPrePayIntent.PayBtnClick){
            doPay(IUniversalPayView.Action.CLICK_PAY_BTN);
        }
    }

    @Override
    public void handleResultIntent(UniversalResultIntent action) {
        if (action instanceof UniversalResultIntent.StartActivity) {
            Intent intent = ((UniversalResultIntent.StartActivity) action).getIntent();
            if (this.mInterceptor != null) {
                this.mInterceptor.startActivity(intent);
            }
        } else if (action instanceof UniversalResultIntent.StartActivityForResult) {
            UniversalResultIntent.StartActivityForResult aResult = (UniversalResultIntent.StartActivityForResult) action;
            Intent intent = aResult.getIntent();
            int requestCode = aResult.getRequestCode();
            if (this.mInterceptor != null) {
                this.mInterceptor.startActivityForResult(intent, requestCode);
            }
        } else if (action instanceof UniversalResultIntent.PayInfoSuccess) {
            UniversalViewModel payInfoViewModel = ((UniversalResultIntent.PayInfoSuccess) action).getModel();
            // A null model is ignored, so the view keeps whatever it currently shows.
            if (payInfoViewModel == null) {
                return;
            }

            // The interceptor sees the model before anything is rendered from it.
            if (this.mInterceptor != null) {
                this.mInterceptor.resetPayInfoModel(payInfoViewModel);
            }
            // Channel 182 in state 1 needs a prepay token before the view can be shown in full
            boolean isNeedPayToken = false;
            // The loop stops at the first matching channel. A null list or null entries are
            // skipped, which leaves isNeedPayToken false.
            if (payInfoViewModel.paychannelsModel != null) {
                for (UniversalPayItemModel model : payInfoViewModel.paychannelsModel) {
                    if (model != null && model.id == 182 && model.getState() == 1) {
                        isNeedPayToken = true;
                        break;
                    }
                }

            }
            if (isNeedPayToken) {
                mPrepayView.showPrepayWithTitle(payInfoViewModel, "");
                // The listener changes the same model instance that was already shown and then
                // re-renders it. The state is set to 1 on success, 2 on failure and 3 while
                // loading.
                mPrepayView.getFinPayDelegate().setPayListener(new FinPayDelegate.FinPayListener() {
                    @Override
                    public void onPrepaySuccess(@Nullable FinPayPrepayInfo data) {
                        payInfoViewModel.mPayModel.prepayId = data.prepayId;
                        payInfoViewModel.mPayModel.state = 1;
                        mPrepayView.showPrepay(payInfoViewModel);
                        // The title is payToken when payTypeDetail is non-empty, and otherwise
                        // empty.
                        mPrepayView.showPrepayWithTitle(payInfoViewModel,
                                TextUtils.isEmpty(data.payTypeDetail) ? "" : data.payToken);
                    }

                    @Override
                    public void onPrepayFailed() {
                        payInfoViewModel.mPayModel.state = 2;
                        mPrepayView.showPrepay(payInfoViewModel);
                        mPrepayView.showPrepayWithTitle(payInfoViewModel, "");
                    }

                    @Override
                    public void onLoading() {
                        payInfoViewModel.mPayModel.state = 3;
                        mPrepayView.showPrepay(payInfoViewModel);
                    }
                });
            } else {
                mPrepayView.showPrepay(payInfoViewModel);
                mPrepayView.showPrepayWithTitle(payInfoViewModel, "");
            }
            // update runs on both branches. On the token branch it runs right after the listener
            // is registered, before any prepay callback can arrive.
            mPrepayView.update(payInfoViewModel);
        } else if (action instanceof UniversalResultIntent.ThirdPayComplete) {
            UniversalResultIntent.ThirdPayComplete payComplete = (UniversalResultIntent.ThirdPayComplete) action;
            int channelId = payComplete.getChannelID();
            // If the interceptor returns true, it has consumed the event and no polling starts.
            if (this.mInterceptor != null && this.mInterceptor.interceptThirdPayComplete()) {
                return;
            }
            // For example, channel 0 or a platform channel polls with CLICK_PAY_BTN, while any
            // other non-zero channel polls with GET_PAY_INFO.
            if (channelId != 0 && !UniversalPayChannelManager.isPlatformPayChannel(channelId)) {
                doPoll(IUniversalPayView.Action.GET_PAY_INFO);
            } else {
                doPoll(IUniversalPayView.Action.CLICK_PAY_BTN);
            }
        } else if (action instanceof UniversalResultIntent.PaySuccess) {
            mPrepayView.showSuccess();

            if (mCallBack != null)
                mCallBack.onSuccess();
        } else if (action instanceof UniversalResultIntent.Fail) {
            UniversalResultIntent.Fail aFail = (UniversalResultIntent.Fail) action;
            IUniversalPayPresenter.Action act = aFail.getAction();
            Error error = aFail.getError();
            // If the interceptor returns true, none of the default error views below are shown.
            if (this.mInterceptor != null && this.mInterceptor.interceptPayFail(act, error)) {
                return;
            }
            // Any other action, including null, is treated as a failure to fetch pay info.
            if (act == IUniversalPayPresenter.Action.PREPAY) {
                doPrepayError(error);
            } else if (act == IUniversalPayPresenter.Action.PAY) {
                doPayError(error);
            } else {
                doGetPayInfoError(error);
            }
        } else if (action instanceof UniversalResultIntent.PayLoading) {
            UniversalResultIntent.PayLoading pay = (UniversalResultIntent.PayLoading) action;
            IUniversalPayView.Action paction = pay.getAction();
            String loading = pay.getLoading();
            // The action tag and the loading text are passed to the view unchanged.
            mPrepayView.showLoading(paction, loading);
        } else if (action instanceof UniversalResultIntent.ShowPayContent) {
            mPrepayView.showContent();
        }
    }

    /**
     * Shows the error with a retry button that refetches pay info. error must not be null, because
     * its fields are read directly.
     */
    private void doGetPayInfoError(Error error) {
        showReGetPayInfoErrorDialog(error.code, error.msg, mContext.getResources().getString(R.string.universal_retry));

    }

    private void doPrepayError(Error error) {
        // Code 11 returns to the content. Codes 82153 and 500101 show the full error view, whose
        // button refetches pay info. Any other code shows a confirm dialog that returns to the
        // content.
        switch (error.code) {
            case 11:
                mPrepayView.showContent();
                break;
            case 82153:
            case 500101:
                showReGetPayInfoErrorDialog(error.code, error.msg, mContext.getResources().getString(R.string.universal_iknow));
                break;
            default:
                showConfirmErrorDialog(error.code, error.msg, null);
        }
    }

    private void doPayError(Error error) {
        // Codes 2, 4 and 5 fall back to a localized message when error.msg is empty, while code 3
        // shows msg as it is. Code 6 counts as success through the callback and changes no view.
        // Any other code shows a retry dialog that runs pay again.
        switch (error.code) {
            case 1:
                mPrepayView.showContent();
                break;
            case 2:
                if (TextUtils.isEmpty(error.msg)) {
                    showConfirmErrorDialog(error.code, mContext.getResources().getString(R.string.universal_pay_not_support),null);
                } else {
                    showConfirmErrorDialog(error.code, error.msg,null);
                }
                break;
            case 3:
                showConfirmErrorDialog(error.code, error.msg,null);
                break;
            case 4:
                if (TextUtils.isEmpty(error.msg)) {
                    showConfirmErrorDialog(error.code, mContext.getResources().getString(R.string.universal_select_channel),null);
                } else {
                    showConfirmErrorDialog(error.code, error.msg,null);
                }
                break;
            case 5:
                if (TextUtils.isEmpty(error.msg)) {
                    showConfirmErrorDialog(error.code, mContext.getResources().getString(R.string.universal_pay_fail_title),null);
                } else {
                    showConfirmErrorDialog(error.code, error.msg, null);
                }
                break;
            case 6:
                if (this.mCallBack != null) {
                    this.mCallBack.onSuccess();
                }
                break;
            default:
                if (TextUtils.isEmpty(error.msg)) {
                    showRepayErrorDialog(error.code, ResourcesHelper.a(mContext, R.string.universal_pay_fail_title),
                            ResourcesHelper.a(mContext, R.string.universal_retry));
                } else {
                    showRepayErrorDialog(error.code, error.msg, ResourcesHelper.a(mContext, R.string.universal_retry));
                }
                break;
        }
    }

    /**
     * Shows its message through showErrorView. The other error helpers use showErrorDialog
     * instead.
     */
    private void showReGetPayInfoErrorDialog(int code, String msg, String confirmMsg) {
        ErrorMessage message = new ErrorMessage();
        message.message = msg;
        message.errorCode = code;
        View.OnClickListener confirmListener = new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                doGetPayInfo();
            }
        };
        // ErrorButton is an inner class of ErrorMessage, so it must be created through an existing
        // message instance.
        ErrorMessage.ErrorButton confirmBtn = message.new ErrorButton(confirmMsg, confirmListener);
        message.confirmBtn = confirmBtn;
        mPrepayView.showErrorView(message);
    }

    /**
     * A null clickListener makes the button return to the content, and every caller in this class
     * passes null.
     */
    private void showConfirmErrorDialog(final int code, String msg, final View.OnClickListener clickListener) {
        String confirmMsg = ResourcesHelper.a(mContext, R.string.universal_iknow);
        showOneButtonErrorDialog(code, msg, confirmMsg, new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (clickListener == null) {
                   mPrepayView.showContent();
                } else {
                    clickListener.onClick(v);
                }
            }
        });
    }

    private void showRepayErrorDialog(int code, String msg, String confirmMsg) {
        showOneButtonErrorDialog(code, msg, confirmMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry is tagged CLICK_ERROR_DIALOG, so it can be told apart from a tap on
                // the pay button.
                doPay(IUniversalPayView.Action.CLICK_ERROR_DIALOG);
            }
        });
    }

    /**
     * Shared builder for single-button errors. It fills the code, the message and one confirm
     * button, then shows them as a dialog.
     */
    private void showOneButtonErrorDialog(int code, String msg, String confirmMsg, View.OnClickListener listener) {
        ErrorMessage message = new ErrorMessage();
        message.message = msg;
        message.errorCode = code;
        ErrorMessage.ErrorButton confirmBtn = message.new ErrorButton(confirmMsg, listener);
        message.confirmBtn = confirmBtn;
        mPrepayView.showErrorDialog(message);
    }
}
