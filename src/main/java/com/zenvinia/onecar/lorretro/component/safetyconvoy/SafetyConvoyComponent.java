/*
 * Wires the safety convoy component: it builds a SafetyConvoyView whose display type depends on
 * the scene, a SafetyConvoyPresenter for the same scene, and gives the view a listener created by
 * the presenter. Each created view is also recorded in a static map keyed by scene type through a
 * weak reference, so the map alone does not keep the view alive.
 */
package com.zenvinia.onecar.lorretro.component.safetyconvoy;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.lorretro.component.safetyconvoy.presenter.SafetyConvoyPresenter;
import com.zenvinia.onecar.lorretro.component.safetyconvoy.view.ISafetyConvoyView;
import com.zenvinia.onecar.lorretro.component.safetyconvoy.view.SafetyConvoyView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SafetyConvoyComponent extends BaseComponent<ISafetyConvoyView, SafetyConvoyPresenter> {

    /**
     * Event key the presenter publishes, with its scene code as payload, when the view reports
     * onFinish.
     */
    public static String bubbleExpandCategory = "event_category_bubble_expand";

    /**
     * Shared by all component instances; a later view for the same scene type replaces the earlier
     * entry, and an entry may read null once its view is collected.
     */
    public static HashMap<Integer, WeakReference<SafetyConvoyView>> viewsByType = new HashMap<>();

    @Override
    protected final SafetyConvoyPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    @Override
    protected final ISafetyConvoyView onCreateView(ComponentParams params, ViewGroup parentView) {
        return createView(params, parentView);
    }

    @Override
    protected final void bind(ComponentParams params,
                                                ISafetyConvoyView view,
                                                SafetyConvoyPresenter presenter) {
        bindListener(params, view, presenter);
    }

    private void bindListener(ComponentParams params, ISafetyConvoyView view, SafetyConvoyPresenter presenter) {
        // Without a presenter, setListener is never called on the view.
        if (presenter != null) {
            view.setListener(presenter.createViewListener());
        }
    }

    private ISafetyConvoyView createView(ComponentParams params, ViewGroup parentView) {

        // Scene 1030 maps to view type 2, scenes 1001 and 1005 to type 1, and every other scene to
        // 0.
        int type = 0;
        if (params.sceneType == 1030) {
            type = 2;
        } else if (params.sceneType == 1001 || params.sceneType == 1005) {
            type = 1;
        }

        SafetyConvoyView view = new SafetyConvoyView(params.businessContext.getContext(), type);
        // Keyed by the raw sceneType, not by the derived view type.
        viewsByType.put(params.sceneType, new WeakReference<>(view));
        return view;
    }

    private SafetyConvoyPresenter createPresenter(ComponentParams params) {
        return new SafetyConvoyPresenter(params.businessContext, params.sceneType,
                params.getActivity());
    }
}
