/*
 * Tells an outside popup where the floating operation icon sits on screen and whether to animate
 * toward it. The constructor subscribes two listeners to the shared event publisher. The
 * visible-state event sets the animation flag, and panel height changes move the y of the cached
 * point. getPoint builds that Point once from dimension resources and the screen size, then hands
 * back the same object, so later height events change a Point callers already hold.
 * setDialogVisible publishes popup visibility, and when hiding it also drops both subscriptions.
 */
package com.zenvinia.onecar.lorretro.component.operation;

import android.content.Context;
import android.graphics.Point;

import com.didi.sdk.util.ResourcesHelper;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.publicservice.kingflower.IDialogOutService;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.rider.R;

@ServiceProvider
public class DialogOutServiceImpl implements IDialogOutService {
    /**
     * Receives the home/operation visible flag that isUseAnimation later returns.
     */
    private BaseEventPublisher.OnEventListener operationStateListener =
            new BaseEventPublisher.OnEventListener<Boolean>() {
                @Override
                public void onEvent(String key, Boolean visible) {
                    LogUtil.logDebug("IDialogOutService OperationStateListener " + visible);
                    useAnimation = visible;
                }
            };
    private boolean useAnimation;

    private BaseEventPublisher.OnEventListener xpHeightListener =
            new BaseEventPublisher.OnEventListener<Integer>() {
                @Override
                public void onEvent(String key, Integer height) {
                    LogUtil.logDebug("IDialogOutService XpHeightListener " + height);
                    xpHeight = height;
                    if (null != point) {
                        // Repeats getPoint's y formula with the anchorY saved by the last getPoint
                        // call; e.g. anchorY 2000, height 600, marginBottom 40, buoySize 120 gives
                        // 2000-600-40-60 = 1300.
                        point.y = anchorY - xpHeight - marginBottom - buoySize / 2;
                    }
                }
            };
    /**
     * Zero until the first height event, so a getPoint before any event leaves no room for the
     * panel.
     */
    private int xpHeight;
    /**
     * Null until getPoint runs; height events before that only record xpHeight.
     */
    private Point point;
    private int buoySize;
    private int marginBottom;
    /**
     * screenHeight from the latest getPoint call, used as the bottom edge when heights change.
     */
    private int anchorY;

    public DialogOutServiceImpl() {
        LogUtil.logDebug("IDialogOutService constructor");
        // These subscriptions are made once per instance; only setDialogVisible(false) removes
        // them.
        BaseEventPublisher.getPublisher().subscribe("event_home_and_operation_visible_state",
                operationStateListener);
        BaseEventPublisher.getPublisher().subscribe("event_home_xp_height_changed", xpHeightListener);
    }

    @Override
    public void setDialogVisible(boolean visible) {
        LogUtil.logDebug("IDialogOutService visible? " + visible);
        // Showing again does not resubscribe, so after the first hide this instance stops tracking
        // both events.
        if (!visible) {
            BaseEventPublisher.getPublisher().unsubscribe("event_home_and_operation_visible_state",
                    operationStateListener);
            BaseEventPublisher.getPublisher().unsubscribe("event_home_xp_height_changed",
                    xpHeightListener);
        }
        // OperationBuoyPresenter listens on this key and holds back its bubbles while the popup is
        // visible.
        BaseEventPublisher.getPublisher().publish("event_home_popup_visible_state", Boolean.valueOf(visible));
    }

    @Override
    public boolean isUseAnimation() {
        LogUtil.logDebug("IDialogOutService isUseAnimation? " + useAnimation);
        return useAnimation;
    }

    @Override
    public Point getPoint(Context context, int screenWidth, int screenHeight) {
        // A null context returns null and leaves the cached point and anchor untouched.
        if (context == null) {
            return null;
        }

        // anchorY is refreshed on every call, but the point is computed only once; a new
        // screenHeight reaches point.y only through the next height event.
        anchorY = screenHeight;

        if (point == null) {
            point = new Point();
            buoySize = ResourcesHelper.e(context, R.dimen.operation_comp_size);
            marginBottom = ResourcesHelper.e(context, R.dimen.operation_comp_margin_bottom);

            // Centre of a square of operation_comp_size inset from the right edge; e.g. width
            // 1080, size 120, right margin 30 gives 1080-60-30 = 990.
            point.x = screenWidth - buoySize / 2
                    - ResourcesHelper.e(context, R.dimen.operation_comp_margin_right);
            point.y = screenHeight - xpHeight - buoySize / 2 - marginBottom;
        }

        LogUtil.logDebug("IDialogOutService point " + point.toString());
        return point;
    }

    @Override
    public void refreshActivityInfo() {
        BaseEventPublisher.getPublisher().publishEvent("event_refresh_activity_info");
    }
}
