/*
 * Base screen for the universal pay flow. onCreate reads pay parameters from the launch intent
 * under one extra key, accepting either a JSON string or a ready UniversalPayParams, and finishes
 * when none can be obtained. Subclasses then supply, in this order, the content view, a container
 * inside it and the main view, which is stretched to fill the container. The result helpers report
 * code 1 or 2 to the caller, and this class sets the entry animation and removes the exit
 * animation.
 */
package com.kf.universal.pay.biz.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.kf.universal.base.utils.JsonUtil;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.ui.IUniversalView;

import java.io.Serializable;

public abstract class UniversalPayBaseActivity extends FragmentActivity {


    /**
     * Stays null when onCreate finishes early, so getPayParams returns null in that case.
     */
    private UniversalPayParams payParams;

    private IUniversalView mainView;

    private IUniversalView bottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that the pay theme set inside applies to the views created
        // below.
        initStatusBar();
        Bundle extras = getIntent().getExtras();
        finishIfNull(extras);
        Serializable serializable = null;
        try {
            serializable = extras.getSerializable("universal_pay_params");
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishIfNull(serializable);
        // A JSON string is parsed and put back into this extras bundle under the same key as the
        // parsed object; an empty string finishes at once.
        if (serializable instanceof String) {
            String json = (String) serializable;
            if (TextUtils.isEmpty(json)) {
                finish();
                return;
            }
            payParams = JsonUtil.objectFromJson(json, UniversalPayParams.class);
            extras.remove("universal_pay_params");
            extras.putSerializable("universal_pay_params", payParams);
        } else if (serializable instanceof UniversalPayParams) {
            payParams = (UniversalPayParams) serializable;
        }
        finishIfNull(payParams);
        // finishIfNull only requests finishing and does not stop onCreate, so this return is what
        // keeps a finishing activity from building its views.
        if (payParams == null) {
            return;
        }
        setContentView(createContentView());
        ViewGroup container = createContainer();
        mainView = createUniversalView();
        // Removes any existing children so that the main view is the container's only child.
        container.removeAllViews();
        container.addView(mainView.getView());
        // addView gave the view the container's default layout params, so this cast requires
        // createContainer to return a FrameLayout or another group that produces
        // FrameLayout.LayoutParams; otherwise it throws ClassCastException.
        FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) mainView.getView().getLayoutParams();
        mainParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mainParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        //integrate a bottomView to the layout container
        bottomView = null;
        if (bottomView != null) {
            container.addView(bottomView.getView());
            FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) bottomView.getView().getLayoutParams();
            bottomParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bottomParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bottomParams.gravity = Gravity.BOTTOM;
            bottomView.getView().setLayoutParams(bottomParams);
            //adjust the mainView according to the bottomView
            mainParams.bottomMargin = 200;
        }
        // Setting the changed params again requests a layout pass, so the new size takes effect.
        mainView.getView().setLayoutParams(mainParams);
        // Plays the alpha_in animation on entry, with no animation for the screen being left.
        overridePendingTransition(com.zenvinia.rider.R.anim.alpha_in, 0);
    }

    private void finishIfNull(Object arg) {
        if (arg == null) {
            finish();
        }
    }

    /**
     * Called once, only after valid params exist; the returned group becomes the content view.
     */
    public abstract ViewGroup createContentView();

    public abstract ViewGroup createContainer();

    public abstract IUniversalView createUniversalView();


    public final UniversalPayParams getPayParams() {
        return payParams;
    }

    /**
     * Removes the exit animation for every finish, including the early ones in onCreate and both
     * result helpers.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Both helpers set RESULT_OK, so the caller can tell the outcomes apart only by the code
     * extra, here 1.
     */
    public final void finishWithCode1() {
        Intent intent = new Intent();
        intent.putExtra("code", 1);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public final void finishWithCode2() {
        Intent intent = new Intent();
        intent.putExtra("code", 2);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initStatusBar() {
        StatusBarLightingCompat.a(this, true,
                getResources().getColor(com.zenvinia.rider.R.color.trans));
        setTheme(com.zenvinia.rider.R.style.PayActivityTheme);
    }
}
