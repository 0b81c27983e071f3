/*
 * Connects an operation card's presenter and view as a component: the base class asks for a
 * presenter, then a view, then calls bind, which makes the presenter the view's click listener.
 * The presenter and the view are both built from the activity in the params. OperationCardView
 * copies its listener onto each card only when that card is added, so bind has to run before the
 * presenter adds any cards.
 */
package com.zenvinia.onecar.lorretro.component.operationcard;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.lorretro.component.operationcard.presenter.OperationCardPresenter;
import com.zenvinia.onecar.lorretro.component.operationcard.view.IOperationCardView;
import com.zenvinia.onecar.lorretro.component.operationcard.view.OperationCardView;

/**
 * 终点页operationCard（同样适用支付状态）
 */
public class EndPageOperationCardComponent extends BaseComponent<IOperationCardView, OperationCardPresenter> {

    @Override
    protected final OperationCardPresenter onCreatePresenter(ComponentParams componentParams) {
        return buildPresenter(componentParams);
    }

    @Override
    protected final IOperationCardView onCreateView(ComponentParams componentParams,
                                                  ViewGroup viewGroup) {
        return buildView(componentParams, viewGroup);
    }

    @Override
    protected final void bind(ComponentParams componentParams, IOperationCardView view,
                                       OperationCardPresenter presenter) {
        bindPresenter(componentParams, view, presenter);
    }

    /**
     * Cards added before this call would get no listener, because the view hands the listener to
     * each card at the moment the card is added.
     */
    private void bindPresenter(ComponentParams componentParams, IOperationCardView view,
                               OperationCardPresenter presenter) {
        view.setClickListener(presenter);
    }

    /**
     * The presenter gets only the activity as its context; it starts its own request in onInit.
     */
    private OperationCardPresenter buildPresenter(ComponentParams componentParams) {
        OperationCardPresenter presenter = new OperationCardPresenter(componentParams.getActivity());
        return presenter;
    }

    private IOperationCardView buildView(ComponentParams componentParams, ViewGroup viewGroup) {
        IOperationCardView view =
                new OperationCardView(componentParams.getActivity());
        return view;
    }
}
