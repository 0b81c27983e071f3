package com.kf.universal.pay.biz.presenter;

import android.content.Intent;

import androidx.annotation.Keep;

import com.kf.universal.base.http.model.Error;
import com.kf.universal.open.callback.PayCallback;
import com.kf.universal.open.callback.PayViewCallback;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.model.PollState;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.biz.ui.IUniversalPayView;
import com.kf.universal.pay.sdk.method.model.PayInfo;

@Keep
public interface IUniversalPayPresenter {
    int FLAG_CONFIRM_ARRIVAL = 1;

    void setOutTradeId(String tradeId);

    void setFlag(int addFlag);

    void addCallBack(PayCallback callBack);

    void addPayViewCallBack(PayViewCallback callBack);

    void doPay(IUniversalPayView.Action action);

    void doPoll(IUniversalPayView.Action action);

    void doPoll(IUniversalPayView.Action action, PollState pollState);

    PayInfo getPayInfoCache();

    void addChannelId(int channelId);

    void removeChannelID(int channelId);

    void setGoodsID(String goodsID);

    void setPayMethod(int payType, String chooseChannelId);

    void setCouponID(String couponId);

    void setTimesCardID(String cardId);

    void setInterceptor(Interceptor interceptor);

    void setGoodsCartAction(int action);

    void doGetPayInfo();

    /**
     * @param showLoading false refreshes the pay info without the loading state
     */
    void doGetPayInfo(boolean showLoading);

    void doQuit(boolean showCompensateDialog);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void getBillDetail();

    UniversalPayParams getPayParams();

    void changePayInfo(int channelId);

    void changePayInfo(int channelId, boolean isJustRefresh);





    /**
     * The stages of a payment request: pay info, prepay, pay, polling, close and status lookup.
     */
    enum Action {
        GET_PAY_INFO,
        PREPAY,
        PAY,
        POLL,
        CLOSED,
        GET_PAY_STATUS
    }

    /**
     * Optional hooks through which the presenter hands out intents to start and the view model to
     * show.
     */
    interface Interceptor {
        /**
         * The pay SDK wants to open a page (web pay, coupons...); the host starts it.
         */
        void startActivity(Intent intent);

        /**
         * Same as {@link #startActivity(Intent)} for a page whose result comes back through
         * onActivityResult with requestCode.
         */
        void startActivityForResult(Intent intent, int requestCode);

        /**
         * A freshly loaded pay info model, before the view shows it.
         */
        void resetPayInfoModel(UniversalViewModel model);

        /**
         * @return true when the host handled the failure itself, so the SDK shows no error
         */
        default boolean interceptPayFail(Action action, Error error) {
            return false;
        }

        /**
         * @return true when the host handles a finished third-party payment itself, so the SDK
         * does not poll the result
         */
        default boolean interceptThirdPayComplete() {
            return false;
        }
    }
}
