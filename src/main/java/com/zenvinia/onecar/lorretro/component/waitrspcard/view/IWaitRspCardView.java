/*
 * Contract between the wait-for-response card's presenter and its view: title, text and content
 * setters, tip and lottie display, and two click callbacks through which the view reports back.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view;

import androidx.annotation.StringRes;

import com.zenvinia.onecar.base.IView;
import com.zenvinia.sdk.misconfig.model.NewUserEmotion;
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo;

public interface IWaitRspCardView extends IView {

    //base
    void showTextRes(@StringRes int resId);

    void setTitle(String title);

    void setSubTitle(String subTitle);

    void scrollToBottom();

    void clearCard();

    void showPredictInfo(PredictManageInfo info);

    void showSelectableCp(PredictManageInfo info);

    //tips
    void showLottie(String lottieUrl);

    void hideTips();

    void hideLottie();

    void showEmotion(NewUserEmotion newUserEmotion);

    void setCardListener(WaitRspCardListener listener);

    void setPriceDetailListener(PriceDetailListener priceDetailListener);

    /**
     * Receives the card's confirm-button click; WaitRspCardPresenter either publishes the
     * confirm-order event or goes back.
     */
    public interface WaitRspCardListener {

        void onConfirmClick();

    }

    /**
     * Receives the route id behind a price-detail click.
     */
    interface PriceDetailListener {
        void onPriceDetailClick(String routeId);
    }

}
