package com.didi.map.element.card.parking;

import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.flow.card.entity.MapFlowInputConfig;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;

public class DepartureRecCardView {
    public void clearAnimation() { }
    public Object getTopTitle() { return null; }
    public void notifyCardDialogShow() { }
    public void notifyDialogClose() { }
    public void setMapFlowInputConfig(MapFlowInputConfig p0) { }
    public void show(PickUpShiftBoxInfo p0, MainPageSceneParam p1) { }
    public void updateViewAndData(PickUpShiftBoxInfo p0, MapFlowSceneParam p1) { }
}
