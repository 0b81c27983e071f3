/*
 * Connects navigation events to the accident bubble drawn by NavAccidentDelegate.
 * processAccidentBubble acts on the event status: 2 redraws the current bubble, 1 replaces it with
 * a new one and notifies the navigation wrapper, and any other status only removes it. The
 * delegate is created lazily once a map exists and then reused. When the bubble is shown, hidden
 * or removed, the map extension is told the bubble point and the regular traffic item of the same
 * event is switched accordingly. processAccidentBubble, setNavAccidentBubbleVisible and
 * toggleAccidBubbleNight do nothing unless the new accident bubble option is on.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawiinav.outer.navigation.NavigationView;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;

public class NavAccidentManager extends BaseNavBubbleManager
{
    public NavAccidentManager(@NonNull NavigationWrapper_V2 navigationWrapper, @NonNull NavigationView view)
    {
        super(view);
        this.navigationWrapper = navigationWrapper;
        this.context = navigationWrapper.getContext();
    }

    /**
     * visible ^ true equals !visible, so showing the bubble hides the traffic item with the same
     * eventId and subId, and hiding the bubble shows that item again. The method does nothing
     * without a stored bubble point, so it has to run after addBubble, which stores that point.
     */
    public final void applyBubbleVisibility(final boolean visible)
    {
        final DidiMap map = this.getDidiMap();
        if (map == null)
        {
            return;
        }
        final NavAccidentDelegate accidentDelegate = this.getOrCreateDelegate();
        if (accidentDelegate == null)
        {
            return;
        }
        final TrafficEventRoutePoint point = accidentDelegate.getPoint();
        if (point == null)
        {
            return;
        }
        final DidiMapExt mapExt = (DidiMapExt)map;
        mapExt.setAccidentBubblePoint(point, visible);
        mapExt.updateTrafficItemShowStateInternal(point.eventId, point.mSubId, visible ^ true, 1);
    }

    @Nullable
    public final NavAccidentDelegate getOrCreateDelegate()
    {
        final DidiMap map = this.getDidiMap();
        if (map == null)
        {
            return null;
        }
        if (this.delegate == null)
        {
            this.delegate = new NavAccidentDelegate(this.context, map);
        }
        return this.delegate;
    }

    /**
     * True only when the navigation option exists and enables the new accident bubble.
     */
    public final boolean isAccidentBubbleEnabled()
    {
        return this.navigationWrapper.getNavigationFlag().getOption() != null && this.navigationWrapper.getNavigationFlag().getOption().isNewAccidentBubbleEnable();
    }

    /**
     * Requires a map, a scale level from 15 to 20 and a navigation map mode other than 5. For
     * example, level 16 in mode 1 gives true, while level 16 in mode 5 or level 14 gives false.
     */
    public boolean needBubbleShow()
    {
        final DidiMap map = this.getDidiMap();
        if (map == null)
        {
            return false;
        }
        final int scaleLevel = map.getCurScaleLevel();
        final int naviMapMode = this.navigationWrapper.getNavigationFlag().getCurNaviMapMode();
        final NavAccidentDelegate accidentDelegate = this.getOrCreateDelegate();
        return accidentDelegate != null && accidentDelegate.isValidShowLevel(scaleLevel) && naviMapMode != 5;
    }

    public void processAccidentBubble(final TrafficEventRoutePoint point)
    {
        if (point == null)
        {
            return;
        }
        if (!this.isAccidentBubbleEnabled())
        {
            return;
        }
        final int status = point.status;
        // Status 2 redraws with the incoming point, and the redraw only happens if a marker
        // already exists.
        if (status == 2)
        {
            final NavAccidentDelegate accidentDelegate = this.getOrCreateDelegate();
            if (accidentDelegate != null)
            {
                accidentDelegate.updateBubble(point, this.navigationWrapper.getNavigationFlag().isNight(), "updateUrl");
            }
            return;
        }
        // Every other status first removes the old bubble, so only status 1 draws a new one and
        // all others just clear.
        this.removeBubble();
        if (point.status == 1)
        {
            final boolean isNight = this.navigationWrapper.getNavigationFlag().isNight();
            final NavAccidentDelegate accidentDelegate = this.getOrCreateDelegate();
            if (accidentDelegate != null)
            {
                final boolean needBubbleShow = this.needBubbleShow();
                // addBubble must run before applyBubbleVisibility, which reads the point that
                // addBubble stores. The wrapper is notified even if addBubble returned without
                // adding a marker.
                accidentDelegate.addBubble(point, isNight, needBubbleShow);
                this.applyBubbleVisibility(needBubbleShow);
                final MapTrafficIcon icon = new MapTrafficIcon(point.eventId, point.mSubId, point.mType, true, point.pos);
                icon.setFromBubble(true);
                icon.setImgUrl(point.thumbnail_url);
                icon.setBlockType(0);
                icon.setVideoImgUrl(point.vThumbnailUrl);
                this.navigationWrapper.onShowAccidentBubble(icon);
            }
        }
    }

    /**
     * Clears the map extension's bubble point first. It then shows the traffic item again using
     * the old point, before clearBubble runs, because clearBubble drops that point.
     */
    public void removeBubble()
    {
        final DidiMap map = this.getDidiMap();
        if (map == null)
        {
            return;
        }
        final DidiMapExt mapExt = (DidiMapExt)map;
        mapExt.setAccidentBubblePoint(null, false);
        final NavAccidentDelegate accidentDelegate = this.getOrCreateDelegate();
        if (accidentDelegate != null)
        {
            final TrafficEventRoutePoint point = accidentDelegate.getPoint();
            if (point != null)
            {
                mapExt.updateTrafficItemShowStateInternal(point.eventId, point.mSubId, true, 1);
            }
            accidentDelegate.clearBubble();
        }
    }

    public void setNavAccidentBubbleVisible(boolean visible)
    {
        if (!this.isAccidentBubbleEnabled())
        {
            return;
        }
        final NavAccidentDelegate accidentDelegate = this.getOrCreateDelegate();
        if (accidentDelegate != null)
        {
            // getBubbleVisible is false when no marker exists, so a hide request with no bubble
            // returns here.
            if (accidentDelegate.getBubbleVisible() == visible)
            {
                return;
            }
            // The map extension and traffic item are updated before the marker itself.
            this.applyBubbleVisibility(visible);
            accidentDelegate.setBubbleVisible(visible);
        }
    }

    public void toggleAccidBubbleNight(boolean isNight)
    {
        if (!this.isAccidentBubbleEnabled())
        {
            return;
        }
        final NavAccidentDelegate accidentDelegate = this.getOrCreateDelegate();
        if (accidentDelegate != null)
        {
            // Passes no point; the night message makes the delegate reuse its stored point.
            accidentDelegate.updateBubble(null, isNight, "updateNight");
        }
    }

    @NonNull
    public final Context context;
    /**
     * Null until getOrCreateDelegate first runs while a map is present.
     */
    @Nullable
    public NavAccidentDelegate delegate;
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
}
