/*
 * Presenter for the confirm ("bubble") page: it logs the page view and order-status card both when
 * it is constructed and each time the page is shown again. Between initData and onRelease it keeps
 * an app-state listener registered that logs when the app goes to the background or returns to the
 * foreground. Back logs an event and returns to the root page.
 */
package com.zenvinia.onecar.lorretro.template.confirm;

import android.content.Context;
import android.os.Bundle;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;

class ConfirmPresenter extends PresenterGroup<IGroupView> {
    /**
     * Held in a field so that the same instance registered in initData can be removed in
     * onRelease.
     */
    ActivityLifecycleManager.AppStateListener appStateListener = (state) -> {
        onAppStateChanged(state);
    };

    ConfirmPresenter(Context context, Bundle bundle) {
        super(context, bundle);
        LorreTroOmegaHelper.trackPage("bubble");
        LorreTroOmegaHelper.trackOrderEvent("kf_orderStatusCard_sw");
    }

    @Override
    protected final void onPageShow() {
        LorreTroOmegaHelper.trackPage("bubble");
        LorreTroOmegaHelper.trackOrderEvent("kf_orderStatusCard_sw");
    }

    @Override
    public final boolean onBackPressed(IPresenter.BackType type) {
        // The event is logged before navigation, and the press is always reported as handled.
        LorreTroOmegaHelper.trackEvent("kf_bubble_to_home_ck");
        this.backToRoot();
        return true;
    }

    @Override
    protected final void initData(Bundle bundle) {
        super.initData(bundle);
        ActivityLifecycleManager.getInstance().addAppStateListener(this.appStateListener);
    }

    @Override
    protected final void onRelease() {
        super.onRelease();
        ActivityLifecycleManager.getInstance().removeAppStateListener(this.appStateListener);
    }

    /**
     * State 0 logs the move to the background and state 1 logs the return to the foreground; any
     * other state logs nothing.
     */
    private static void onAppStateChanged(int state) {
        switch(state) {
            case 0:
                LorreTroOmegaHelper.trackEvent("kf_bubble_to_back_bt");
                break;
            case 1:
                LorreTroOmegaHelper.trackEvent("kf_bubble_to_front_bt");
            default:
        }
    }
}
