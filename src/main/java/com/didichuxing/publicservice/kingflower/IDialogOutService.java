/*
 * Outside hooks for popups: an animation switch, an activity-info refresh, a point from context
 * and coordinates, and a visibility toggle.
 */
package com.didichuxing.publicservice.kingflower;

import android.content.Context;
import android.graphics.Point;

/**
 * 弹窗额外调整方法
 */
public interface IDialogOutService {

    boolean isUseAnimation();

    void refreshActivityInfo();

    Point getPoint(Context context, int x, int y);

    void setDialogVisible(boolean isVisible);
}
