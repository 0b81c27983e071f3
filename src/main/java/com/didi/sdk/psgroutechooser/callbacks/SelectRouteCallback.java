/*
 * Reports a route selection: a start hook, a success with the chosen MRoute, a message and an int
 * flag, or a failure with a business id, message and boxed selection id that may be null.
 */
package com.didi.sdk.psgroutechooser.callbacks;

import com.didi.sdk.psgroutechooser.bean.route.MRoute;

public interface SelectRouteCallback {

    void onStart();

    void onSelectSuccess(MRoute mRoute, String message, int isMustArrived);

    void onSelectFail(int businessId, String errorMsg, Long selectId);


}
