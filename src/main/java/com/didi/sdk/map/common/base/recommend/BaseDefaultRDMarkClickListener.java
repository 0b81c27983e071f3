package com.didi.sdk.map.common.base.recommend;

import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;

/**
 * Default listener that ignores marker clicks; subclass and override onRDMarkClick to react.
 */
public class BaseDefaultRDMarkClickListener implements CommonRecommendPoiMarker.OnRDMarkClickListener {
    @Override
    public void onRDMarkClick(CommonRecommendPoiMarker rdMarker) {
    }
}
