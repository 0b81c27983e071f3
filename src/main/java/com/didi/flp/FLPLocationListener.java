/*
 * Callback interface that receives an FLPLocation through onLocationChanged.
 */
package com.didi.flp;

import com.didi.flp.data_structure.FLPLocation;

public interface FLPLocationListener {
    void onLocationChanged(FLPLocation loc);
}
