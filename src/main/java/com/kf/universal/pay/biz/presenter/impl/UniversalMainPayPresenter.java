/*
 * Presenter for the unified order payment page, connecting a main view (with its embedded bill
 * view) and a bottom view to the payment flow in the base presenter. Views send intents to
 * handleViewIntent; selections update stored state and then call changePayInfo, while button
 * clicks start payment, polling or navigation. Payment results come back through
 * handleResultIntent: loaded pay info, loading, success and failures are applied to both views,
 * and failures are routed by action and error code to dialogs whose buttons re-fetch info, retry
 * payment or report success. Activity launches and some outcome decisions go through an optional
 * interceptor set via setInterceptor.
 */
package com.kf.universal.pay.biz.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.didi.sdk.util.TextUtil;
import com.fennevex.pay.pay.model.FinPayPrepayInfo;
import com.zenvinia.rider.R;
import com.kf.universal.base.http.callback.PayServiceCallback;
import com.kf.universal.base.http.model.Error;
import com.kf.universal.base.hybrid.UniversalCouponsIntent;
import com.kf.universal.base.log.LogUtil;
import com.kf.universal.base.web.WebActivityIntent;
import com.kf.universal.open.callback.PayCallback;
import com.kf.universal.open.callback.PayViewCallback;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.model.ErrorMessage;
import com.kf.universal.pay.biz.model.UniversalPayItemModel;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.biz.presenter.IUniversalPayPresenter;
import com.kf.universal.pay.biz.ui.IUniversalPayView;
import com.kf.universal.pay.biz.util.ResourcesHelper;
import com.kf.universal.pay.onecar.manager.IHandleBillIntent;
import com.kf.universal.pay.onecar.manager.IHandleResultIntent;
import com.kf.universal.pay.onecar.manager.IHandleViewIntent;
import com.kf.universal.pay.onecar.manager.impl.UniversalBillIntent;
import com.kf.universal.pay.onecar.manager.impl.UniversalMainPayIntent;
import com.kf.universal.pay.onecar.manager.impl.UniversalResultIntent;
import com.kf.universal.pay.onecar.view.listener.IUniversalBillView;
import com.kf.universal.pay.onecar.view.listener.IUniversalPayBottomView;
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView;
import com.kf.universal.pay.onecar.view.onecar.FinPayDelegate;
import com.kf.universal.pay.sdk.method.model.PayBillDetail;
import com.kf.universal.pay.sdk.net.UniversalTripPayHttp;

/**
 * 统一下单支付页Presenter
 */
@Keep
public class UniversalMainPayPresenter extends UniversalPayBasePresenter implements IHandleBillIntent<UniversalBillIntent>, IHandleResultIntent<UniversalResultIntent>, IHandleViewIntent<UniversalMainPayIntent> {

    private static final String TAG = "UniversalMainPayPresenter";

    private static final String INIT_TIMES = "InitTimes";

    /**
     * The bill view is taken from the main view in both constructors, so it always belongs to
     * mainView; if getBillView returns null, every bill call below is skipped by its null check.
     */
    private IUniversalPayMainView mMainView;
    private IUniversalBillView mBillView;
    private IUniversalPayBottomView mBottomView;

    /**
     * Receives the final outcome: onSuccess after PaySuccess or after confirming the order-closed
     * dialog, onFailure when the user backs out.
     */
    private PayCallback mCallBack;
    /**
     * Notified of visibility and status changes requested by the ShowNormalView and ShowOtherView
     * intents.
     */
    private PayViewCallback mPayViewCallBack;

    /**
     * Optional host hook. Coupon, third-party pay and bill-link launches go only through it, so
     * without it those launches are dropped. It can also consume third-party completion and
     * payment failures before the default handling runs.
     */
    private IUniversalPayPresenter.Interceptor mInterceptor;

    /**
     * mainView must be non-null because getBillView is called on it here.
     */
    public UniversalMainPayPresenter(Activity activity, UniversalPayParams params
            , IUniversalPayMainView mainView, IUniversalPayBottomView bottomView) {
        super(activity, params, mainView);
        this.mMainView = mainView;
        this.mBillView = mainView.getBillView();
        this.mBottomView = bottomView;
    }

