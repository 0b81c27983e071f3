package com.didi.safety.onesdk.business.guide;

import com.didi.safety.onesdk.business.base.IPresenter;

/**
 * attachView binds the presenter to its IGuideView; other methods come from IPresenter.
 */
public interface IGuidePresenter extends IPresenter {

    /** Hands the page's view to the presenter. */
    void onViewCreated(IGuideView view);

    default void attachView(IGuideView v) {
        onViewCreated(v);
    }

    /** Plays the page's guide audio, where it has one. */
    default void playGuideAudio() {
    }
}
