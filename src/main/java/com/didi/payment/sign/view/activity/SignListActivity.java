package com.didi.payment.sign.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.sign.constant.KFSignParms;
import com.didi.payment.sign.contract.SignListContract;
import com.didi.payment.sign.presenter.SignListPresenter;
import com.didi.payment.sign.sdk.sign.ISignResultCallback;
import com.didi.payment.sign.server.bean.AutoPayInfo;
import com.didi.payment.sign.server.bean.SignInfo;
import com.didi.payment.sign.server.bean.SignStatus;
import com.didi.payment.sign.view.adapter.SignListAdapter;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.zenvinia.rider.R;

/**
 * The withhold (sign) list: the user's pay channels with their sign state. Tapping a channel that
 * is not signed yet signs it; the auto-pay switches update on the server. The page stays open
 * after signing and the list reloads.
 */
public class SignListActivity extends FragmentActivity implements SignListContract.View {
    /** Extra holding the {@link KFSignParms}. */
    public static final String EXTRA_SIGN_PARAMS = "sign_params";
    /** The bind type the list is loaded and signed with. */
    protected static final int BIND_TYPE = 24;

    protected SignListContract.Presenter presenter;
    protected SignListAdapter adapter;
    protected RecyclerView listView;
    protected TextView errorView;
    private ProgressDialogFragment progressDialog;

    public static void start(Context context, KFSignParms kfSignParms) {
        start(context, kfSignParms, SignListActivity.class);
    }

    static void start(Context context, KFSignParms kfSignParms, Class<? extends SignListActivity> page) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, page);
        intent.putExtra(EXTRA_SIGN_PARAMS, kfSignParms);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KFSignParms parms = (KFSignParms) getIntent().getSerializableExtra(EXTRA_SIGN_PARAMS);
        if (parms == null) {
            parms = new KFSignParms();
        }
        setContentView(createContentView());

        adapter = new SignListAdapter(this);
        adapter.setListener(new SignListAdapter.OnPayMethodClickListener() {
            @Override
            public void onSignClick(SignInfo signInfo) {
                // Only channels not signed yet start a sign.
                if (signInfo != null && signInfo.itemClickable && signInfo.signStatus != SignInfo.SIGN_SUCCESS) {
                    presenter.requestSign(signInfo, BIND_TYPE);
                }
            }

            @Override
            public void onUpgradeClick(SignInfo signInfo) {
                if (signInfo != null) {
                    presenter.requestSign(signInfo, BIND_TYPE);
                }
            }

            @Override
            public void onAutoPayChanged(AutoPayInfo auto, boolean isChecked) {
                presenter.updateAutoPay(auto, isChecked);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                presenter.refresh(BIND_TYPE);
            }
        });

        presenter = new SignListPresenter(this, parms, keepPage());
        presenter.setResultCallback(new ISignResultCallback() {
            @Override
            public void onComplete() {
                setResult(RESULT_OK);
            }
        });
        presenter.refresh(BIND_TYPE);
    }

    /** Whether the page stays open once a sign finishes. */
    protected boolean keepPage() {
        return true;
    }

    /** The list with an error line over it, which reloads when tapped. */
    protected View createContentView() {
        FrameLayout root = new FrameLayout(this);
        listView = new RecyclerView(this);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorView = new TextView(this);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        root.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /** Opens the page the server names, such as the survey after a cancelled sign. */
    @Override
    public void showTip(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        WebSignParam param = new WebSignParam();
        param.activity = this;
        param.url = title;
        WebBrowserUtil.openSignWeb(param);
    }

    @Override
    public void showNotice(String title) {
        if (TextUtils.isEmpty(title)) {
            ToastHelper.showShortError(this, R.string.wallet_toast_network_failed);
        } else {
            ToastHelper.showShortInfo(this, title);
        }
    }

    @Override
    public void showSignStatus(SignStatus item) {
        dismissLoading();
        errorView.setVisibility(View.GONE);
        adapter.setData(item.signInfoArrayList, null, null);
    }

    @Override
    public void showErrorMessage(String msg) {
        dismissLoading();
        errorView.setText(TextUtils.isEmpty(msg) ? getString(R.string.wallet_toast_network_failed) : msg);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg, false);
    }

    /** A progress dialog with the message; isAutoDispear lets the user dismiss it. */
    @Override
    public void showMessage(String msg, boolean isAutoDispear) {
        dismissLoading();
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.progressDrawableRes = R.drawable.wallet_loading_progress_bar;
        dialog.setMessage(msg == null ? "" : msg, isAutoDispear);
        if (!isFinishing() && !getSupportFragmentManager().isStateSaved()) {
            dialog.show(getSupportFragmentManager(), "SignListProgressDialog");
        }
        progressDialog = dialog;
    }

    @Override
    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
