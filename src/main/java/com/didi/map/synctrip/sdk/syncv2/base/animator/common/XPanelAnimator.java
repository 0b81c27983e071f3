/*
 * Builds two timing and height presets for a panel animation, one for opening and one for closing.
 * Both use 400 for every duration and the same height, taken from panelHeight through
 * CommonUtils.dip2px. They differ only in which animation, panel or widget, waits until the other
 * has finished.
 */
package com.didi.map.synctrip.sdk.syncv2.base.animator.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.map.synctrip.sdk.utils.CommonUtils;

/**
 * @Description 浮层动画
 */
public class XPanelAnimator {
    /**
     * 行程刚开始出现时，弹框中间的动画时长
     */
    public static final int DIALOG_ANIM_DURATION = 400;
    public static final int DIALOG_DEFAULT_HEIGHT = 217;

    /**
     * 行程刚开始出现时，下部的动画时长； 行程缩小，底部的动画时长
     */
    public static final int XPANEL_ANIM_DURATION = 400;
    public static final int TRAFFIC_DEFAULT_HEIGHT = 164;

    /**
     * Both stay null until createXPanelAnimator fills them; a plain new XPanelAnimator leaves them
     * unset.
     */
    public XPanelAnimatorValue openXPanelAnimatorValue;
    public XPanelAnimatorValue closeXPanelAnimatorValue;

    public static XPanelAnimator createXPanelAnimator(@NonNull Context context, int panelHeight) {
        XPanelAnimator xPanelAnimator = new XPanelAnimator();
        xPanelAnimator.closeXPanelAnimatorValue = new XPanelAnimatorValue();
        // Closing runs the panel from 0 to 400. The widget delay equals the panel duration, so the
        // widget runs from 400 to 800.
        xPanelAnimator.closeXPanelAnimatorValue.xPanelAnimationStartDelay = 0L;
        xPanelAnimator.closeXPanelAnimatorValue.xPanelAnimationDuration = XPANEL_ANIM_DURATION;
        xPanelAnimator.closeXPanelAnimatorValue.widgetAnimationStartDelay = XPANEL_ANIM_DURATION;
        xPanelAnimator.closeXPanelAnimatorValue.widgetAnimationDuration = DIALOG_ANIM_DURATION;
        xPanelAnimator.closeXPanelAnimatorValue.dialogHeight = CommonUtils.dip2px(context, panelHeight);

        xPanelAnimator.openXPanelAnimatorValue = new XPanelAnimatorValue();
        // Opening reverses the order: the widget runs from 0 to 400, then the panel from 400 to
        // 800.
        xPanelAnimator.openXPanelAnimatorValue.xPanelAnimationStartDelay = XPANEL_ANIM_DURATION;
        xPanelAnimator.openXPanelAnimatorValue.xPanelAnimationDuration = XPANEL_ANIM_DURATION;
        xPanelAnimator.openXPanelAnimatorValue.widgetAnimationStartDelay = 0L;
        xPanelAnimator.openXPanelAnimatorValue.widgetAnimationDuration = DIALOG_ANIM_DURATION;
        xPanelAnimator.openXPanelAnimatorValue.dialogHeight = CommonUtils.dip2px(context, panelHeight);
        return xPanelAnimator;
    }

}
