/*
 * A web page for unpaid orders that the page script drives through bridge functions. Once the view
 * exists, three functions are registered: one restores an order so it can be paid, one opens the
 * phone dialer with a number, and one navigates back. When the fragment resumes or becomes visible
 * again, a boolean in its arguments decides whether the page is told to reload its unpaid-order
 * data. The other lifecycle overrides only log and defer to the base class.
 */
package com.zenvinia.onecar.business.car.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zenvinia.onecar.business.car.recovery.RecoveryDetail;
import com.zenvinia.onecar.business.car.recovery.RecoveryOptions;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.webview.WebFragment;

import org.json.JSONObject;

public class BadDebtsListFragment extends WebFragment {
    /**
     * Arguments key for a boolean; when true, each resume or un-hide triggers a refresh, since the
     * flag is never cleared here.
     */
    public static String needRefreshKey = "is_need_refresh";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtil.logDebugWithTag("BadDebtsListFragment", "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        LogUtil.logDebugWithTag("BadDebtsListFragment", "onCreateView()");
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    // Nothing extra to set up for this page.
    protected final void initCustomViews() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        LogUtil.logDebugWithTag("BadDebtsListFragment", "onViewCreated()");
        // Registered after the base class has set up its view, each time a view is created.
        registerH5Functions();
    }

    private void registerH5Functions() {
        this.fusionBridge.addFunction("gotoPay", new FusionBridgeModule.Function() {
            @Override
            public final JSONObject execute(JSONObject jSONObject) {
                LogUtil.logDebugRemote("BadDebtsListFragment > execute gotoPay function");
                // A null payload is ignored; a missing orderId reads as an empty string, which
                // openRecoveryOrderDetail rejects.
                if (jSONObject != null) {
                    BadDebtsListFragment.this.openRecoveryOrderDetail(jSONObject.optString("orderId"));
                }
                // Every function returns null, so the page gets no result value.
                return null;
            }
        });
        this.fusionBridge.addFunction("makePhoneCalls", new FusionBridgeModule.Function() {
            @Override
            public final JSONObject execute(JSONObject jSONObject) {
                LogUtil.logDebugRemote("BadDebtsListFragment > execute makePhoneCalls function");
                if (jSONObject == null) {
                    return null;
                }
                String optString = jSONObject.optString("phone");
                // An empty or missing phone value is dropped without any call to the dialer.
                if (!TextKit.isEmpty(optString)) {
                    LogUtil.logDebugRemote("makePhoneCalls: " + optString);
                    BadDebtsListFragment.this.dialPhone(BadDebtsListFragment.this.getContext(), optString);
                }
                return null;
            }
        });
        this.fusionBridge.addFunction("returnAfterPaymentComplete", new FusionBridgeModule.Function() {
            @Override
            public final JSONObject execute(JSONObject jSONObject) {
                LogUtil.logDebugRemote("BadDebtsListFragment > execute returnAfterPaymentComplete function");
                // Called with or without a payload; the payload is not read.
                BadDebtsListFragment.this.goBack();
                return null;
            }
        });
    }

    private void dialPhone(Context context, String str) {
        if (context != null && !TextUtils.isEmpty(str)) {
            try {
                Intent intent = new Intent();
                // The dial action only opens the dialer with the number filled in; the user still
                // has to place the call.
                intent.setAction("android.intent.action.DIAL");
                // The new-task flag lets the start work with a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("tel:" + str));
                context.startActivity(intent);
            } catch (Exception unused) {
                LogUtil.logErrorWithTag("morning", "打电话挂了");
            }
        }
    }

    private void openRecoveryOrderDetail(String str) {
        if (!TextKit.isEmpty(str)) {
            LogUtil.logDebugRemote("BadDebtsListFragment > recoveryOrderDetail: " + str);
            Bundle bundle = new Bundle();
            // These extras, the order source value and the transaction flag, travel with the
            // recovery request in its options.
            bundle.putInt("param_order_source", 4);
            bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
            RecoveryOptions recoveryOptions = new RecoveryOptions();
            // The options are marked as recovered before recovery starts, and no dialog-end
            // callback is set.
            recoveryOptions.markRecovered(true);
            recoveryOptions.setExtras(bundle);
            new RecoveryDetail().recoverOrder(getBusinessContext(), str, recoveryOptions);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUnpaidOrderIfNeeded();
    }

    private void refreshUnpaidOrderIfNeeded() {
        Bundle arguments = getArguments();
        // Without arguments no refresh is ever asked for.
        if (arguments != null) {
            if (arguments.getBoolean(needRefreshKey, false)) {
                LogUtil.logDebugRemote("BadDebtsListFragment > call H5 method refreshDataOfUnpaidOrder()");
                // The method name must match a function defined by the page; no argument is
                // passed.
                this.fusionBridge.callH5Method("refreshDataOfUnpaidOrder", (String) null);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        LogUtil.logDebugRemote("BadDebtsListFragment > onHiddenChanged()？" + z);
        // The flag is true when the fragment becomes hidden, so the refresh runs only when it is
        // shown again.
        if (!z) {
            refreshUnpaidOrderIfNeeded();
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        LogUtil.logInfoWithTag("BadDebtsListFragment", "onShow()");
    }

    @Override
    protected void onHide() {
        super.onHide();
        LogUtil.logInfoWithTag("BadDebtsListFragment", "onHide()");
    }
}
