/*
 * Entry point for recommending a login way: it holds the activity and result callback that each
 * strategy reads when built, and recommend() runs a fresh OneKeyRecommendStrategy.
 */
package com.didi.unifylogin.strategy;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;

import java.util.Map;

public class LoginWayHelper {

    public AbsLoginBaseActivity activity;
    public RecommendBack recommendBack;

    public interface RecommendBack{
        void onResult(int result, Map<String,Object> params);
    }

    public LoginWayHelper(AbsLoginBaseActivity activity,RecommendBack back){
        this.recommendBack = back;
        this.activity = activity;
    }

    public final void recommend(){
        AbsRecommendStrategy strategy = new OneKeyRecommendStrategy(this);
        strategy.recommend();
    }
}
