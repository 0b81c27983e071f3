/*
 * Drives a payment screen by fetching the bill, mapping its status to a view model, polling, or a
 * final result, and reporting each UI outcome as a UniversalResultIntent pushed into a
 * PublishSubject supplied from outside. Bill requests go through an HTTP manager that a subclass
 * must create, and both fresh loads and bill changes return through mPayInfoCallback into
 * checkPayInfo. Paying depends on a previously cached PayInfo: doPay reads the selected channel
 * from it, builds a PayMethod, and calls prepay, whose callback decides between already paid,
 * closed, invalid, unsupported, or handing off to the channel. Poll manager and pay method
 * callbacks end in paySuccess or payFail. No event reaches the UI until setPublishSubject has been
 * called.
 */
package com.kf.universal.pay.biz.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenvinia.rider.R;
import com.kf.universal.base.http.callback.PayServiceCallback;
import com.kf.universal.base.http.model.Error;
import com.kf.universal.base.log.LogUtil;
import com.kf.universal.base.utils.JsonUtil;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.manager.UniversalPayPollManager;
import com.kf.universal.pay.biz.manager.UniversalViewModelManager;
import com.kf.universal.pay.biz.model.PayStatusModel;
import com.kf.universal.pay.biz.model.PollState;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.biz.presenter.IUniversalPayPresenter;
import com.kf.universal.pay.biz.ui.IUniversalFinPay;
import com.kf.universal.pay.biz.ui.IUniversalPayView;
import com.kf.universal.pay.onecar.bean.FeeExplainModel;
import com.kf.universal.pay.onecar.manager.IPublishSubject;
import com.kf.universal.pay.onecar.manager.impl.UniversalResultIntent;
import com.kf.universal.pay.sdk.method.internal.PayMethod;
import com.kf.universal.pay.sdk.method.internal.PayMethodFactory;
import com.kf.universal.pay.sdk.method.model.DetailBill;
import com.kf.universal.pay.sdk.method.model.PayInfo;
import com.kf.universal.pay.sdk.method.model.PayParamObject;
import com.kf.universal.pay.sdk.method.model.PrepayInfo;
import com.kf.universal.pay.sdk.method.model.UniversalPayChannelResponse;
import com.kf.universal.pay.sdk.model.ThirdPayResult;
import com.kf.universal.pay.sdk.net.IUniversalPayHttp;

import io.reactivex.subjects.PublishSubject;

import org.jetbrains.annotations.NotNull;

/**
 * Base presenter for universal pay.
 */
