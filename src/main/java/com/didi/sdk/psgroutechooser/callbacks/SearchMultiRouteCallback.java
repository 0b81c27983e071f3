/*
 * Receives the stages of a multi-route search: a start hook, then either the parsed response or a
 * failure with an error code and the search id of the request.
 */
package com.didi.sdk.psgroutechooser.callbacks;

import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;

public interface SearchMultiRouteCallback {

    void onSearchStart();

    void onSearchSuccess(PsgMultiRouteResponse response);

    void onSearchFail(int errorCode, long requestSearchId, String errorMsg);

    /**
     * Forwards with an empty message, so implementers only write the three-argument failure
     * handler.
     */
    default void onSearchFail(int errorCode, long requestSearchId) {
        onSearchFail(errorCode, requestSearchId, "");
    }

}
