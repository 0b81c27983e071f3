/*
 * Network callback for a parking garage request identified by $key. On success it logs and posts
 * the bytes onward: GLBaseMapView$173$1 runs on the main handler, then the GLBaseMapView$173$1$1
 * render task, then back to the main handler. On failure it logs and posts GLBaseMapView$173$2 to
 * report false.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.common.map.model.LogUtil;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.map.outer.map.DidiMap;

class GLBaseMapView$173 implements AsyncNetUtils.Callback {
    public final String $key;
    public final DidiMap.OnParkingMapLoadListener $listener;
    public final GLBaseMapView mapView;

    public GLBaseMapView$173(GLBaseMapView mapView, String key, DidiMap.OnParkingMapLoadListener listener) {
        this.mapView = mapView;
        this.$key = key;
        this.$listener = listener;
    }

    @Override
    public final void onSuccess(byte[] data) {
        LogUtil.appendAndLog(new StringBuilder("get data success = "), this.$key, "parking");
        this.mapView.getMainHandler().post(new GLBaseMapView$173$1(this, data));
    }

    @Override
    public final void onFailed(int error, Exception errorMsg) {
        HWLog.i("parking", "failed get data");
        this.mapView.getMainHandler().post(new GLBaseMapView$173$2(this));
    }
}
