/*
 * Presenter group for the waiting page: building it marks the page as "call" and sends the
 * order-status-card show event, and every back press is routed to onFinish, which leaves the page.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp;

import android.content.Context;
import android.os.Bundle;

import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;

public class WaitRspPresenter extends PresenterGroup<IGroupView> {
    public WaitRspPresenter(Context context, Bundle params) {
        super(context, params);
        LorreTroOmegaHelper.trackPage("call");
        LorreTroOmegaHelper.trackOrderEvent("kf_orderStatusCard_sw");
    }

    /**
     * Repeats the constructor's page and show-event tracking, for when the card is shown again
     * without a new presenter being built.
     */
    protected final void trackCardShow() {
        LorreTroOmegaHelper.trackPage("call");
        LorreTroOmegaHelper.trackOrderEvent("kf_orderStatusCard_sw");
    }

    @Override
    public final boolean onBackPressed(IPresenter.BackType type) {
        onFinish();
        // Returning true marks the back press as handled once goBack has run, whatever the back
        // type.
        return true;
    }

    /** Leaves the waiting page (back icon and back press). */
    public final void onFinish() {
        goBack();
    }
}
