/*
 * Assembles the floating operation icon component. It builds the view from the activity and a
 * presenter from the scene type, then binds them by making the presenter the view's listener.
 * Scene types 1020 and 1015 get no presenter.
 */
package com.zenvinia.onecar.lorretro.component.operation;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.operation.presenter.OperationBuoyPresenter;
import com.zenvinia.onecar.lorretro.component.operation.view.IOperationBuoyView;
import com.zenvinia.onecar.lorretro.component.operation.view.OperationBuoyView;

public class OperationBuoyComponent extends BaseComponent {

    @Override
    protected final IPresenter onCreatePresenter(ComponentParams params) {
        return createOperationBuoyPresenter(params);
    }

    @Override
    protected final IView onCreateView(ComponentParams params, ViewGroup container) {
        return createOperationBuoyView(params, container);
    }

    @Override
    protected final void bind(ComponentParams params, IView view, IPresenter presenter) {
        attachPresenter(params, (IOperationBuoyView) view, (OperationBuoyPresenter) presenter);
    }

    private void attachPresenter(ComponentParams params, IOperationBuoyView view,
                                 OperationBuoyPresenter presenter) {
        view.setListener(presenter);
    }

    private IOperationBuoyView createOperationBuoyView(ComponentParams params, ViewGroup container) {
        return new OperationBuoyView(params.getActivity());
    }

    private OperationBuoyPresenter createOperationBuoyPresenter(ComponentParams params) {
        int pageType = params.sceneType;
        // On these two scene types no presenter is built and null is returned, which bind then
        // passes to setListener.
        if (pageType == 1020 || pageType == 1015) {
            return null;
        }
        return new OperationBuoyPresenter(params.getActivity(), pageType);
    }
}
