package com.didi.safety.onesdk.business.guide;

import com.didi.safety.onesdk.business.base.IPresenter;

/**
 * attachView binds the presenter to its IGuideView; other methods come from IPresenter.
 */
public interface IGuidePresenter extends IPresenter {

    void attachView(IGuideView v);
}
