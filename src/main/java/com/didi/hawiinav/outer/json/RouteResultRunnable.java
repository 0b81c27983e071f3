/*
 * Runnable that passes a search result's first route and the holder's code to a callback; all
 * three fields, and one route, must exist before run.
 */
package com.didi.hawiinav.outer.json;

import com.didi.hawiinav.camera.NavigationSearchHolder;
import com.didi.hawiinav.camera.RouteCallback;
import com.didi.hawiinav.camera.RouteSearchResult;

class RouteResultRunnable implements Runnable {
    
    RouteSearchResult routeResult;
    
    NavigationSearchHolder searchHolder;
    
    RouteCallback callback;
    
    @Override
    public void run() {
        callback.onResult(routeResult.routes.get(0), searchHolder.code);
    }
}
