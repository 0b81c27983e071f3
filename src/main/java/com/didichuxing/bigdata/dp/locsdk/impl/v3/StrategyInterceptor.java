/*
 * Maps an input of type T to an android Location.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.location.Location;

interface StrategyInterceptor<T> {

  Location intercept(T location);

}
