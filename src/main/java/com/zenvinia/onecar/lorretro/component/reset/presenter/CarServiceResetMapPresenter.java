/*
 * Refreshes the map during service. When order status is 1, it publishes start and end marker tags
 * through the model. For any other status, it publishes a margin event and a zoom event instead,
 * and the cleared model is not republished.
 */
package com.zenvinia.onecar.lorretro.component.reset.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.model.SctxZoomMargin;
import com.zenvinia.onecar.business.flier.model.LatLngElementContainer;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.travel.psnger.model.response.CarOrder;

import java.util.ArrayList;
import java.util.List;

public class CarServiceResetMapPresenter extends AbsResetMapPresenter {
    @Override
    protected final void onInit(Bundle bundle) {
        super.onInit(bundle);
        // mapVisible is still false here, so setReady applies the stored padding (null unless
        // setPadding already ran) and at once calls refreshMap(false).
        setReady(true);
    }

    public CarServiceResetMapPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected final void refreshMap(boolean force) {
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }
        model.elementTags.clear();
        model.routePoints.clear();
        // A null current order returns before the lists are cleared.
        if (order.status == 1) {
            showStartAndEndMarkers();
        } else {
            publishZoomMargin();
            // Substatus 4006 sets the combo flag, which drops the start marker tags and the
            // location tag.
            boolean isCombo = order.substatus == 4006;
            showZoomElements(this.buildElementTags(isCombo));
        }
    }

    private void showStartAndEndMarkers() {
        model.elementTags.add("tag_marker_start_view");
        model.elementTags.add("tag_marker_start_name_list");
        model.elementTags.add("tag_marker_end_view");
        model.elementTags.add("tag_marker_end_name_list");
        notifyModelChanged();
    }

    /**
     * Skipped while model.padding is null. Each side is copied one-to-one into the margin fields.
     */
    private void publishZoomMargin() {
        if (model.padding != null) {
            SctxZoomMargin args = new SctxZoomMargin();
            args.leftMargin = model.padding.left;
            args.rightMargin = model.padding.right;
            args.topMargin = model.padding.top;
            args.bottomMargin = model.padding.bottom;

            publishEvent("event_onservice_sctx_map_margin_change", args);
        }
    }

    private void showZoomElements(List<String> tags) {
        LatLngElementContainer container = new LatLngElementContainer();
        container.elements = tags;
        publishEvent("event_onservice_sctx_zoom", container);
    }

    /**
     * For example, combo yields three tags: end view, end name list and sliding marker. Otherwise
     * there are six, starting with the two start tags and ending with "map_location_tag".
     */
    private List<String> buildElementTags(boolean isCombo) {
        List<String> tags = new ArrayList<>();
        if (!isCombo) {
            tags.add("tag_marker_start_view");
            tags.add("tag_marker_start_name_list");
        }
        tags.add("tag_marker_end_view");
        tags.add("tag_marker_end_name_list");
        tags.add("CAR_SLIDING_MARKER_TAG");
        if (!isCombo) {
            tags.add("map_location_tag");
        }
        LogUtil.logDebug("CarServiceResetMapPresenter getIMapElement  " + tags);
        return tags;
    }
}
