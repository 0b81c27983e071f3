/*
 * Wires the evaluation card: onCreateView builds the card view from the activity in the params,
 * the single-argument onCreatePresenter builds the presenter from the params, and bind makes that
 * presenter the view's callback. The presenter passed to bind therefore receives every user action
 * from this view, so it must be the one created for it.
 */
package com.zenvinia.onecar.lorretro.component.evaluatev2;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.component.evaluatev2.presenter.EvaluateCardPresenterV2;
import com.zenvinia.onecar.lorretro.component.evaluatev2.view.EvaluateCardViewV2;
import com.zenvinia.onecar.lorretro.component.evaluatev2.view.IEvaluateViewV2;

public class EvaluateCardComponentV2 extends BaseComponent<IEvaluateViewV2, EvaluateCardPresenterV2> {

    @Override
    public EvaluateCardPresenterV2 onCreatePresenter(ComponentParams params, PresenterGroup presenterGroup) {
        return null;
    }

    @Override
    public void bind(ComponentParams params, IEvaluateViewV2 view, EvaluateCardPresenterV2 presenter) {
        view.setEvaluateViewCallback(presenter);
    }

    @Override
    public IEvaluateViewV2 onCreateView(ComponentParams params, ViewGroup container) {
        return new EvaluateCardViewV2(params.getActivity());
    }

    @Override
    public EvaluateCardPresenterV2 onCreatePresenter(ComponentParams componentParams) {
        return new EvaluateCardPresenterV2(componentParams);
    }
}
