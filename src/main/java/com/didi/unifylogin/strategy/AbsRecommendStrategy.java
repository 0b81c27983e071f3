/*
 * Base for login-way recommendation strategies: each copies the activity and callback from its
 * LoginWayHelper when built, decides in recommend or fallback, and reports an int through
 * notifyResult.
 */
package com.didi.unifylogin.strategy;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;

import java.util.Map;

abstract class AbsRecommendStrategy {

    AbsLoginBaseActivity activity;
    LoginWayHelper.RecommendBack recommendBack;
    LoginWayHelper helper;

    public AbsRecommendStrategy(final LoginWayHelper helper){
        this.helper = helper;
        this.recommendBack = helper.recommendBack;
        this.activity = helper.activity;
    }

    public final void notifyResult(final int result){
        notifyResult(result, null);
    }

    /**
     * Posts to the UI thread so subclasses may report from any thread; with no callback set, the
     * result is dropped.
     */
    private void notifyResult(final int result, final Map<String,Object> params) {
        if (recommendBack != null) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    recommendBack.onResult(result, params);
                }
            });
        }
    }

    abstract void recommend();

    abstract void fallback();
}
