/*
 * HTTP callback for a scene info request. On success it matches each returned pickup guide by poi
 * id against the cached recommended start points in DepartureLocationStore and against the
 * captured poi, and copies the guide onto every match. Only a match on the captured poi leads to
 * reInitDeparture with the captured address. onFail changes no state.
 */
package com.didi.map.flow.scene.mainpage.carv8;

import android.text.TextUtils;

import com.didi.map.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.sdk.poibase.L;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.PickupGuideInfo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.scene.SceneDataInfo;

import java.io.IOException;
import java.util.ArrayList;

class AnyCarMainPageSceneV8$12 implements IHttpListener {
    public final    RpcPoi          val$poi;
    public final DepartureAddress val$mTempAddress;
    public final AnyCarMainPageSceneV8 this$0;

    public AnyCarMainPageSceneV8$12(AnyCarMainPageSceneV8 anyCarMainPageSceneV8, RpcPoi p_rpcPoi, DepartureAddress p_departureAddress) {
        this.this$0 = anyCarMainPageSceneV8;
        this.val$poi = p_rpcPoi;
        this.val$mTempAddress = p_departureAddress;
    }

    @Override
    public void onFail(IOException e) {
        L.i("AnyCarMainPageSceneV8", "getSceneInfo hk fail");
    }

    @Override
    public void onSuccess(Object object) {
        // The cast expects a SceneDataInfo; a null response or a null guide list ends the call
        // with no changes.
        SceneDataInfo info = (SceneDataInfo) object;
        if (!(info == null || info.pickGuideInfo == null)) {
            // stations is iterated without a null check, so the store's reverse stations info and
            // its recStartPoints must be non-null here.
            ArrayList<RpcPoi> stations = DepartureLocationStore.getInstance().getReverseStationsInfo().recStartPoints;
            boolean needReInit = false;
            for (PickupGuideInfo guideInfo : info.pickGuideInfo) {
                for (RpcPoi rpcPoi : stations) {
                    RpcPoiBaseInfo rpcPoiBaseInfo = rpcPoi.base_info;
                    if (rpcPoiBaseInfo != null && TextUtils.equals(rpcPoiBaseInfo.poi_id, guideInfo.poiId)) {
                        PickupGuideInfo cachepointinfo = rpcPoi.extend_info.pickupGuideInfo;
                        // With no cached guide, the returned object is attached as is; otherwise
                        // only type, jumpUrl, bubbleProfile and labelPic are copied, and other
                        // cached fields such as pics are kept.
                        if (cachepointinfo == null) {
                            rpcPoi.extend_info.pickupGuideInfo = guideInfo;
                        } else {
                            cachepointinfo.type = guideInfo.type;
                            cachepointinfo.jumpUrl = guideInfo.jumpUrl;
                            cachepointinfo.bubbleProfile = guideInfo.bubbleProfile;
                            cachepointinfo.labelPic = guideInfo.labelPic;
                        }
                        // Stops at the first station with the same poi id, so later stations
                        // sharing that id are not updated.
                        break;
                    }
                }
                RpcPoiBaseInfo rpcPoiBaseInfo2 = this.val$poi.base_info;
                // Checked for each guide whether or not a station matched; station updates alone
                // never set needReInit.
                if (rpcPoiBaseInfo2 != null && TextUtils.equals(rpcPoiBaseInfo2.poi_id, guideInfo.poiId)) {
                    PickupGuideInfo guideInfo2 = this.val$poi.extend_info.pickupGuideInfo;
                    if (guideInfo2 == null) {
                        this.val$poi.extend_info.pickupGuideInfo = guideInfo;
                    } else {
                        guideInfo2.type = guideInfo.type;
                        guideInfo2.jumpUrl = guideInfo.jumpUrl;
                        guideInfo2.bubbleProfile = guideInfo.bubbleProfile;
                        guideInfo2.labelPic = guideInfo.labelPic;
                    }
                    needReInit = true;
                }
            }
            // Runs at most once per response even when several guides match the captured poi.
            if (needReInit) {
                this.this$0.reInitDeparture(this.val$mTempAddress);
            }
        }
    }
}
