/*
 * Listener for the bottom guide card that keeps the map and the floating controls in step with the
 * card and turns card actions into departure changes. On scroll, the visible card height is
 * recomputed and used for the map's bottom padding and its logo and scale positions. The locate
 * button and tip views are shifted by the same offset. Clicking a guide item publishes that POI as
 * the new departure in DepartureLocationStore and animates the camera to it; the confirm button
 * submits the departure.
 */
package com.sdk.address.address.viewstack.departure;

import android.view.View;

import androidx.annotation.Nullable;

import com.didi.common.map.UiSettings;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureControllerType;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.DepartureStoreInfo;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.sdk.address.address.confirm.departure.card.DepartureConfirmBottomCardView;
import com.sdk.poibase.model.RpcPoi;

/**
 * Bottom guide card callback: click poi to move pin, confirm button, or scroll offset.
 */
class STDepartureConfirmFragment$7 implements DepartureConfirmBottomCardView.OnDepartureBottomLayoutListener {
    public final STDepartureConfirmFragment fragment;
    public final View rootView;

    public STDepartureConfirmFragment$7(STDepartureConfirmFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override // com.sdk.address.address.confirm.departure.card.DepartureConfirmBottomCardView.OnDepartureBottomLayoutListener
    public final void onStateChanged(int i, int i2, int i3) {
    }

    @Override // com.sdk.address.address.confirm.departure.card.DepartureConfirmBottomCardView.OnDepartureBottomLayoutListener
    public final void onScrollOffset(float f) {
        View view = this.fragment.bottomCardView;
        if (view != null && this.fragment.map != null) {
            // Visible height is the card's laid-out height minus the scroll offset. For example, a
            // 600 px card scrolled by 200 leaves 400 px for padding, logo and scale.
            int height = (int) ((float) (view.getBottom() - view.getTop()) - f);
            UiSettings uiSettings = this.fragment.map.getUiSettings();
            uiSettings.setLogoBottom(height);
            uiSettings.setScaleViewBottom(height);
            Padding padding = this.fragment.map.getPadding();
            // When the map reports no padding, the fragment's stored mapPadding is used instead,
            // and its bottom is overwritten with the new height.
            if (padding == null) {
                padding = this.fragment.mapPadding;
            }
            padding.bottom = height;
            this.fragment.map.setPadding(padding.left, padding.top, padding.right, height);
        }
        if (this.fragment.locationButton != null) {
            // Controls move by the raw offset f, in step with the card, while the map uses the
            // derived height.
            this.fragment.locationButton.setTranslationY(f);
        }
        if (this.fragment.locationTipsGroup != null) {
            // Each view referenced by the tips group is looked up in rootView and translated on
            // its own; ids with no view there are skipped.
            for (int i : this.fragment.locationTipsGroup.getReferencedIds()) {
                View findViewById = this.rootView.findViewById(i);
                if (findViewById != null) {
                    findViewById.setTranslationY(f);
                }
            }
        }
    }

    @Override // com.sdk.address.address.confirm.departure.card.DepartureConfirmBottomCardView.OnDepartureBottomLayoutListener
    public final void onGuideConfirmClick(@Nullable RpcPoi rpcPoi) {
        STDepartureConfirmFragment.submitDepartureClick(this.fragment);
    }

    @Override // com.sdk.address.address.confirm.departure.card.DepartureConfirmBottomCardView.OnDepartureBottomLayoutListener
    public final void onGuideItemClick(RpcPoi rpcPoi) {
        if (rpcPoi != null) {
            // Assumes base_info is present on any non-null item.
            LatLng latLng = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
            // Recorded as a "click_poi" change from "frontend", with the confirm-scene store info
            // and the current locale language.
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(rpcPoi, true, latLng, this.fragment.mPoiSelectParam.productid, true, LocaleCodeHolder.getInstance().getCurrentLang(), "click_poi", "frontend", DepartureStoreInfo.getDepartureStoreInfo(DepartureType.DEPARTURE_CONFIRM, DepartureControllerType.DEPARTURE_V6, false));
            PinActionUtil.animateCamera(this.fragment.map, latLng, true, false);
        }
    }
}
