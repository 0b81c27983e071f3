/*
 * Decides whether route arrows may be shown, which requires both the enabled flag and the
 * moving-car flag to be true.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.navi.outer.navigation.NavigationAttachResult;

/**
 * 判断是否可以显示路线箭头
 */
public final class RouteArrowJudge {
    public boolean arrowEnabled = true;
    public boolean carMoving = true;

    public boolean isArrowEnabledWithCarMoving() {
        return arrowEnabled && carMoving;
    }

    public void updateArrowEnabled(boolean enabled) {
        arrowEnabled = enabled;
    }

    public void updateMatchPoint(NavigationAttachResult result) {
        // The car counts as moving when the matched velocity is at least 1.38; 1.37 clears the
        // flag.
        carMoving = result.velocity >= 1.38f;
    }
}