    /**
     * Fragment-hosted variant; the same non-null requirement on mainView applies.
     */
    public UniversalMainPayPresenter(Fragment fragment, UniversalPayParams params
            , IUniversalPayMainView mainView, IUniversalPayBottomView bottomView) {
        super(fragment, params, mainView);
        this.mMainView = mainView;
        this.mBillView = mainView.getBillView();
        this.mBottomView = bottomView;
    }

    @Override
    protected void createHttpManager() {
        // mHttpManager is set here and getBillDetail dereferences it, so this must have run before
        // any bill fetch.
        mHttpManager = new UniversalTripPayHttp(mContext, mParams);
    }

    /**
     * 拉取底部支付信息
     */
    @Override
    public void doGetPayInfo() {
        // The bill detail is refetched every time the pay info is refetched.
        super.doGetPayInfo();
        getBillDetail();
    }

    @Override
    public void doGetPayInfo(boolean showLoading) {
        super.doGetPayInfo(showLoading);
        getBillDetail();
    }

    @Override
    public void addCallBack(PayCallback callBack) {
        mCallBack = callBack;
    }

    @Override
    public void addPayViewCallBack(PayViewCallback callBack) {
        mPayViewCallBack = callBack;
    }

    @Override
    public void setInterceptor(IUniversalPayPresenter.Interceptor interceptor) {
        mInterceptor = interceptor;
    }

    /**
     * 拉取账单详情
     */
    @Override
    public void getBillDetail() {
        // The bill view is closed before the request, so it stays closed until
        // mPayBillDetailCallback either shows the new detail or switches it to the refresh state.
        if (mBillView != null) {
            mBillView.onBillClosed();
        }
        mHttpManager.getBillDetail(mPayBillDetailCallback);
    }

    /**
     * Success hands the response to the bill view; failure only asks the bill view to show its
     * refresh state. Both paths tolerate a null bill view.
     */
    private PayServiceCallback<PayBillDetail> mPayBillDetailCallback = new PayServiceCallback<PayBillDetail>() {
        @Override
        public void onSuccess(PayBillDetail response) {
            showDetail(response);
        }

        @Override
        public void onFail(Error error) {
            if (mBillView != null) {
                mBillView.onBillRefresh();
            }
        }

        private void showDetail(PayBillDetail response) {
            if (mBillView != null) {
                mBillView.showBillDetail(response);
            }
        }
    };

