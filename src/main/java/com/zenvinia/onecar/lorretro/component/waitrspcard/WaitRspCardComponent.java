/*
 * Builds the wait-for-response card from one ComponentParams: onCreatePresenter yields a
 * WaitRspCardPresenter, onCreateView a WaitRspCardView created from the params, and bind then
 * connects the two so clicks on the card reach the presenter.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.lorretro.component.waitrspcard.presenter.WaitRspCardPresenter;
import com.zenvinia.onecar.lorretro.component.waitrspcard.view.IWaitRspCardView;
import com.zenvinia.onecar.lorretro.component.waitrspcard.view.WaitRspCardView;

public class WaitRspCardComponent extends BaseComponent<IWaitRspCardView, WaitRspCardPresenter> {

    @Override
    protected final WaitRspCardPresenter onCreatePresenter(ComponentParams p) {
        return buildPresenter(p);
    }

    @Override
    protected final IWaitRspCardView onCreateView(ComponentParams p, ViewGroup v) {
        return buildView(p, v);
    }

    @Override
    protected final void bind(ComponentParams p, IWaitRspCardView view, WaitRspCardPresenter presenter) {
        bindListeners(p, view, presenter);
    }

    /**
     * The same presenter object is registered twice because it implements both WaitRspCardListener
     * and PriceDetailListener, so confirm clicks and price-detail clicks from the card both end up
     * in WaitRspCardPresenter.
     */
    private void bindListeners(ComponentParams p, IWaitRspCardView view, WaitRspCardPresenter presenter) {
        view.setCardListener(presenter);
        view.setPriceDetailListener(presenter);
    }

    private IWaitRspCardView buildView(ComponentParams p, ViewGroup v) {
        return new WaitRspCardView(p);
    }

    private WaitRspCardPresenter buildPresenter(ComponentParams p) {
        return new WaitRspCardPresenter(p);
    }

}
