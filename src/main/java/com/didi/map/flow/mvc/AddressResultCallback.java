/*
 * Wraps an address result callback so that, on the UI thread, a selection can first be checked and
 * held back by an IPoiSelectorCallback before it is broadcast and passed to the wrapped callback.
 * onResult reads the end address and way points from the Intent extras and hands them, with the
 * earlier start POI and the address type, to checkInterceptPoi. A true return stops delivery until
 * the selector invokes the given IPoiSelectorResult. A false return, or no selector at all,
 * delivers at once.
 */
package com.didi.map.flow.mvc;

import android.content.Intent;

import com.didi.sdk.util.UiThreadHandler;
import com.sdk.address.address.AddressResult;
import com.sdk.address.waypoint.enetity.WayPointResult;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;

public class AddressResultCallback implements com.sdk.poibase.AddressResultCallback, Serializable {

    private com.sdk.poibase.AddressResultCallback orginResultCallBack;

    private IPoiSelectorCallback poiSelectorCallback;
    private RpcPoi preStartPoi;
    private int addressType;

    public AddressResultCallback(RpcPoi preStartPoi, com.sdk.poibase.AddressResultCallback orginResultCallback, IPoiSelectorCallback poiSelectorCallback, int addressType) {
        this.orginResultCallBack = orginResultCallback;
        this.poiSelectorCallback = poiSelectorCallback;
        this.addressType = addressType;
        this.preStartPoi = preStartPoi;
    }

    @Override
    public void onResult(final int requestCode, final int resultCode, final Intent data) {
        // All work, including the null check, runs later on the UI thread, so onResult returns
        // before anything is delivered.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null Intent is dropped: neither sendBoardCast nor the wrapped callback runs.
                if (data == null) {
                    return;
                }
                WayPointResult wayPointResult = (WayPointResult) data.getSerializableExtra("ExtraWayPointResult");
                AddressResult addressResult = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
                if (poiSelectorCallback != null) {
                    // Missing extras become nulls passed to the selector rather than stopping
                    // delivery.
                    boolean isIntercept = poiSelectorCallback.checkInterceptPoi(addressType, preStartPoi, addressResult != null ? addressResult.address : null,
                            wayPointResult != null ? wayPointResult.results : null,
                            new IPoiSelectorResult() {
                                @Override
                                public void onResult(RpcPoi endSite, boolean b, boolean from) {
                                    // The selector is done with an intercepted result: it goes on
                                    // as an unintercepted one does.
                                    sendBoardCast(data);
                                    if (orginResultCallBack != null) {
                                        orginResultCallBack.onResult(requestCode, resultCode, data);
                                    }
                                }
                            });
                    if (isIntercept) {
                        return;
                    }
                    L.i("maplog", "AddressResultCallback 拦截已设置，未命中境外检查，直接返回");
                } else {
                    L.i("maplog", "AddressResultCallback 拦截未设置，直接返回");
                }

                sendBoardCast(data);
                if (orginResultCallBack != null) {
                    orginResultCallBack.onResult(requestCode, resultCode, data);
                }
            }
        });


    }

    /**
     * Empty body, so broadcasting does nothing unless a subclass overrides it; it runs before the
     * wrapped callback on every delivery path.
     */
    public void sendBoardCast(Intent intent){

    }
}
