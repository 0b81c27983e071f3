/*
 * Assembles the panel-page component. The base class asks for a view and a presenter through the
 * final hooks, and bind then wires the two together. The view is always a PanelPageView. The
 * presenter is chosen by scene type, and an unknown scene yields none, so the view is left without
 * a presenter.
 */
package com.zenvinia.onecar.lorretro.component.panelpage;

import com.didi.sdk.util.SidConverter;
import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.panelpage.presenter.AbsPanelPagePresenter;
import com.zenvinia.onecar.lorretro.component.panelpage.presenter.ConfirmPanelPagePresenter;
import com.zenvinia.onecar.lorretro.component.panelpage.presenter.EndServicePanelPagePresenter;
import com.zenvinia.onecar.lorretro.component.panelpage.presenter.HomePanelPagePresenter;
import com.zenvinia.onecar.lorretro.component.panelpage.presenter.OnServicePanelPagePresenter;
import com.zenvinia.onecar.lorretro.component.panelpage.presenter.WaitRspPanelPagePresenter;
import com.zenvinia.onecar.lorretro.component.panelpage.view.IPanelPageView;
import com.zenvinia.onecar.lorretro.component.panelpage.view.PanelPageView;

public class PanelPageComponent extends BaseComponent {
    @Override
    protected final IView onCreateView(ComponentParams componentParams) {
        return createView(componentParams);
    }

    @Override
    protected final void bind(ComponentParams componentParams, IView iView, IPresenter iPresenter) {
        // The casts assume the objects came from createView and createPresenter; the presenter may
        // be null here.
        bindPresenter(componentParams, (IPanelPageView) iView, (AbsPanelPagePresenter) iPresenter);
    }

    @Override
    protected final IPresenter onCreatePresenter(ComponentParams componentParams) {
        return createPresenter(componentParams);
    }

    private static void bindPresenter(ComponentParams componentParams, IPanelPageView iPanelPageView, AbsPanelPagePresenter absPanelPagePresenter) {
        // A null presenter (unmatched scene type) makes binding a no-op, leaving the view and its
        // presenter unset.
        if (absPanelPagePresenter != null) {
            // The link is set both ways so the view can call into the presenter and the presenter
            // can update the view.
            iPanelPageView.setPresenter(absPanelPagePresenter);
            absPanelPagePresenter.setView(iPanelPageView);
            // The acc key comes from the params extras and must be a String or absent; when
            // absent, null is passed on.
            String str = (String) componentParams.getExtra("BUNDLE_KEY_ACCKEY");
            // Whatever SidConverter.convert returns is turned into its string form by the + ""
            // concatenation, then passed on with the acc key.
            absPanelPagePresenter.setSidAndAccKey(SidConverter.convert(componentParams.sid) + "", str);
        }
    }

    private static IPanelPageView createView(ComponentParams componentParams) {
        // The view is built on the Android context held by the business context in the params.
        return new PanelPageView(componentParams.businessContext.getContext());
    }

    // Picks the presenter for the current page id; unknown pages get none.
    private static AbsPanelPagePresenter createPresenter(ComponentParams componentParams) {
        switch (componentParams.sceneType) {
            case 1001:
                return new HomePanelPagePresenter(componentParams.businessContext);
            case 1005:
                return new WaitRspPanelPagePresenter(componentParams.businessContext);
            case 1010:
                return new OnServicePanelPagePresenter(componentParams.businessContext);
            case 1015:
                return new EndServicePanelPagePresenter(componentParams.businessContext);
            case 1030:
                return new ConfirmPanelPagePresenter(componentParams.businessContext);
            default:
                return null;
        }
    }
}
