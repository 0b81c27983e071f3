/*
 * Receives walk-route search outcomes; onRoutesFound may get null for invalid input, or an empty
 * list.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.common.navigation.data.NaviRoute;

import java.io.IOException;
import java.util.ArrayList;

public interface IDidiWalkLineSearchCallback {
    void onError(IOException iOException);

    void onRoutesFound(ArrayList<NaviRoute> arrayList);
}
