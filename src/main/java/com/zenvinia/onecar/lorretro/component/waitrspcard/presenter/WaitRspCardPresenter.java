/*
 * Drives the wait-for-response card from events and view clicks. onInit subscribes to three event
 * keys and observes the fragment-scoped ActivityInfoViewModel, and onPreDestroy unsubscribes the
 * same keys and clears the card, so each listener is active only between those two calls.
 * Predict-info updates retitle the card, show style-specific content and publish whether the
 * add-car button should show. A timeout tip switches the card to a back-home state, after which
 * the confirm button goes back instead of publishing the send-order event. Price-detail clicks
 * open the estimate page.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.presenter;

import com.zenvinia.sdk.webview.WebViewModel;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.didi.unifylogin.api.OneLoginFacade;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.ui.activity.CarEstimatePriceActivity;
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse;
import com.zenvinia.onecar.lorretro.component.waitrspcard.view.IWaitRspCardView;
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide;
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo;

public class WaitRspCardPresenter extends IPresenter<IWaitRspCardView> implements IWaitRspCardView.PriceDetailListener, IWaitRspCardView.WaitRspCardListener {

    /**
     * Starts true so updates arriving before the first onResume are still drawn; while paused,
     * showPredictInfo still updates titles and publishes events but skips the style-specific view
     * calls.
     */
    private boolean resumed = true;
    /**
     * Last title and subtitle applied by showPredictInfo, used to skip repeats; showTips writes
     * titles without updating these.
     */
    private String lastTitle;
    private String lastSubTitle;
    /**
     * Set by showTips and never cleared here; once true, onConfirmClick goes back instead of
     * confirming the order.
     */
    private boolean tipsShown;
    private ComponentParams params;
    private ActivityInfoViewModel activityViewModel;

    BaseEventPublisher.OnEventListener<PredictManageInfo> predictListener = new BaseEventPublisher.OnEventListener<PredictManageInfo>() {
        @Override
        public void onEvent(String key, PredictManageInfo predictManageInfo) {
            showPredictInfo(predictManageInfo);
        }
    };

    BaseEventPublisher.OnEventListener<DiversionGuide.TipsInfo> tipsListener = new BaseEventPublisher.OnEventListener<DiversionGuide.TipsInfo>() {
        @Override
        public void onEvent(String key, DiversionGuide.TipsInfo tipsInfo) {
            showTips(tipsInfo);
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> selectableListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            view.scrollToBottom();
        }
    };

    public WaitRspCardPresenter(ComponentParams params) {
        super(params.getActivity());
        this.params = params;
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        subscribeEvent("event_update_predict_manager", predictListener);
        subscribeEvent("event_order_timeout_tips", tipsListener);
        subscribeEvent("event_selectable_to_bottom", selectableListener);
        // The provider is keyed on the fragment, so this presenter gets the fragment's
        // ActivityInfoViewModel instance; the observer follows the fragment's lifecycle and passes
        // each response to showActivityInfo.
        activityViewModel = ViewModelProviders.of(params.getFragment()).get(ActivityInfoViewModel.class);
        activityViewModel.getResponseData().observe(params.getFragment(), data -> showActivityInfo(data));
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        unsubscribeEvent("event_update_predict_manager", predictListener);
        unsubscribeEvent("event_order_timeout_tips", tipsListener);
        unsubscribeEvent("event_selectable_to_bottom", selectableListener);
        view.clearCard();
    }

    @Override
    protected final void onResume() {
        resumed = true;
    }

    @Override
    protected final void onPause() {
        resumed = false;
    }


    private void showPredictInfo(PredictManageInfo info) {
        if (info == null) {
            return;
        }

        final String title = info.title;
        final String subTitle = info.subTitle;

        // A title is applied only when non-empty and different from lastTitle: a repeated "A"
        // after "A" makes no view call, and an empty title leaves the old one on screen.
        if (!TextUtils.isEmpty(title) && !TextUtils.equals(title, lastTitle)) {
            lastTitle = title;
            view.setTitle(title);
        }

        if (!TextUtils.isEmpty(subTitle) && !TextUtils.equals(subTitle, lastSubTitle)) {
            lastSubTitle = subTitle;
            view.setSubTitle(subTitle);
        }

        // styleType 0 calls showPredictInfo on the view and logs its display event, 1 shows the
        // selectable items; any other value only updates the titles.
        switch (info.styleType) {
            case 0:
                if (resumed) {
                    view.showPredictInfo(info);
                    LorreTroOmegaHelper.trackOrderEvent("kf_waitDiscount_txt_sw");
                }
                // The add-car button is switched off for style 0 even while paused.
                publishEvent("event_add_car_button", false);
                break;
            case 1:
                if (resumed) {
                    view.showSelectableCp(info);
                }
                // Publishes only while the card's root view is visible; the flag is true just when
                // selectableCp has a non-empty item list, so two items give true and a null list
                // or null selectableCp gives false.
                if (view.getView().getVisibility() == View.VISIBLE) {
                    publishEvent("event_add_car_button", info.selectableCp != null && info.selectableCp.getCpItems() != null && info.selectableCp.getCpItems().size() > 0);
                }
                break;
            default:
                break;
        }
    }

    private void showTips(DiversionGuide.TipsInfo tipsInfo) {
        // The flag, the back-home button text and hiding the tips all happen before the null
        // check, so even a null event changes what the confirm button does.
        tipsShown = true;
        view.showTextRes(R.string.wait_rsp_back_home);
        view.hideTips();
        if (tipsInfo == null) {
            return;
        }

        LorreTroOmegaHelper.trackOrderEvent("kf_wait_otPop_sw");

        // The lottie URL falls back to imgBanner; if both are empty the lottie view is hidden.
        String lottieUrl = tipsInfo.lottieUrl;
        if (TextUtils.isEmpty(lottieUrl)) {
            lottieUrl = tipsInfo.imgBanner;
        }

        // These titles bypass lastTitle, so a later predict update whose title equals lastTitle
        // will not replace them.
        if (!TextUtils.isEmpty(tipsInfo.title)) {
            view.setTitle(tipsInfo.title);
        }

        if (!TextUtils.isEmpty(tipsInfo.subTitle)) {
            view.setSubTitle(tipsInfo.subTitle);
        }

        if (TextUtils.isEmpty(lottieUrl)) {
            view.hideLottie();
        } else {
            view.showLottie(lottieUrl);
        }
    }

    @Override
    public final void onConfirmClick() {

        // Before any timeout tip the button publishes event_confirm_send_order; after one it logs
        // the tip's back button and calls goBack.
        if (tipsShown) {
            LorreTroOmegaHelper.trackOrderEvent("kf_wait_otPop_backBt_ck");
            goBack();
        } else {
            LorreTroOmegaHelper.trackOrderEvent("kf_call_backHone_ck");
            publishEvent("event_confirm_send_order");
        }
    }

    @Override
    public final void onPriceDetailClick(String routeId) {
        jumpToEstimate(routeId);
    }

    private void jumpToEstimate(String routeId) {
        // When OneLoginFacade.b().a() returns false, the code calls OneLoginFacade.a().b(context)
        // and returns without opening the estimate page.
        if (!OneLoginFacade.b().a()) {
            OneLoginFacade.a().b(context);
            return;
        }
        Intent intent = new Intent(context, CarEstimatePriceActivity.class);
        // The estimate URL is built from the route id and CarOrderHelper's current order id and
        // reaches CarEstimatePriceActivity under the extra key web_view_model.
        final WebViewModel buildEstimateUrl =
                CarEstimatePriceActivity.buildEstimateUrl(routeId, null,
                        CarOrderHelper.getOrderId(), false);
        intent.putExtra("web_view_model", buildEstimateUrl);
        context.startActivity(intent);
    }

    private void showActivityInfo(ActivityInfoResponse.ActivityInfoData data) {
        // Null data or an empty carResourceTopModels list is ignored; otherwise only the first
        // entry is shown.
        if (data == null || data.carResourceTopModels == null || data.carResourceTopModels.isEmpty()) {
            return;
        }
        view.showEmotion(data.carResourceTopModels.get(0));
    }
}
