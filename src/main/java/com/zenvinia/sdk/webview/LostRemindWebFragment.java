/*
 * Web fragment that links a page to a reminder service loaded when the view is created. Two bridge
 * functions, createOrder and openOrder, pass the page's JSON to showReminder and updateReminder.
 * The reminder is hidden on resume and enabled only while the fragment is hidden. A keyboard
 * workaround is attached when the view is created and detached when it is destroyed.
 */
package com.zenvinia.sdk.webview;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.IFullScreen;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.fusionbridge.module.ILostRemindModule;
import com.zenvinia.sdk.util.AppUtils;
import com.zenvinia.sdk.webview.tool.KeyboardChangeWorkaround;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class LostRemindWebFragment extends WebFragment implements IFullScreen {

    private ILostRemindModule lostRemindModule;

    private Logger logger;

    @Override
    protected final void onLoadReady() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentView.getLayoutParams().height = AppUtils.getStatusBarHeight(getContext());
        KeyboardChangeWorkaround.getInstance().attach(this);
        getRootView().setBackgroundColor(getResources().getColor(R.color.oc_color_F3F4F5));

        lostRemindModule = ComponentLoadUtil.loadService(ILostRemindModule.class);

        // The logger must exist before the bridge functions are registered, because both functions
        // and the null-bridge branch log through it.
        logger = LoggerFactory.getLogger("LostRemindWebFragment");

        registerJsFunctions();
    }

    private void registerJsFunctions() {

        // The bridge and the loaded service must both exist; otherwise nothing is registered and
        // only a log line is written.
        if (jsBridge != null && lostRemindModule != null) {
            jsBridge.addFunction("createOrder", new FusionBridgeModule.Function() {
                @Override
                public final JSONObject execute(JSONObject jsonObject) {
                    // A null payload is ignored. Both functions return null, so the page gets no
                    // data back.
                    if (jsonObject != null) {
                        logger.info("jsonObject " + jsonObject.toString());
                        lostRemindModule.showReminder(LostRemindWebFragment.this, jsonObject);
                    }
                    return null;
                }
            });

            jsBridge.addFunction("openOrder", new FusionBridgeModule.Function() {
                @Override
                public final JSONObject execute(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        logger.info("LostRemindWebFragment > jsonObject " + jsonObject.toString());
                        lostRemindModule.updateReminder(jsonObject);
                    }
                    return null;
                }
            });
        } else {
            logger.info("mJsBridge is null");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lostRemindModule != null) {
            lostRemindModule.hideReminder();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden=true enables the reminder and false disables it, so the reminder is enabled
        // exactly while this page is hidden.
        if (lostRemindModule != null) {
            lostRemindModule.setReminderEnabled(hidden);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardChangeWorkaround.getInstance().detach();
    }

    @Override
    protected final void showSidebarIfNeeded () {
        super.showSidebarIfNeeded();
        Bundle args = getArguments();
        // Only a showSidebar argument set to true posts an empty event with tag showSidebar, and
        // this happens after the base behavior runs.
        if (args != null
                && args.getBoolean("showSidebar")) {
            EventBus.getDefault().post("", "showSidebar");
        }
    }

}
