/*
 * Manages map bubbles that show a reason at route positions during navigation. Reasons arrive
 * through addReasonBubble, which queues them in pendingReasons while bubbles are hidden;
 * setReasonBubbleVisible later turns queued reasons into bubbles and records them in reasons.
 * Every bubble is built by getReasonBubble, whose look depends on nightMode, and is handed to the
 * map's BubbleManager. The scale listener and toggleReasonDayNight show a bubble only at scale
 * levels 15 to 20 while bubbleVisible is set. onDestroy removes all bubbles and empties both
 * collections.
 */
package com.didi.hawiinav.outer.navigation;

import androidx.annotation.NonNull;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.outer.navigation.bubble.ReasonForUnreasonableRouteBitmapLoader;
import com.didi.hawiinav.outer.navigation.bubble.ReasonForUnreasonableRouteBitmapOpt;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.base.bubble.NotingInfoFactory;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("CodeBlock2Expr")
public class ReasonForUnreasonableRouteDisplay {
    /**
     * Pairs a reason with the bubble currently drawn for it; toggleReasonDayNight swaps the bubble
     * while keeping the info.
     */
    public static class NavigationalReason {
        @NonNull
        public ReasonForUnreasonableRouteInfo info;
        @NonNull
        public Bubble bubble;
    }

    public final INavigationView navigationView;
    public final ReasonForUnreasonableRouteBitmapLoader bitmapLoader;
    public boolean loaderRegistered = false;
    public boolean dirty = false;
    public boolean nightMode = false;//计算气泡时候需要用到
    public boolean bubbleVisible = true;
    public final ArrayList<NavigationalReason> reasons = new ArrayList<>();
    /**
     * Reasons received while bubbles were hidden, keyed by reason ID, so a second reason with the
     * same ID replaces the first before it is ever drawn.
     */
    public final HashMap<Long, ReasonForUnreasonableRouteInfo> pendingReasons = new HashMap<>();

    public ReasonForUnreasonableRouteDisplay(INavigationView navigationView) {
        this.navigationView = navigationView;
        bitmapLoader = new ReasonForUnreasonableRouteBitmapLoader(HWContextProvider.getContext());
    }

    /**
     * Returns null when there is no navigation view, so every caller below checks the map before
     * using it.
     */
    public final DidiMap getDidiMap() {
        return navigationView != null ? navigationView.getDidiMap() : null;
    }

    /**
     * 显示原因气泡
     */
    public final Bubble addReasonBubble(ReasonForUnreasonableRouteInfo reason) {
        if (!this.bubbleVisible) {//气泡是隐藏的,则添加延后到显示的时候再添加
            this.pendingReasons.put(reason.getReasonID(), reason);
            return null;
        }
        // The new bubble goes only to the BubbleManager and is not recorded in reasons here, so a
        // caller that needs to track it, as setReasonBubbleVisible does, must add it itself.
        // Without a map the bubble is still returned but not shown.
        Bubble bubble = ReasonForUnreasonableRouteDisplay.createReasonBubble(this.bitmapLoader, reason, this.nightMode);
        if (bubble == null) {
            return null;
        }
        DidiMap didiMap = getDidiMap();
        BubbleManager bubbleManager = didiMap != null ? ((DidiMapExt)didiMap).getBubbleManager() : null;
        if (bubbleManager != null) {
            bubbleManager.addBubble(bubble);
        }
        return bubble;
    }

    /**
     * Removes each tracked bubble from the map by its ID, unregisters the bitmap loader under the
     * same name the bitmap options use, then clears both collections, so queued reasons are
     * dropped rather than drawn.
     */
    public void onDestroy() {
        for (NavigationalReason reason : reasons) {
            long id = reason.bubble.getId();
            DidiMap didiMap = getDidiMap();
            if (didiMap != null) {
                ((DidiMapExt)didiMap).getBubbleManager().removeBubble(id);
            }
        }

        if (loaderRegistered) {
            DidiMap didiMap = getDidiMap();
            if (didiMap != null) {
                ((DidiMapExt)didiMap).getBubbleManager().unregisterBitmapLoader("ReasonForUnreasonableRouteBitmapLoader");
            }

            loaderRegistered = false;
        }
        reasons.clear();
        pendingReasons.clear();
    }

