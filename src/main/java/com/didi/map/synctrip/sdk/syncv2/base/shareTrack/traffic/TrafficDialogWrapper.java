package com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic;

import android.app.Activity;
import android.content.Context;
import com.didi.common.map.bubble.ClickBlockBubbleParam;
import com.didi.common.map.model.MapTrafficIcon;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import java.util.HashMap;

public class TrafficDialogWrapper {
    public void addTrafficMarker(MapTrafficIcon p0, boolean p1) { }
    public static Object getEventDataFromClickBlockBubbleParam(ClickBlockBubbleParam p0) { return null; }
    public static IBottomPopupWindowDialog.ExtendData getEventDataFromNonRouteMapTrafficIconParam(MapTrafficIcon p0) { return null; }
    public static Object getEventDetailFromClickBlockBubbleParam(Context p0, ClickBlockBubbleParam p1) { return null; }
    public HashMap<String, String> getEventOmegaAttrs(long p0, Object p1, int p2) { return null; }
    public HashMap<String, String> getEventOmegaAttrs(int p0, Object p1, int p2) { return null; }
    public HashMap<String, String> getEventOmegaAttrs(long p0, ClickBlockBubbleParam p1, int p2) { return null; }
    public boolean isEventVoteBottomViewOpen() { return false; }
    public void removeTrafficMarker() { }
    public void reportPopupHide() { }
    public void reportPopupShow(Activity p0, long p1, int p2, boolean p3, ExtendData p4, HashMap<String,String> p5, OnEventClickListener p6) { }
    public void reportPopupShow(Activity p0, int p1, int p2, boolean p3, ExtendData p4, HashMap<String,String> p5, OnEventClickListener p6) { }
}
