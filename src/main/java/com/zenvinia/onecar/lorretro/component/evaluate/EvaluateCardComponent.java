/*
 * Builds the evaluation card as a presenter/view pair for the component framework: the presenter
 * is created from the component parameters, the view from the host activity, and bind connects
 * them by registering the presenter as the view's evaluate callback.
 */
package com.zenvinia.onecar.lorretro.component.evaluate;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.evaluate.presenter.EvaluateCardPresenter;
import com.zenvinia.onecar.lorretro.component.evaluate.view.EvaluateCardView;
import com.zenvinia.onecar.lorretro.component.evaluate.view.IEvaluateView;

/**
 * 服务评价提示组件
 */
public class EvaluateCardComponent extends BaseComponent {



    @Override
    protected final IPresenter onCreatePresenter(ComponentParams componentParams) {
        return createEvaluatePresenter(componentParams);
    }

    @Override
    protected final IView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return createEvaluateView(componentParams,viewGroup);
    }

    @Override
    protected final void bind(ComponentParams componentParams, IView iView, IPresenter presenter) {
        // The casts hold only while the view and presenter come from createEvaluateView and
        // createEvaluatePresenter; any other IView or IPresenter would fail here with a
        // ClassCastException.
        attachPresenter(componentParams,(IEvaluateView) iView,(EvaluateCardPresenter) presenter);
    }




    /**
     * 将presenter绑定到view
     */
    private void attachPresenter(ComponentParams componentParams, IEvaluateView view, EvaluateCardPresenter presenter) {
        // Links the pair in one direction: the view holds the presenter as its callback.
        view.setEvaluateCallback(presenter);
    }

    /**
     * 创建view
     */
    private IEvaluateView createEvaluateView(ComponentParams componentParams, ViewGroup viewGroup) {
        // Built with the host activity as its context.
        EvaluateCardView view = new EvaluateCardView(componentParams.getActivity());
        return view;
    }

    /**
     * 创建presenter
     */
    private EvaluateCardPresenter createEvaluatePresenter(ComponentParams componentParams) {
        EvaluateCardPresenter presenter = new EvaluateCardPresenter(componentParams);
        return presenter;
    }
}
