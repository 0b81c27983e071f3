/*
 * Renders a prepay panel with titles, the fee, an optional protocol agreement row, a list of pay
 * channels and a pay button, and turns each tap into a UniversalPrePayIntent pushed onto a
 * PublishSubject that the host supplies. The host must call setPayParams before update or a
 * checkbox tap, since both read payParams, and taps emit nothing until setPublishSubject has run.
 * update writes payState on the view model's pay model from the protocol checkbox, and showPrepay
 * reads that state to choose an enabled pay button, a disabled one, or the paying spinner. The
 * loading, error and success methods swap visibility between the content area, the loading view
 * and an error container, while isPaying blocks checkbox toggles during a payment.
 */
package com.kf.universal.pay.onecar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.payment.sign.utils.HighlightUtil;
import com.didi.sdk.apm.SystemUtils;
import com.kf.universal.base.omega.OmegaUtils;
import com.kf.universal.base.utils.PaySharedPreferencesUtil;
import com.kf.universal.base.web.WebActivityIntent;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.model.ErrorMessage;
import com.kf.universal.pay.biz.model.UniversalPayItemModel;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.biz.ui.IUniversalPayView;
import com.kf.universal.pay.biz.util.Utils;
import com.kf.universal.pay.onecar.R;
import com.kf.universal.pay.onecar.manager.impl.UniversalPrePayIntent;
import com.kf.universal.pay.onecar.util.CheckNullUtil;
import com.kf.universal.pay.onecar.view.act.UniversalPrePayActivity;
import com.kf.universal.pay.onecar.view.listener.IUniversalPrepayView;
import com.kf.universal.pay.onecar.view.listener.OnPayMethodClickListener;
import com.kf.universal.pay.onecar.view.onecar.FinPayDelegate;
import com.kf.universal.pay.onecar.view.onecar.UniversalPayThirdView;
import com.kf.universal.pay.sdk.method.model.SignGuideModel;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class UniversalPrepayView extends UniversalPaymentBaseLinearLayout implements IUniversalPrepayView, View.OnClickListener {
    public TextView titleView;
    public TextView titleDetailView;
    public TextView feeTitleView;
    public TextView feeView;
    public TextView feeSubtitleView;
    public TextView originFeeView;

    public LinearLayout protocolLayout;
    public TextView protocolTitleView;
    public TextView protocolNameView;

    public TextView payButton;
    public ImageView payLoadingIcon;

    public ImageView protocolCheckBox;

    public LinearLayout errorContainer;
    public TextView withoutCodeBtn;
    public TextView tipsView;
    public TextView subTipsView;

    public TextView popTipsView;
    public UniversalPayThirdView thirdPayView;

    public View payContentView;
    public View bottomView;
    public UniversalLoadingStateView loadingStateView;
    public ImageView bottomIconView;

    /**
     * When true, the next update that finds pay channels reports the two switch events once and
     * then clears the flag.
     */
    public boolean shouldTrackSwitch;
    /**
     * Set once a channel with id 308 is found during switch tracking, after which the scan is
     * skipped, so later reports send status 0, an empty name status and false.
     */
    public boolean monthPayChecked;
    public UniversalPrePayActivity prePayActivity;
    public UniversalViewModel viewModel;
    public PublishSubject<UniversalPrePayIntent> intentSubject;
    /**
     * First item with state 1 found by update; if a later update finds no such item, the earlier
     * selection stays.
     */
    public UniversalPayItemModel selectedPayItem;
    public UniversalPayParams payParams;

    /**
     * Filled by update from the protocol model (source 1) or the first contract (source 2) and
     * sent by the protocol link tap; it keeps its old value when the row is hidden.
     */
    public String protocolUrl;

    /**
     * True between showPayingState and any reset; while it is true, checkbox taps are ignored.
     */
    public boolean isPaying;

    /**
     * Inflates the layout, caches every child view and routes taps on the pay button, checkbox,
     * protocol link and close button to onClick, which dispatches on view id.
     */
    public UniversalPrepayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created by UniversalPrePayActivity, which setPayParams and the click handlers need.
        prePayActivity = (UniversalPrePayActivity) context;
        LayoutInflater.from(context).inflate(R.layout.universal_prepay_view, this);
        titleView = findViewById(R.id.universal_prepay_title);
        titleDetailView = findViewById(R.id.universal_prepay_title_detail);
        feeTitleView = findViewById(R.id.universal_prepay_fee_title);
        feeView = findViewById(R.id.universal_prepay_fee_value);
        feeSubtitleView = findViewById(R.id.universal_prepay_fee_desc);
        originFeeView = findViewById(R.id.universal_prepay_fee_origin);
        protocolLayout = findViewById(R.id.universal_prepay_protocol);
        protocolTitleView = findViewById(R.id.universal_prepay_protocol_agree);
        protocolNameView = findViewById(R.id.universal_prepay_protocol_url);
        payButton = findViewById(R.id.universal_prepay_btn);
        payLoadingIcon = findViewById(R.id.universal_prepay_btn_loading);
        protocolCheckBox = findViewById(R.id.universal_prepay_protocol_switch);
        errorContainer = findViewById(R.id.universal_prepay_error_layout);
        withoutCodeBtn = findViewById(R.id.universal_prepay_without_code);
        tipsView = findViewById(R.id.universal_prepay_tips);
        subTipsView = findViewById(R.id.universal_prepay_sub_tips);
        popTipsView = findViewById(R.id.universal_prepay_pop_tips);
        thirdPayView = findViewById(R.id.universal_prepay_pay_method);
        payContentView = findViewById(R.id.universal_prepay_content);
        bottomView = findViewById(R.id.universal_prepay_bottom);
        loadingStateView = findViewById(R.id.universal_prepay_loading);
        bottomIconView = findViewById(R.id.universal_prepay_bottom_icon);
        payButton.setOnClickListener(this);
        protocolCheckBox.setOnClickListener(this);
        protocolNameView.setOnClickListener(this);
        findViewById(R.id.universal_prepay_close).setOnClickListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        setIntercept(!enabled);
    }

    @Override
    public void setPublishSubject(@NotNull PublishSubject<UniversalPrePayIntent> subject) {
        intentSubject = subject;
    }

    /**
     * Restores the saved checkbox choice for prepay flows, defaulting to unselected; in other
     * flows the checkbox keeps its current state.
     */
    @Override
    public void setPayParams(UniversalPayParams params) {
        payParams = params;
        if (params.isPrepay) {
            // The shared preferences holder is created lazily, here or in onClick, whichever runs
            // first.
            if (PaySharedPreferencesUtil.preferences == null) {
                PaySharedPreferencesUtil.preferences = SystemUtils.getSharedPreferences(prePayActivity, 0, "payment");
            }
            protocolCheckBox.setSelected(PaySharedPreferencesUtil.preferences.getBoolean("IsSeclectdPrepayProtocol", false));
        }
    }

    /**
     * Shows or hides the protocol row by source, derives payState, fills the titles and rebuilds
     * the channel list with its listener; a null model is ignored and the previous model stays.
     */
    @Override
    public final void update(UniversalViewModel viewModel) {
        if (viewModel == null) {
            return;
        }
        this.viewModel = viewModel;

        // Starts from the checkbox but is forced to true whenever the protocol row is hidden, so a
        // missing protocol never blocks payment.
        boolean isProtocolChecked = protocolCheckBox.isSelected();
        switch (payParams.source) {
            case 1:
                if (viewModel.mProtocolModel != null && !TextUtils.isEmpty(viewModel.mProtocolModel.url)) {
                    String title = viewModel.mProtocolModel.title;
                    String name = viewModel.mProtocolModel.name;
                    protocolLayout.setVisibility(VISIBLE);
                    protocolTitleView.setText(title);
                    protocolNameView.setText(name);
                    protocolUrl = viewModel.mProtocolModel.url;
                } else {
                    protocolLayout.setVisibility(GONE);
                    isProtocolChecked = true;
                }
                break;
            case 2:
                boolean hasContract = false;
                String contractName = "";
                // channel 308 may carry a contract that has to be agreed to
                for (UniversalPayItemModel item : viewModel.paychannelsModel) {
                    if (item.id == 308 && item.getState() == 1
                            && item.contracts != null
                            && item.contracts.size() > 0) {
                        contractName = item.contracts.get(0).name;
                        protocolUrl = item.contracts.get(0).url;
                        hasContract = true;
                        break;
                    }
                }
                if (hasContract) {
                    protocolLayout.setVisibility(VISIBLE);
                    protocolTitleView.setText(prePayActivity.getString(
                            R.string.universal_read_and_agree));
                    protocolNameView.setText(contractName);
                } else {
                    protocolLayout.setVisibility(GONE);
                    isProtocolChecked = true;
                }
                break;
            default:
                protocolLayout.setVisibility(GONE);
                isProtocolChecked = true;
                break;
        }

        // showPrepay reads this: with source 1, a protocol URL and the checkbox unselected,
        // payState becomes 2 and the pay button ends up disabled.
        if (isProtocolChecked) {
            this.viewModel.mPayModel.payState = 1;
        } else {
            this.viewModel.mPayModel.payState = 2;
        }
        String title = viewModel.title;
        String titleDetail = viewModel.titleDetail;
        // A null or empty title, or one equal to the universal_title resource, is replaced by the
        // universal_pay resource, so the title row is hidden only if that resource is empty.
        if (title == null || ((TextUtils.isEmpty(title.toString()) || TextUtils.equals(title, getResources().getString(R.string.universal_title))))) {
            title = getResources().getString(R.string.universal_pay);
        }

        if (title != null && !TextUtils.isEmpty(title.toString())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (titleDetail != null && !TextUtils.isEmpty(titleDetail.toString())) {
            titleDetailView.setVisibility(View.VISIBLE);
            titleDetailView.setText(titleDetail);
        } else {
            titleDetailView.setVisibility(View.GONE);
        }

        List<UniversalPayItemModel> dataSource = viewModel.paychannelsModel;
        List<UniversalPayItemModel> mList = new ArrayList<>();
        // Platform channels come first and outside channels after them, which sets the order shown
        // in thirdPayView.
        List<UniversalPayItemModel> roomPayList = UniversalViewModel.getPlatformpayList(dataSource);
        List<UniversalPayItemModel> otherPayList = UniversalViewModel.getOutsidepayList(dataSource);

        // If both lists are empty, the channel view is hidden and the sign guide views keep
        // whatever state they had.
        if (!CheckNullUtil.checkListEmpty(roomPayList) || !CheckNullUtil.checkListEmpty(otherPayList)) {
            mList.addAll(roomPayList);
            mList.addAll(otherPayList);
            if (dataSource != null) {
                // Null entries are skipped; only the first item with state 1 becomes the
                // selection.
                for (UniversalPayItemModel item : dataSource) {
                    if ((item != null) && (item.getState() == 1)) {
                        selectedPayItem = item;
                        break;
                    }
                }
            }

            if (selectedPayItem != null) {
                // Copied into a local so the tap listener below sends the fee as it was at this
                // update.
                long fee = viewModel.totalFeeNum;
                SignGuideModel guideModel = selectedPayItem.signGuideModel;
                if (null == guideModel) {
                    hideSignGuideViews();
                } else {
                    // This local string shadows the field of the same name, so the view is reached
                    // through this.withoutCodeBtn below.
                    String withoutCodeBtn = guideModel.getWithoutCodeBtnText();
                    if (TextUtils.isEmpty(withoutCodeBtn)) {
                        hideSignGuideViews();
                    } else {
                        if (TextUtils.isEmpty(guideModel.getPopTips())) {
                            popTipsView.setVisibility(View.GONE);
                        } else {
                            popTipsView.setVisibility(View.VISIBLE);
                            popTipsView.setText(HighlightUtil.highlight(guideModel.getPopTips(), Color.parseColor("#FF00AA")));
                            // With an icon URL the tip shows a trailing icon and opens a web page
                            // on tap; without one, both are cleared so an earlier listener does
                            // not linger.
                            final String iconUrl = guideModel.getIconUrl();
                            if (TextUtils.isEmpty(iconUrl)) {
                                popTipsView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                                popTipsView.setOnClickListener(null);
                            } else {
                                popTipsView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.hebe_more_icon, 0);
                                popTipsView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WebActivityIntent.startWebActivity(prePayActivity, iconUrl);
                                    }
                                });
                            }
                        }
                        this.withoutCodeBtn.setText(withoutCodeBtn);
                        this.withoutCodeBtn.setVisibility(View.VISIBLE);
                        // Emits OpenWithoutBtnClick with the guide model and fee, then reports the
                        // tap using the button text.
                        this.withoutCodeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (intentSubject != null) {
                                    intentSubject.onNext(new UniversalPrePayIntent.OpenWithoutBtnClick(guideModel, fee));
                                }
                                trackPayButtonClick(withoutCodeBtn);
                            }
                        });

                        if (TextUtils.isEmpty(guideModel.getTips())) {
                            tipsView.setVisibility(View.GONE);
                        } else {
                            tipsView.setVisibility(View.VISIBLE);
                            tipsView.setText(HighlightUtil.highlight(guideModel.getTips(), Color.parseColor("#FFD500")));
                        }
                    }
                }
            }

            // Both events share the status and default flags found in the scan below; the second
            // event is sent only once a 308 channel has been found.
            if (shouldTrackSwitch) {
                String realNameStatus = "";
                int status = 0;
                boolean isDefault = false;
                int channelId = selectedPayItem == null ? 0 : selectedPayItem.id;
                if (dataSource != null) {
                    // The scan runs only until the first hit; with no 308 channel, status stays 0
                    // and monthPayChecked stays false, so only the first event goes out.
                    if (!monthPayChecked) {
                        for (UniversalPayItemModel iterator : dataSource) {
                            if (iterator != null && iterator.id == 308) {
                                status = iterator.needSign;
                                monthPayChecked = true;
                                realNameStatus = iterator.realNameStatus;
                                isDefault = iterator.getState() == 1;
                                break;
                            }
                        }
                    }
                }
                Map<String, Object> params = new HashMap<>();
                params.put("pay_channel", channelId);
                params.put("pay_model", 1);
                params.put("status", status);
                params.put("is_full_screen", 0);
                OmegaUtils.reportEvent("kf_bubble_prePay_sw", params);

                Map<String, Object > params2 = new HashMap<>();
                if (monthPayChecked) {
                    params2.put("realname_name", realNameStatus);
                    params2.put("default_checkbox", isDefault);
                    params2.put("status", status);
                    OmegaUtils.reportEvent("kf_bubble_prePay_monthPay_sw", params2);
                }
                shouldTrackSwitch = false;
            }

            thirdPayView.setVisibility(View.VISIBLE);
            // The listener is replaced on every update, so it always closes over the current
            // payParams and subject.
            thirdPayView.setOnPayMethodClickListener(new OnPayMethodClickListener() {
                @Override
                public void onPayMethodClick(int position, UniversalPayItemModel model) {
                    // State 1 with canCancel sends PayMethodChange with false, state 2 sends it
                    // with true, state 3 sends PayMethodClick with the item URL, and other states
                    // emit nothing.
                    switch (model.getState()) {
                        case 1:
                            // Here the loading item and paying state are shown even when no
                            // subject is set, unlike state 2, which shows them only after
                            // emitting.
                            if (model.canCancel) {
                                thirdPayView.setLoadingItem(position);
                                if (intentSubject != null) {
                                    intentSubject.onNext(new UniversalPrePayIntent.PayMethodChange(model.id, false));
                                }
                                // With CLICK_PAY_BTN, showLoading hides the pay button, starts the
                                // spinner and sets payState to 3 until the next reset.
                                showLoading(IUniversalPayView.Action.CLICK_PAY_BTN, prePayActivity.getString(R.string.bill_loading));
                            }
                            break;
                        case 2:
                            if (intentSubject != null) {
                                thirdPayView.setLoadingItem(position);
                                intentSubject.onNext(new UniversalPrePayIntent.PayMethodChange(model.id, true));
                                showLoading(IUniversalPayView.Action.CLICK_PAY_BTN, prePayActivity.getString(R.string.bill_loading));
                            }
                            break;
                        case 3:
                            if (intentSubject != null) {
                                intentSubject.onNext(new UniversalPrePayIntent.PayMethodClick(model.id, model.url));
                            }
                        default:
                    }
                    // Reported for every tap whatever the item state; source is 1 in prepay flows
                    // and otherwise payParams.source.
                    Map<String, Object> data = new HashMap<>();
                    data.put("pay_channel", model.id);
                    if (payParams != null) {
                        data.put("source", payParams.isPrepay ? 1 : payParams.source);
                    }
                    data.put("pay_model", 1);
                    data.put("status", model.needSign);
                    data.put("is_full_screen", 0);
                    OmegaUtils.reportEvent("kf_bubble_prePay_item_ck", data);
                }
            });
            // Items are set after the listener, so the new rows use the listener installed above.
            thirdPayView.setItems(mList);
            thirdPayView.setPayParams(payParams);
            thirdPayView.setPayAmount(viewModel.mShouldPayFee);
            thirdPayView.setDiscountAmount(viewModel.mPromoFee);
        } else {
            thirdPayView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all four sign guide views at once; update calls it when there is no guide model or no
     * button text.
     */
    public final void hideSignGuideViews() {
        withoutCodeBtn.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
        subTipsView.setVisibility(View.GONE);
        popTipsView.setVisibility(View.GONE);
    }

    /**
     * Maps payState to the button: 1 enables it only if any protocol has been agreed to, 2
     * disables it, 3 shows the spinner, and other values change nothing.
     */
    @Override
    public final void showPrepay(UniversalViewModel viewModel) {
        UniversalViewModel.PayModel payModel;
        if (viewModel != null && (payModel = viewModel.mPayModel) != null) {
            switch (payModel.payState) {
                case 1:
                    switch (payParams.source) {
                        case 1:
                            // Source 1 enables payment when there is no protocol URL or the
                            // checkbox is selected; a protocol with the checkbox unselected leaves
                            // the button disabled.
                            if (viewModel.mProtocolModel == null || TextUtils.isEmpty(viewModel.mProtocolModel.url)
                                    || protocolCheckBox != null && protocolCheckBox.isSelected()) {
                                resetPayingState();
                            } else {
                                resetPayButton();
                            }
                         break;
                        case 2:
                            boolean isClickable = false;
                            // Source 2 needs agreement only when a 308 channel is selected and
                            // carries at least one contract, matching the rule update uses to show
                            // the row.
                            for (UniversalPayItemModel item : viewModel.paychannelsModel) {
                                if (item.id == 308) {
                                    if (item.getState() == 1
                                                    && item.contracts != null
                                                    && item.contracts.size() > 0) {
                                        isClickable = true;
                                        break;
                                    }
                                }
                            }


                            if (isClickable) {
                                                            if (protocolCheckBox != null && protocolCheckBox.isSelected()) {
                                    resetPayingState();
                                } else {
                                    resetPayButton();
                                                                }
                            } else {
                                resetPayingState();
                            }
                            break;
                        default:
                            resetPayingState();
                            break;
                    }
                    break;
                case 2:
                    resetPayButton();
                    break;
                case 3:
                    showPayingState();
                    break;
                default:
                    break;
            }
            // In state 3 the button is hidden by showPayingState, so its text is left unchanged.
            if (payButton.getVisibility() == VISIBLE) {
                payButton.setText(payModel.payBtnText);
            }
        }

    }


    /**
     * Taps that Utils.isRapidClick flags are dropped before dispatch, including the close button.
     */
    @Override
    public void onClick(View v) {
        if (Utils.isRapidClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.universal_prepay_btn) {
            if (intentSubject != null) {
                intentSubject.onNext(UniversalPrePayIntent.PayBtnClick.INSTANCE);
            }
            // Reports the visible button text, or a fixed label when the text is empty.
            if (!TextUtils.isEmpty(payButton.getText())) {
                trackPayButtonClick(payButton.getText().toString());
            } else {
                trackPayButtonClick("直接支付");
            }
        } else if (id == R.id.universal_prepay_protocol_switch) {
            // Toggling reruns update and showPrepay, so payState and the button's enabled state
            // follow the new choice right away; prepay flows also save the choice.
            if (!isPaying) {
                protocolCheckBox.setSelected(!protocolCheckBox.isSelected());
                // The reruns and the agree event are skipped until a model with a pay model and
                // channel list has been seen.
                if (viewModel != null && viewModel.mPayModel != null && viewModel.paychannelsModel != null) {
                    update(viewModel);
                    showPrepay(viewModel);
                    OmegaUtils.reportEvent("kf_bubble_prePay_agree_ck", null);
                }

                if (payParams.isPrepay) {
                    if (PaySharedPreferencesUtil.preferences == null) {
                        PaySharedPreferencesUtil.preferences = SystemUtils.getSharedPreferences(prePayActivity, 0, "payment");
                    }
                    PaySharedPreferencesUtil.preferences.edit().putBoolean("IsSeclectdPrepayProtocol", protocolCheckBox.isSelected()).apply();
                }
            }
        } else if (id == R.id.universal_prepay_protocol_url) {
            if (intentSubject != null) {
                intentSubject.onNext(new UniversalPrePayIntent.ProtocolBtnClick(protocolUrl));
            }
        } else if (id == R.id.universal_prepay_close) {
            if (intentSubject != null) {
                intentSubject.onNext(UniversalPrePayIntent.BackClick.INSTANCE);
            }
        }
    }

    /**
     * Clears any error view first; CLICK_PAY_BTN gives the inline paying spinner, and GET_PAY_INFO
     * or any other action gives the full loading state.
     */
    @Override
    public final void showLoading(@NonNull IUniversalPayView.Action action, String text) {
        errorContainer.setVisibility(GONE);
        errorContainer.removeAllViews();
        if (action == IUniversalPayView.Action.GET_PAY_INFO) {
            showLoadingState();
        } else if (action == IUniversalPayView.Action.CLICK_PAY_BTN) {
            showPayingState();
        } else {
            showLoadingState();
        }
    }


    /**
     * Swaps the pay button for the spinner and marks payState 3; the spinner's drawable must be an
     * AnimationDrawable or the cast fails.
     */
    public final void showPayingState() {
        isPaying = true;
        payButton.setVisibility(GONE);
        payLoadingIcon.setVisibility(View.VISIBLE);
        AnimationDrawable loadAnimation = (AnimationDrawable) payLoadingIcon.getDrawable();
        loadAnimation.start();

        if (viewModel != null && viewModel.mPayModel != null) {
            viewModel.mPayModel.payState = 3;
        }

        // The without-code button is disabled only if shown, so a hidden one keeps its enabled
        // flag.
        if (withoutCodeBtn.getVisibility() == View.VISIBLE) {
            withoutCodeBtn.setEnabled(false);
        }
    }

    /**
     * Only state 3 is rolled back to 1, so a disabled state of 2 set by update is kept; both
     * buttons are enabled.
     */
    public final void resetPayingState() {
        isPaying = false;
        payLoadingIcon.setVisibility(GONE);
        payButton.setVisibility(VISIBLE);
        payButton.setEnabled(true);

        if (viewModel != null && viewModel.mPayModel != null && viewModel.mPayModel.payState == 3) {
            viewModel.mPayModel.payState = 1;
        }
        withoutCodeBtn.setEnabled(true);
    }

    /**
     * Shows the pay button but disables it along with the without-code button; payState is left as
     * it is.
     */
    public final void resetPayButton() {
        isPaying = false;
        payLoadingIcon.setVisibility(GONE);
        payButton.setVisibility(VISIBLE);
        payButton.setEnabled(false);
        withoutCodeBtn.setEnabled(false);
    }

    /**
     * resetLoadingState runs first to restore the content and button, then resetPayingState hides
     * the spinner and enables the buttons.
     */
    @Override
    public final void showContent() {
        resetLoadingState();
        resetPayingState();
        errorContainer.setVisibility(GONE);
        errorContainer.removeAllViews();
    }


    /**
     * Shows the success text on the visible pay button; enabled flags and payState are left
     * unchanged.
     */
    @Override
    public final void showSuccess() {
        errorContainer.setVisibility(GONE);
        errorContainer.removeAllViews();

        isPaying = false;
        payLoadingIcon.setVisibility(GONE);
        payButton.setVisibility(VISIBLE);
        payButton.setText(R.string.universal_pay_success);
        errorContainer.setVisibility(GONE);
    }

    /**
     * Errors meant for a dialog are shown with the same inline view as showErrorView.
     */
    @Override
    public final void showErrorDialog(ErrorMessage errorMessage) {
        showErrorView(errorMessage);
    }

    /**
     * Hides the content and swaps in a new fail view; removeAllViews keeps repeated errors from
     * stacking views.
     */
    @Override
    public final void showErrorView(ErrorMessage errorMessage) {
        resetLoadingState();
        payContentView.setVisibility(GONE);
        errorContainer.setVisibility(VISIBLE);
        errorContainer.removeAllViews();
        UniversalFailStateView failStateView = new UniversalFailStateView(getContext());
        failStateView.setupView(errorMessage);
        errorContainer.addView(failStateView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Undoes showLoadingState by showing the content, bottom views and pay button and hiding the
     * loading view.
     */
    public final void resetLoadingState() {
        loadingStateView.clearAnimation();
        loadingStateView.setVisibility(GONE);
        bottomIconView.setVisibility(VISIBLE);
        payButton.setVisibility(VISIBLE);
        payContentView.setVisibility(VISIBLE);
        bottomView.setVisibility(VISIBLE);
    }

    /**
     * The loading view is set up only while it is not yet visible, so repeated calls do not reset
     * it.
     */
    public final void showLoadingState() {
        payButton.setVisibility(GONE);
        payContentView.setVisibility(GONE);
        bottomIconView.setVisibility(GONE);
        bottomView.setVisibility(GONE);
        if (loadingStateView.getVisibility() != VISIBLE) {
            RotateAnimation anim = new RotateAnimation(0f, 359f, 1, 0.5f, 1, 0.5f);
            anim.setDuration(1500);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setFillAfter(true);
            anim.setInterpolator(new LinearInterpolator());
            loadingStateView.setState(UniversalLoadingStateView.State.LOADING_STATE);
            loadingStateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing without a top fee message; otherwise it sets the fee text, title and subtitle.
     */
    @Override
    public final void showPrepayWithTitle(UniversalViewModel viewModel, String discountValue) {
        if (viewModel.mPrePayFeeTopMessage == null) {
            return;
        }

        // With no discount, the plain fee is shown and the original-fee line cleared; with a
        // discount, the fee is struck through only if isOriginShow, or else the old text remains.
        if (TextUtils.isEmpty(discountValue)) {
            feeView.setText(viewModel.mPrePayFeeTopMessage.fee);
            originFeeView.setText("");
        } else {
            feeView.setText(discountValue);
            if (payParams.isOriginShow) {
                originFeeView.setText(HighlightUtil.strikethrough(getResources()
                        .getString(R.string.prepay_origin_fee, viewModel.mPrePayFeeTopMessage.fee)));
            }
        }
        feeTitleView.setText(viewModel.mPrePayFeeTopMessage.title);
        feeSubtitleView.setText(viewModel.mPrePayFeeTopMessage.subtitle);
    }

    /**
     * Delegates to the channel list view.
     */
    @Override
    public FinPayDelegate getFinPayDelegate() {
        return thirdPayView.getFinPayDelegate();
    }

    /**
     * Sends 0 for channel and status when nothing is selected, and marks is_freecode_discount as 1
     * only while the pop tip is visible.
     */
    public final void trackPayButtonClick(String btText) {
        Map<String, Object> params = new HashMap<>();
        if (payParams != null) {
            params.put("source", payParams.isPrepay ? 1 : payParams.source);
        }
        params.put("pay_channel", selectedPayItem == null ? 0 : selectedPayItem.id);
        params.put("pay_model", 1);
        params.put("status", selectedPayItem == null ? 0 : selectedPayItem.needSign);
        params.put("is_full_screen", 0);
        params.put("bt_txt", btText);
        params.put("is_freecode_discount", popTipsView.getVisibility() == View.VISIBLE ? 1 : 0);
        OmegaUtils.reportEvent("kf_bubble_prePay_ok_ck", params);
    }
}
