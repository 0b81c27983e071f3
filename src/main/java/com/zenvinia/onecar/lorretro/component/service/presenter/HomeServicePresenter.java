/*
 * Presenter for the home scene. Once the address form is ready it opens ConfirmFragment. On a
 * compensation request or an order timeout it asks the server for compensation and, if granted,
 * shows either a guarantee card or a coupon dialog. The dialog built last is kept in
 * compensationDialog so a logout can dismiss it. The event subscriptions are marked autoRelease,
 * while the logout listener added in onInit is removed by hand in onPreDestroy.
 */
package com.zenvinia.onecar.lorretro.component.service.presenter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.didi.sdk.view.BaseDialogFragment;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.component.service.model.CompensationResponse;
import com.zenvinia.onecar.lorretro.component.waitrspcard.view.CarInsuranceDialog;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmFragment;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.utils.HighlightUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.business.lawpop.LawPopRequestManager;
import com.zenvinia.sdk.widget.KFreeDialog;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.model.response.wait.ReplyGuaranteeCard;

public class HomeServicePresenter extends AbsServicePresenter {
    /**
     * Holds the compensation dialog built last, whether or not it was shown; dismissOnLoginOut
     * dismisses it.
     */
    private BaseDialogFragment compensationDialog;

    public HomeServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        //表单完成后，开启confirm页面
        subscribeEvent("form_address_is_ready", new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
            @Override
            public void onEvent(String key, BaseEventPublisher.NullEvent object) {
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_FRAGMENT_NAME", "ConfirmFragment");
                openPage(ConfirmFragment.class, bundle);
            }
        }).autoRelease();
        subscribeEvent("event_request_compensation", new BaseEventPublisher.OnEventListener<String>() {
            @Override
            public void onEvent(String key, String object) {
                // The payload is the order id to check.
                requestCompensation(object);
            }
        }).autoRelease();

        subscribeEvent("event_order_timeout", new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
            @Override
            public void onEvent(String key, BaseEventPublisher.NullEvent object) {
                // A timeout checks compensation for the current order id from CarOrderHelper.
                requestCompensation(CarOrderHelper.getOrderId());
            }
        }).autoRelease();
        subscribeEvent("event_refresh_activity_info", new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
            @Override
            public void onEvent(String key, BaseEventPublisher.NullEvent object) {
                //更新我的活动数据
                requestActivityInfo("1");
            }
        }).autoRelease();
        OneLoginFacade.getListenerManager().addLoginOutListener(loginOutListener2);
        registerMessageHandlers();
    }

    /**
     * Only a successful response whose data has isCompensation true shows anything. Fail and error
     * are left to the ResponseListener's own handling.
     */
    private void requestCompensation(String oid) {
        //订单完结赔付
        ResponseListener<CompensationResponse> responseListener = new ResponseListener<CompensationResponse>() {
            @Override
            public final void onSuccess(CompensationResponse response) {
                super.onSuccess(response);
                if (response != null && response.data != null) {
                    if (response.data.isCompensation) {
                        /**
                         * 根据后台返回的赔付券信息，弹出赔付窗
                         */
                        showCompensation(response.data);
                    }
                }
            }
        };

        LorreTroRequest.getCompensation(context, oid, responseListener);

    }

    /**
     * Only isVip "1" together with vipType "1" shows the guarantee card. For example, isVip "1"
     * with vipType "2", or isVip "0", shows the coupon dialog. Comparing from the literal keeps a
     * null field on the dialog path.
     */
    private void showCompensation(CompensationResponse.CompensationModel compensationModel) {

        if ("1".equals(compensationModel.isVip)) {
            if ("1".equals(compensationModel.vipType)) {
                showGuaranteeCard(compensationModel);
            } else {
                showCompensationDialog(compensationModel);
            }
        } else {
            showCompensationDialog(compensationModel);
        }
    }

    /**
     * Maps compensation fields onto a ReplyGuaranteeCard: discountStr becomes the subtitle,
     * subtitle becomes the content text, and the background layer becomes the image. The source is
     * tagged COMPENSATION_SOURCE.
     */
    private void showGuaranteeCard(CompensationResponse.CompensationModel compensation) {
        ReplyGuaranteeCard guaranteeCard = new ReplyGuaranteeCard();
        guaranteeCard.title = compensation.title;
        guaranteeCard.subTitle = compensation.discountStr;
        guaranteeCard.contentText = compensation.subtitle;
        guaranteeCard.buttonText = compensation.buttonText;
        guaranteeCard.imgUrl = compensation.backgroudLayer;
        guaranteeCard.source = "COMPENSATION_SOURCE";
        compensationDialog = new CarInsuranceDialog();
        ((CarInsuranceDialog) compensationDialog).setGuaranteeCard(guaranteeCard);

        // Without a fragment manager the card is not shown and no exposure event is tracked,
        // though compensationDialog still refers to it.
        if (getCurrentFragment() != null && getCurrentFragment().getFragmentManager() != null) {
            compensationDialog.show(getCurrentFragment().getFragmentManager(), "CompensationDialog");
            LorreTroOmegaHelper.trackOrderEvent("kf_call_bad_experience_popup_sw");
        }
    }

    /**
     * Inflates the compensation layout and fills it. Both images load through Glide, using the
     * bundled drawable as the placeholder and on error.
     */
    private void showCompensationDialog(CompensationResponse.CompensationModel compensation) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_compensation, null);
        ImageView bgCompensation = view.findViewById(R.id.dialog_background);
        ImageView bgCoupon = view.findViewById(R.id.dialog_bg_coupon);
        TextView dialogDiscount = view.findViewById(R.id.dialog_discount);
        TextView dialogCouponTxt = view.findViewById(R.id.dialog_coupon_name);
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        TextView dialogSubTitle = view.findViewById(R.id.dialog_subtitle);

        Glide.with(context)
                .load(compensation.backgroudLayer)
                .placeholder(R.drawable.kf_bg_compensation)
                .error(R.drawable.kf_bg_compensation)
                .into(bgCompensation);

        Glide.with(context)
                .load(compensation.couponLayer)
                .placeholder(R.drawable.kf_fg_compensation)
                .error(R.drawable.kf_fg_compensation)
                .into(bgCoupon);

        // The discount text is styled only when it is non-empty. If the font asset cannot be
        // loaded, the exception is dropped and a null typeface goes to applyStyleSpans.
        if (!TextUtils.isEmpty(compensation.discountStr)) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Barlow_Medium.ttf");
            } catch (Exception e) {
            }
            dialogDiscount.setText(HighlightUtil.applyStyleSpans(compensation.discountStr, 26, 0, typeface));
        }

        dialogCouponTxt.setText(compensation.couponTypeStr);
        dialogTitle.setText(compensation.title);
        dialogSubTitle.setText(compensation.subtitle);

        compensationDialog = KFreeDialog.createViewDialog(context, view,
                compensation.buttonText, new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(@NonNull FreeDialog dialog, @NonNull View v) {
                        // The button dismisses the dialog and then tracks the click.
                        dialog.dismiss();
                        LorreTroOmegaHelper.trackOrderEvent("kf_expRepay_get_ck");
                    }
                }, null, null);

        // The exposure event is tracked only when the dialog is actually shown.
        if (getCurrentFragment() != null && getCurrentFragment().getFragmentManager() != null) {
            compensationDialog.show(getCurrentFragment().getFragmentManager(), "CompensationDialog");
            LorreTroOmegaHelper.trackOrderEvent("kf_expRepay_popup_sw");
        }
    }

    /**
     * Kept in a field so the same instance can be removed in onPreDestroy.
     */
    private LoginListeners.LoginOutListener loginOutListener2 = () -> dismissOnLoginOut();

    private void dismissOnLoginOut() {
        if (compensationDialog != null) {
            compensationDialog.dismiss();
        }
        // Runs on every logout, even when no dialog was ever built.
        LawPopRequestManager.INSTANCE.refreshData(false);
    }


    @Override
    protected final void onSaveState(Bundle outState) {
        // Saving state also triggers the same activity refresh as event_refresh_activity_info and
        // reports the home scene.
        super.onSaveState(outState);
        //更新我的活动数据
        requestActivityInfo("1");
        notifySceneChanged("home");
    }

    @Override
    protected final boolean shouldRefresh() {
        // Refreshes only while the presenter is not paused.
        return !paused;
    }

    @Override
    protected final String getSceneName() {
        return "home";
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        OneLoginFacade.getListenerManager().removeLoginOutListener(loginOutListener2);
    }
}
