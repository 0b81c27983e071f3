/*
 * A prepay panel that inflates its layout and then detaches the card and bottom bar, so the host
 * places them through getView and getBottomView. User actions are not handled here; they are
 * emitted as UniversalPrePayIntent events on the PublishSubject given by setPublishSubject, and
 * analytics are sent through OmegaUtils. update stores the view model and binds the payment
 * channel list, while showPrepay and showLoading switch the pay button among enabled, disabled and
 * spinner states. payChannel and needSign are shared between default selection, item clicks and
 * the pay-button tracking. setPayParams should come before showPrepayWithTitle, and update before
 * a protocol click, because both read their field without a null check.
 */
package com.kf.universal.pay.onecar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvinia.rider.R;
import com.kf.universal.base.omega.OmegaUtils;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.model.ErrorMessage;
import com.kf.universal.pay.biz.model.UniversalPayItemModel;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.biz.ui.IUniversalPayView;
import com.kf.universal.pay.biz.util.Utils;
import com.kf.universal.pay.onecar.manager.impl.UniversalPrePayIntent;
import com.kf.universal.pay.onecar.util.CheckNullUtil;
import com.kf.universal.pay.onecar.util.HighlightUtil;
import com.kf.universal.pay.onecar.view.listener.IUniversalPrepayView;
import com.kf.universal.pay.onecar.view.listener.OnPayMethodClickListener;
import com.kf.universal.pay.onecar.view.onecar.FinPayDelegate;
import com.kf.universal.pay.onecar.view.onecar.UniversalPayThirdView;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ViewConstructor")
public class BookingPrepayView extends UniversalPaymentBaseLinearLayout implements View.OnClickListener, IUniversalPrepayView {

    private LinearLayout errorLayout;
    private TextView payButton;
    private ImageView payLoadingIcon;
    private TextView feeOriginView;
    private TextView feeValueView;
    private TextView feeSymbolView;
    private View contentView;
    private UniversalLoadingStateView loadingStateView;
    private UniversalPayThirdView payMethodView;
    private TextView protocolNameView;
    private View bottomBarView;
    private View cardView;
    private Context context;

