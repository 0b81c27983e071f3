/*
 * Callback contract for a reverse-location lookup, delivering a result or a throwable.
 */
package com.didi.sdk.map.mapbusiness.reverselocation;

public interface IReverseListener {

    void onSuccess(ReverseResult reverseResult);

    void onFailure(Throwable throwable);
}
