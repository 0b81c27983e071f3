/*
 * Click handler that opens pickup-guide content for the captured endPoi. It opens a guide page
 * when a jump URL exists, an image detail page when pictures exist, and otherwise passes the click
 * to the pin header listener. After any branch it records a click with the poi id, the bubble
 * profile and the captured source.
 */
package com.didi.map.flow.scene.mainpage.carv8;

import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.util.CollectionUtil;
import com.sdk.address.util.RealPicUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.PickupGuideInfo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

class AnyCarMainPageSceneV8$10 implements View.OnClickListener {
    public final    RpcPoi val$endPoi;
    public final    int    val$source;
    public final AnyCarMainPageSceneV8 this$0;

    public AnyCarMainPageSceneV8$10(AnyCarMainPageSceneV8 anyCarMainPageSceneV8, RpcPoi p_rpcPoi, int p_i) {
        this.this$0 = anyCarMainPageSceneV8;
        this.val$endPoi = p_rpcPoi;
        this.val$source = p_i;
    }

    @Override
    public void onClick(View v) {
        RpcPoi endPoi = this.val$endPoi;
        // endPoi and its extend_info are dereferenced without checks, so both must be non-null
        // when the click arrives.
        PickupGuideInfo pickGuideInfo = endPoi.extend_info.pickupGuideInfo;
        if (pickGuideInfo != null) {
            // 有跳转地址则跳转，否则有图片则展示图片大页面
            if (!TextUtils.isEmpty(pickGuideInfo.jumpUrl)) {
                L.i("AnyCarMainPageSceneV8", "handleDepartureBubble real pics setLeftIconClickListener gotoGuideInfoPage...");
                RealPicUtil.gotoGuideInfoPage(AnyCarMainPageSceneV8.guideSceneParam(this.this$0).context, v, endPoi, false);
            } else if (!CollectionUtil.isEmpty(endPoi.extend_info.pickupGuideInfo.pics)) {
                L.i("AnyCarMainPageSceneV8", "handleDepartureBubble real pics setLeftIconClickListener gotoImageDetailPage...");
                RealPicUtil.gotoImageDetailPage(AnyCarMainPageSceneV8.imageDetailSceneParam(this.this$0).context, endPoi, AnyCarMainPageSceneV8.imageDetailExtra(this.this$0));
            } else {
                L.i("AnyCarMainPageSceneV8", "handleDepartureBubble real pics setLeftIconClickListener getPinHeaderClick...");
                // The click is forwarded only when the host and its listener are both present;
                // otherwise this branch does nothing, but tracking below still runs.
                if (!(AnyCarMainPageSceneV8.pinHeaderHost(this.this$0) == null || AnyCarMainPageSceneV8.pinHeaderHostForListener(this.this$0).getPinHeaderClickListener() == null)) {
                    AnyCarMainPageSceneV8.pinHeaderHostForClick(this.this$0).getPinHeaderClickListener().onClick(v);
                }
            }
        } else {
            L.i("AnyCarMainPageSceneV8", "handleDepartureBubble real pics setLeftIconClickListener getPinHeaderClick2...");
            // With no guide info at all, the click goes to the pin header through the fallback
            // accessors under the same presence checks.
            if (!(AnyCarMainPageSceneV8.fallbackPinHeaderHost(this.this$0) == null || AnyCarMainPageSceneV8.fallbackPinHeaderHostForListener(this.this$0).getPinHeaderClickListener() == null)) {
                AnyCarMainPageSceneV8.fallbackPinHeaderHostForClick(this.this$0).getPinHeaderClickListener().onClick(v);
            }
        }
// 埋点
        PickupGuideInfo pickupGuideInfo = endPoi.extend_info.pickupGuideInfo;
        // Empty strings replace a missing guide info or base_info, so tracking runs even for a
        // point without them.
        String str2 = pickupGuideInfo != null ? pickupGuideInfo.bubbleProfile : "";
        RpcPoiBaseInfo rpcPoiBaseInfo = endPoi.base_info;
        // Recorded under the homepage_v8 page tag with the source captured when the listener was
        // built.
        RealPicUtil.trackRealPicBubbleCk("homepage_v8", rpcPoiBaseInfo != null ? rpcPoiBaseInfo.poi_id : "", str2, this.val$source);
    }
}
