/*
 * Owns the single accident bubble marker shown on the map for a traffic event point. addBubble
 * drops any previous bubble and builds a collision marker option at the point. It then renders the
 * bubble bitmap through createBubbleViews, wraps it in overlay rects, adds it to the collision
 * group and attaches a click listener. The inherited curMarker and currentPoint are the shared
 * state: refreshOverlayRects and updateBubble redraw the existing marker in place, and clearBubble
 * resets both. A thumbnail may load later, and its callback calls refreshOverlayRects with the
 * loaded bitmap, which createBubbleViews then uses directly without starting a second load.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.HwImageLoader;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.CollectionsUtils;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.base.bubble.CollisionMarkerBitmapOpt;
import com.didi.map.base.bubble.NotingInfoBuilder;
import com.didi.map.base.bubble.NotingInfoFactory;
import com.didi.map.base.newbubble.BaseBubbleManager;
import com.didi.map.base.newbubble.accident.AccidentBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;

import java.util.ArrayList;
import java.util.List;

public class NavAccidentDelegate extends BaseBubbleManager
{
    /**
     * Message values for updateBubble. Only the night value changes its behavior, and updateBubble
     * compares against the literal "updateNight", which matches this constant.
     */
    public static final String UPDATE_MSG_NIGHT = "updateNight";
    public static final String UPDATE_MSG_URL = "updateUrl";
    public NavAccidentDelegate(Context context, DidiMap map)
    {
        super(context, map);
        this.currentPoint = null;
    }

    /**
     * The log is written before the null check, so a null point is logged too. A null point then
     * returns at once and leaves any current bubble in place.
     */
    public void addBubble(final TrafficEventRoutePoint point, final boolean isNight, boolean visible)
    {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("addBubble: isNight = ");
        logBuilder.append(isNight);
        logBuilder.append(", visible = ");
        logBuilder.append(visible);
        logBuilder.append(", point = ");
        logBuilder.append(TrafficEventRoutePoint.navBubbleToString(point));
        HWLog.i("NavAccidentDelegate", logBuilder.toString());
        if (point == null)
        {
            return;
        }
        // Clearing must come first, because clearBubble resets currentPoint and would wipe a point
        // assigned before it.
        clearBubble();
        this.currentPoint = point;
        CollisionMarkerOption option = new CollisionMarkerOption(point.pos);
        option.setNeedCollision(true);
        option.setCollisionType(BubbleManager.getCollisionType(16));
        option.zIndex(17.0F);
        option.setPriority(410);
        option.setType(16);
        option.setNeedSelectBottomRect(true);
        option.visible(visible);
        option.setNoDistanceScale(true);
        // No bitmap is passed, so createBubbleViews may start an async thumbnail load and the
        // first render can lack the picture. If no views come back, the method returns with
        // currentPoint already set but no marker added.
        ArrayList views = this.createBubbleViews(point, null, isNight);
        if (CollectionsUtils.isEmpty(views))
        {
            return;
        }
        NotingInfoFactory.InputMarker inputMarker = new NotingInfoFactory.InputMarker();
        // Only the first view is used; its size and pixels feed the overlay rect builder.
        inputMarker.width = ((Bitmap)views.get(0)).getWidth();
        inputMarker.height = ((Bitmap)views.get(0)).getHeight();
        inputMarker.bitmapOpt = new CollisionMarkerBitmapOpt((Bitmap)views.get(0));
        NotingInfoBuilder builder = NotingInfoFactory.getInstance(this.context).genBuilder(inputMarker);
        List<Bubble.OverlayRect> overlayRects = NotingInfoFactory.getInstance(this.context).genCustom(0L, builder, builder);
        option.setNoting(true);
        option.updateOverlayRectList(overlayRects);
        // The listener is attached after curMarker is assigned, because setClickListener does
        // nothing while curMarker is null.
        this.curMarker = this.getCollisionGroup().addCollisionOverlay(option);
        this.setClickListener(point);
    }

    /**
     * Uses the video thumbnail URL when it is non-empty and otherwise the plain one. A bitmap that
     * is passed in is used as-is and no load starts. With no bitmap and an empty URL, the
     * thumbnail is null. The result is a list holding the single rendered view.
     */
    public final ArrayList createBubbleViews(@NonNull final TrafficEventRoutePoint point, @Nullable Bitmap bitmap, final boolean isNight)
    {
        String thumbnailUrl;
        if (!TextUtils.isEmpty(point.vThumbnailUrl))
        {
            thumbnailUrl = point.vThumbnailUrl;
        }
        else
        {
            thumbnailUrl = point.thumbnail_url;
        }

        Bitmap thumbnail;
        if (bitmap == null && !TextUtils.isEmpty(thumbnailUrl))
        {
            // The thumbnail may arrive asynchronously; the bubble is refreshed once it has loaded.
            thumbnail = HwImageLoader.getInstance().loadBitmapFromUrl(thumbnailUrl, new HwImageLoader.Callback()
            {
                @Override
                public final void onLoadBitmap(@Nullable Bitmap loadedBitmap, String url)
                {
                    // The refresh runs only while a marker exists, so a load that finishes after
                    // the bubble was cleared is dropped. The point and isNight used are the ones
                    // captured when the load began.
                    if (NavAccidentDelegate.this.curMarker != null)
                    {
                        if (loadedBitmap == null)
                        {
                            HWLog.i("NavAccidentDelegate", "async addBubble load bitmap failed");
                        }
                        else
                        {
                            NavAccidentDelegate.this.refreshOverlayRects(point, loadedBitmap, isNight);
                        }
                    }
                }

                @Override
                public final void onLoadFailed(Exception e, String url)
                {
                    HWLog.i("NavAccidentDelegate", "async addBubble failed");
                }
            });
        }
        else
        {
            thumbnail = bitmap;
        }

        // The thumbnail set here may be null, either when no URL exists or when the loader has not
        // yet delivered the image.
        AccidentBubbleParam param = new AccidentBubbleParam(point, 1);
        param.setThumbnailBitmap(thumbnail);
        param.setNight(isNight);
        ArrayList views = new ArrayList();

        views.add(AccidentViewNotingFactory.createView(this.context, param, 5));
        return views;
    }

    /**
     * Runs the base cleanup, then forgets the point so that getPoint returns null afterwards.
     */
    @Override
    public void clearBubble()
    {
        super.clearBubble();
        this.currentPoint = null;
    }

    /**
     * Returns false when no marker exists, not only when the marker is hidden.
     */
    public boolean getBubbleVisible()
    {
        CollisionMarker marker = this.curMarker;
        return marker != null && marker.isVisible();
    }

    @Nullable
    public TrafficEventRoutePoint getPoint()
    {
        return this.currentPoint;
    }

    /**
     * The range is inclusive: 15 and 20 pass, 14 and 21 fail.
     */
    public boolean isValidShowLevel(int level)
    {
        return 15 <= level && level <= 20;
    }

    /**
     * Rebuilds the bubble image and swaps the overlay rects on the existing marker instead of
     * adding a new one. Any exception is swallowed, so a failed redraw keeps the old image. With a
     * null bitmap, a fresh thumbnail load may start, and its callback calls this method again with
     * the loaded image.
     */
    public final void refreshOverlayRects(@NonNull final TrafficEventRoutePoint point, @Nullable Bitmap bitmap, final boolean isNight)
    {
        try
        {
            ArrayList views = this.createBubbleViews(point, bitmap, isNight);
            if (CollectionsUtils.isEmpty(views))
            {
                return;
            }
            NotingInfoFactory.InputMarker inputMarker = new NotingInfoFactory.InputMarker();
            inputMarker.width = ((Bitmap)views.get(0)).getWidth();
            inputMarker.height = ((Bitmap)views.get(0)).getHeight();
            inputMarker.bitmapOpt = new CollisionMarkerBitmapOpt((Bitmap)views.get(0));
            NotingInfoBuilder builder = NotingInfoFactory.getInstance(this.context).genBuilder(inputMarker);
            List<Bubble.OverlayRect> overlayRects = NotingInfoFactory.getInstance(this.context).genCustom(0L, builder, builder);
            CollisionMarker marker = this.curMarker;
            if (marker != null)
            {
                marker.setOverlayRects(overlayRects);
            }
        }
        catch (Exception e) {}
    }

    public void setBubbleVisible(boolean visible)
    {
        CollisionMarker marker = this.curMarker;
        // setVisible is called only when the state actually changes.
        if (marker != null && marker.isVisible() != visible)
        {
            this.curMarker.setVisible(visible);
        }
    }

    /**
     * A later click reports the point captured here, not currentPoint.
     */
    public final void setClickListener(@NonNull final TrafficEventRoutePoint point)
    {
        if (this.curMarker == null)
        {
            return;
        }

        this.curMarker.setOnClickListener(new DidiMap.OnCollisionMarkerClickListener()
        {
            @Override
            public boolean onMarkerClick(DMarker dMarker)
            {
                // The DMarker overload casts and forwards to the CollisionMarker overload, while
                // the overload with coordinates returns false and does nothing.
                onMarkerClick((CollisionMarker) dMarker);
                return true;
            }

            @Override
            public boolean onMarkerClick(CollisionMarker collisionMarker, float v, float v1)
            {
                return false;
            }

            @Override
            public boolean onMarkerClick(CollisionMarker collisionMarker)
            {
                // Builds a traffic icon from the captured point, marks it as coming from the
                // bubble and hands it to the map's element click listener. The click counts as
                // handled even when no listener is set.
                final DidiMapExt mapExt = (DidiMapExt) didiMap;
                OnMapElementClickListener clickListener = mapExt.getMapElementClickListener();
                if (clickListener != null)
                {
                    final MapTrafficIcon icon = new MapTrafficIcon(point.eventId, point.mSubId, point.mType, true, point.pos);
                    icon.setFromBubble(true);
                    icon.setImgUrl(point.thumbnail_url);
                    icon.setVideoImgUrl(point.vThumbnailUrl);
                    icon.setBlockType(0);

                    clickListener.onTrafficIconClick(icon);
                }
                return true;
            }
        });
    }

    /**
     * For the night message, the stored currentPoint replaces the argument, so callers may pass
     * null; any other message uses the given point. Nothing is redrawn unless both a point and a
     * marker exist.
     */
    public void updateBubble(@Nullable TrafficEventRoutePoint point, boolean isNight, String msg)
    {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("update bubble msg = ");
        logBuilder.append(msg);
        HWLog.i("NavAccidentDelegate", logBuilder.toString());
        if ("updateNight".equals(msg))
        {
            point = this.currentPoint;
        }

        if (point != null && this.curMarker != null)
        {
            this.refreshOverlayRects(point, null, isNight);
        }
    }

    /**
     * Point of the bubble now shown: set in addBubble and cleared in clearBubble.
     */
    @Nullable
    public TrafficEventRoutePoint currentPoint = null;
}
