/*
 * Handles the response to a scene info request about one POI. Each pickup guide entry returned is
 * merged into the first recommended start point in DepartureLocationStore that has the same POI
 * id, and also into the requested POI. If any entry matched the requested POI, the activity shows
 * its bubble. On failure the handler only logs.
 */
package com.sdk.address.address.confirm.departure;

import android.text.TextUtils;

import com.didi.common.map.model.Padding;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.sdk.poibase.L;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.PickupGuideInfo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.scene.SceneDataInfo;

import java.io.IOException;
import java.util.ArrayList;

class DepartureConfirmActivity$22 implements IHttpListener {
    public final DepartureConfirmActivity activity;
    public final RpcPoi poi;

    public DepartureConfirmActivity$22(DepartureConfirmActivity activity, RpcPoi rpcPoi) {
        this.activity = activity;
        this.poi = rpcPoi;
    }

    @Override
    public final void onSuccess(Object obj) {
        SceneDataInfo sceneDataInfo = (SceneDataInfo) obj;
        // A null response or a null guide list leaves every POI unchanged.
        if (sceneDataInfo != null && sceneDataInfo.pickGuideInfo != null) {
            boolean isSelectedPoi = false;
            // recStartPoints must not be null, because the loop below iterates it directly.
            ArrayList<RpcPoi> startPoi = DepartureLocationStore.getInstance().getReverseStationsInfo().recStartPoints;
            for (PickupGuideInfo info2 : sceneDataInfo.pickGuideInfo) {
                // Merge the guide info into the first recommended start point with the same id
                for (RpcPoi poi2 : startPoi) {
                    if (poi2.base_info != null && TextUtils.equals(poi2.base_info.poi_id, info2.poiId)) {
                        // extend_info must not be null. A POI with no guide info takes the
                        // response object itself; otherwise only type, jumpUrl, bubbleProfile and
                        // labelPic are overwritten and its other fields stay as they were.
                        if (poi2.extend_info.pickupGuideInfo == null) {
                            poi2.extend_info.pickupGuideInfo = info2;
                        } else {
                            poi2.extend_info.pickupGuideInfo.type = info2.type;
                            poi2.extend_info.pickupGuideInfo.jumpUrl = info2.jumpUrl;
                            poi2.extend_info.pickupGuideInfo.bubbleProfile = info2.bubbleProfile;
                            poi2.extend_info.pickupGuideInfo.labelPic = info2.labelPic;
                        }
                        // Stopping at the first match means a later start point with the same id
                        // is not updated.
                        break;
                    }
                }
                // This check runs for every guide entry, whether or not a start point matched.
                // Example: for entries with ids A and B and a requested POI with id B, entry A
                // updates only a start point, while entry B updates both and sets the flag.
                if (this.poi.base_info != null) {
                    if (TextUtils.equals(this.poi.base_info.poi_id, info2.poiId)) {
                        if (this.poi.extend_info.pickupGuideInfo == null) {
                            this.poi.extend_info.pickupGuideInfo = info2;
                        } else {
                            this.poi.extend_info.pickupGuideInfo.type = info2.type;
                            this.poi.extend_info.pickupGuideInfo.jumpUrl = info2.jumpUrl;
                            this.poi.extend_info.pickupGuideInfo.bubbleProfile = info2.bubbleProfile;
                            this.poi.extend_info.pickupGuideInfo.labelPic = info2.labelPic;
                        }
                        isSelectedPoi = true;
                    }
                }
            }
            // The bubble is shown once, even if several entries matched the requested POI's id.
            if (isSelectedPoi) {
                Padding padding = DepartureConfirmActivity.defaultPadding;
                this.activity.showBubble(this.poi);
            }
        }
    }

    @Override
    public final void onFail(IOException iOException) {
        Padding padding = DepartureConfirmActivity.defaultPadding;
        L.i("DepartureConfirmActivity", "getSceneInfo hk fail");
    }
}