    public BookingPrepayView(Context context, FragmentManager fragmentManager) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.booking_prepay_layout, this);

        contentView = findViewById(R.id.universal_prepay_content);

        errorLayout = (LinearLayout) findViewById(R.id.universal_prepay_error_layout);
        feeValueView = (TextView) findViewById(R.id.universal_prepay_fee_value);
        feeSymbolView = (TextView) findViewById(R.id.universal_prepay_fee_symbol);
        feeOriginView = (TextView) findViewById(R.id.universal_prepay_fee_origin);
        payMethodView = (UniversalPayThirdView) findViewById(R.id.universal_prepay_pay_method);
        payMethodView.getFinPayDelegate().setPayMode(2);
        payButton = (TextView) findViewById(R.id.universal_prepay_btn);
        payLoadingIcon = (ImageView) findViewById(R.id.universal_prepay_btn_loading);
        loadingStateView = (UniversalLoadingStateView) findViewById(R.id.universal_prepay_loading);

        // dpToPx always yields 50dp, so with density 3 the loading view gets 150px of top and
        // bottom padding.
        int pixel = dpToPx(50);
        loadingStateView.setPadding(0, pixel, 0, pixel);

        payButton.setOnClickListener(this);
        protocolNameView = (TextView) findViewById(R.id.universal_prepay_protocol_url);
        protocolNameView.setOnClickListener(this);
        cardView = findViewById(R.id.universal_prepay_card);
        // A view that still has a parent cannot be added to another ViewGroup, so the card is
        // detached here for the host to insert elsewhere.
        if (cardView.getParent() != null) {
            ((ViewGroup) cardView.getParent()).removeView(cardView);
        }
        // The bottom bar is detached for the same reason and is exposed through getBottomView.
        bottomBarView = findViewById(R.id.booking_bottom_bar);
        if (bottomBarView.getParent() != null) {
            ((ViewGroup) bottomBarView.getParent()).removeView(bottomBarView);
        }
    }

    // Always converts 50dp, whatever value is passed in.
    private int dpToPx(final float dp) {
        return (int) (50 * getResources().getDisplayMetrics().density);
    }


    @Override
    public View getView() {
        return cardView;
    }

    public View getBottomView() {
        return bottomBarView;
    }

    /**
     * Last model passed to update; the pay-loading and pay-button helpers also write its pay
     * state.
     */
    private UniversalViewModel mViewModel;

    @Override
    public void onClick(View v) {
        // Clicks that Utils.isRapidClick flags are dropped before any event or tracking.
        if (Utils.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.universal_prepay_btn:
                if (payIntentSubject != null) {
                    payIntentSubject.onNext(UniversalPrePayIntent.PayBtnClick.INSTANCE);
                }
                Map<String, Object> map = new HashMap<>();
                if (payParams != null) {
                    // Source is reported as 1 for a prepay flow and as payParams.source otherwise,
                    // and it is left out when no params were set.
                    map.put("source", payParams.isPrepay ? 1 : payParams.source);
                }
                map.put("pay_channel", payChannel);
                map.put("pay_model", 2);
                map.put("status", needSign);
                OmegaUtils.trackEvent("kf_bubble_prePay_ok_ck", map);
                break;
            case R.id.universal_prepay_protocol_url:
                // mViewModel is read without a null check, so update must have run before the
                // protocol link is clicked.
                UniversalViewModel.ProtocolModel protocolModel = mViewModel.mProtocolModel;
                if (protocolModel != null && payIntentSubject != null) {
                    payIntentSubject.onNext(new UniversalPrePayIntent.ProtocolBtnClick(protocolModel.url));
                }
                break;
            case R.id.universal_prepay_close:
                if (payIntentSubject != null) {
                    payIntentSubject.onNext(UniversalPrePayIntent.BackClick.INSTANCE);
                }
                break;
        }
    }

    /**
     * Channel id of the selected payment method; 0 means none chosen yet, which lets
     * bindPayMethods pick a default.
     */
    private int payChannel;
    /**
     * Copied from the selected item and reported as "status" in every tracking event.
     */
    private int needSign;
    private UniversalPayParams payParams;

    @Override
    public void setPayParams(UniversalPayParams params) {
        this.payParams = params;
    }

    @Override
    public final void showPrepay(UniversalViewModel viewModel) {
        if (viewModel == null || viewModel.mPayModel == null) {
            return;
        }


        UniversalViewModel.PayModel payModel = viewModel.mPayModel;

        // State 1 enables the button, 2 shows it disabled, and 3 swaps it for the spinner; any
        // other value leaves the button as it is.
        if (payModel.state == 1) {
            showPayButton();
        } else if (payModel.state == 2) {
            disablePayButton();
        } else if (payModel.state == 3) {
            showPayLoading();
        }
        // In state 3 the button is hidden, so its text is not updated until it is visible again.
        if (payButton.getVisibility() == VISIBLE) {
            payButton.setText(payModel.buttonText);
        }
    }

    @Override
    public final void showPrepayWithTitle(UniversalViewModel viewModel, final String titleFee) {
        if (viewModel.mPrePayFeeMessage == null) {
            return;
        }

        if (!TextUtils.isEmpty(titleFee)) {
            feeValueView.setText(titleFee);
            // The struck-through original fee is shown only when a title fee replaces it and
            // payParams.isOriginShow is set.
            if (payParams.isOriginShow) {
                CharSequence feeSrickOrigin = HighlightUtil.strikethrough(getResources().getString(R.string.prepay_origin_fee, viewModel.mPrePayFeeMessage.fee));
                feeOriginView.setText(feeSrickOrigin);
            }
        } else {
            feeValueView.setText(viewModel.mPrePayFeeMessage.fee);
            feeOriginView.setText("");
        }

        feeSymbolView.setText(viewModel.mPrePayFeeMessage.symbol);
    }

    @Override
    public FinPayDelegate getFinPayDelegate() {
        return payMethodView.getFinPayDelegate();
    }

    @Override
    public void showLoading(IUniversalPayView.Action action, String message) {
        hideErrorView();
        // GET_PAY_INFO and every action other than CLICK_PAY_BTN hide the content behind the full
        // loading view; only CLICK_PAY_BTN uses the spinner inside the button.
        if (action == IUniversalPayView.Action.GET_PAY_INFO) {
            showLoadingState();
        } else {
            if (action == IUniversalPayView.Action.CLICK_PAY_BTN) {
                showPayLoading();
            } else {
                showLoadingState();
            }
        }
    }

    @Override
    public void showErrorView(ErrorMessage errorMessage) {
        if (errorMessage == null) {
            return;
        }
        hideLoadingState();
        payButton.setVisibility(GONE);
        contentView.setVisibility(GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.removeAllViews();
        UniversalFailStateView failStateView = new UniversalFailStateView(getContext());
        // The caller's ErrorMessage is overwritten, so every error shows as code -1 with the fixed
        // failure text; UniversalFailStateView then picks the network icon and the refresh button.
        errorMessage.errorCode = -1;
        errorMessage.message = getResources().getString(R.string.universal_payment_booking_prepay_fail);
        failStateView.clearPadding();
        failStateView.setupView(errorMessage);
        errorLayout.addView(failStateView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showErrorDialog(ErrorMessage message) {
        // Errors meant for a dialog are shown as the same inline error view.
        showErrorView(message);
    }

    @Override
    public void showSuccess() {
        hideErrorView();
        showPaySuccess();
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        // hideLoadingState makes the content and button visible, and showPayButton then enables
        // the button and turns a model state of 3 back into 1.
        hideLoadingState();
        showPayButton();
        hideErrorView();
    }

    @Override
    public void update(UniversalViewModel viewModel) {
        if (viewModel == null) {
            return;
        }
        mViewModel = viewModel;
        protocolNameView.setText(viewModel.mProtocolModel == null ? null : viewModel.mProtocolModel.name);
        bindPayMethods(viewModel);
    }

    @Override
    public void setViewEnabled(boolean enable) {
        // Enabled maps to not intercepting, so setViewEnabled(false) calls setIntercept(true).
        setIntercept(!enable);
    }

    private PublishSubject<UniversalPrePayIntent> payIntentSubject;

    @Override
    public void setPublishSubject(@NotNull PublishSubject<UniversalPrePayIntent> subject) {
        this.payIntentSubject = subject;
    }

    /**
     * Makes sure the exposure event is tracked only on the first bind for this view instance.
     */
    private boolean firstShow = true;

    private void bindPayMethods(UniversalViewModel viewModel) {
        List<UniversalPayItemModel> itemModels = viewModel.paychannelsModel;
        List<UniversalPayItemModel> list = new ArrayList<>();
        List<UniversalPayItemModel> platformpayList = UniversalViewModel.getPlatformpayList(itemModels);
        List<UniversalPayItemModel> outsidepayList = UniversalViewModel.getOutsidepayList(itemModels);

        // When both channel groups are empty the method list is hidden and nothing else is bound
        // or tracked.
        if (CheckNullUtil.checkListEmpty(platformpayList) && CheckNullUtil.checkListEmpty(outsidepayList)) {
            payMethodView.setVisibility(GONE);
            return;
        }
        // Platform channels come before outside channels in the displayed list.
        list.addAll(platformpayList);
        list.addAll(outsidepayList);

        // Default to the first channel in state 1
        if (itemModels != null && payChannel == 0) {
            for (UniversalPayItemModel itemModel : itemModels) {
                if (itemModel != null && itemModel.getState() == 1) {
                    payChannel = itemModel.id;
                    needSign = itemModel.needSign;
                    break;
                }
            }
        }

        payMethodView.setVisibility(VISIBLE);
        // A new listener replaces the old one on each bind, so it always closes over the current
        // payParams and subject.
        payMethodView.setOnPayMethodClickListener(new OnPayMethodClickListener() {
            @Override
            public void onPayMethodClick(int position, UniversalPayItemModel itemModel) {
                switch (itemModel.getState()) {
                    case 1:
                        // A state-1 item emits a change with false only when canCancel is set, and
                        // a state-2 item emits a change with true; both mark the row as loading
                        // and show the button spinner.
                        if (itemModel.canCancel) {
                            payMethodView.setLoadingItem(position);
                            if (payIntentSubject != null) {
                                payIntentSubject.onNext(new UniversalPrePayIntent.PayMethodChange(itemModel.id, false));
                            }
                            showLoading(IUniversalPayView.Action.CLICK_PAY_BTN, context.getString(R.string.bill_loading));
                        }
                        break;
                    case 2:
                        if (payIntentSubject != null) {
                            payMethodView.setLoadingItem(position);
                            payIntentSubject.onNext(new UniversalPrePayIntent.PayMethodChange(itemModel.id, true));
                            showLoading(IUniversalPayView.Action.CLICK_PAY_BTN, context.getString(R.string.bill_loading));
                        }
                        break;
                    case 3:
                        if (payIntentSubject != null) {
                            // State 3 emits a click carrying the item's url instead of a change,
                            // and shows no loading.
                            payIntentSubject.onNext(new UniversalPrePayIntent.PayMethodClick(itemModel.id, itemModel.url));
                        }
                        break;
                }
                // The selection is recorded for every click, even for a state-1 item that emitted
                // nothing because it cannot be cancelled.
                payChannel = itemModel.id;
                needSign = itemModel.needSign;
                Map<String, Object> map = new HashMap<>();
                map.put("pay_channel", payChannel);
                if (payParams != null) {
                    map.put("source", payParams.isPrepay ? 1 : payParams.source);
                }
                map.put("pay_model", 2);
                map.put("status", needSign);
                OmegaUtils.trackEvent("kf_bubble_prePay_item_ck", map);
            }
        });
        payMethodView.setItems(list);
        payMethodView.setPayParams(payParams);
        payMethodView.setPayAmount(viewModel.mShouldPayFee);
        payMethodView.setDiscountAmount(viewModel.mPromoFee);

        // Runs after the default channel is chosen, so the exposure event reports that channel.
        if (firstShow) {
            Map<String, Object> map = new HashMap<>();
            map.put("pay_model", 2);
            map.put("pay_channel", payChannel);
            map.put("status", needSign);

            OmegaUtils.trackEvent("kf_bubble_prePay_sw", map);
            firstShow = false;
        }
    }

    private void hideErrorView() {
        errorLayout.setVisibility(View.GONE);
        errorLayout.removeAllViews();
    }

    private void showPayLoading() {
        payButton.setVisibility(View.GONE);
        payLoadingIcon.setVisibility(View.VISIBLE);
        // The loading icon's drawable must be an AnimationDrawable, or this cast fails.
        AnimationDrawable anim = (AnimationDrawable) payLoadingIcon.getDrawable();
        anim.start();
        if (mViewModel != null && mViewModel.mPayModel != null) {
            // Marks the model as loading so a later showPayButton can tell it was in state 3.
            mViewModel.mPayModel.state = 3;
        }
    }

    private void showPayButton() {
        payLoadingIcon.setVisibility(GONE);
        payButton.setVisibility(View.VISIBLE);
        payButton.setEnabled(true);
        // Only a model in state 3 is reset to 1; a disabled state 2 is kept, even though the
        // button itself is enabled.
        if (mViewModel == null || mViewModel.mPayModel == null || mViewModel.mPayModel.state != 3) {
            return;
        }
        mViewModel.mPayModel.state = 1;
    }

    private void disablePayButton() {
        payLoadingIcon.setVisibility(GONE);
        payButton.setVisibility(View.VISIBLE);
        payButton.setEnabled(false);
    }

    /**
     * Shows the success text on a visible button without changing its enabled flag or the model
     * state.
     */
    private void showPaySuccess() {
        payLoadingIcon.setVisibility(GONE);
        payButton.setVisibility(View.VISIBLE);
        payButton.setText(R.string.universal_pay_success);
    }


    private void showLoadingState() {
        payButton.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        // If the loading view is already visible, this step is skipped, so repeated calls do not
        // reset its state.
        if (loadingStateView.getVisibility() != VISIBLE) {
            RotateAnimation rotate = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(1500);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setFillAfter(true);
            rotate.setInterpolator(new LinearInterpolator());
            loadingStateView.setState(UniversalLoadingStateView.State.LOADING_STATE);
            loadingStateView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingState() {
        loadingStateView.clearAnimation();
        loadingStateView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        // Only visibility is restored; the button's enabled flag is left as it was.
        payButton.setVisibility(View.VISIBLE);
    }

}
