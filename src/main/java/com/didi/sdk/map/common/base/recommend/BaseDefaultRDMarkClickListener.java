package com.didi.sdk.map.common.base.recommend;

import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.util.PinActionUtil;

/**
 * Base click handling of a recommended point: the pin jumps and, once it stands on the point,
 * the point shows its circles. Subclasses add the address change and the camera move.
 */
public class BaseDefaultRDMarkClickListener implements CommonRecommendPoiMarker.OnRDMarkClickListener {
    protected final CommonSelectorParamConfig selectorConfig;
    protected final HpNewCommonPoiMarker pinMarker;

    public BaseDefaultRDMarkClickListener(CommonSelectorParamConfig config, HpNewCommonPoiMarker pinMarker) {
        this.selectorConfig = config;
        this.pinMarker = pinMarker;
    }

    @Override
    public void onClick(CommonRecommendPoiMarker marker) {
        if (marker == null || selectorConfig == null || selectorConfig.getMap() == null) {
            return;
        }
        PinActionUtil.startAdsorbRecommendAnimation(selectorConfig.getMap(), pinMarker, marker, 500L);
    }
}
