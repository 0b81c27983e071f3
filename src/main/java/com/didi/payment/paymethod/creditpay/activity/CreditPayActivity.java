/*
 * A screen that shows the texts of one signing offer and lets the user sign, acting as the view
 * for a CreditPayContract presenter. The texts come from a SignInfo passed in the launch intent.
 * When none was passed, onCreate asks the presenter for the sign status, and showSignStatus picks
 * the entry whose channelId is 161. Pressing the commit button asks the presenter to start
 * signing. The presenter answers through showLoading, hideLoading and onSignSuccess, and the last
 * of these marks the result RESULT_OK for the fragment that started the screen.
 */
package com.didi.payment.paymethod.creditpay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.payment.paymethod.creditpay.contract.CreditPayContract;
import com.didi.payment.paymethod.creditpay.presenter.CreditPayPresenter;
import com.didi.payment.paymethod.server.bean.SignInfo;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.zenvinia.rider.R;

public class CreditPayActivity extends FragmentActivity implements CreditPayContract.View {

    private CreditPayContract.Presenter presenter;

    private CommonTitleBar titleBar;
    private TextView commitButton;
    private TextView subtitleView;
    private TextView contentView;

    private ProgressDialogFragment progressDialog;

    private SignInfo signInfo;

    /**
     * 启动界面
     */
    public static void start(Fragment fragment, SignInfo signInfo) {
        // The screen is started for a result with request code 161. A null signInfo is left out of
        // the intent and is read back as null, so onCreate fetches the status instead.
        Intent intent = new Intent(fragment.getContext(), CreditPayActivity.class);
        if (signInfo != null) {
            intent.putExtra("SIGN_INFO", signInfo);
        }
        SystemUtils.startActivityForResult(fragment, intent, 161);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate and setContentView so that the inflated layout
        // uses this theme.
        initTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymethod_activity_didi_credit_pay);

        presenter = new CreditPayPresenter(this);

        readSignInfoFromIntent();
        initViews();

        // Runs last so that the text views are already bound when a response reaches
        // showSignStatus.
        requestSignStatusIfMissing();
    }

    private void initTheme() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarColor(this, true, getResources().getColor(R.color.white));
    }

    private void readSignInfoFromIntent() {
        signInfo = (SignInfo) getIntent().getSerializableExtra("SIGN_INFO");
    }

    private void initViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        contentView = (TextView) findViewById(R.id.content_info);
        commitButton = (TextView) findViewById(R.id.commit_btn);

        titleBar.setTitle(R.string.paymethod_didi_credit_pay_title);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditPayActivity.this.finish();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same 161 as the request code in start and the channelId matched in
                // showSignStatus.
                presenter.startSign(161, 1);
            }
        });

        if (signInfo != null) {
            commitButton.setText(signInfo.buttonMsg);
            subtitleView.setText(signInfo.activityMsg);
            contentView.setText(signInfo.noticeMsg);
        }
    }

    private void requestSignStatusIfMissing() {
        if (signInfo == null) {
            presenter.fetchSignStatus();
        }
    }

    @Override
    public final Context getContext() {
        return this;
    }

    @Override
    public final FragmentActivity getActivity() {
        return this;
    }

    @Override
    public final void showLoading(String content) {
        // Any dialog still showing is dismissed first so that repeated calls do not stack dialogs;
        // each call shows a fresh fragment with the given message.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = new ProgressDialogFragment();
        this.progressDialog.setMessage(content, true);
        if (!progressDialog.isAdded()) {
            progressDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public final void hideLoading() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public final void onSignSuccess() {
        // Disabling the button blocks a second sign attempt; the activity stays open, and
        // RESULT_OK is delivered when it finishes.
        commitButton.setText(R.string.paymethod_didi_credit_pay_btn_signed);
        commitButton.setEnabled(false);
        setResult(Activity.RESULT_OK);
    }

    @Override
    public final void showSignStatus(SignStatus signStatus) {
        // Takes the first entry whose channelId is 161. If none matches, any SignInfo from the
        // intent stays, and if there is none either, the texts are left as they are.
        if (signStatus.signInfoArrayList != null) {
            for (SignInfo info : signStatus.signInfoArrayList) {
                if (info.channelId == 161) {
                    this.signInfo = info;
                    break;
                }
            }
        }
        if (this.signInfo != null) {
            commitButton.setText(signInfo.buttonMsg);
            subtitleView.setText(signInfo.activityMsg);
            contentView.setText(signInfo.noticeMsg);
        }
    }

}
