/*
 * Station card data listener whose three callbacks all do nothing. The scene passes it to
 * updateStationView so the card has a listener to call, while function area picks, dialog shows
 * and bubble update requests are ignored here.
 */
package com.didi.map.flow.scene.mainpage;

import com.didi.map.element.card.station.view.StationCardParentView;
import com.sdk.poibase.model.poi.StationV3FunctionArea;

class CarMainPageNoLocSceneV2$5 implements StationCardParentView.OnStationCardDataListener {
    public CarMainPageNoLocSceneV2$5() {
    }

    @Override // com.didi.map.element.card.station.view.StationCardParentView.OnStationCardDataListener
    public void onSelectFunctionArea(StationV3FunctionArea functionArea) {
    }

    @Override // com.didi.map.element.card.station.view.StationCardParentView.OnStationCardDataListener
    public void onStationDialogShow() {
    }

    @Override // com.didi.map.element.card.station.view.StationCardParentView.OnStationCardDataListener
    public void upDateDepartureBubble(boolean isNeedFilterIcon) {
    }
}
