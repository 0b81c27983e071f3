/*
 * Hosts the prepay view in a bottom sheet. onCreate builds the pay manager from the pay params and
 * the prepay view, routes the presenter's success and failure to finishWithCode1 and
 * finishWithCode2, requests pay info, slides the container in and listens for a local
 * "prepay_close_action" broadcast. The overridden finish() only starts the fade and slide-out
 * animations, and the animation listener performs the real finish when the slide-out ends. A
 * static weak reference to the live instance lets initStatusBar finish it from outside when
 * finishAllowed is true; onDestroy clears that reference and unregisters the receiver.
 */
package com.kf.universal.pay.onecar.view.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvinia.rider.R;
import com.kf.universal.base.utils.AnimationHelper;
import com.kf.universal.open.callback.PayCallback;
import com.kf.universal.pay.biz.ui.IUniversalPayView;
import com.kf.universal.pay.biz.ui.IUniversalView;
import com.kf.universal.pay.biz.ui.act.UniversalPayBaseActivity;
import com.kf.universal.pay.onecar.manager.IUniversalPayManager;
import com.kf.universal.pay.onecar.manager.UniversalPayManagerFactory;
import com.kf.universal.pay.onecar.view.UniversalPrepayView;
import com.kf.universal.pay.onecar.view.listener.IUniversalPrepayView;

import java.lang.ref.WeakReference;

public class UniversalPrePayActivity extends UniversalPayBaseActivity {
    /**
     * Weak, so this static field does not keep a destroyed activity in memory.
     */
    private static WeakReference<Activity> activityRef;
    private static boolean finishAllowed;
    private IUniversalPrepayView prepayView;
    private IUniversalPayManager payManager;
    private ViewGroup rootView;
    /**
     * Called when the slide-out started by finish() ends; it hides the container and then calls
     * the base finish.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            createContainer().setVisibility(View.GONE);
            // the overridden finish() only starts the exit animation
            UniversalPrePayActivity.super.finish();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * Any local broadcast with the close action is handled exactly like the user closing the
     * sheet.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPayClosed();
        }
    };


    /**
     * Finishes the tracked instance through the overridden finish, so it animates out; it does
     * nothing when no instance is alive or finishAllowed is false.
     */
    public static void initStatusBar() {
        if (null != activityRef && null != activityRef.get()) {
            if (finishAllowed) {
                activityRef.get().finish();
            }
        }
    }

    @Override
    public final IUniversalView createUniversalView() {
        return createPrepayView();
    }

    @Override
    public final ViewGroup createContentView() {
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.universal_prepay_activity, null);
        return rootView;
    }

    @Override
    public final ViewGroup createContainer() {
        // Looked up from rootView on every call, so it needs createContentView to have run first.
        return (ViewGroup) rootView.findViewById(R.id.universal_prepay_activity_container);
    }

    private IUniversalPayView createPrepayView() {
        // Kept in a field so onCreate can hand this same view to the pay manager.
        prepayView = new UniversalPrepayView(this, null);
        return prepayView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without pay params the base class built no views; finish() would find nothing to animate.
        if (getPayParams() == null) {
            super.finish();
            return;
        }
        activityRef = new WeakReference<>(this);
        payManager = UniversalPayManagerFactory
                .getPrepayManager(this, getPayParams(), prepayView);
        // With no manager or presenter, no callback is registered and no pay info is requested,
        // but the sheet still animates in.
        if (payManager != null && payManager.getPresenter() != null) {
            payManager.getPresenter().addCallBack(new PayCallback() {
                @Override
                public final void onSuccess() {
                    onPaySuccess();
                }

                @Override
                public final void onFailure() {
                    onPayClosed();
                }
            });
            payManager.getPresenter().doGetPayInfo();
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        createContainer().startAnimation(animation);
        IntentFilter filter = new IntentFilter("prepay_close_action");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(closeReceiver, filter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // After the base back handling, the back press is reported as a close, which releases the
        // manager.
        super.onBackPressed();
        onPayClosed();
    }

    @Override
    public void finish() {
        // rootView is null before the content view exists, and then there is nothing to animate.
        if (null == rootView) {
            return;
        }
        AnimationHelper.fadeOut(findViewById(R.id.universal_prepay_mask));
        AnimationHelper.slideOut(createContainer(), animationListener);
    }

    private void onPaySuccess() {
        payManager.release();
        this.finishWithCode1();
    }

    private void onPayClosed() {
        payManager.release();
        this.finishWithCode2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it points at this instance, so destroying an older instance
        // does not drop a newer one's reference.
        if (null != activityRef && activityRef.get() == this) {
            activityRef.clear();
            activityRef = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
    }
}