    /**
     * Dispatches on the concrete intent subtype; a subtype not listed here is ignored.
     */
    public void handleViewIntent(UniversalMainPayIntent intent) {
        if (intent instanceof UniversalMainPayIntent.DeductionClick) {
            String couponUrl = ((UniversalMainPayIntent.DeductionClick) intent).getUrl();
            // The coupon page opens single-top through the interceptor with request code 3; the
            // result is expected back at the host under that code.
            UniversalCouponsIntent universalCouponsIntent = new UniversalCouponsIntent();
            universalCouponsIntent.setWebUrl(couponUrl);
            universalCouponsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (null != mInterceptor) {
                mInterceptor.startActivityForResult(universalCouponsIntent, 3);
            }
        } else if (intent instanceof UniversalMainPayIntent.CheckBoxClick) {
            int channelId = ((UniversalMainPayIntent.CheckBoxClick) intent).getChannelId();
            boolean isSelected = ((UniversalMainPayIntent.CheckBoxClick) intent).getSelected();
            // The title switches to the loading text before the pay info changes. Channel 177 maps
            // its checkbox state to a type: CheckBoxClick(177, true) calls changePayInfo(3),
            // CheckBoxClick(177, false) calls changePayInfo(4), and any other channel calls
            // changePayInfo(2, false) whatever its selection.
            mMainView.setTitle(mContext.getResources().getString(R.string.universal_loading));
            setPayMethod(channelId, "");
            if (channelId == 177) {
                int type = isSelected ? 3 : 4;
                changePayInfo(type);
            } else {
                changePayInfo(2, false);
            }
        } else if (intent instanceof UniversalMainPayIntent.GoodsClick) {
            String goodsID = ((UniversalMainPayIntent.GoodsClick) intent).getGoodsId();
            int cartAction = ((UniversalMainPayIntent.GoodsClick) intent).getCartAction();
            mMainView.setTitle(mContext.getResources().getString(R.string.universal_loading));
            // Goods id and cart action are stored first because changePayInfo(6, true) runs right
            // after and reads the new goods state.
            setGoodsID(goodsID);
            setGoodsCartAction(cartAction);
            changePayInfo(6, true);
        } else if (intent instanceof UniversalMainPayIntent.PayBtnClick) {
            doPay(IUniversalPayView.Action.CLICK_PAY_BTN);
        } else if (intent instanceof UniversalMainPayIntent.BackClick) {
            // The page quits before the callback hears onFailure, so the caller sees the failure
            // after the page has closed.
            doQuit(true);
            if (mCallBack != null) {
                mCallBack.onFailure();
            }
        } else if (intent instanceof UniversalMainPayIntent.UpdatePayInfo) {
            doGetPayInfo();
        } else if (intent instanceof UniversalMainPayIntent.PayMethodChange) {
            int channelId = ((UniversalMainPayIntent.PayMethodChange) intent).getChannelID();
            boolean isSelected = ((UniversalMainPayIntent.PayMethodChange) intent).getSelected();
            // Unlike CheckBoxClick, every channel maps here by selection (selected to 3,
            // unselected to 4), and the title is left unchanged.
            setPayMethod(channelId, "");

            int type = isSelected ? 3 : 4;
            changePayInfo(type);
        } else if (intent instanceof UniversalMainPayIntent.TimesCardID) {
            // These three branches only update stored state; no pay info request is made until a
            // later intent triggers one.
            String timesCardID = ((UniversalMainPayIntent.TimesCardID) intent).getTimesCardID();
            setTimesCardID(timesCardID);
        } else if (intent instanceof UniversalMainPayIntent.AddChannelID) {
            int channelID = ((UniversalMainPayIntent.AddChannelID) intent).getChannelID();
            addChannelId(channelID);
        } else if (intent instanceof UniversalMainPayIntent.RemoveChannelID) {
            int channelID = ((UniversalMainPayIntent.RemoveChannelID) intent).getChannelID();
            removeChannelID(channelID);
        } else if (intent instanceof UniversalMainPayIntent.ShowNormalView) {
            if (mPayViewCallBack != null) {
                mPayViewCallBack.onVisibilityChanged(((UniversalMainPayIntent.ShowNormalView) intent).isConfirmArrival());
            }
        } else if (intent instanceof UniversalMainPayIntent.ShowOtherView) {
            if (mPayViewCallBack != null) {
                mPayViewCallBack.onStatusChanged(((UniversalMainPayIntent.ShowOtherView) intent).getState());
            }
        } else if (intent instanceof UniversalMainPayIntent.OnExplainViewClick) {
            // The price explanation opens as a web page.
            WebActivityIntent.startWebActivity(mContext, ((UniversalMainPayIntent.OnExplainViewClick) intent).getUrl());
        }
    }

