/*
 * Assembles the cancel-info card from a CanceledCardView built with the host activity and a
 * CanceledCardPresenter built from the component params.
 */
package com.zenvinia.onecar.lorretro.component.cancelcard;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.cancelcard.presenter.CanceledCardPresenter;
import com.zenvinia.onecar.lorretro.component.cancelcard.view.CanceledCardView;
import com.zenvinia.onecar.lorretro.component.cancelcard.view.ICanceledView;

/**
 * 已取消订单上的取消信息卡片
 */
public class CanceledCardComponent extends BaseComponent {
    @Override
    protected final IPresenter onCreatePresenter(ComponentParams params) {
        return createCardPresenter(params);
    }

    @Override
    public CanceledCardPresenter getPresenter() {
        // Narrows the base presenter to CanceledCardPresenter, so callers reach
        // setPayBottomContainer without a cast. The cast holds because onCreatePresenter only ever
        // creates that type.
        return (CanceledCardPresenter) super.getPresenter();
    }

    @Override
    protected final IView onCreateView(ComponentParams params, ViewGroup parent) {
        return createCardView(params, parent);
    }

    @Override
    protected final void bind(ComponentParams params, IView view, IPresenter presenter) {
        bindCardView(params, (ICanceledView) view, (CanceledCardPresenter) presenter);
    }

    private ICanceledView createCardView(ComponentParams params, ViewGroup parent) {
        // The parent group is not used; the view inflates its own root.
        return new CanceledCardView(params.getActivity());
    }

    private CanceledCardPresenter createCardPresenter(ComponentParams params) {
        return new CanceledCardPresenter(params);
    }

    /**
     * Left empty, so binding adds nothing beyond the casts in bind.
     */
    private void bindCardView(ComponentParams params, ICanceledView cardView, CanceledCardPresenter presenter) {
    }
}