@Keep
public abstract class UniversalPayBasePresenter implements IUniversalPayPresenter,
        IPublishSubject<UniversalResultIntent> {

    private static final String TAG = "UniversalPayBasePresenter";

    /**
     * When true, doPoll returns at once, neither showing loading nor starting the poll manager.
     */
    private boolean isSyncByTcp = false;

    /**
     * Holds the last PayInfo passed to checkPayInfo, whatever its status; it is cleared on a
     * getPayInfo failure and in doQuit. getPayObject reads the selected channel from it, so doPay
     * without a cached bill builds a default PayParamObject.
     */
    private PayInfo mPayInfoCache;

    /**
     * Replaced on each doPay; the prepay and pay method callbacks dereference it, so they rely on
     * doPay having run first.
     */
    private PayMethod mPayMethod;

    protected UniversalPayParams mParams;

    /**
     * Sink for every result intent; while it is null each emission is silently skipped.
     */
    @Nullable
    private PublishSubject<UniversalResultIntent> mPublishSubject;

    protected Activity mActivity;

    /**
     * The application context taken in init; all string lookups and the toast use it.
     */
    protected Context mContext;

    /**
     * Accumulated with bitwise OR by setFlag and passed to confirmArrivalStyle when the view model
     * is built.
     */
    protected int mFlags;

    /**
     * May be null; doPay checks it before reading the pay method id from its delegate.
     */
    private IUniversalFinPay mView;

    /**
     * Must be assigned by the subclass in createHttpManager, because init hands it to the poll
     * manager right after that call.
     */
    protected IUniversalPayHttp mHttpManager;

    private UniversalViewModel mViewModel;

    private UniversalPayPollManager mPollManager;

    /**
     * Shared by getPayInfo and changePayInfo, so both a reload and a bill change end in the same
     * status dispatch.
     */
    protected PayServiceCallback<PayInfo> mPayInfoCallback = new PayServiceCallback<PayInfo>() {
        @Override
        public void onSuccess(PayInfo payInfo) {
            handleSuccess(payInfo);
        }

        // ShowPayContent is emitted first so the loading state is cleared before checkPayInfo may
        // emit a new loading, success or failure intent.
        private void handleSuccess(PayInfo payInfo) {
            LogUtil.fi(TAG, "getPayInfo onSuccess");
            if (mPublishSubject != null) {
                mPublishSubject.onNext(UniversalResultIntent.ShowPayContent.INSTANCE);
            }
            PayStatusModel statusModel = new PayStatusModel();
            statusModel.payStatus = payInfo.payStatus;
            statusModel.payStatusDetail = payInfo.payStatusDetail;
            statusModel.statusMsg = payInfo.statusMsg;
            // Caches the bill and branches on payStatus; for example status 2 refreshes the view
            // and starts polling in the PAYING state.
            checkPayInfo(payInfo);

            // The server toast is shown after the status dispatch, for a long duration, and only
            // when the message is non-empty.
            if (payInfo != null && !TextUtils.isEmpty(payInfo.toast_message)) {
                Toast.makeText(getApplicationContext(), payInfo.toast_message, Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onFail(Error error) {
            LogUtil.fi(TAG, "getPayInfo onFail：" +  error.code + "," + error.msg);
            // Clearing the cache means a later doPay builds parameters with no channel instead of
            // reusing a stale bill.
            mPayInfoCache = null;
            payFail(Action.GET_PAY_INFO, error);
        }
    };

    private PayServiceCallback<PrepayInfo> mPrepayCallback = new PayServiceCallback<PrepayInfo>() {
        @Override
        public void onSuccess(PrepayInfo prepayInfo) {
            handleSuccess(prepayInfo);
        }

        // Loading is cleared first, then the prepay result is checked in a fixed order: already
        // paid, closed, data validity, channel support, and only then the actual payment.
        private void handleSuccess(PrepayInfo prepayInfo) {
            if (mPublishSubject != null) {
                mPublishSubject.onNext(UniversalResultIntent.ShowPayContent.INSTANCE);
            }
            // Fails with code 5 only when both the result and the pay method are null; a null
            // result with a pay method set falls through to checkDataValid(null).
            if (prepayInfo != null || mPayMethod != null) {
                LogUtil.fi(TAG, "mPrepayCallback " + JsonUtil.jsonFromObject(prepayInfo));
            } else {
                payFail(Action.PREPAY, new Error(5, getApplicationContext().getString(R.string.univeral_pay_fail)));
                return;
            }
            // resultType 2 or 4 counts as already paid and reports ThirdPayComplete with the
            // channel id; resultType 5 is treated as closed and fails with code 6.
            if (hasPayed(prepayInfo)) {
                if (mPublishSubject != null) {
                    mPublishSubject.onNext(new UniversalResultIntent.ThirdPayComplete(mPayMethod.getChannelID()));
                }
            } else if (hasClosed(prepayInfo)) {
                payFail(Action.PREPAY, new Error(6, getApplicationContext().getResources().getString(R.string.universal_fail_closed)));

            } else if (!mPayMethod.checkDataValid(prepayInfo)) {
                // Invalid channel data fails with code 5 and an empty message, while an
                // unsupported channel below fails with code 2 and a localized message.
                payFail(IUniversalPayPresenter.Action.PREPAY, new Error(5, ""));
            } else if (!mPayMethod.checkPaySupport(prepayInfo)) {
                payFail(IUniversalPayPresenter.Action.PREPAY, new Error(2, getApplicationContext().getString(R.string.universal_pay_not_support)));
            } else {
                // Hands off to the channel implementation; its outcome comes back through
                // mPayMethodCallback.
                mPayMethod.dopay(prepayInfo);
            }
        }

        @Override
        public void onFail(Error error) {
            if (mPublishSubject != null) {
                mPublishSubject.onNext(UniversalResultIntent.ShowPayContent.INSTANCE);
            }
            // With a null error only ShowPayContent is emitted and no Fail intent follows.
            if (error != null) {
                payFail(IUniversalPayPresenter.Action.PREPAY, new Error(error.code, error.msg));
            }
        }
    };

    private PayMethod.PayMethodCallback mPayMethodCallback = new PayMethod.PayMethodCallback() {

        @Override
        public  final void onThirdPayResult(ThirdPayResult result) {
        }

        // A channel-level success is reported as ThirdPayComplete rather than PaySuccess;
        // PaySuccess is emitted only by paySuccess, from checkPayInfo statuses 3 and 5 or a
        // successful poll.
        @Override
        public  final void onPaySuccess() {
            if (mPublishSubject != null){
                mPublishSubject.onNext(new UniversalResultIntent.ThirdPayComplete(mPayMethod.getChannelID()));
            }
        }

        @Override
        public  final void onPayFail(int errorCode, String errorMsg) {
            payFail(Action.PAY, new Error(errorCode, errorMsg));
        }

        // A retry reloads the bill with the loading state shown.
        @Override
        public  final void onRetry() {
            getPayInfo();
        }

    };

    private UniversalPayPollManager.CallBack mCallBack = new UniversalPayPollManager.CallBack() {
        @Override
        public  final void onPollSuccess() {
            LogUtil.fi("mPollManager onSuccess");
            paySuccess();
        }

        @Override
        public  final void onPollFail(int errorCode, String msg) {
            LogUtil.fi("mPollManager onFail-> errorCode: " + errorCode + ", msg: " + msg);
            // The extra flag passed to payFail is true only when errorCode is 3.
            payFail(Action.PAY, new Error(errorCode, msg), errorCode == 3);
        }

        @Override
        public  final void onPollStatus(PayStatusModel payStatusModel) {
            // A null status model only clears the loading state and ends the callback.
            if (payStatusModel == null) {
                if (mPublishSubject != null)
                    mPublishSubject.onNext(UniversalResultIntent.ShowPayContent.INSTANCE);
                return;
            }

            if (payStatusModel != null) {
                // Status 2 shows the paying text and status 8 the getting-bill text, the same
                // strings doPoll uses for PAYING and QUERY; any other status emits nothing here.
                if (payStatusModel.payStatus > 0) {
                    if (payStatusModel.payStatus == 2) {
                        if (mPublishSubject != null) {
                            mPublishSubject.onNext(new UniversalResultIntent.PayLoading(IUniversalPayView.Action.GET_PAY_STATUS, getApplicationContext().getResources().getString(R.string.universal_paying)));
                        }
                    } else if(payStatusModel.payStatus == 8) {
                        if (mPublishSubject != null) {
                            mPublishSubject.onNext(new UniversalResultIntent.PayLoading(IUniversalPayView.Action.GET_PAY_STATUS, getApplicationContext().getResources().getString(R.string.universal_pay_getting_bill)));
                        }

                    }
                }
            }

        }

        @Override
        public  final void onPolling(int count) {
            LogUtil.fi("mPollManager onPolling-> count: " + count);
        }
    };

    /**
     * Construct function
     *
     * @param activity activity
     * @param params   universal pay params
     */
    public UniversalPayBasePresenter(Activity activity, UniversalPayParams params, IUniversalFinPay fragment) {
        mParams = params;
        mActivity = activity;
        mView = fragment;
        // init calls the abstract createHttpManager, so the subclass override runs during this
        // constructor, before the subclass's own field initializers have run.
        init(activity);
    }

    /**
     * Construct function
     *
     * @param fragment fragment
     * @param params   universal pay params
     */
    public UniversalPayBasePresenter(@NonNull Fragment fragment, UniversalPayParams params, IUniversalFinPay iFinPayFragment) {
        mParams = params;
        // getActivity must be non-null here, because init calls getApplicationContext on it.
        mActivity = fragment.getActivity();
        mView = iFinPayFragment;
        init(fragment.getActivity());
    }

    /**
     * create HttpManager.
     */
    protected abstract void createHttpManager();

    /**
     * init.
     *
     * @param context context
     */
    private void init(Context context) {
        mContext = context.getApplicationContext();
        createHttpManager();
        // The poll manager is built after createHttpManager so that it receives the subclass's
        // HTTP manager rather than null.
        mPollManager = new UniversalPayPollManager(getApplicationContext(), mHttpManager);
        mPollManager.addListener(mCallBack);

    }

    /**
     * Get payInfo data.
     */
    private void getPayInfo() {
        getPayInfo(true);
    }

    /**
     * With showLoading false the bill is reloaded without emitting a loading intent, though the
     * result still goes through mPayInfoCallback.
     */
    private void getPayInfo(boolean showLoading) {
        if (showLoading) {
            setStateToLoading(IUniversalPayView.Action.GET_PAY_INFO, getApplicationContext().getString(R.string.universal_loading_bill));
        }

        mHttpManager.getPayInfo(mPayInfoCallback);
        LogUtil.fi(TAG, "UniversalPayBizManager getPayInfo ");
    }

    @Override
    public void doGetPayInfo() {
        getPayInfo();
    }

    @Override
    public void doGetPayInfo(boolean showLoading) {
        getPayInfo(showLoading);
    }

    @Override
    public void setPayMethod(final int channel, final String biz) {
        // This setter and the ones below only forward selection state to mHttpManager and log it;
        // this presenter sends no request and emits no event from them.
        mHttpManager.setPayMethod(channel, biz);
        LogUtil.fi(TAG, "UniversalPayBizManager setPayMethod, " + "channel: " + channel + ", " + "subChannel: " + biz);
    }

    @Override
    public void getBillDetail() {

    }

    @Override
    public void changePayInfo(final int changeType) {
        changePayInfo(changeType, true);
    }

    @Override
    public void changePayInfo(final int changeType, final boolean needShowLoading) {
        if (needShowLoading) {
            // Loading is shown only for change types 2 and 7; other types refresh silently even
            // when needShowLoading is true.
            if (changeType == 2 || changeType == 7) {
                setStateToLoading(IUniversalPayView.Action.CHANGE_PAY_INFO, getApplicationContext().getString(R.string.universal_loading_bill));
            }
        }
        mHttpManager.changePayInfo(changeType, mPayInfoCallback);
        LogUtil.fi(TAG, "UniversalPayBizManager changePayInfo, " + "changeType: " + changeType);
    }

    @Override
    public void setCouponID(final String couponID) {
        mHttpManager.setCouponID(couponID);
        LogUtil.fi(TAG, "UniversalPayBizManager setCouponID : " + couponID);
    }


    @Override
    public void setTimesCardID(final String cardID) {
        mHttpManager.setTimesCardID(cardID);
        LogUtil.fi(TAG, "UniversalPayBizManager setTimesCardID : " + cardID);
    }

    @Override
    public void setGoodsID(final String goodsId) {
        mHttpManager.setGoodsID(goodsId);
        LogUtil.fi(TAG, "UniversalPayBizManager setGoodsID : " + goodsId);
    }

    @Override
    public void setGoodsCartAction(final int count) {
        mHttpManager.setGoodsCartAction(count);
        LogUtil.fi(TAG, "UniversalPayBizManager setGoodsCartAction : " + count);
    }

    @Override
    public void setOutTradeId(final String outTradeId) {
        mHttpManager.setOutTradeId(outTradeId);
        LogUtil.fi(TAG, "UniversalPayBizManager setOutTradeId : " + outTradeId);
    }

    @Override
    public void addChannelId(final int channelId) {
        mHttpManager.addChannelId(channelId);
        LogUtil.fi(TAG, "UniversalPayBizManager addChannelId : " + channelId);
    }

    @Override
    public void removeChannelID(final int channelId) {
        mHttpManager.removeChannelID(channelId);
        LogUtil.fi(TAG, "UniversalPayBizManager removeChannelID : " + channelId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void doPay(@NonNull IUniversalPayView.Action action) {
        // The parameters come from the cached bill, so doPay is meaningful only after a successful
        // getPayInfo or changePayInfo.
        PayParamObject object = getPayObject();
        mPayMethod = PayMethodFactory.getMethod(getActivity(), object);
        mPayMethod.setCallbackListener(mPayMethodCallback);
        // Only channels 182 and 308 receive extra parameters: b takes the outToken from the pay
        // params, and a takes the pay method id when the view and its delegate are present.
        if ((object.channelId == 182 || object.channelId == 308) ) {
            PayMethod.ExtraParams extraParams = new PayMethod.ExtraParams();
            extraParams.b = mParams.outToken;
            if(mView!=null && mView.getFinPayDelegate()!=null){
                extraParams.a = mView.getFinPayDelegate().getPayMethodId();
            }
            mPayMethod.setExtraParams(extraParams);
        }
        // The loading text is empty here, unlike the bill and poll loading states.
        setStateToLoading(action, "");
        mHttpManager.prepay(null, mPrepayCallback);
    }

    @Override
    public void doPoll(IUniversalPayView.Action action) {
        doPoll(action, PollState.OTHER);
    }

    @Override
    public void doPoll(IUniversalPayView.Action action, PollState state) {
        // Returning here skips both the loading intent and the poll start.
        if (isSyncByTcp) {
            return;
        }

        String loadingText = null;
        // PAYING maps to the paying text, QUERY to the getting-bill text, and OTHER to the
        // loading-result text; any other state leaves the text null.
        switch (state) {
            case PAYING:
                loadingText = getApplicationContext().getResources().getString(R.string.universal_paying);
                break;
            case QUERY:
                loadingText = getApplicationContext().getResources().getString(R.string.universal_pay_getting_bill);
                break;
            case OTHER:
                loadingText = getApplicationContext().getResources().getString(R.string.universal_loading_result);
                break;
            default:break;
        }
        setStateToLoading(action, loadingText);
        mPollManager.start(state);
    }

    @Override
    public void doQuit(boolean normal) {
        // Clears the cache and destroys the HTTP manager; this class never recreates the manager
        // afterwards.
        mPayInfoCache = null;
        mHttpManager.onDestroy();
    }

    /**
     * 校验返回的payInfo数据.
     */
    private void checkPayInfo(PayInfo payInfo) {
        // The bill is cached before the switch, so even failure statuses stay readable through
        // getPayInfoCache and usable by getPayObject.
        mPayInfoCache = payInfo;
        // Status 1 shows the bill; 2 and 8 show it and poll in PAYING or QUERY; 3 and 5 succeed
        // without a refresh; 7 shows it and reports closed; 4 shows it and fails with code 4;
        // anything else fails with code 0 without a refresh.
        switch (payInfo.payStatus) {
            case 1:
                refreshView(payInfo);
                break;
            case 2:
                refreshView(payInfo);
                doPoll(IUniversalPayView.Action.GET_PAY_INFO, PollState.PAYING);
                break;
            case 3:
            case 5:
                paySuccess();
                break;
            case 8:
                refreshView(payInfo);
                doPoll(IUniversalPayView.Action.GET_PAY_INFO, PollState.QUERY);
                break;
            case 7:
                refreshView(payInfo);
                payClosed(payInfo.statusMsg);
                break;
            case 4:
                refreshView(payInfo);
                payFail(Action.GET_PAY_INFO, new Error(4, payInfo.statusMsg));
                break;
            default:
                payFail(Action.GET_PAY_INFO, new Error(0, payInfo.statusMsg));
                break;
        }
    }

    public void refreshView(PayInfo payInfo){
        // Returns without emitting anything when the basic or detail bill is missing, so status 1
        // with an incomplete bill leaves only the earlier ShowPayContent.
        if(payInfo == null || payInfo.billBasic == null || payInfo.billDetail == null){
            LogUtil.fi(TAG,"payinfo  is null,return");
            return;
        }

        // A fresh model is built on each refresh. Later builders receive the partially filled
        // mViewModel, so the order of the assignments decides which fields are already set when
        // each builder runs.
        mViewModel = new UniversalViewModel();
        mViewModel.title = UniversalViewModelManager.getTitleModel(getApplicationContext(), payInfo);
        mViewModel.subTitle = UniversalViewModelManager.getSubTitleModel(payInfo);
        mViewModel.titleDetail = UniversalViewModelManager.getTitleDetailModel(getApplicationContext(), payInfo);

        //实缴价格展示逻辑
        mViewModel.mTotalFeeList = UniversalViewModelManager.getTotalFeeList(getApplicationContext(), mViewModel, payInfo);


        //预估费用展示逻辑:补缴款 预付款
        mViewModel.mNeedFeeMessage = UniversalViewModelManager.getNeedFeelModel(mViewModel, payInfo.billBasic);

        mViewModel.mPrePayFeeMessage= UniversalViewModelManager.getPrePayFeelModel(mViewModel, payInfo.billBasic);

        //渠道view逻辑
        mViewModel.paychannelsModel = UniversalViewModelManager.getPayChannelsModel(getApplicationContext(),payInfo.billDetail);

        mViewModel.mJumplistModel = UniversalViewModelManager.getJumpListModel(payInfo.billBasic, mViewModel);


        mViewModel.mPayModel = UniversalViewModelManager.getPayBtnModel(getApplicationContext(), payInfo.billDetail, mViewModel);

        mViewModel.mProtocolModel = UniversalViewModelManager.getProtocolModel(payInfo.contractInfo, mViewModel);

        mViewModel.extra = payInfo.extra;

        mViewModel.mDiscount = UniversalViewModelManager.getDiscount(payInfo);
        mViewModel.mPromoDescLeft = UniversalViewModelManager.getPromoDescLeft(payInfo);
        mViewModel.mPromoDescRight = UniversalViewModelManager.getPromoDescRight(payInfo);
        mViewModel.mPayFee = UniversalViewModelManager.getPayFee(payInfo);
        mViewModel.mShouldPayFee = UniversalViewModelManager.getShouldPayFee(payInfo);
        mViewModel.mPromoFee = UniversalViewModelManager.getPromoFee(payInfo);
        mViewModel.mGoodsInfo = UniversalViewModelManager.getGoodsInfo(payInfo);

        mViewModel.showConfirmArrivalStyle = UniversalViewModelManager.confirmArrivalStyle(payInfo, mFlags);

        if (payInfo.billBasic != null) {
            // These fields are copied straight from the basic bill without going through
            // UniversalViewModelManager.
            mViewModel.feeExplainModel = FeeExplainModel.fromBill(payInfo.billBasic);
            mViewModel.actionTypes = payInfo.billBasic.actionTypes;
            mViewModel.priceExplain = payInfo.billBasic.priceExplain;
            mViewModel.priceExplainUrl = payInfo.billBasic.priceExplainUrl;
            mViewModel.totalFee = payInfo.billBasic.totalFeeText;
            mViewModel.prepayDeductText = payInfo.billBasic.prepayDeductText;
            mViewModel.prepayDeductUrl = payInfo.billBasic.prepayDeductUrl;
            mViewModel.overPriceExplain = payInfo.billBasic.overPriceExplain;
        }

        if (mPublishSubject != null) {
            // A single PayInfoSuccess intent carries the whole rebuilt model to the view.
            mPublishSubject.onNext(new UniversalResultIntent.PayInfoSuccess(mViewModel));
        }
    }

    @Override
    public UniversalPayParams getPayParams() {
        return mParams;
    }

    @Override
    public PayInfo getPayInfoCache() {
        return mPayInfoCache;
    }


    @Override
    public void setFlag(int flags) {
        // Flags can only be added, never cleared; for example setFlag(1) followed by setFlag(4)
        // leaves mFlags at 5.
        mFlags |= flags;
    }
    /**
     * Set loading status.
     *
     * @param action it calls loading
     */
    public void setStateToLoading(IUniversalPayView.Action action, String content) {
        // Both the action and the text are forwarded, so the view can tell which step is loading.
        if (mPublishSubject != null) {
            mPublishSubject.onNext(new UniversalResultIntent.PayLoading(action, content));
        }
        LogUtil.fi("setStateToLoading action: " + action);
    }

    /**
     * Get params for paying.
     *
     * @return PayObject
     */
    private PayParamObject getPayObject() {
        // With no cached bill or no detail bill, the object is returned with its default field
        // values.
        PayParamObject object = new PayParamObject();
        if (mPayInfoCache != null && mPayInfoCache.billDetail != null) {
            DetailBill detailBill = mPayInfoCache.billDetail;
            UniversalPayChannelResponse[] internalChannels = detailBill.internalChannels;
            if (internalChannels != null) {
                // A channel qualifies only when both selected and canSelect are 1, and the last
                // match wins. External channels are scanned after internal ones, so an external
                // match overrides the internal channel id and needPwd; needSign and signData come
                // only from external channels.
                for (int i = 0; i < internalChannels.length; i++) {
                    UniversalPayChannelResponse temp = internalChannels[i];
                    if (temp.selected == 1 && temp.canSelect == 1) {
                        object.channelId = temp.channel_id;
                        object.needPwd = temp.needPasswd;
                    }
                }
            }
            UniversalPayChannelResponse[] externalChannels = detailBill.externalChannels;
            if (externalChannels != null) {
                for (int i = 0; i < externalChannels.length; i++) {
                    UniversalPayChannelResponse temp = externalChannels[i];
                    if (temp.selected == 1 && temp.canSelect == 1) {
                        object.channelId = temp.channel_id;
                        object.needSign = temp.needSign;
                        object.signData = temp.signObj;
                        object.needPwd = temp.needPasswd;
                    }
                }
            }

        }

        LogUtil.fi(TAG, "getPayObject " + JsonUtil.jsonFromObject(object));
        return object;
    }

    /**
     * whether the prepay result says the order is already paid
     */
    private boolean hasPayed(PrepayInfo prepayInfo) {
        if (prepayInfo == null) {
            return false;
        }
        // resultType 2 or 4 means paid; a null result is never treated as paid.
        return prepayInfo.resultType == 4
                || prepayInfo.resultType == 2;
    }

    /**
     * the order has closed
     */
    private boolean hasClosed(PrepayInfo prepayInfo) {
        if (prepayInfo == null) {
            return false;
        }
        return prepayInfo.resultType == 5;
    }

    private Activity getActivity() {
        return mActivity;
    }

    private Context getApplicationContext() {
        return mContext;
    }

    /**
     * pay success
     */
    private synchronized void paySuccess() {
        if (mPublishSubject!=null){
            mPublishSubject.onNext(UniversalResultIntent.PaySuccess.INSTANCE);
        }
    }

    private void payClosed(final String statusMsg) {

        String finalStatusMsg;
        // The server's status message is preferred; otherwise the localized closed text is used.
        // Either way the result is a Fail intent with action CLOSED and code 6.
        if (!TextUtils.isEmpty(statusMsg)) {
            finalStatusMsg = statusMsg;
        } else {
            finalStatusMsg = getApplicationContext().getResources().getString(R.string.universal_pay_closed);
        }
        payFail(Action.CLOSED, new Error(6, finalStatusMsg));
    }

    /**
     * pay fail
     *
     * @param action action
     * @param error  error
     */
    private void payFail(Action action, Error error) {
        payFail(action, error, false);
    }

    /**
     * pay fail
     *
     * @param action action
     * @param error  error
     */
    private void payFail(Action action, Error error, boolean rpchelpAvailable) {
        // Every failure path in this class funnels here and becomes a single Fail intent carrying
        // the action and error.
        if (mPublishSubject != null) {
            mPublishSubject.onNext(new UniversalResultIntent.Fail(action, error));
        }

    }

    @Override
    public void setPublishSubject(@NotNull PublishSubject<UniversalResultIntent> subject) {
        // Replaces any earlier subject, so later intents go only to the latest one.
        mPublishSubject = subject;
    }
}
