/*
 * Handles a tap on a recommended pickup marker by making that marker's POI the chosen departure.
 * The POI goes into the shared DepartureLocationStore as the aboard address. Two tracking events
 * and a log line record the choice. The camera then animates to the POI, and PinActionUtil runs
 * the follow-up marker animation. DepartureController is flagged as manually selected before
 * anything else runs, so whatever reacts to the store update already sees a user choice.
 */
package com.didi.sdk.map.mappoiselect.recommend;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;

/**
 * 推荐的地址组成的扩散圈的点击事件
 */
public class DefaultRDMarkClickListener implements RecommendDepartureMarker.OnRDMarkClickListener {
    private HpDepartureMarker hpMarker;
    private final IDepartureParamModel paramModel;

    public DefaultRDMarkClickListener(IDepartureParamModel paramModel, HpDepartureMarker hpMarker) {
        this.paramModel = paramModel;
        this.hpMarker = hpMarker;
    }


    @Override
    public void onClick(RecommendDepartureMarker marker) {
        DepartureController.setManualSelected(true);

        // The camera target and the stored address both use the tapped POI's own coordinates. The
        // store call passes the business id from paramModel and the current locale code.
        LatLng selectPosition = new LatLng(marker.getPoi().base_info.lat, marker.getPoi().base_info.lng);
        DepartureLocationStore.getInstance().updateAboardAddress(marker.getPoi(),
                true, selectPosition, paramModel.getBizId(), true, LocaleCodeHolder.getInstance().getLocaleCode(), "");

        // The fence is read after the store update, so it reflects any absorption caused by this
        // POI. If there is no fence, "absorb_no_fence" is tracked in place of a fence id.
        final FenceInfo absorbed = DepartureLocationStore.getInstance().getFenceInfo();
        RpcPoi rpcPoi = marker.getPoi();
        // When the POI is null, "no_searchid" is tracked instead of a search id.
        final String searchId = rpcPoi == null ? "no_searchid" : rpcPoi.searchId;
        final String destinationID = absorbed == null ? "absorb_no_fence" : absorbed.fenceId;
        DepartureTrack.trackHomepageRecommendPickup(rpcPoi, paramModel.getContext(), paramModel.getPhone());
        DepartureTrack.trackDeparturePoiInfo(true, true, "click_rec", destinationID, searchId,
                rpcPoi == null ? null : rpcPoi.base_info);

        L.logInfo("departuretask", "rdmarkeronclick click_rec move to %s", rpcPoi == null ? "no_start" : rpcPoi.toString());

        PinActionUtil.animateCameraTo(paramModel.getMap(), selectPosition);

        // Runs after the camera animation has been started. The marker animation is tied to the
        // home-page marker and the tapped marker and is given 500 ms.
        PinActionUtil.runAfterMarkerAnimation(paramModel.getMap(), hpMarker, marker, 500L);

    }
}
