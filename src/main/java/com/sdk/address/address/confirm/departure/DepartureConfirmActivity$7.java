/*
 * Header callback for changing the search address mode. It decides whether the activity goes into
 * address mode, based on the start POI search item and the start address passed in, and then hides
 * the location tips.
 */
package com.sdk.address.address.confirm.departure;

import com.sdk.address.util.LocationUtil;

class DepartureConfirmActivity$7 implements DepartureConfirmHeaderView.OnStartOnlyHeaderViewListener {
    public final DepartureConfirmActivity activity;

    public DepartureConfirmActivity$7(DepartureConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void OnChangeSearchAddressMode() {
        if (this.activity.headerView.getStartPoiSearchItem() != null) {
            boolean isAddressState;
            // A current city on the search item is enough for address mode, without checking the
            // passed-in address.
            if (this.activity.headerView.getStartPoiSearchItem().getCurrentRpcCity() != null) {
                isAddressState = true;
            } else {
                // Address mode only when a start address with a valid position was passed in
                isAddressState = this.activity.mPoiSelectParam != null && this.activity.mPoiSelectParam.isStartPoiAddressPairNotEmpty()
                        && LocationUtil.isLatLngValid(this.activity.mPoiSelectParam.startPoiAddressPair.rpcPoi.base_info.lat, this.activity.mPoiSelectParam.startPoiAddressPair.rpcPoi.base_info.lng);
            }
            DepartureConfirmActivity.setAddressMode(this.activity, isAddressState);
        } else {
            // Without a start POI search item, address mode is off.
            DepartureConfirmActivity.setAddressMode(this.activity, false);
        }
        if (this.activity.locationTipsGroup != null) {
            // The tips are hidden in both branches, provided the group exists.
            this.activity.locationTipsGroup.setVisibility(8);
        }
    }
}
