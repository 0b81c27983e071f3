/*
 * Turns an RPC callback for nearby-driver data into IHttpListener calls. A reply with errno 0 and
 * data hands on the post-processed data, and a transport failure is passed on and recorded as a
 * network event.
 */
package com.didi.map.flow.component.sliding;

import com.didi.map.flow.component.push.model.NearDriversRaw;
import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.util.PoiBaseLibTrack;

import java.io.IOException;

class CarSlidingNetApi$1 implements RpcService.Callback<NearDriversRaw> {
        public final IHttpListener listener;

        public CarSlidingNetApi$1(IHttpListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onSuccess(NearDriversRaw result) {
            // A nonzero errno or missing data calls neither onSuccess nor onFail, so the listener
            // hears nothing back.
            if (result.errno == 0 && result.data != null && this.listener != null) {
                this.listener.onSuccess(result.data.gsonPostProcess());
            }
        }

        @Override
        public final void onFailure(IOException e) {
            if (this.listener != null) {
                this.listener.onFail(e);
            }
            // Recorded even when no listener was given.
            PoiBaseLibTrack.trackNetWorkEvent("getCarSlidingDataInfoFromHttp", false, -1, e);
        }
    }
