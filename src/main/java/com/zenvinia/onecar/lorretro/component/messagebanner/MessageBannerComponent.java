/*
 * Builds the trip message banner: one banner view plus a presenter chosen by the scene type of the
 * component parameters. The three overridden hooks only forward to private helpers. bind casts the
 * view and presenter back to the banner types before handing them on.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.messagebanner.presenter.AbsMessageBannerPresenter;
import com.zenvinia.onecar.lorretro.component.messagebanner.presenter.CanceledMessageBannerPresenter;
import com.zenvinia.onecar.lorretro.component.messagebanner.presenter.EndServiceMessageBannerPresenter;
import com.zenvinia.onecar.lorretro.component.messagebanner.presenter.OnServiceMessageBannerPresenter;
import com.zenvinia.onecar.lorretro.component.messagebanner.view.IMessageBannerView;
import com.zenvinia.onecar.lorretro.component.messagebanner.view.MessageBannerView;

public class MessageBannerComponent extends BaseComponent {

    @Override
    protected final IPresenter onCreatePresenter(ComponentParams componentParams) {
        return createPresenter(componentParams);
    }

    @Override
    protected final IView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return createView(componentParams, viewGroup);
    }

    @Override
    protected final void bind(ComponentParams componentParams, IView iView, IPresenter iPresenter) {
        // The casts rely on the view and presenter coming from createView and createPresenter. A
        // null presenter passes the cast unchanged.
        bindView(componentParams, (IMessageBannerView) iView, (AbsMessageBannerPresenter) iPresenter);
    }

    /**
     * The view is built from the activity alone. The parent group is not passed to it.
     */
    private IMessageBannerView createView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new MessageBannerView(componentParams.getActivity());
    }

    private void bindView(ComponentParams componentParams, IMessageBannerView iMessageBannerView, AbsMessageBannerPresenter absMessageBannerPresenter) {
    }

    /**
     * Scene 1015 gives the end-of-service presenter, 1010 the in-service one and 1020 the
     * cancelled one. Any other scene type yields null.
     */
    private AbsMessageBannerPresenter createPresenter(ComponentParams componentParams) {
        if (componentParams.sceneType == 1015) {
            return new EndServiceMessageBannerPresenter(componentParams.getActivity());
        }
        if (componentParams.sceneType == 1010) {
            return new OnServiceMessageBannerPresenter(componentParams);
        }
        if (componentParams.sceneType == 1020) {
            return new CanceledMessageBannerPresenter(componentParams.getActivity());
        }
        return null;
    }
}
