/*
 * Builds the estimate card from a NewEstimateCardView and an EstimateCardPresenter, both made from
 * the same ComponentParams. bind then registers the presenter as the view's listener, so the view
 * reports its events to the presenter.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.estimatecard.presenter.EstimateCardPresenter;
import com.zenvinia.onecar.lorretro.component.estimatecard.view.IEstimateCardView;
import com.zenvinia.onecar.lorretro.component.estimatecard.view.NewEstimateCardView;

public class EstimateCardComponent extends BaseComponent {

    /**
     * Final, so subclasses cannot replace this factory; the presenter is built from the component
     * params alone.
     */
    @Override
    protected final IPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    @Override
    protected final IView onCreateView(ComponentParams params, ViewGroup viewGroup) {
        return createView(params, viewGroup);
    }

    /**
     * The casts succeed only when the view and presenter are the ones returned by createView and
     * createPresenter; any other types throw ClassCastException.
     */
    @Override
    protected final void bind(ComponentParams params, IView iView, IPresenter iPresenter) {
        bindView(params, (IEstimateCardView) iView, (EstimateCardPresenter) iPresenter);
    }

    private void bindView(ComponentParams params, IEstimateCardView v, EstimateCardPresenter p) {
        v.setListener(p);
    }

    /**
     * The viewGroup argument is not used; the view gets only the activity from params.
     */
    private IEstimateCardView createView(ComponentParams params, ViewGroup viewGroup) {
        return new NewEstimateCardView(params.getActivity());
    }

    private EstimateCardPresenter createPresenter(ComponentParams params) {
        return new EstimateCardPresenter(params);
    }
}
