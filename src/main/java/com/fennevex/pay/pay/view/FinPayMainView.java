package com.fennevex.pay.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevex.pay.pay.listenter.MainViewCallback;
import com.fennevex.pay.pay.model.FinPayBalance;
import com.fennevex.pay.pay.model.FinPayCardInfo;
import com.fennevex.pay.pay.model.FinPayGetPayInfo;
import com.fennevex.pay.pay.view.errorstate.FinPayErrorStateView;
import com.fennevex.pay.pay.view.loadingstate.FinPayLoadingStateView;
import com.zenvinia.rider.R;

/**
 * 收银台主界面：关闭键、金额、优惠券一栏、支付方式一栏和支付按钮；另有加载/完成态和错误态。
 * 支付方式一栏回调 onMainAction1，支付按钮 onMainAction2，优惠券一栏 onMainAction3，关闭键 onViewEvent。
 */
public class FinPayMainView extends LinearLayout implements IPayMainView {

    private MainViewCallback callback;
    private final LinearLayout contentView;
    private final TextView amountView;
    private final TextView couponView;
    private final TextView payMethodView;
    private final Button payButton;
    private final FinPayLoadingStateView loadingView;
    private final FinPayErrorStateView errorView;

    public FinPayMainView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(16);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(padding, padding, padding, padding);
        ImageView closeView = new ImageView(context);
        closeView.setImageResource(R.drawable.didipay_title_close);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onViewEvent();
                }
            }
        });
        titleBar.addView(closeView, new LayoutParams(dp(24), dp(24)));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout stateArea = new FrameLayout(context);
        addView(stateArea, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.fin_pay_300dp)));

        contentView = new LinearLayout(context);
        contentView.setOrientation(VERTICAL);
        contentView.setPadding(padding, 0, padding, padding);
        amountView = new TextView(context);
        amountView.setGravity(Gravity.CENTER);
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        contentView.addView(amountView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        couponView = new TextView(context);
        couponView.setPadding(0, padding, 0, padding);
        couponView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onMainAction3();
                }
            }
        });
        contentView.addView(couponView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        payMethodView = new TextView(context);
        payMethodView.setPadding(0, padding, 0, padding);
        payMethodView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onMainAction1();
                }
            }
        });
        contentView.addView(payMethodView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        payButton = new Button(context);
        payButton.setText(R.string.fin_pay_goto_pay);
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onMainAction2();
                }
            }
        });
        contentView.addView(payButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        stateArea.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        loadingView = new FinPayLoadingStateView(context);
        loadingView.setGravity(Gravity.CENTER);
        stateArea.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        errorView = new FinPayErrorStateView(context);
        errorView.setVisibility(GONE);
        stateArea.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setCallback(MainViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showLoading() {
        loadingView.setText(null);
        loadingView.setState(FinPayLoadingStateView.State.LOADING_STATE);
        loadingView.setVisibility(VISIBLE);
        contentView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    /**
     * Loading over the pay info shown so far (a new selection is being priced).
     */
    @Override
    public void showRefreshLoading() {
        loadingView.setText(null);
        loadingView.setState(FinPayLoadingStateView.State.LOADING_STATE);
        loadingView.setVisibility(VISIBLE);
        contentView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }

    /**
     * The coupon page is about to cover this one: the coupon query's loading ends here.
     */
    @Override
    public void prepareCouponPage() {
        showContent();
    }

    @Override
    public void showPayComplete() {
        loadingView.setState(FinPayLoadingStateView.State.SUCCESS_STATE);
        loadingView.setText(getResources().getString(R.string.fin_pay_success_text));
        loadingView.setVisibility(VISIBLE);
        contentView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    @Override
    public void updatePayInfo(FinPayGetPayInfo payInfo, boolean couponCleared) {
        FinPayGetPayInfo.ExtraInfo extraInfo = payInfo == null ? null : payInfo.extra_info;
        amountView.setText(extraInfo == null ? "" : extraInfo.pay_amount);
        // A cleared coupon shows no discount even if the answer still carries an amount.
        if (extraInfo == null || couponCleared || TextUtils.isEmpty(extraInfo.total_discount_amount)) {
            couponView.setText(R.string.fin_pay_coupon_title);
        } else {
            couponView.setText(getResources().getString(R.string.fin_pay_coupon_title) + "  -"
                    + extraInfo.total_discount_amount);
        }
        payMethodView.setText(getSelectedName(payInfo));
        if (extraInfo != null && !TextUtils.isEmpty(extraInfo.pay_btn_desc)) {
            payButton.setText(extraInfo.pay_btn_desc);
        } else {
            payButton.setText(R.string.fin_pay_goto_pay);
        }
        showContent();
    }

    @Override
    public void showError(String errorMessage, FinPayErrorStateView.ClickListener listener) {
        errorView.showError(errorMessage, listener);
        loadingView.setVisibility(GONE);
        contentView.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    private void showContent() {
        contentView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    /** Name of the selected balance or card; the change-card text when nothing is selected. */
    private String getSelectedName(FinPayGetPayInfo payInfo) {
        if (payInfo != null) {
            if (payInfo.balance_list != null) {
                for (FinPayBalance balance : payInfo.balance_list) {
                    if (balance.isSelected()) {
                        return balance.name;
                    }
                }
            }
            if (payInfo.bank_card_list != null) {
                for (FinPayCardInfo cardInfo : payInfo.bank_card_list) {
                    if (cardInfo.isSelected()) {
                        return cardInfo.getFullName();
                    }
                }
            }
        }
        return getResources().getString(R.string.fin_pay_qrpay_change_card);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
