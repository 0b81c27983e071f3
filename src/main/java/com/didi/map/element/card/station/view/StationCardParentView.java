package com.didi.map.element.card.station.view;

import com.didi.map.element.card.entity.MapFlowInputConfig;

public class StationCardParentView {
    public void clearAnimation() { }
    public String getBubbleText() { return null; }
    public Object isDataBound() { return null; }
    public Object isDataListPage() { return null; }
    public void notifyStationDialogShow() { }
    public void setMapFlowInputConfig(MapFlowInputConfig p0) { }
    public void setTouchEnable(boolean p0) { }
    public void updateViewMode(int p0, boolean p1) { }
}
