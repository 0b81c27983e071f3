package com.didi.safety.onesdk.business.detect;

import com.didi.safety.onesdk.business.base.IPresenter;

/**
 * attachView binds the presenter to its IDetectView; other presenter methods come from IPresenter.
 */
public interface IDetectPresenter extends IPresenter {

    void attachView(IDetectView v);
}
