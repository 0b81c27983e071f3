/*
 * Callback contract for a recommendation fetch, reporting either a result or a throwable.
 */
package com.didi.sdk.map.mapbusiness.recommendpoi;

public interface IRecommendListener {

    void onSuccess(RecommendResult recommendResult);

    void onFailure(Throwable throwable);
}
