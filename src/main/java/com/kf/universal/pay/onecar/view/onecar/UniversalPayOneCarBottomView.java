/*
 * Drives the bottom bar of the pay page: the amount and discount, a pay button that can be
 * loading, disabled or active, an optional agreement checkbox row and a confirm-arrival link.
 * update is the main entry; it stores the model, decides whether the agreement row is needed,
 * tells the sign-guide bubble listener about the selection and rewires the pay button by
 * mPayModel.state. Pay clicks publish PayBtnClick to the host's PublishSubject, run the optional
 * onPayBtnClick callback and send an OmegaUtils event. The show helpers switch between button,
 * loading animation and status text, and also write mPayModel.state back into the shared view
 * model.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.rider.R;
import com.kf.universal.base.omega.OmegaUtils;
import com.kf.universal.base.web.WebActivityIntent;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.model.ErrorMessage;
import com.kf.universal.pay.biz.model.UniversalPayItemModel;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.biz.ui.IUniversalPayView;
import com.kf.universal.pay.onecar.manager.IPublishSubject;
import com.kf.universal.pay.onecar.manager.impl.UniversalMainPayIntent;
import com.kf.universal.pay.onecar.util.HighlightUtil;
import com.kf.universal.pay.onecar.view.listener.ISignBubbleGuideListener;
import com.kf.universal.pay.onecar.view.listener.IUniversalPayBottomView;
import com.kf.universal.pay.sdk.method.model.SignGuideModel;
import com.kf.universal.pay.onecar.widget.ProtocolTipsPopWindow;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public class UniversalPayOneCarBottomView extends LinearLayout implements View.OnClickListener, IPublishSubject<UniversalMainPayIntent>, IUniversalPayBottomView {
    /**
     * The constructor's context, used for strings, colors, the tips popup and starting web
     * activities.
     */
    private Context context;
    private TextView priceView;
    private TextView discountView;
    private TextView cashView;
    private AppCompatTextView payButton;
    private ImageView payLoading;
    private TextView defaultView;
    private TextView confirmArrivalView;
    /**
     * The last model passed to update, null before the first call, which showLoading and
     * showContent check for.
     */
    private UniversalViewModel viewModel;
    private UniversalPayParams payParams;
    private IUniversalPayView.Action action;
    private ConstraintLayout protocolLayout;
	private TextView protocolTitle;
	private ImageView protocolCheckbox;
	private TextView protocolContent;
    /**
     * Set by the host through setPublishSubject; until then clicks skip publishing and only run
     * the callback and tracking.
     */
    private PublishSubject<UniversalMainPayIntent> publishSubject;
	
	/**
	 * Created on the first blocked pay click and reused after that; it is dismissed on each
	 * update, on an error dialog and on each checkbox tap.
	 */
	private ProtocolTipsPopWindow tipsPopWindow;
	/**
	 * Contract URL of the selected channel 308. It is reset to empty on each update, and the
	 * content tap opens it only when it is non-empty.
	 */
	private String protocolUrl = "";

    /** Told on each update whether the selected channel has a sign guide to show as a bubble. */
    private ISignBubbleGuideListener signBubbleGuideListener;
    /** Run on each pay-button click that goes on to pay (after the intent is published). */
    private Function0<Unit> onPayBtnClick;

    public UniversalPayOneCarBottomView(Context context) {
        this(context, null);
    }

    public UniversalPayOneCarBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.universal_payment_bottom_view, this);
        priceView = findViewById(R.id.universal_payment_price);
        discountView = findViewById(R.id.universal_payment_discount);
        cashView = findViewById(R.id.universal_payment_cash);
        payButton = findViewById(R.id.universal_payment_pay);
        payLoading = findViewById(R.id.universal_payment_pay_loading);
        defaultView = findViewById(R.id.universal_payment_default);
        confirmArrivalView = findViewById(R.id.universal_payment_confirm_arrival);
	    protocolLayout = findViewById(R.id.month_pay_protocol_layout);
	    protocolTitle = findViewById(R.id.month_pay_protocol_title);
	    protocolCheckbox = findViewById(R.id.month_pay_protocol_checkbox);
	    protocolContent = findViewById(R.id.month_pay_protocol_content);
	    // The content text and checkbox use this view's onClick. Setting a null listener on the
	    // layout still marks it clickable, so taps on the row's background are consumed and do
	    // nothing.
	    protocolContent.setOnClickListener(this);
	    protocolCheckbox.setOnClickListener(this);
	    protocolLayout.setOnClickListener(null);
    }

    @Override
    public void update(final UniversalViewModel viewModel) {
	    // Closes a tip left from the previous model so it does not stay over the refreshed bar.
	    if (tipsPopWindow != null) {
	    	tipsPopWindow.dismiss();
	    }
        // The model is stored before the null check, so later showLoading or showContent calls use
        // it even when it has no pay model.
        this.viewModel = viewModel;
        UniversalViewModel.PayModel payModel = viewModel.mPayModel;
        // Without a pay model nothing else changes: agreement row, button, text and listeners keep
        // their previous state.
        if (payModel == null) {
            return;
        }
	
	    // protocol display: shown when channel 308 is selected and has a contract
	    boolean needProtocol = false;
	    String title = "";
	    String content = "";
	    protocolUrl = "";
	    // The agreement row is shown only for a channel with id 308 in state 1 with at least one
	    // contract. The first such channel wins and only its first contract is shown; with no
	    // match protocolUrl stays empty.
	    for (UniversalPayItemModel itemModel : this.viewModel.paychannelsModel) {
		    if (itemModel.id == 308 && itemModel.getState() == 1 && itemModel.contracts != null && itemModel.contracts.size() > 0) {
			    needProtocol = true;
			    title = itemModel.agreementTitle;
			    content = itemModel.contracts.get(0).name;
			    protocolUrl = itemModel.contracts.get(0).url;
			    break;
		    }
	    }
	
	    if (needProtocol) {
		    protocolLayout.setVisibility(VISIBLE);
		    protocolTitle.setText(title);
		    protocolContent.setText(content);
	    } else {
		    protocolLayout.setVisibility(GONE);
	    }

		// Runs on every update with a pay model, whether or not the agreement row is shown, so the
		// bubble follows the current selection.
		notifySignGuide(this.viewModel);

		// Copied to a final local so the click listener keeps this update's decision about the
		// agreement row.
		final boolean hasContractFinal = needProtocol;
	    
        // State 3 shows the loading animation and state 2 a disabled button; any other state shows
        // the active button and installs a new click listener. In the first two cases the listener
        // from an earlier update stays attached.
        if (payModel.state == 3) {
            showLoadingState(viewModel.mPayFee, viewModel.mDiscount, "");
        } else if(payModel.state == 2) {
            showDisabledPay(viewModel.mPayFee, viewModel.mDiscount, "");
        } else {
            showPayState(viewModel.mPayFee, viewModel.mDiscount);
            payButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With the agreement row shown and the box not ticked, the click only points
					// the tip at the checkbox; it does not publish, run the callback or track.
					if (hasContractFinal && !protocolCheckbox.isSelected()) {
						if (tipsPopWindow == null) {
							tipsPopWindow = new ProtocolTipsPopWindow(context);
						}
						tipsPopWindow.show(protocolCheckbox);
					} else {
						if (publishSubject != null) {
							publishSubject.onNext(UniversalMainPayIntent.PayBtnClick.INSTANCE);
						}
						if (onPayBtnClick != null) {
							onPayBtnClick.invoke();
						}

						// The last channel in state 1 is taken as the selected one, the same rule
						// notifySignGuide uses.
						UniversalPayItemModel model = null;
						if (viewModel.paychannelsModel != null) {
							for (UniversalPayItemModel itemModel : viewModel.paychannelsModel) {
								if (itemModel.getState() == 1) {
									model = itemModel;
								}
							}
						}

						Map<String, Object> map = new HashMap<>();
						map.put("page", "pay");
						if (payParams != null) {
							map.put("order_id", payParams.oid);
							map.put("business_id", payParams.bid);
						}
						if (model != null) {
							if (!TextUtils.isEmpty(model.realNameStatus)) {
								map.put("realname_status", model.realNameStatus);
							}
							
							map.put("pay_channel", model.id);
							map.put("status", model.needSign);
						}
						
						// 1 marks a click from the pay button; the confirm-arrival click sends 2
						// for the same event name.
						map.put("cash_show_status", 1);
						
						// detail_id is 2008 if any total-fee item has feeId 2008, else 0; for
						// example fee ids [1001, 2008] give 2008 and [1001] give 0.
						int peg = 0;
						if (viewModel.mTotalFeeList != null) {
							for (UniversalViewModel.TotalFeeItem ddTotalFeeItem : viewModel.mTotalFeeList) {
								if (ddTotalFeeItem.feeId == 2008) {
									peg = ddTotalFeeItem.feeId;
								}
							}
						}
						
						map.put("detail_id", peg);
						
						OmegaUtils.trackEvent("kf_pay_payIt_ck", map);
					}
                }
            });
        }
        // The button text is set in every state, including loading and disabled.
        payButton.setText(payModel.payBtnText);

        // Rebuilt on each update with a pay model so it reads this update's viewModel. It
        // publishes the same PayBtnClick but skips the agreement check and onPayBtnClick.
        confirmArrivalView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publishSubject != null) {
                    publishSubject.onNext(UniversalMainPayIntent.PayBtnClick.INSTANCE);
                }

                UniversalPayItemModel model = null;
                if (viewModel.paychannelsModel != null) {
                    for (UniversalPayItemModel itemModel : viewModel.paychannelsModel) {
                        if (itemModel.getState() == 1) {
                            model = itemModel;
                        }
                    }
                }

                Map<String, Object> map = new HashMap<>();
                map.put("page", "pay");
                if (payParams != null) {
                    map.put("order_id", payParams.oid);
                    map.put("business_id", payParams.bid);
                }
                if (model != null) {
                    if (!TextUtils.isEmpty(model.realNameStatus)) {
                        map.put("realname_status", model.realNameStatus);
                    }
                    
                    map.put("pay_channel", model.id);
                    map.put("status", model.needSign);
                }
                
                map.put("cash_show_status", 2);
                
                int peg = 0;
                if (viewModel.mTotalFeeList != null) {
                    for (UniversalViewModel.TotalFeeItem ddTotalFeeItem : viewModel.mTotalFeeList) {
                        if (ddTotalFeeItem.feeId == 2008) {
                            peg = ddTotalFeeItem.feeId;
                        }
                    }
                }
                
                map.put("detail_id", peg);

                OmegaUtils.trackEvent("kf_pay_payIt_ck", map);
            }
        });

    }

    /**
     * The selected channel (the last in state 1, as the pay click reports it) with an unsigned sign
     * guide is handed to the bubble listener; otherwise the listener hides its bubble.
     */
    private void notifySignGuide(UniversalViewModel viewModel) {
        // Without a listener nothing is computed and no bubble is shown or hidden.
        if (signBubbleGuideListener == null) {
            return;
        }
        UniversalPayItemModel selected = null;
        if (viewModel != null && viewModel.paychannelsModel != null) {
            for (UniversalPayItemModel itemModel : viewModel.paychannelsModel) {
                if (itemModel.getState() == 1) {
                    selected = itemModel;
                }
            }
        }
        // No selected channel, no guide or a guide already signed all lead to hideGuideBubble.
        SignGuideModel guide = selected != null ? selected.signGuideModel : null;
        if (guide != null && !guide.getSigned()) {
            signBubbleGuideListener.checkShowGuideBubble(guide);
        } else {
            signBubbleGuideListener.hideGuideBubble();
        }
    }

    public void setSignGuideBubbleListener(ISignBubbleGuideListener listener) {
        this.signBubbleGuideListener = listener;
    }

    public void setOnPayBtnClick(Function0<Unit> onPayBtnClick) {
        this.onPayBtnClick = onPayBtnClick;
    }

    /** Tracks the sign-guide bubble shown (same event as the channel list's guide tip). */
    public void guideTrackSW(SignGuideModel guide) {
        // The status field is sent as the constant 0 for this show event.
        if (guide == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("channel_id", guide.getChannelId());
        map.put("status", 0);
        OmegaUtils.trackEvent("kf_end_free_code_tip_sw", map);
    }

    /** Tracks the sign-guide bubble clicked (closed), as the pay view tracks its guide click. */
    public void guideTrackCK(SignGuideModel guide) {
        // Unlike the show event, only the channel id is sent, with no status field.
        if (guide == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("channel_id", guide.getChannelId());
        OmegaUtils.trackEvent("kf_end_free_code_tip_ck", map);
    }

    @Override
    public void showLoading(IUniversalPayView.Action action, String error) {
        // A pay-button action keeps the current amount and discount visible while loading. Any
        // other action blanks them and shows the bill_loading text in defaultView.
        this.action = action;
        if (action == IUniversalPayView.Action.CLICK_PAY_BTN) {
            showLoadingState(viewModel != null ? viewModel.mPayFee : "", viewModel != null ? viewModel.mDiscount : "", "");
        } else {
            showLoadingState("", "", context.getString(R.string.bill_loading));
        }
    }

    @Override
    public void showErrorView(ErrorMessage errorMessage) {
        // The bill_error text goes in defaultView, the button is disabled and price and discount
        // are blanked.
        showDisabledPay("", "", context.getString(R.string.bill_error));
	    if (errorMessage != null && errorMessage.confirmBtn != null) {
		    final String confirmText = errorMessage.confirmBtn.text;
		    final OnClickListener onClickListener = errorMessage.confirmBtn.listener;
		    // When the error has both non-empty confirm text and a listener, the whole bar is
		    // hidden; the text and listener are not used here.
		    if (!TextUtils.isEmpty(confirmText) && onClickListener != null) {
			    setVisibility(View.GONE);
		    }
	    }
    }

    @Override
    public void showErrorDialog(ErrorMessage errorMessage) {
	    // dismiss the protocol tips
	    if (tipsPopWindow != null) {
		    tipsPopWindow.dismiss();
	    }
        showErrorView(errorMessage);
    }

    @Override
    public void showSuccess() {
        setVisibility(GONE);
    }

    @Override
    public void showContent() {
        // Returns the bar to the active pay state with the last model's amount, which also moves a
        // pay model in state 3 back to 1.
        showPayState(viewModel != null ? viewModel.mPayFee : "", viewModel != null ? viewModel.mDiscount : "");
        setVisibility(VISIBLE);
    }

    @Override
    public void setViewEnabled(boolean enabled) {
    }

    public final void setCashText(final String cashText) {
        // Visibility changes only when it disagrees with whether cashText is empty; the text is
        // set either way, highlighted with color_FFD843.
        if (cashView.getVisibility() == VISIBLE && TextUtils.isEmpty(cashText)) {
            cashView.setVisibility(GONE);
        } else if (cashView.getVisibility() == GONE && (!TextUtils.isEmpty(cashText))) {
            cashView.setVisibility(VISIBLE);
        }
        cashView.setText(HighlightUtil.highlight(cashText, context.getResources().getColor(R.color.color_FFD843)));
    }

    private void showLoadingState(final String numbs, final String discount, String defaultText) {
        // An empty defaultText leaves defaultView's text and visibility unchanged.
        if (!"".equals(defaultText)) {
            defaultView.setText(defaultText);
            defaultView.setVisibility(VISIBLE);
        }
        payButton.setVisibility(GONE);
        payLoading.setVisibility(VISIBLE);
        setPriceAndDiscount(numbs, discount);
        ((AnimationDrawable)payLoading.getDrawable()).start();
        // Writing state 3 into the shared pay model makes a later update render loading and lets
        // showPayState restore it to 1.
        if (viewModel != null && viewModel.mPayModel != null) {
            viewModel.mPayModel.state = 3;
        }
    }

    private void showPayState(final String numbs, final String discount) {
        defaultView.setVisibility(GONE);
        payLoading.setVisibility(GONE);
        payButton.setVisibility(VISIBLE);
        payButton.setEnabled(true);
        setPriceAndDiscount(numbs, discount);
        // Only state 3 is moved back to 1; a disabled state 2 or any other state is kept.
        if (viewModel != null && viewModel.mPayModel != null && viewModel.mPayModel.state == 3) {
            viewModel.mPayModel.state = 1;
        }
    }

    private void showDisabledPay(final String numbs, final String discount, String defaultText) {
        if (!"".equals(defaultText)) {
            defaultView.setText(defaultText);
            defaultView.setVisibility(VISIBLE);
        }
        payLoading.setVisibility(GONE);
        payButton.setVisibility(VISIBLE);
        // Unlike the loading helper, the disabled state leaves mPayModel.state unchanged.
        payButton.setEnabled(false);
        setPriceAndDiscount(numbs, discount);
    }

    private void setPriceAndDiscount(final String numbs, final String discount) {
        SpannableStringBuilder builder = HighlightUtil.highlightWithNumber(numbs, 0.0F, 1.0F, 36, 36, null);
        priceView.setText(builder);
        discountView.setText(discount);
    }

    @Override
    public void setPayParams(UniversalPayParams params) {
        this.payParams = params;
    }

    @Override
    public void setPayBtn(String text) {
        payButton.setText(text);
    }

    @Override
    public final void refresh() {
        // Only the confirm-arrival link is made visible, and nothing in this class hides it again.
        // The show helpers bring back the button or loading icon, but they set only the text of
        // price and discount, not their visibility.
        confirmArrivalView.setVisibility(VISIBLE);
        priceView.setVisibility(GONE);
        discountView.setVisibility(GONE);
        cashView.setVisibility(GONE);
        payButton.setVisibility(GONE);
        payLoading.setVisibility(GONE);
        defaultView.setVisibility(GONE);
    }

    @Override
    public void setPublishSubject(@NotNull PublishSubject<UniversalMainPayIntent> publishSubject) {
        this.publishSubject = publishSubject;
    }
    
    @Override
    public void onClick(View v) {
	    // Handles only the agreement content and checkbox taps that initViews registers.
	    int id = v.getId();
	    if (id == R.id.month_pay_protocol_content) {
		    if (!TextUtils.isEmpty(protocolUrl)) {
			    final WebActivityIntent intent = new WebActivityIntent();
			    intent.setWebUrl(protocolUrl);
			    intent.addFlags(0x20000000);
			    intent.setPackage(WsgSecInfo.packageName(context));
			    context.startActivity(intent);
		    }
	    } else if (id == R.id.month_pay_protocol_checkbox) {
		    if (tipsPopWindow != null) {
			    tipsPopWindow.dismiss();
		    }
		    // The tick lives only in the checkbox's selected flag. The pay click reads it, and
		    // update never resets it, so it carries across updates.
		    protocolCheckbox.setSelected(!protocolCheckbox.isSelected());

		    Map<String, Object> map = new HashMap<>();
		    // 1 when the box is ticked after this tap, 0 when it is cleared.
		    map.put("authorization_status", protocolCheckbox.isSelected() ? 1 : 0);
		    OmegaUtils.trackEvent("fin_pay_xzyf_cashier_policy_selectbox_ck", map);
	    }
    }

	@Override
	public View getView() {
		// Returns this view itself as the view for IUniversalPayBottomView callers.
		return this;
	}
}
