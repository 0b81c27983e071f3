/*
 * Builds the card shown while waiting for a response: the constructor inflates one layout, finds
 * every child view once, and the interface methods then fill or hide those views. showPredictInfo
 * and showSelectableCp both end in updateCards, which sets the insurance and selected-car sections
 * and decides whether the divider is shown from the visibility the other sections already have.
 * The first non-empty waiting subsidy is kept and shown once, and the move animation runs at most
 * once per instance. That animation starts when the reply scene's title embeds the total subsidy.
 * Click and price-detail listeners are stored here and handed to child views.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.didi.android.kfpanel.IKFPanel;
import com.didi.android.kfpanel.KFPanelHelper;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.lorretro.component.waitrspcard.model.SelectableCarViewModel;
import com.zenvinia.onecar.lorretro.utils.WaitCardAnimHelper;
import com.zenvinia.onecar.lorretro.widgets.NetImageViewContainer;
import com.zenvinia.onecar.lorretro.widgets.NewUserEmotionView;
import com.zenvinia.onecar.utils.HighlightUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.misconfig.model.NewUserEmotion;
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo;
import com.zenvinia.travel.psnger.model.response.wait.WaitingSubsidy;

import kotlin.Unit;

public class WaitRspCardView implements IWaitRspCardView {
    /**
     * Guards the once-only move animation; it is set to true when the animation starts and again
     * when it ends.
     */
    private Boolean animationPlayed;
    private final ViewGroup cardLayout;
    private TextView cancelButton;
    private TextView contentView;
    private Context context;
    private View divider;
    private NewUserEmotionView emotionView;
    private WaitRspCardListener listener;
    private ConstraintLayout imageLayout;
    private NetImageViewContainer imageView;
    private CarInsuranceView insuranceView;
    private final TextView moveTitleView;
    private PriceDetailListener priceDetailListener;
    private RedEnvelopeView redEnvelopeView;
    private ReplySceneView replySceneView;
    private View rootView;
    private final TextView selectedPriceView;
    private CarSelectedView selectedView;
    private CarSelectableView selectableView;
    /**
     * Holds the first subsidy with at least one stage; later subsidies are ignored because
     * showPredictInfo checks that this is still null.
     */
    private WaitingSubsidy subsidy;
    private TextView titleView;
    private Fragment fragment;
    private SelectableCarViewModel viewModel;

    public WaitRspCardView(ComponentParams componentParams) {
        this.animationPlayed = Boolean.FALSE;
        this.context = componentParams.businessContext.getContext();
        this.fragment = componentParams.getFragment();
        // Scoped to the fragment, so every caller using the same fragment and class receives the
        // same view model instance.
        this.viewModel = new ViewModelProvider(this.fragment).get(SelectableCarViewModel.class);
        // Inflated without a parent; the caller attaches it through getView.
        this.rootView = LayoutInflater.from(componentParams.businessContext.getContext()).inflate(R.layout.c_waitrsp_card_lorretro, null);
        this.titleView = (TextView) this.rootView.findViewById(R.id.wait_rsp_title);
        this.contentView = (TextView) this.rootView.findViewById(R.id.wait_rsp_content);
        this.cancelButton = (TextView) this.rootView.findViewById(R.id.btn_cancel_order);
        // The cancel button reports onConfirmClick to the listener and does nothing if no listener
        // has been set.
        this.cancelButton.setOnClickListener(this::onCancelClicked);
        this.insuranceView = (CarInsuranceView) this.rootView.findViewById(R.id.car_insurance_layout);
        this.redEnvelopeView = (RedEnvelopeView) this.rootView.findViewById(R.id.red_envelope_layout);
        this.replySceneView = (ReplySceneView) this.rootView.findViewById(R.id.reply_scene_layout);
        this.selectedView = (CarSelectedView) this.rootView.findViewById(R.id.car_selected_layout);
        this.selectableView = (CarSelectableView) this.rootView.findViewById(R.id.car_selectable_layout);
        this.divider = this.rootView.findViewById(R.id.line);
        this.imageLayout = (ConstraintLayout) this.rootView.findViewById(R.id.wait_rsp_image_layout);
        this.imageView = (NetImageViewContainer) this.rootView.findViewById(R.id.wait_rsp_image);
        this.moveTitleView = (TextView) this.rootView.findViewById(R.id.tv_title_move);
        this.selectedPriceView = (TextView) this.rootView.findViewById(R.id.car_selected_price);
        this.cardLayout = (ViewGroup) this.rootView.findViewById(R.id.card_layout);
        this.emotionView = (NewUserEmotionView) this.rootView.findViewById(R.id.user_emotion_view);
    }

    private void onCancelClicked(View view) {
        WaitRspCardListener waitRspCardListener = this.listener;
        if (waitRspCardListener != null) {
            waitRspCardListener.onConfirmClick();
        }
    }

    @Override
    public final void setTitle(@NonNull String str) {
        this.titleView.setText(HighlightUtil.highlightWithDefaultColor(this.context, str));
    }

    @Override
    public final void setSubTitle(@NonNull String str) {
        this.contentView.setText(HighlightUtil.highlightWithDefaultColor(this.context, str));
    }

    @Override
    public final void showEmotion(NewUserEmotion newUserEmotion) {
        // A null emotion hides the emotion view (8 is GONE); otherwise it is made visible (0) and
        // bound.
        if (newUserEmotion != null) {
            this.emotionView.setVisibility(0);
            this.emotionView.bindEmotion(newUserEmotion, 1005, null);
            return;
        }
        this.emotionView.setVisibility(8);
    }

    @Override
    public final void scrollToBottom() {
        this.selectableView.scrollToLast();
    }

    @Override
    public final void showLottie(@Nullable String str) {
        // Loads the URL into the network image view with a placeholder and shows both the image
        // and its container; hideLottie hides only the container.
        this.imageView.setImageUrl(str, R.drawable.kf_placeholder);
        this.imageView.setVisibility(0);
        this.imageLayout.setVisibility(0);
    }

    @Override
    public final void hideLottie() {
        this.imageLayout.setVisibility(8);
    }

    @Override
    public final void showTextRes(int i) {
        this.cancelButton.setText(R.string.wait_rsp_back_home);
    }

    @Override
    public final void setCardListener(WaitRspCardListener waitRspCardListener) {
        this.listener = waitRspCardListener;
    }

    @Override
    public final void setPriceDetailListener(PriceDetailListener priceDetailListener2) {
        this.priceDetailListener = priceDetailListener2;
    }

    /**
     * Runs when the move animation ends. It clears the selectable list's selection, starts the
     * price animation, and marks the animation as played. It returns null because the
     * callback expects a Kotlin Unit.
     */
    private Unit onAnimationEnd() {
        this.selectableView.clearSelection();
        this.selectedView.startPriceAnimation();
        this.animationPlayed = Boolean.TRUE;
        return null;
    }

    @SuppressLint({"SetTextI18n"})
    public void startAnimation() {
        // The animation runs only once per card
        if (!this.animationPlayed.booleanValue()) {
            this.animationPlayed = Boolean.TRUE;
            // The flag is set before starting, so a second call while the animation is still
            // running does nothing; onAnimationEnd runs when the helper finishes.
            WaitCardAnimHelper.startAnim(this.moveTitleView, this.selectedPriceView, this.cardLayout, () -> onAnimationEnd());
        }
    }

    @Override
    public final void clearCard() {
        // Stops running animations and countdowns and resets the child views, but leaves
        // visibility, the stored subsidy and the animation flag unchanged.
        this.redEnvelopeView.cancelAnimations();
        this.insuranceView.clear();
        this.selectedView.clear();
        this.replySceneView.cancelCountdown();
        this.selectableView.reset();
    }

    @Override
    public final void showSelectableCp(PredictManageInfo predictManageInfo) {
        // The list is shown only when selectableCp is present and has at least one item; an empty
        // or missing list hides it and disables the view model's flag.
        if (predictManageInfo.selectableCp != null && predictManageInfo.selectableCp.getCpItems() != null && predictManageInfo.selectableCp.getCpItems().size() > 0) {
            this.selectableView.setVisibility(0);
            this.selectableView.setFragment(this.fragment);
            this.selectableView.setPriceDetailListener(this.priceDetailListener);
            this.selectableView.updateData(predictManageInfo.selectableCp);
            // Posted so the peek height is computed after layout, when the list's top position is
            // known.
            this.selectableView.post(() -> updatePeekHeight());
        } else {
            this.selectableView.setVisibility(8);
            this.viewModel.setEnabledFlag(false);
        }
        if (predictManageInfo.replyScene != null) {
            this.replySceneView.setVisibility(0);
            updateReplyScene(predictManageInfo);
        } else {
            this.replySceneView.setVisibility(8);
        }
        // Runs after the reply scene's visibility is set, because the divider decision in
        // updateCards reads it.
        updateCards(predictManageInfo);
    }

    private void updatePeekHeight() {
        IKFPanel findPanel = KFPanelHelper.findPanel(this.selectableView);
        if (findPanel != null) {
            // The collapsed panel shows everything above the selectable list; if the list is not
            // inside a panel, nothing changes.
            findPanel.setPeekHeight(this.selectableView.getTop());
        }
    }

    @Override
    public final void hideTips() {
        this.redEnvelopeView.setVisibility(8);
        this.insuranceView.setVisibility(8);
        this.selectedView.setVisibility(8);
        this.replySceneView.setVisibility(8);
        this.selectableView.setVisibility(8);
        this.divider.setVisibility(8);
    }

    @Override
    public final void showPredictInfo(PredictManageInfo predictManageInfo) {
        WaitingSubsidy waitingSubsidy = predictManageInfo.waitingSubsidy;
        // The first subsidy with at least one stage is shown; a later one is skipped even if it
        // differs.
        if (this.subsidy == null && waitingSubsidy != null && waitingSubsidy.stages != null && waitingSubsidy.stages.size() > 0) {
            this.subsidy = waitingSubsidy;
            this.redEnvelopeView.showSubsidy(waitingSubsidy);
            this.redEnvelopeView.setVisibility(0);
        }
        // Recomputes the insurance, selected-car and divider sections on every call, including
        // when the subsidy was skipped.
        updateCards(predictManageInfo);
    }

    private void updateReplyScene(final PredictManageInfo predictManageInfo) {
        if (isSubsidyInTitle(predictManageInfo)) {
            this.replySceneView.bindDataWithSubsidy(predictManageInfo.replyScene, predictManageInfo.totalSubsidy);
            // Posted so the animation starts after the bound views are laid out.
            this.selectedPriceView.post(this::startAnimation);
            return;
        }
        this.replySceneView.bindData(predictManageInfo.replyScene);
    }

    // True when the subsidy is positive and the reply scene title contains it as "{amount}"
    private boolean isSubsidyInTitle(PredictManageInfo predictManageInfo) {
        double totalSubsidy;
        try {
            // For example, totalSubsidy "5" parses to 5.0 and a title "Save {5}" contains "{5}",
            // so this returns true. A null or non-numeric string throws and returns false, and "0"
            // returns false. The title check compares the raw string, so "5.0" does not match
            // "{5}".
            totalSubsidy = Double.parseDouble(predictManageInfo.totalSubsidy);
        } catch (Exception unused) {
            return false;
        }
        if (totalSubsidy <= 0.0d) {
            return false;
        }
        if (predictManageInfo.replyScene == null) {
            return false;
        }
        String title = predictManageInfo.replyScene.getTitle();
        return title != null && title.contains("{" + predictManageInfo.totalSubsidy + "}");
    }

    private void updateCards(PredictManageInfo predictManageInfo) {
        if (predictManageInfo.replyGuaranteeInfo != null) {
            this.insuranceView.setVisibility(0);
            this.insuranceView.bindInfo(predictManageInfo.replyGuaranteeInfo);
        } else {
            this.insuranceView.setVisibility(8);
        }
        if (predictManageInfo.selectedCp != null) {
            this.selectedView.setVisibility(0);
            this.selectedView.bindData(predictManageInfo.selectedCp);
        } else {
            this.selectedView.setVisibility(8);
        }
        // The divider shows only when the selected-car section is visible and either the red
        // envelope or the reply scene is visible too.
        if ((this.redEnvelopeView.getVisibility() == 0 || this.replySceneView.getVisibility() == 0) && this.selectedView.getVisibility() == 0) {
            this.divider.setVisibility(0);
        } else {
            this.divider.setVisibility(8);
        }
    }

    @Override
    public View getView() {
        // Returns the same view inflated in the constructor on every call.
        return this.rootView;
    }
}
