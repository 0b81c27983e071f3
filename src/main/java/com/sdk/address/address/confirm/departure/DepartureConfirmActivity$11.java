/*
 * Listener for the bottom card. A confirm click submits the departure. Scrolling keeps the map's
 * logo, scale view, bottom padding and floating controls lined up with the card. A guide item
 * click makes that POI the new departure in DepartureLocationStore and moves the camera to it.
 * State changes are ignored.
 */
package com.sdk.address.address.confirm.departure;

import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureControllerType;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.DepartureStoreInfo;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;
import com.sdk.address.address.confirm.departure.card.DepartureConfirmBottomCardView;
import com.sdk.poibase.model.RpcPoi;

import org.jetbrains.annotations.Nullable;

class DepartureConfirmActivity$11 implements DepartureConfirmBottomCardView.OnDepartureBottomLayoutListener {
    public final DepartureConfirmActivity activity;

    public DepartureConfirmActivity$11(DepartureConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGuideConfirmClick(@Nullable RpcPoi rpcPoi) {
        DepartureConfirmActivity.submitDeparture(this.activity);
    }

    @Override
    public final void onScrollOffset(float scrollOffset) {
        if (this.activity.bottomCardView != null) {
            if (this.activity.map != null) {
                // The covered height is the card height minus the scroll offset, and the cast
                // drops the fraction: a 600 px card scrolled by 200.5 gives 399.
                int newBottomPadding = (int) (((float) (this.activity.bottomCardView.getBottom() - this.activity.bottomCardView.getTop())) - scrollOffset);
                this.activity.map.getUiSettings().setLogoBottom(newBottomPadding);
                this.activity.map.getUiSettings().setScaleViewBottom(newBottomPadding);
                if (this.activity.map != null) {
                    Padding padding = this.activity.map.getPadding();
                    if (padding == null) {
                        // With no padding from the map, the shared static defaultPadding is used,
                        // so the bottom value written next stays in that shared object.
                        padding = DepartureConfirmActivity.defaultPadding;
                    }
                    padding.bottom = newBottomPadding;
                    this.activity.map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                }
            }
        }
        if (this.activity.locationButton != null) {
            // The location button and every view referenced by locationTipsGroup shift by the raw
            // offset, so they move with the card.
            this.activity.locationButton.setTranslationY(scrollOffset);
        }
        if (this.activity.locationTipsGroup != null) {
            for (int id : this.activity.locationTipsGroup.getReferencedIds()) {
                View tips = this.activity.findViewById(id);
                if (tips != null) {
                    tips.setTranslationY(scrollOffset);
                }
            }
        }
    }

    @Override
    public final void onStateChanged(int i, int i1, int targetState) {
    }

    @Override
    public final void onGuideItemClick(RpcPoi rpcPoi) {
        if (rpcPoi != null) {
            // base_info is read without a null check, so any POI passed here must have base_info
            // set.
            LatLng id = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
            // The store is told the change came from a POI click, with the product id from
            // mPoiSelectParam, the current language and departure-confirm store info.
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(rpcPoi, true, id, this.activity.mPoiSelectParam.productid, true, LocaleCodeHolder.getInstance().getCurrentLang(), "click_poi", "frontend", DepartureStoreInfo.getDepartureStoreInfo(DepartureType.DEPARTURE_CONFIRM, DepartureControllerType.DEPARTURE_V6, false));
            // The camera moves only after the store has been updated with the new departure.
            PinActionUtil.animateCamera(this.activity.map, id, true, false);
        }
    }
}