    public void handleResultIntent(UniversalResultIntent intent) {
        if (intent instanceof UniversalResultIntent.StartActivityForResult) {
            // Third-party payment screens are launched through the interceptor with the request
            // code that came with the intent.
            Intent thirdPayIntent = ((UniversalResultIntent.StartActivityForResult) intent).getIntent();
            int requestCode = ((UniversalResultIntent.StartActivityForResult) intent).getRequestCode();
            if (mInterceptor != null) {
                mInterceptor.startActivityForResult(thirdPayIntent, requestCode);
            }
        } else if (intent instanceof UniversalResultIntent.PayInfoSuccess) {
            // Looks for channel 182 in state 1 and stops at the first match.
            boolean hasSwitchArrivalChannel = false;
            UniversalViewModel model = ((UniversalResultIntent.PayInfoSuccess) intent).getModel();
            for (UniversalPayItemModel item : model.paychannelsModel) {
                if (item.id == 182 && item.getState() == 1) {
                    hasSwitchArrivalChannel = true;
                    break;
                }
            }

            // When that channel is found and the confirm-arrival style is off, the bottom view is
            // not updated now; the delegate listener updates it once prepay succeeds. Otherwise
            // the bottom view updates at once. The main view updates below in both cases, so it
            // can show the model before the prepay result arrives.
            if(hasSwitchArrivalChannel && !model.showConfirmArrivalStyle) {
                mMainView.getFinPayDelegate().setPayListener(new FinPayDelegate.FinPayListener() {
                    @Override
                    public final void onLoading() {
                        mBottomView.showLoading(IUniversalPayView.Action.GET_PAY_INFO, mContext.getString(R.string.bill_loading));
                    }

                    @Override
                    public final void onPrepaySuccess(FinPayPrepayInfo finPayPrepayInfo) {
                        // Worked example: payToken "12.5" gives mPayFee "12.5元". With empty left
                        // and right promo texts and payTypeDetail "3", mDiscount becomes "已优惠3元";
                        // with an empty payTypeDetail it becomes "", replacing the value set just
                        // above.
                        model.mPayModel.payType = 1;
                        model.mPayFee = finPayPrepayInfo.payToken + "元";
                        model.mDiscount =  TextUtil.isEmpty(model.mPromoDescLeft) ? "已优惠" : model.mPromoDescLeft;
                        String showRight =  TextUtil.isEmpty(model.mPromoDescRight) ? "元" : model.mPromoDescRight;
                        model.mDiscount = TextUtil.isEmpty(finPayPrepayInfo.payTypeDetail) ? "" : model.mDiscount + finPayPrepayInfo.payTypeDetail + showRight;
                        model.mPayModel.prepayId = finPayPrepayInfo.prepayId;
                        mBottomView.update(model);
                    }

                    @Override
                    public final void onPrepayFailed() {
                        // Prepay failure shows the bottom error view with no message and resets
                        // the pay button label.
                        mBottomView.showErrorView(null);
                        mBottomView.setPayBtn("去支付");
                    }
                });
            } else {
                mBottomView.update(model);
            }

            if (mInterceptor != null) {
                // The interceptor receives the model before the main view renders it.
                mInterceptor.resetPayInfoModel(model);
            }
            mMainView.update(model);
            if (model.mGoodsInfo != null) {
                // The out-trade id is kept only when the model carries goods info; otherwise the
                // earlier value remains.
                setOutTradeId(model.mGoodsInfo.outTradeId);
            }
        } else if (intent instanceof UniversalResultIntent.ThirdPayComplete) {
            int channelId = ((UniversalResultIntent.ThirdPayComplete) intent).getChannelID();
            // The channel id is only logged. Unless the interceptor consumes the event, a poll
            // starts using the main view's last action.
            LogUtil.fi("psngerManager onThirdPayComplite channelID: " + channelId);
            if (mInterceptor != null && mInterceptor.interceptThirdPayComplete()) {
                return;
            }
            doPoll(mMainView.getLastAction());
        } else if (intent instanceof UniversalResultIntent.PaySuccess) {
            LogUtil.fi("payProcess", "psngerManager onPaySuccess");
            // Both views show success before the callback is told, so the UI is final when
            // onSuccess runs.
            mMainView.showSuccess();
            mBottomView.showSuccess();
            if (mCallBack != null) {
                mCallBack.onSuccess();
            }
        } else if (intent instanceof UniversalResultIntent.Fail) {
            IUniversalPayPresenter.Action action = ((UniversalResultIntent.Fail) intent).getAction();
            Error error = ((UniversalResultIntent.Fail) intent).getError();
            // The interceptor gets first refusal; returning true skips all default error handling.
            if (mInterceptor != null && mInterceptor.interceptPayFail(action, error)) {
                return;
            }
            // Branch order matters: GET_PAY_INFO with code 4 is tested before the general
            // GET_PAY_INFO branch, so code 4 just restores content. Other GET_PAY_INFO errors with
            // code -1 get the retry dialog, and any other code gets the refetch error view.
            // Actions not listed get the generic dialog.
            if (action == IUniversalPayPresenter.Action.PREPAY) {
                doPrepayError(error);
            } else if (action == IUniversalPayPresenter.Action.PAY) {
                doPayError(error);
            } else if (action == IUniversalPayPresenter.Action.GET_PAY_INFO && error.code == 4) {
                mMainView.showContent();
                mBottomView.showContent();
            } else if (action == IUniversalPayPresenter.Action.CLOSED) {
                showClosedDialog(error);
            } else if (action == IUniversalPayPresenter.Action.GET_PAY_INFO) {
                if (error.code == -1) {
                    showNetWorkErrorDialog(error);
                } else {
                    doGetPayInfoError(error);
                }
            } else {
                showErrorDialog(error);
            }
        } else if (intent instanceof UniversalResultIntent.PayLoading) {
            IUniversalPayView.Action action = ((UniversalResultIntent.PayLoading) intent).getAction();
            String message = ((UniversalResultIntent.PayLoading) intent).getLoading();
            // Loading is shown on the main view and mirrored on the bottom view when one exists.
            mMainView.showLoading(action, message);
            if (null != mBottomView) {
                mBottomView.showLoading(action, message);
            }
        } else if (intent instanceof UniversalResultIntent.ShowPayContent) {
            mMainView.showContent();
            if (null != mBottomView) {
                mBottomView.showContent();
            }
        }

    }

