/*
 * Wires the end-page card into the component framework: the view and the presenter are both built
 * from the params' activity, and bind casts them back to the concrete types the builders create.
 */
package com.zenvinia.onecar.lorretro.component.endpagecard;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.endpagecard.presenter.EndPageCardPresenter;
import com.zenvinia.onecar.lorretro.component.endpagecard.view.EndPageCardView;
import com.zenvinia.onecar.lorretro.component.endpagecard.view.IEndPageView;

public class EndPageCardComponent extends BaseComponent {
    /**
     * Declared final, so the view always comes from buildView, which is what makes the
     * IEndPageView cast in bind hold.
     */
    @Override
    protected final IView onCreateView(ComponentParams params, ViewGroup parentView) {
        return buildView(params, parentView);
    }

    @Override
    protected final IPresenter onCreatePresenter(ComponentParams params) {
        return buildPresenter(params);
    }

    @Override
    protected final void bind(ComponentParams params, IView view, IPresenter presenter) {
        // These casts succeed because onCreateView and onCreatePresenter always return an
        // EndPageCardView and an EndPageCardPresenter.
        bindEndPage(params, (IEndPageView) view, (EndPageCardPresenter) presenter);
    }

    private IEndPageView buildView(ComponentParams params, ViewGroup parentView) {
        return new EndPageCardView(params.getActivity());
    }

    private EndPageCardPresenter buildPresenter(ComponentParams params) {
        return new EndPageCardPresenter(params.getActivity());
    }

    private void bindEndPage(ComponentParams params, IEndPageView view, EndPageCardPresenter presenter) {

    }
}
