/*
 * Handles a recommendation response by recording a tracking event for each outcome. It forwards
 * the RecommendResult to the IRecommendListener only when the result is usable. failure tracks a
 * network error and passes the exception on whenever a listener is set. param must be set before a
 * response with a recognised pushtop arrives, since its productid is read without a null check.
 */
package com.didi.sdk.map.mapbusiness;

import android.text.TextUtils;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.map.mapbusiness.recommendpoi.IRecommendListener;
import com.didi.sdk.map.mapbusiness.recommendpoi.RecommendParam;
import com.didi.sdk.map.mapbusiness.recommendpoi.RecommendResult;
import com.didi.sdk.map.mapbusiness.recommendpoi.track.RecommendTrack;

import java.io.IOException;
import java.util.ArrayList;

class DidiMapBusinessApiImpl$2 extends ResultCallback {

    RecommendParam param;
    IRecommendListener listener;

    @Override

    public void success(Object obj) {
        this.handleResult((RecommendResult) obj);
    }

    private void handleResult(RecommendResult result) {
        // A null result is tracked as a failed guess, and the listener gets neither onSuccess nor
        // onFailure.
        if(result == null) {
            RecommendTrack.trackReceiveError("responsedata", Integer.valueOf(2));
            RecommendTrack.trackGuessDestinationFail("no data");
        } else {
            RecommendTrack.trackGuessDestination();
            ArrayList<Address> addressList = result.getAddressList();
            // For PUSHTOP_INPUT the first address must exist and have a non-empty displayName.
            // Each rejection is tracked with its own reason, either addrList_empty or
            // address_invalid.
            if(result.pushtop == RecommendResult.PUSHTOP_INPUT) {
                RecommendTrack.trackReceive(this.param.productid, result.pushtop);
                if(addressList != null && !addressList.isEmpty()) {
                    // Only the first entry decides acceptance; later entries are never inspected.
                    Address pushData = addressList.get(0);
                    if(pushData != null && !TextUtils.isEmpty(pushData.displayName)) {
                        RecommendTrack.trackReceiveCall();
                        if(this.listener != null) {
                            this.listener.onSuccess(result);
                        }
                    } else {
                        RecommendTrack.trackReceiveError("address_invalid", Integer.valueOf(2));
                    }
                } else {
                    RecommendTrack.trackReceiveError("addrList_empty", Integer.valueOf(2));
                }
            } else if(result.pushtop == RecommendResult.PUSHTOP_BUBBLE) {
                RecommendTrack.trackReceive(this.param.productid, result.pushtop);
                if(addressList != null && !addressList.isEmpty()) {
                    Address pushData = addressList.get(0);
                    if(pushData != null && !TextUtils.isEmpty(pushData.displayName)) {
                        if(this.listener != null) {
                            this.listener.onSuccess(result);
                        }
                    }
                }
            } else {
                // Any other pushtop value is tracked with that value as the code, and the listener
                // is not called.
                RecommendTrack.trackReceiveError("pushtop", Integer.valueOf(result.pushtop));
            }
        }

    }

    @Override

    public void failure(IOException exception) {
        RecommendTrack.trackReceiveError("net_fail", Integer.valueOf(2));
        // A null exception is reported with the reason "failure".
        RecommendTrack.trackGuessDestinationFail(exception != null?exception.getMessage():"failure");
        if(this.listener != null) {
            this.listener.onFailure(exception);
        }
    }
}