    public void handleBillIntent(UniversalBillIntent intent) {
        if (intent instanceof UniversalBillIntent.RefreshBill) {
            getBillDetail();
        } else if (intent instanceof UniversalBillIntent.JumpItemClick) {
            String url = ((UniversalBillIntent.JumpItemClick) intent).getUrl();
            // An empty url is ignored; otherwise the page opens single-top through the
            // interceptor.
            if (!TextUtils.isEmpty(url)) {
                WebActivityIntent webActivityIntent = new WebActivityIntent();
                webActivityIntent.setWebUrl(url);
                webActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (null != mInterceptor) {
                    mInterceptor.startActivity(webActivityIntent);
                }
            }
        }
    }

    /**
     * 展示错误弹窗
     */
    private void showErrorDialog(Error error) {
        // Despite the acknowledge label, the button refetches pay info rather than only
        // dismissing.
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = error.msg;
        errorMessage.errorCode = error.code;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetPayInfo();
            }
        };
        errorMessage.confirmBtn = errorMessage.new ErrorButton(mContext.getResources().getString(R.string.universal_iknow), listener);

        mMainView.showErrorDialog(errorMessage);
        mBottomView.showErrorDialog(errorMessage);
    }

    /**
     * 拉取支付信息错误
     */
    private void doGetPayInfoError(Error error) {
        // Uses the full error view, not a dialog, with a button that refetches pay info.
        showReGetPayInfoErrorDialog(error.code, error.msg, mContext.getResources().getString(R.string.universal_iknow));
    }


    /**
     * 预支付错误
     */
    private void doPrepayError(Error error) {

        // Code 11 restores only the main view's content. Codes 82153 and 500101 show the refetch
        // error view. Any other code shows a confirm dialog that restores content on both views.
        switch (error.code) {
            case 11:
                mMainView.showContent();
                return;
            case 82153:
            case 500101:
                showReGetPayInfoErrorDialog(error.code, error.msg, mContext.getResources().getString(R.string.universal_iknow));
                return;
            default:
                showConfirmErrorDialog(error.code, error.msg, null);
        }
    }


    /**
     * 请求支付错误
     */
    private void doPayError(Error error) {
        // Codes 2, 4 and 5 fall back to a fixed string resource when the server message is empty;
        // code 3 shows the message as is. Code 6 is treated as a closed order. Any other code
        // offers a repay dialog, for example code 7 with empty msg shows the generic pay-fail
        // title.
        switch (error.code) {
            case 1:
                mMainView.showContent();
                mBottomView.showContent();
                break;
            case 2:
                if (TextUtils.isEmpty(error.msg)) {
                    showConfirmErrorDialog(error.code, mContext.getResources().getString(R.string.universal_pay_not_support), null);
                } else {
                    showConfirmErrorDialog(error.code, error.msg, null);
                }
                break;
            case 3:
                showConfirmErrorDialog(error.code, error.msg, null);
                break;
            case 4:
                if (TextUtils.isEmpty(error.msg)) {
                    showConfirmErrorDialog(error.code, mContext.getResources().getString(R.string.universal_select_channel), null);
                } else {
                    showConfirmErrorDialog(error.code, error.msg, null);
                }
                break;
            case 5:
                if (TextUtils.isEmpty(error.msg)) {
                    showConfirmErrorDialog(error.code, mContext.getResources().getString(R.string.universal_pay_fail_title), null);
                } else {
                    showConfirmErrorDialog(error.code, error.msg, null);
                }
                break;
            case 6:
                showClosedDialog(error);
                break;
            default:
                if (TextUtils.isEmpty(error.msg)) {
                    showRepayErrorDialog(error.code
                            , ResourcesHelper.getString(mContext, R.string.universal_pay_fail_title)
                            , ResourcesHelper.getString(mContext, R.string.universal_iknow));
                } else {
                    showRepayErrorDialog(error.code, error.msg, ResourcesHelper.getString(mContext, R.string.universal_iknow));
                }
        }
    }

    /**
     * 展示错误信息确认弹窗
     */
    private void showConfirmErrorDialog(int errorCode, String errorMessageStr, final View.OnClickListener listener) {
        // With a null listener the button restores content on both views; otherwise the click is
        // passed on to the given listener unchanged.
        showOneButtonErrorDialog(errorCode, errorMessageStr, ResourcesHelper.getString(mContext, R.string.universal_iknow), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == listener) {
                    mMainView.showContent();
                    mBottomView.showContent();
                } else {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 展示单按钮错误弹窗
     */
    public void showOneButtonErrorDialog(int errorCode, String errorMessageStr, String buttonMessage, View.OnClickListener listener) {
        // The same ErrorMessage instance goes to both views as a dialog.
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = errorMessageStr;
        errorMessage.errorCode = errorCode;
        errorMessage.confirmBtn = errorMessage.new ErrorButton(buttonMessage, listener);
        mMainView.showErrorDialog(errorMessage);
        mBottomView.showErrorDialog(errorMessage);
    }

    /**
     * 详情和底部展示错误页，点击后重新拉取支付信息
     */
    private void showReGetPayInfoErrorDialog(int errorCode, String errorMessageStr, String buttonMessage) {
        // Shows an error view on both views instead of a dialog; the button refetches pay info.
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = errorMessageStr;
        errorMessage.errorCode = errorCode;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetPayInfo();
            }
        };
        errorMessage.confirmBtn = errorMessage.new ErrorButton(buttonMessage, listener);
        mMainView.showErrorView(errorMessage);
        mBottomView.showErrorView(errorMessage);
    }

    /**
     * 支付失败错误弹窗，点击后重新支付
     */
    private void showRepayErrorDialog(int errorCode, String errorMessageStr, String buttonMessage) {
        showOneButtonErrorDialog(errorCode, errorMessageStr, buttonMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying tags the payment with CLICK_ERROR_DIALOG so it is distinguishable from
                // a pay-button click.
                doPay(IUniversalPayView.Action.CLICK_ERROR_DIALOG);
            }
        });
    }

    /**
     * 展示订单关闭弹窗
     */
    private void showClosedDialog(Error error) {
        showOneButtonErrorDialog(error.code, error.msg, mContext.getResources().getString(R.string.universal_iknow), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A closed order is reported as success: both views show success and the callback
                // receives onSuccess.
                mMainView.showSuccess();
                mBottomView.showSuccess();
                if (mCallBack != null) {
                    mCallBack.onSuccess();
                }
            }
        });
    }

    /**
     * Network failure while fetching pay info: a dialog on both views whose retry button refetches
     * pay info.
     */
    private void showNetWorkErrorDialog(Error error) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = error.msg;
        errorMessage.errorCode = error.code;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetPayInfo();
            }
        };
        errorMessage.confirmBtn = errorMessage.new ErrorButton(mContext.getResources().getString(R.string.universal_retry), listener);

        mMainView.showErrorDialog(errorMessage);
        mBottomView.showErrorDialog(errorMessage);
    }

}
