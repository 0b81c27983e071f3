/*
 * Listens to a station card. Closing the card and drop-pin visibility changes do nothing here.
 * Selecting a function area passes the whole area list along with the chosen item.
 */
package com.didi.map.flow.scene.mainpage.car;

import com.didi.map.element.card.station.view.StationCardParentView;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;

class StationDataListener implements StationCardParentView.OnStationCardDataListener {
    @Override
    public final void onCardClosed() {

    }

    @Override
    public final void onFunctionAreaSelected(final StationV2FunctionAreaList list, StationV2FunctionArea currItem) {
        throw null;
    }

    @Override
    public final void onShowDropPin(boolean isNeedShowDropPin) {

    }
}