    /**
     * 底图缩放变化监听
     */
    public final OnMapScaleChangedListener mapScaleChangedListener = new OnMapScaleChangedListener() {
        @Override
        public final void onScaleChanged(ScaleChangedType type) {
            DidiMap didiMap = getDidiMap();
            if (didiMap != null) {
                didiMap.getCurScaleLevel();
                // A bubble is visible only when the current scale level is between 15 and 20
                // inclusive and bubbles are not hidden: at level 14 or 21 it is hidden, and at 17
                // it is shown if bubbleVisible is true. Collision handling then runs against the
                // new visibility.
                for (NavigationalReason reason : reasons) {
                    DidiMap map = getDidiMap();
                    reason.bubble.setVisible(map != null && map.getCurScaleLevel() >= 15 && map.getCurScaleLevel() <= 20 && bubbleVisible);
                }

                didiMap = getDidiMap();
                if (didiMap != null) {
                    ((DidiMapExt)didiMap).getBubbleManager().handleBubbleCollision();
                }

                didiMap = getDidiMap();
                if (didiMap != null) {
                    ((DidiMapExt)didiMap).getBubbleManager().handleBubbleCollision();
                }
            }
        }
    };

    public static Bubble createReasonBubble(
            ReasonForUnreasonableRouteBitmapLoader loader,
            ReasonForUnreasonableRouteInfo info, boolean isNightMode) {
        // Always builds a fresh bubble, because no existing one is passed for update.
        return getReasonBubble(loader, info, null, isNightMode);
    }

    /**
     * Fills bubbleUpdate in place when one is given, or a new bubble at the reason's location
     * otherwise, and returns it. The bitmap options carry the bubble's ID and the loader name, the
     * background follows isNightMode, and the loader measures the rendered text so the overlay
     * rectangle used for collisions matches its size.
     */
    public static Bubble getReasonBubble(
            ReasonForUnreasonableRouteBitmapLoader loader,
            ReasonForUnreasonableRouteInfo info, Bubble bubbleUpdate, boolean isNightMode) {

        LatLng actualLocation = new LatLng(info.getActualLocation());

        Bubble bubble = bubbleUpdate;
        if (bubbleUpdate == null) {
            MarkerOptions markerOptions = new MarkerOptions(actualLocation);
            bubble = new Bubble(markerOptions);
        }
        bubble.position(actualLocation);

        bubble.setzIndex(13);
        bubble.setShowInfo(info.getReasonName());

        bubble.setType(4);
        bubble.setCollisionType(49212);
        bubble.setPriority(353);

        String text = info.getReasonName();
        ReasonForUnreasonableRouteBitmapOpt opt = new ReasonForUnreasonableRouteBitmapOpt(bubble.getId(), "ReasonForUnreasonableRouteBitmapLoader");
        opt.setV2(true);
        opt.setBackgroundResId(isNightMode ? R.drawable.common_bubble_bg_night : R.drawable.common_bubble_bg_day);
        opt.setTextContent(text);

        // The loader returns the width at index 0 and the height at index 1.
        int[] wh = loader.getViewWH(opt);

        NotingInfoFactory.InputMarker marker = new NotingInfoFactory.InputMarker();
        marker.width = wh[0];
        marker.height = wh[1];
        marker.bitmapOpt = opt;

        NotingInfoFactory factory = NotingInfoFactory.getInstance(HWContextProvider.getContext());
        bubble.updateOverlayRectList(factory.genCustom(bubble.getId(), factory.genBuilder(marker, isNightMode), factory.genBuilder(marker, isNightMode)));

        bubble.setAnimatiomSetting(1, 300L, 0);
        return bubble;
    }

