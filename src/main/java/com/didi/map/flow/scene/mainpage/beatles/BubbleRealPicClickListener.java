/*
 * Handles a click on a departure bubble that has a picture, as set up by showDepartureBubble. The
 * pickup guide type picks the target. Type 1 opens the image detail page with the user and token
 * from buildImageDetailParam, and types 2 and 3 open the guide info page. Any other type, or no
 * guide info at all, passes the click to the pin header listener if both the pin and the listener
 * exist. Every click is then tracked with the POI id and bubbleProfile, empty strings when
 * missing, and the pickupType fixed at construction.
 */
package com.didi.map.flow.scene.mainpage.beatles;

import android.view.View;

import com.sdk.address.util.RealPicUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;

class BubbleRealPicClickListener implements View.OnClickListener {

    final RpcPoi poi;
    /**
     * Used only for tracking; the switch reads the POI's current guide type instead.
     */
    final int pickupType;
    final BeatlesPsgerMainPageScene scene;

    public BubbleRealPicClickListener(BeatlesPsgerMainPageScene beatlesPsgerMainPageScene, RpcPoi rpcPoi, int i) {
        scene = beatlesPsgerMainPageScene;
        poi = rpcPoi;
        pickupType = i;
    }

    @Override
    public void onClick(View v) {
        // extend_info is read without a check; showDepartureBubble only builds this listener after
        // confirming that extend_info is non-null.
        if (poi.extend_info.pickupGuideInfo != null) {
            switch (poi.extend_info.pickupGuideInfo.type) {
                case 1:
                    L.i(BeatlesPsgerMainPageScene.TAG, "handleDepartureBubble real pics setLeftIconClickListener gotoImageDetailPage...");
                    RealPicUtil.gotoImageDetailPage(BeatlesPsgerMainPageScene.getParamForImageDetail(scene).context, poi,
                            BeatlesPsgerMainPageScene.buildImageDetailParam(scene));
                    break;
                case 2:
                case 3:
                    L.i(BeatlesPsgerMainPageScene.TAG, "handleDepartureBubble real pics setLeftIconClickListener gotoGuideInfoPage...");
                    RealPicUtil.gotoGuideInfoPage(BeatlesPsgerMainPageScene.getParamForGuide(scene).context, v, poi, true);
                    break;
                default:
                    L.i(BeatlesPsgerMainPageScene.TAG, "handleDepartureBubble real pics setLeftIconClickListener getPinHeaderClick...");
                    if (BeatlesPsgerMainPageScene.getPinForBubbleClick(scene) != null && BeatlesPsgerMainPageScene.getPinForClickTarget(scene).getPinHeaderClickListener() != null) {
                        BeatlesPsgerMainPageScene.getPinForClickAction(scene).getPinHeaderClickListener().onClick(v);
                    }
                    break;
            }

        } else {

            L.i(BeatlesPsgerMainPageScene.TAG, "handleDepartureBubble real pics setLeftIconClickListener getPinHeaderClick2...");
            if (BeatlesPsgerMainPageScene.getPinForClickFallback(scene) != null && BeatlesPsgerMainPageScene.getPinForClickCheck(scene).getPinHeaderClickListener() != null) {
                BeatlesPsgerMainPageScene.getPinForClickInvoke(scene).getPinHeaderClickListener().onClick(v);
            }
        }

        // 图片打点 气泡区域 点击
        RealPicUtil.trackRealPicBubbleCk(
                "home_beatles",
                poi.base_info == null ? "" : poi.base_info.poi_id,
                poi.extend_info.pickupGuideInfo == null ? "" : poi.extend_info.pickupGuideInfo.bubbleProfile,
                pickupType);
    }
}
