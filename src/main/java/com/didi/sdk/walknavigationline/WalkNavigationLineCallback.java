/*
 * Receives the result of a walk-navigation line request: each success variant defaults to a no-op,
 * so an implementer overrides only the ones it needs, while onFail must always be implemented.
 */
package com.didi.sdk.walknavigationline;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.model.Line;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.map.sdk.proto.passenger.DoubleGeo;

import java.util.List;

public interface WalkNavigationLineCallback {

    int ERROR_NORMAL = 1;
    int ERROR_DISTANCE_OVER_MAX_LIMIT = 2;
    
    default void onSuccess(Line line){}

    @Deprecated
    default void onSuccess(NaviRoute route, int id) {}

    default void onSuccess(@NonNull WalkNavigationParams params, @Nullable List<DoubleGeo> points, int pathId, int endId){}

    default void onSuccess(NaviRoute route, int pathId, int endId){}
    
    void onFail(int errorType);
}
