/*
 * Presenter for the end-of-service page: initData logs the page and order-status card, stores the
 * order source, and subscribes to "event_update_pay_btn_text" so that text published on that event
 * reaches the page's pay button. The order source then decides whether back goes one step back or
 * to the root.
 */
package com.zenvinia.onecar.lorretro.template.endservice;

import android.content.Context;
import android.os.Bundle;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;

public class EndServicePresenter extends PresenterGroup<IGroupView> {
    /**
     * Sources 1 and 3 make back return to the root; every other value, including the default 0,
     * goes one step back.
     */
    private int orderSource = 0;

    public EndServicePresenter(Context context, Bundle bundle) {
        super(context, bundle);

    }

    @Override
    protected final void initData(Bundle bundle) {
        super.initData(bundle);
        LorreTroOmegaHelper.trackPage("end");
        LorreTroOmegaHelper.trackOrderEvent("kf_orderStatusCard_sw");
        this.orderSource = bundle.getInt("param_order_source", 0);
        // autoRelease ties the subscription to the presenter's release, so the listener is not
        // left registered after the page ends.
        subscribeEvent("event_update_pay_btn_text", payBtnTextListener).autoRelease();
    }

    /**
     * The service-confirm card's pay-button text ("" puts the default back) goes to the page's pay
     * bar.
     */
    private final BaseEventPublisher.OnEventListener<String> payBtnTextListener = (key, text) -> {
        // Text is dropped if the attached view does not implement IEndView.
        if (view instanceof IEndView) {
            ((IEndView) view).updatePayBtnText(text);
        }
    };

    @Override
    public final boolean onBackPressed(IPresenter.BackType type) {
        if (this.orderSource != 1 && this.orderSource != 3) {
            this.goBack();
        } else {
            this.backToRoot();
        }

        return true;
    }
}
