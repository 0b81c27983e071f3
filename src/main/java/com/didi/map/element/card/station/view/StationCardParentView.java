package com.didi.map.element.card.station.view;

import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.StationV3FunctionArea;

public class StationCardParentView {
    public void clearAnimation() { }
    public String getBubbleText() { return null; }
    public Object isDataBound() { return null; }
    public Object isDataListPage() { return null; }
    public void notifyStationDialogShow() { }
    public void setMapFlowInputConfig(MapFlowInputConfig p0) { }
    public void setTouchEnable(boolean p0) { }
    public void updateViewMode(int p0, boolean p1) { }

    /** Told what the user does on the station card. */
    public interface OnStationCardDataListener {

        void onStationDialogShow();

        /** The departure bubble should be redrawn, in the station style when the flag is set. */
        void upDateDepartureBubble(boolean isUsingNewStyleForStation);

        void onSelectFunctionArea(StationV3FunctionArea functionArea);

        default void onConfirmButtonClick() {
        }

        default void onConfirmSelectItem(RpcPoi poi) {
        }
    }
}
