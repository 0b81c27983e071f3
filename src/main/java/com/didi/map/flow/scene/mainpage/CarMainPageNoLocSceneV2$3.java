/*
 * Click handler for the real-picture icon on the departure bubble. When the guide info has a jump
 * URL it opens the pickup guide page; otherwise, when the guide has pictures, it opens an image
 * detail page; otherwise it falls back to the pin header listener. After any of these branches it
 * records a click event with the bubble profile, the POI id and the realPicOnShow code captured
 * when the bubble was built. All state is captured once in the constructor and is never changed.
 */
package com.didi.map.flow.scene.mainpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.util.CollectionUtil;
import com.sdk.address.util.RealPicUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.PickupGuideInfo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

class CarMainPageNoLocSceneV2$3 implements View.OnClickListener {
    public final PickupGuideInfo guideInfo;
    public final RpcPoi poi;
    public final View.OnClickListener pinHeaderClickListener;
    public final RpcPoiBaseInfo baseInfo;
    /**
     * Code chosen in departureAddressChanged: 2 for a guide with a jump URL, 1 for a guide with
     * only pictures, 0 otherwise. It is only passed through to the click tracking.
     */
    public final int realPicOnShow;
    public final CarMainPageNoLocSceneV2 scene;

    public CarMainPageNoLocSceneV2$3(CarMainPageNoLocSceneV2 carMainPageNoLocSceneV2, PickupGuideInfo pickupGuideInfo, RpcPoi rpcPoi, View.OnClickListener onClickListener, RpcPoiBaseInfo rpcPoiBaseInfo, int i) {
        this.scene = carMainPageNoLocSceneV2;
        this.guideInfo = pickupGuideInfo;
        this.poi = rpcPoi;
        this.pinHeaderClickListener = onClickListener;
        this.baseInfo = rpcPoiBaseInfo;
        this.realPicOnShow = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        View.OnClickListener onClickListener = this.pinHeaderClickListener;
        PickupGuideInfo pickupGuideInfo = this.guideInfo;
        // The jump URL wins over pictures. A guide with both opens the guide page, and only a
        // guide with no URL but a non-empty picture list reaches the image detail page.
        if (pickupGuideInfo != null) {
            if (!TextUtils.isEmpty(pickupGuideInfo.jumpUrl)) {
                L.i("CarMainPageNoLocSceneV2", "handleNewDepartureBubble() real pics setLeftIconClickListener gotoGuideInfoPage...");
                RealPicUtil.gotoGuideInfoPage(this.scene.mParam.context, view, this.poi);
            } else if (!CollectionUtil.isEmpty(this.guideInfo.pics)) {
                L.i("CarMainPageNoLocSceneV2", "handleNewDepartureBubble() real pics setLeftIconClickListener gotoImageDetailPage...");
                Context context = this.scene.mParam.context;
                RealPicUtil.ImageDetailPageParam imageDetailPageParam = new RealPicUtil.ImageDetailPageParam();
                if (this.scene.mParam != null) {
                    // Passenger id and token come from the scene's pin, so the detail page is
                    // opened for the current user, and lastPageId marks the home page as the
                    // source.
                    imageDetailPageParam.userId = this.scene.mParam.pin.getPassengerId();
                    imageDetailPageParam.token = this.scene.mParam.pin.getToken();
                    imageDetailPageParam.lastPageId = "homepage";
                }
                RealPicUtil.gotoImageDetailPage(context, this.poi, imageDetailPageParam);
            } else {
                L.i("CarMainPageNoLocSceneV2", "handleNewDepartureBubble() real pics setLeftIconClickListener getPinHeaderClick...");
                // Without a guide URL or pictures, the click acts like a tap on the pin header,
                // and it does nothing if no header listener was set.
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        } else {
            L.i("CarMainPageNoLocSceneV2", "handleNewDepartureBubble() real pics setLeftIconClickListener getPinHeaderClick2...");
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        }
        PickupGuideInfo profileGuideInfo = this.guideInfo;
        // Tracking runs after every branch, including both fallbacks. A missing guide or base info
        // is sent as an empty string instead of null.
        String bubbleProfile = profileGuideInfo == null ? "" : profileGuideInfo.bubbleProfile;
        String pageId = "homepage";
        RpcPoiBaseInfo rpcPoiBaseInfo = this.baseInfo;
        RealPicUtil.trackRealPicBubbleCk(pageId, rpcPoiBaseInfo == null ? "" : rpcPoiBaseInfo.poi_id, bubbleProfile, this.realPicOnShow);
    }
}
