package com.didi.map.setting.sdk.pathprefer;

import com.didi.map.setting.sdk.MapSettingManager;

public class PathPreferenceView {
    public void cancelOperationListener() { }
    public Object getVisibility() { return null; }
    public void onDestroy(Context p0) { }
    public void setOnOperationListener(HaiTunQuickSettingDialogFragment p0) { }
    public void setSettingStorage(MapSettingManager p0, boolean p1, int p2) { }
    public void setSettingStorage(ISettingStorage p0, boolean p1, int p2) { }
    public void setVisibility(int p0) { }
}
