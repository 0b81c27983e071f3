/*
 * Handles a tap on a recommended marker. It restyles markers, records the tapped POI as the chosen
 * address, tracks the choice, then moves the camera and animates the pin to it. onClick runs these
 * steps in a fixed order, using the config's map and city id along with the pin and the two marker
 * controllers given at construction.
 */
package com.didi.map.poiconfirm.recommend;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.PoiConfirmSelector;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.pinmarker.PinMarker;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarker;
import com.didi.map.poiconfirm.track.PoiConfirmTrack;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.List;

public class DefaultRDMarkClickListener implements RecommendMarker.OnRDMarkClickListener {
    private final PoiConfirmSelectorConfig config;
    private PinMarker pinMarker;
    private RecommendMarkerController markerController;
    private PoiConfirmTargetMarkerController targetMarkerController;

    public DefaultRDMarkClickListener(final PoiConfirmSelectorConfig config, final PinMarker pinMarker,
                                      RecommendMarkerController markerController, PoiConfirmTargetMarkerController targetMarkerController) {
        this.config = config;
        this.pinMarker = pinMarker;
        this.markerController = markerController;
        this.targetMarkerController = targetMarkerController;
    }

    @Override
    public void onClick(RecommendMarker rdMarker) {
        final Map map = this.config.map;
        //标记是否已经发起过地址解析
        PoiConfirmSelector.markInitialized(true);
        // Markers are restyled only when fences are enabled. The marker at the camera target
        // counts as the previous selection and is reset first. The tapped marker is highlighted
        // last, so if it is the same marker it ends up highlighted.
        if (this.config.enableFence) {
            //将上一个被选中的恢复样式
            if (map != null) {
                CameraPosition cameraPos = map.getCameraPosition();
                if (cameraPos != null) {
                    List<RecommendMarker> markers = this.markerController.getMarkers();
                    if (!CollectionUtil.b(markers)) {
                        for (RecommendMarker marker : markers) {
                            //找到当前被选中的点
                            if (PoiConfirmCommonUtil.isSameLocation(marker.getMarker().getPosition(), cameraPos.target)) {
                                marker.refreshMarkerImage(false);
                                break;
                            }
                        }
                    }
                }
            }
            //修改当前点样式
            rdMarker.refreshMarkerImage(true);
        }

        //地址选择链路打点
        PoiConfirmLocationStore.getInstance().setSourceTag("recclick");

        // The tapped POI must carry base_info; its point drives the address update, the zoom and
        // the camera move.
        LatLng slp = new LatLng(rdMarker.getPoi().base_info.lat, rdMarker.getPoi().base_info.lng);
        // Passes the POI, its point, the config's city id and the value from LocaleCodeHolder,
        // with two true flags.
        PoiConfirmLocationStore.getInstance().modifyAboardAddress(rdMarker.getPoi(), true,
                slp, this.config.cityId, true,
                LocaleCodeHolder.a().b());
        // Tracking gets both the tapped POI and whatever the target controller holds as selected,
        // which may be null.
        PoiConfirmTrack.trackDropoffPoint(this.config, rdMarker.getPoi(), targetMarkerController.getSelectedPoi());

        // The zoom level is computed from the point and both controllers, then passed to the
        // animated camera move; the pin animation follows with 500L.
        float zoomLevel = PoiConfirmCommonUtil.computeZoomLevel(slp, markerController, targetMarkerController, this.config.map, null);
        PoiConfirmCommonUtil.moveCameraTo(this.config.map, slp, true, zoomLevel);
        //点中推荐点后执行点动画
        PoiConfirmCommonUtil.animateMarkerThen(this.config.map, pinMarker, rdMarker, 500L);

    }
}
