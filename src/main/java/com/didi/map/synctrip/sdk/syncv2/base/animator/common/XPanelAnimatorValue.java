/*
 * Mutable holder for one preset: panel and widget delays and durations, plus a height, all
 * starting at zero.
 */
package com.didi.map.synctrip.sdk.syncv2.base.animator.common;

public class XPanelAnimatorValue {
    public long xPanelAnimationStartDelay = 0L;
    public long xPanelAnimationDuration = 0L;
    public long widgetAnimationStartDelay = 0L;
    public long widgetAnimationDuration = 0L;
    public int dialogHeight = 0;
}
