/*
 * Guide presenter whose skip action fires the given listener immediately with a null view, so that
 * listener must not use its view argument.
 */
package com.didichuxing.security.dimask;

import android.view.View;

import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.guide.GuideActivity;
import com.didi.safety.onesdk.business.guide.GuidePresenterImpl;

class DiMaskGuidePresenter extends GuidePresenterImpl {

    public DiMaskGuidePresenter(GuideActivity activity, PageParams PageParams) {
        super(activity, PageParams);
    }

    @Override
    public final void skipGuide(View.OnClickListener listener) {
        listener.onClick(null);
    }
}
