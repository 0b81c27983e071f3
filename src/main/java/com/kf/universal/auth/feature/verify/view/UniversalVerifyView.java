/*
 * Shows a screen for verifying a payment channel inside a FrameLayout and serves as the View side
 * of a presenter contract. setVerifyParam and setVerifyCallback must be called before init. init
 * copies both into a new VerifyPresenter, reads verifyParam.productLine (so a null param throws
 * NullPointerException), binds the child views and asks the presenter to load channels. The
 * presenter then drives the screen through showLoading, hideLoading, showPayMethods, showError and
 * showPayList. init also registers channelReceiver with LocalBroadcastManager and onDestroy
 * unregisters it, so each init needs a matching onDestroy. Results of an external auth reach the
 * receiver and go back to the presenter through queryIdentity.
 */
package com.kf.universal.auth.feature.verify.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.payment.sign.utils.HighlightUtil;
import com.didi.sdk.util.Utils;
import com.kf.universal.auth.api.verify.bean.VerifyBean;
import com.kf.universal.auth.feature.verify.contract.VerifyContract;
import com.kf.universal.auth.feature.verify.presenter.VerifyPresenter;
import com.kf.universal.base.omega.OmegaUtils;
import com.kf.universal.open.callback.VerifyCallback;
import com.kf.universal.open.param.VerifyParam;
import com.kf.universal.pay.biz.model.ErrorMessage;
import com.kf.universal.pay.biz.model.UniversalPayItemModel;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.onecar.R;
import com.kf.universal.pay.onecar.view.UniversalFailStateView;
import com.kf.universal.pay.onecar.view.UniversalLoadingStateView;
import com.kf.universal.pay.onecar.view.listener.OnPayMethodClickListener;
import com.kf.universal.pay.onecar.view.onecar.UniversalPayThirdView;

import java.util.HashMap;
import java.util.List;

public class UniversalVerifyView extends FrameLayout implements VerifyContract.View, IUniversalVerifyView {
    /**
     * Returned by getCheckedChannelId while payThirdView is still null, which is the case before
     * init.
     */
    public static final int DEFAULT_VALUE = 0;
    public TextView titleText;
    public TextView subtitleText;
    public TextView descText;
    public UniversalPayThirdView payThirdView;
    public TextView verifyButton;
    public ImageView closeImage;
    public VerifyPresenter presenter;
    public View titleLayout;
    public View mainLayout;
    public ViewGroup networkErrorLayout;
    /**
     * Written only by showPayMethods and read by the channel click listener set up in init, which
     * needs it to rebuild the list.
     */
    public VerifyBean.MethodBean selectedMethod;
    public UniversalLoadingStateView loadingView;
    public VerifyParam verifyParam;
    public VerifyCallback verifyCallback;

    public UniversalVerifyView(@NonNull Context context) {
        super(context);
    }

    public UniversalVerifyView(@NonNull Context context, @Nullable AttributeSet set) {
        super(context, set);
    }

    @Override
    public void showPayMethods(VerifyBean verify) {
        titleText.setText(verify.title);
        // Each pass overwrites the field, so the last method in the list wins. With methods A and
        // B, only B is shown. An empty list keeps the earlier value, which is null on the first
        // call.
        for(VerifyBean.MethodBean method : verify.payMethods) {
            selectedMethod = method;
        }
        if (selectedMethod != null) {
            subtitleText.setText(selectedMethod.title);
            verifyButton.setText(selectedMethod.btnMsg);
            descText.setText(HighlightUtil.highLight(selectedMethod.desc));
            // verify.defaultChannel fills the slot that the click listener in init fills with the
            // clicked item's id when it rebuilds the list.
            List< UniversalPayItemModel > payItems = UniversalViewModel.getVerifyChannels(selectedMethod.payChannelList, verify.defaultChannel);
            payThirdView.setItems(payItems);
        }
    }

    @Override
    public void showLoading(String s) {
        // Hides the main, close, title and error views so that only the loading state is visible.
        // hideLoading restores the first three but leaves the error layout as it is.
        loadingView.setState(UniversalLoadingStateView.State.LOADING_STATE);
        loadingView.setVisibility(VISIBLE);
        mainLayout.setVisibility(GONE);
        closeImage.setVisibility(GONE);
        titleLayout.setVisibility(GONE);
        networkErrorLayout.setVisibility(GONE);
    }