    /**
     * Sets both direction fields from the side of the screen the reason's location falls on: a
     * screen x left of half the map width gives 2, anything else gives 1. On a 1080-pixel-wide
     * map, x 300 gives 2 and x 540 gives 1. Nothing changes when the location cannot be converted
     * to a GeoPoint.
     */
    public static void initReasonDirection(DidiMap didiMap, ReasonForUnreasonableRouteInfo info) {
        GeoPoint start = MapUtil.getGeoPointFromLatLng(info.getActualLocation());
        if (start == null) {
            return;
        }

        if (didiMap.toScreentLocation(start).x < didiMap.getWidth() / 2) {
            info.direction = 2;
            info.curDirection = 2;
        } else {
            info.direction = 1;
            info.curDirection = 1;
        }
    }

    /**
     * 设置反馈点显示隐藏
     * @param visible 显示隐藏
     */
    public void setReasonBubbleVisible(boolean visible) {
        // A call with the current value does nothing, so queued reasons are flushed only on a real
        // change from hidden to shown.
        if (this.bubbleVisible == visible) {
            return;
        }
        // Set before the flush so that addReasonBubble below draws the queued reasons instead of
        // queueing them again.
        this.bubbleVisible = visible;

        for (NavigationalReason reason : reasons) {
            // Existing bubbles are toggled directly here, without the scale-level check that the
            // scale listener applies.
            reason.bubble.setVisible(visible);
        }
        if (visible) {
            for (ReasonForUnreasonableRouteInfo info : this.pendingReasons.values()) {
                Bubble bubble = addReasonBubble(info);
                if (bubble == null) {
                    continue;
                }
                NavigationalReason reason = new NavigationalReason();
                reason.info = info;
                reason.bubble = bubble;

                HWLog.i("addNavigationalReason", "reasonID:" + reason.info.getReasonID() + "type:" + reason.info.getType() + "trafficRegulationsType:" + reason.info.getTrafficRegulationsType() + "actualLocation.lnglat:" + reason.info.getActualLocation().longitude + "," + reason.info.getActualLocation().latitude);
                reasons.add(reason);//气泡是新添加的，则加入到列表中
            }
            // Every queued reason is dropped after the flush, including any whose bubble could not
            // be created.
            this.pendingReasons.clear();
        }

        DidiMap didiMap = getDidiMap();
        BubbleManager bubbleManager = didiMap != null ? ((DidiMapExt)didiMap).getBubbleManager() : null;
        if (bubbleManager != null) {
            bubbleManager.handleBubbleCollision();//底图显示以后需要重新处理一下的碰撞
        }
    }

    /**
     * 地图需要切换日夜模式时
     * @param isNightMode 是否是黑夜模式
     */
    public void toggleReasonDayNight(boolean isNightMode) {
        // Bubbles are rebuilt, not restyled. Every tracked bubble is first removed from the map;
        // then a new one is built for the same info in the new mode, and its visibility follows
        // the same scale 15 to 20 rule as the scale listener.
        if (nightMode == isNightMode) {
            return;
        }

        for (NavigationalReason reason : reasons) {
            long id = reason.bubble.getId();
            DidiMap didiMap = getDidiMap();
            if (didiMap != null) {
                ((DidiMapExt)didiMap).getBubbleManager().removeBubble(id);
            }
        }

        for (NavigationalReason reason : reasons) {
            ReasonForUnreasonableRouteInfo reasonInfo = reason.info;
            Bubble bubble = ReasonForUnreasonableRouteDisplay.createReasonBubble(this.bitmapLoader, reasonInfo, isNightMode);
            if (bubble == null) {
                HWLog.i("ReasonForUnreasonableRouteDisplay", "toggleDayNight||bubbleUpdate is null");
                continue;
            }

            DidiMap didiMap = getDidiMap();
            BubbleManager bubbleManager = didiMap != null ? ((DidiMapExt)didiMap).getBubbleManager() : null;
            bubble.setVisible(didiMap != null && didiMap.getCurScaleLevel() >= 15 && didiMap.getCurScaleLevel() <= 20 && bubbleVisible);
            if (bubbleManager != null) {
                bubbleManager.addBubble(bubble);
            }
            // The reason keeps its info and now points at the new bubble, so later removal uses
            // the new ID.
            reason.bubble = bubble;
        }

        // Updated only after rebuilding, so the early return above compares against the mode the
        // current bubbles were drawn in. Queued reasons are later drawn with this value.
        this.nightMode = isNightMode;
    }
}
