/*
 * Handles a scene-info response by merging its pickup guide entries into two places: the
 * recommended start points in DepartureLocationStore and the fragment's poi, matched by poi_id.
 * Each guide entry is checked against the recommended points and then against poi. On a match, the
 * guide object is either adopted as-is or copied onto the existing one, four fields at a time. If
 * any entry matched poi, the fragment shows the pickup bubble for it; a failure is only logged.
 */
package com.sdk.address.address.viewstack.departure;

import android.text.TextUtils;

import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.sdk.poibase.L;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.PickupGuideInfo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.scene.SceneDataInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * HK scene info callback: merges pickup guide info into the recommended points and the poi,
 * and shows the pickup bubble only when the poi matched.
 */
class STDepartureConfirmFragment$15 implements IHttpListener {
    public final STDepartureConfirmFragment fragment;
    public final RpcPoi poi;

    public STDepartureConfirmFragment$15(STDepartureConfirmFragment fragment, RpcPoi rpcPoi) {
        this.fragment = fragment;
        this.poi = rpcPoi;
    }

    @Override // com.sdk.poibase.model.IHttpListener
    public final void onSuccess(Object obj) {
        boolean matched;
        SceneDataInfo sceneDataInfo = (SceneDataInfo) obj;
        // A null response or a null guide list leaves every point unchanged and shows no bubble.
        if (sceneDataInfo != null && sceneDataInfo.pickGuideInfo != null) {
            ArrayList<RpcPoi> arrayList = DepartureLocationStore.getInstance().getReverseStationsInfo().recStartPoints;
            Iterator<PickupGuideInfo> guideIterator = sceneDataInfo.pickGuideInfo.iterator();
            // The outer loop runs exactly once: poiMatched is reset, every guide entry is
            // processed, and the labelled break exits.
            loop0:
            while (true) {
                boolean poiMatched = false;
                while (guideIterator.hasNext()) {
                    PickupGuideInfo guideInfo = guideIterator.next();
                    Iterator<RpcPoi> poiIterator = arrayList.iterator();
                    while (poiIterator.hasNext()) {
                        RpcPoi recPoi = poiIterator.next();
                        RpcPoiBaseInfo rpcPoiBaseInfo = recPoi.base_info;
                        // TextUtils.equals is null-safe, so a null poi_id or poiId does not throw
                        // here.
                        if (rpcPoiBaseInfo != null && TextUtils.equals(rpcPoiBaseInfo.poi_id, guideInfo.poiId)) {
                            RpcPoiExtendInfo rpcPoiExtendInfo = recPoi.extend_info;
                            // When the point has no guide yet, the response object is stored
                            // directly. Otherwise only type, jumpUrl, bubbleProfile and labelPic
                            // are copied, which keeps the existing guide's other fields.
                            if (rpcPoiExtendInfo.pickupGuideInfo == null) {
                                rpcPoiExtendInfo.pickupGuideInfo = guideInfo;
                            } else {
                                rpcPoiExtendInfo.pickupGuideInfo.type = guideInfo.type;
                                rpcPoiExtendInfo.pickupGuideInfo.jumpUrl = guideInfo.jumpUrl;
                                recPoi.extend_info.pickupGuideInfo.bubbleProfile = guideInfo.bubbleProfile;
                                recPoi.extend_info.pickupGuideInfo.labelPic = guideInfo.labelPic;
                            }
                            // For each guide entry, only the first recommended point with that id
                            // is updated.
                            break;
                        }
                    }
                    RpcPoiBaseInfo rpcPoiBaseInfo2 = this.poi.base_info;
                    // This check runs for every guide entry regardless of the recommended-point
                    // search, so poi is updated even when it is not in recStartPoints.
                    if (rpcPoiBaseInfo2 != null && TextUtils.equals(rpcPoiBaseInfo2.poi_id, guideInfo.poiId)) {
                        RpcPoiExtendInfo rpcPoiExtendInfo2 = this.poi.extend_info;
                        if (rpcPoiExtendInfo2.pickupGuideInfo == null) {
                            rpcPoiExtendInfo2.pickupGuideInfo = guideInfo;
                        } else {
                            rpcPoiExtendInfo2.pickupGuideInfo.type = guideInfo.type;
                            this.poi.extend_info.pickupGuideInfo.jumpUrl = guideInfo.jumpUrl;
                            this.poi.extend_info.pickupGuideInfo.bubbleProfile = guideInfo.bubbleProfile;
                            this.poi.extend_info.pickupGuideInfo.labelPic = guideInfo.labelPic;
                        }
                        // Once set, poiMatched stays true for later entries. For example, guides
                        // [A, B] with poi id B give true; with poi id C they give false.
                        poiMatched = true;
                    }
                }
                matched = poiMatched;
                break loop0;
            }
            // Both branches return; showing the bubble is the only visible effect.
            if (matched) {
                this.fragment.showPickupBubble(this.poi);
                return;
            }
            return;
        }
    }

    @Override // com.sdk.poibase.model.IHttpListener
    public final void onFail(IOException iOException) {
        L.i("STDepartureConfirmFragment", "getSceneInfo hk fail");
    }
}
