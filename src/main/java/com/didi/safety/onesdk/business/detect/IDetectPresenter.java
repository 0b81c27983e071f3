package com.didi.safety.onesdk.business.detect;

import com.didi.safety.onesdk.business.base.IPresenter;

/**
 * attachView binds the presenter to its IDetectView; other presenter methods come from IPresenter.
 */
public interface IDetectPresenter extends IPresenter {

    /** Hands the page's view to the presenter. */
    void onViewCreated(IDetectView view);

    default void attachView(IDetectView v) {
        onViewCreated(v);
    }
}
