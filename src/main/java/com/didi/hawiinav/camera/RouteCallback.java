/*
 * Callback that receives a RouteDetail together with an int status code.
 */
package com.didi.hawiinav.camera;

import com.didi.hawiinav.route.data.RouteDetail;

public interface RouteCallback {
    void onResult(RouteDetail detail, int status);
}