    @Override
    public void showError(int errorCode, String message) {
        // Clears any earlier fail view first, so repeated errors replace each other instead of
        // stacking up.
        networkErrorLayout.removeAllViews();
        networkErrorLayout.setVisibility(VISIBLE);
        UniversalFailStateView view = new UniversalFailStateView(getContext());
        ErrorMessage errorMessage = new ErrorMessage();
        // A null or empty message falls back to the auth_net_work_fail string.
        if (TextUtils.isEmpty(message)) {
            errorMessage.message = getResources().getString(R.string.auth_net_work_fail);
        } else {
            errorMessage.message = message;
        }
        errorMessage.errorCode = errorCode;
        // The confirm button retries by calling loadChannels again, which runs the same load that
        // init started.
        errorMessage.confirmBtn = errorMessage.new ErrorButton(
                getResources().getString(R.string.universal_iknow),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int productLine = verifyParam.productLine;
                        presenter.loadChannels();
                    }
                }
        );
        view.setupView(errorMessage);
        networkErrorLayout.addView(view, new FrameLayout.LayoutParams(-1, -1));
        // Only mainLayout is hidden here; the loading view, title and close button keep whatever
        // visibility they had.
        mainLayout.setVisibility(GONE);
    }

    @Override
    public void close() {
        // The cast needs the view's context to be an Activity; any other context throws
        // ClassCastException.
        Activity activity = (Activity) getContext();
        activity.finish();
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(GONE);
        closeImage.setVisibility(VISIBLE);
        titleLayout.setVisibility(VISIBLE);
        mainLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showPayList() {
        // Undoes showError by dropping the fail view and bringing the main layout back.
        networkErrorLayout.setVisibility(GONE);
        networkErrorLayout.removeAllViews();
        mainLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showMessage(int i, String s) {
        // Messages reuse the error layout, including its retry button.
        showError(i, s);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public int getCheckedChannelId() {
        // Delegates to the channel list's selection; 0 before init.
        return payThirdView != null ? payThirdView.getSelectId() : DEFAULT_VALUE;
    }

    public Fragment getFragment() {
        return null;
    }

    @Override
    @Nullable
    public FragmentActivity getFragmentActivity() {
        // Returns null when the context is not a FragmentActivity, for example a wrapped context.
        if (getContext() instanceof FragmentActivity) {
            return (FragmentActivity) getContext();
        }
        return null;
    }

    @Override
    public void init() {
        // The receiver is registered before inflation and stays registered until onDestroy; until
        // then the manager keeps a reference to this view.
        IntentFilter intentFilter=new IntentFilter("com.garmetro.action.EXTERNAL_INTENT");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.channelReceiver,intentFilter);

        LayoutInflater.from(getContext()).inflate(R.layout.universal_verify_layout, this);

        // The param and callback are copied here, so setting them after init does not reach the
        // presenter.
        presenter = new VerifyPresenter(this);
        presenter.param = verifyParam;
        presenter.callback = verifyCallback;

        payThirdView = findViewById(R.id.universal_verify_method);
        payThirdView.setOnPayMethodClickListener(new OnPayMethodClickListener() {
            @Override
            public void onPayMethodClick(int channelPosition, UniversalPayItemModel item) {
                // Rebuilds the list with the clicked item's id in the default-channel slot. This
                // relies on showPayMethods having set selectedMethod; if it has not, the field is
                // null and this throws NullPointerException.
                List< UniversalPayItemModel > payItems = UniversalViewModel.getVerifyChannels(selectedMethod.payChannelList, item.id);
                payThirdView.setItems(payItems);

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("pay_type", item.id);
                params.put("is_full_screen", 0);
                OmegaUtils.reportEvent("kf_bubble_payWay_item_ck", params);
            }
        });

        titleText = (TextView)findViewById(R.id.tv_title_main);
        subtitleText = (TextView)findViewById(R.id.tv_title_online);
        titleLayout = findViewById(R.id.universal_verify_title_layout);
        closeImage = (ImageView)findViewById(R.id.iv_close);
        descText = (TextView)findViewById(R.id.tv_desc_online);
        loadingView = findViewById(R.id.universal_verify_loading);
        verifyButton = (TextView)findViewById(R.id.btn_verify);
        verifyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that Utils.isRapidClick reports as too close together, so that one
                // tap starts at most one verification.
                if (Utils.isRapidClick()) {
                    return;
                }
                // Verification always runs for the channel checked at tap time, not for the one
                // that was checked when the list was built.
                presenter.startChannelVerify(getCheckedChannelId());
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("is_full_screen", 0);
                OmegaUtils.reportEvent("kf_bubble_payWay_ok_ck", params);
            }
        });
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyCallback != null) {
                    // Closing reports error code -2 for the checked channel before the activity
                    // finishes. No report is made when no callback was set.
                    verifyCallback.onVerifyError(getCheckedChannelId(), -2);
                }
                close();
            }
        });
        mainLayout = findViewById(R.id.layout_main);
        networkErrorLayout = findViewById(R.id.layout_network_error);

        int productLine = verifyParam.productLine;
        // Loading starts only after every child view has been looked up, so a synchronous call
        // back into showLoading or showError finds those fields set.
        presenter.loadChannels();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("is_full_screen", 0);
        OmegaUtils.reportEvent("kf_bubble_payWay_sw", params);

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init; calling it without init, or twice, asks the manager
        // to remove a receiver it does not hold.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.channelReceiver);
    }

    @Override
    public void setVerifyCallback(VerifyCallback callback) {
        this.verifyCallback = callback;
    }

    @Override
    public void setVerifyParam(VerifyParam param) {
        this.verifyParam = param;
    }

    /**
     * Receives the external auth result and passes the returned code of the checked channel to the presenter.
     */
    public final BroadcastReceiver channelReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The checked channel id picks which query parameter to read from the data URI of the
            // nested "intent" extra. Id 127 reads "openid" with type 1, and id 128 reads
            // "authCode" with type 2. A missing nested intent or a missing URI returns without
            // querying. Any other id reaches queryIdentity with code "" and type -1. Example: with
            // channel 128 checked and authCode=abc in the URI, this calls queryIdentity(128, 2,
            // "abc").
            String code = "";
            Intent newBaseIntent = null;
            int payId = getCheckedChannelId();
            int type = -1;
            switch (payId) {
                case 127:
                    newBaseIntent = (Intent) intent.getParcelableExtra("intent");
                    if (newBaseIntent != null) {
                        Uri data = newBaseIntent.getData();
                        if (data != null) {
                            // getQueryParameter returns null when the parameter is absent, and
                            // that null is passed on as the code.
                            code = data.getQueryParameter("openid");
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    type = 1;
                    break;
                case 128:
                    newBaseIntent = (Intent) intent.getParcelableExtra("intent");
                    if (newBaseIntent != null) {
                        Uri data2 = newBaseIntent.getData();
                        if (data2 != null) {
                            code = data2.getQueryParameter("authCode");
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    type = 2;
                    break;
            }
            presenter.queryIdentity(payId, type, code);
        }
    };
}
