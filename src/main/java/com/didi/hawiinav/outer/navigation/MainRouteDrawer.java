/*
 * Draws and times temporary route decorations on the navigation map: an animated copy of a route
 * polyline, a toll marker, a toggle toll marker, and an inner-route bubble with a pulsing circle.
 * The draw entry points call clearTollAndInnerRouteMarker first, look up the route descriptor by
 * id from the navigation manager, and then show the toll marker and the bubble alone or one after
 * the other, each for 5 seconds, using runnables posted on mainHandler. Marker animations share
 * the single markerAnimator slot through startAnimator, so starting one cancels the one before it.
 * The polyline animation has its own animator and starts after a delay on a separate handler.
 * clearAll and clearTollAndInnerRouteMarker cancel animators, drop pending posts and run the
 * removal tasks directly, and display events are reported through OmegaUtils with the current trip
 * id.
 */
package com.didi.hawiinav.outer.navigation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.common.map.model.AppStateListener;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainRouteDrawer
{
    /**
     * Only index 0 (route drawn as main) and index 2 (route not drawn as main) are read, in
     * addPolyLineWithAnimate.
     */
    public static final String[] COLOR_TEXTURE_NAMES = {"color_texture.png", "color_texture_night.png",
            "color_texture_unselected.png", "color_texture_unselected_night.png"};

    public static final long ROUTE_ANIMATE_DEALY_TIME_FIRST = 800;
    public static final long ROUTE_ANIMATE_DEALY_TIME_REFESH = 50;
    public static final long ROUTE_ANIMATE_TIME = 800;
    /**
     * Static, so changeRouteAnimateDelayTime changes the delay for every instance; it starts at
     * 800 ms and is read each time a polyline animation is posted.
     */
    public static long routeAnimateDelayTime = ROUTE_ANIMATE_DEALY_TIME_FIRST;
    
    /**
     * The starting scale of the bubble and circle markers, matching the 0.1 start value of their
     * grow animators so they do not flash at full size.
     */
    public static final PointF MARKER_SCALE = new PointF(0.1f, 0.1f);

    public final INavigationView navigationView;
    public final INavigationManager navigationManager;
    /**
     * Hidden after 5 seconds by removeTollMarkerTask; the toggle marker below lives in its own
     * field and has no timed removal.
     */
    public Marker tollMarker; // 路线收费MARKER
    public Marker innerCircleMarker;
    public Marker innerBubbleMarker;

    public Marker toggleTollMarker;

    /**
     * Created once by createTollIcon and shared by the toll and toggle markers; innerCircleIcon is
     * likewise read from assets once and reused.
     */
    public BitmapDescriptor tollIcon = null;
    public BitmapDescriptor innerCircleIcon = null;
    /**
     * The single slot for marker animations; startAnimatorNow cancels whatever is held here before
     * storing a new animator.
     */
    public ValueAnimator markerAnimator;
    public ValueAnimator polylineAnimator;
    /**
     * The temporary polyline drawn by addPolyLineWithAnimate; it is null when no animation
     * polyline is on the map.
     */
    public Polyline routePolyline;
    /**
     * Holds the 5 second hide tasks, delayed marker draws and animator starts posted from off the
     * UI thread; both clear methods drop everything queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Main-looper handler used only for the delayed route animation start.
     */
    private final Handler routeAnimateHandler = new Handler(Looper.getMainLooper());
    /**
     * Refreshed from the route download request before each tracking call when that request is
     * available; otherwise the last value (initially empty) is reported.
     */
    public String tripId = "";

    public MainRouteDrawer(INavigationView paramMapView, INavigationManager paramNaviManager)
    {
        navigationView = paramMapView;
        navigationManager = paramNaviManager;
    }

    public static void changeRouteAnimateDelayTime(long time) {
        routeAnimateDelayTime = time;
    }

    /**
     * Returns the bubble bitmap and its vertical anchor fraction, or null when the context is null
     * or either view fails to convert. A value of 0 or below shows only the single background with
     * the text hidden.
     */
    public static Pair<Bitmap, Float> getInnerBubbleInfoView(Context context, float value) {
        if (context == null) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.innerroute_bg_wrapper, null);

        TextView tv = view.findViewById(R.id.inner_route_fees_bubble_tv);
        LinearLayout llBg = view.findViewById(R.id.layout_bg);
        ImageView ivDot = view.findViewById(R.id.inner_ic);

        if (value <= 0) {
            llBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.single_bg));
            tv.setVisibility(View.GONE);
        } else {
            // The cast truncates, so 37.9 becomes "37%".
            String numString = (int) value + "%";
            String content = String.format(context.getResources().getString(R.string.inner_route_str),
                numString);
            SpannableString ss = new SpannableString(content);
            // The span starts at offset 4 and covers the percent text; with "37%" it colors
            // offsets 4 to 7 of the formatted string.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")),
                4, 4 + numString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(ss);
        }

        Bitmap bmp = BitmapUtil.convertViewToBitmap(view);
        Bitmap dotBmp = BitmapUtil.convertViewToBitmap(ivDot);
        if (bmp == null || dotBmp == null) {
            return null;
        }
        // dotBmp.getHeight() / 2 is an int division, so the floor changes nothing. Example: bubble
        // 120 px high, dot 20 px: (120 - 10) / 120 = 0.9167, placing the anchor half a dot height
        // above the bottom edge.
        float y = (float) (bmp.getHeight() - Math.floor(dotBmp.getHeight() / 2)) / bmp.getHeight();
        return new Pair<>(bmp, y);
    }

    /**
     * Adds the bubble at scale 0.1, grows it to 1 over 450 ms, then adds the circle marker and
     * repeats its scale from 0.1 to 8 every 1000 ms until markerAnimator is cancelled or replaced.
     */
    public final void showInnerRouteBubble(LatLng innerRoutePos, final float innerRouteValue) {
        final DidiMap didiMap = getDidiMap();
        if (didiMap == null) {
            return;
        }
        // The circle icon is cached in the field, so the asset is read on the first call only.
        if (innerCircleIcon == null) {
            Bitmap bmp = NaviUtil.adaptFromXhResource(NavigationWrapperUtil_V2.readAssetsImg(
                didiMap.getMapView().getContext(), "circle_bg.png", true));
            innerCircleIcon = BitmapDescriptorFactory.fromBitmap(bmp);
        }
        Pair<Bitmap, Float> infoView = getInnerBubbleInfoView(
            didiMap.getMapView().getContext(), innerRouteValue);
        if (infoView == null) {
            return;
        }
        Bitmap bmp = infoView.first;
        float anchorY = infoView.second;
        // The previous bubble is not removed here; the draw entry points clear it before reaching
        // this method.
        innerBubbleMarker = didiMap.addMarker(new MarkerOptions(new LatLng(innerRoutePos))
                .anchor(0.5f, anchorY)
                .icon(BitmapDescriptorFactory.fromBitmap(bmp))
                .is3D(false)
                .flat(false)
                .scaleXY(MARKER_SCALE)
                .zIndex(55));

        // track
        INavigationManager naviManager = navigationManager;
        // Each step of the chain is checked for null; if any is missing, tripId keeps its earlier
        // value.
        if (naviManager != null && naviManager.getRouteDownloader() != null && naviManager.getRouteDownloader().getParamReq() != null) {
            tripId = naviManager.getRouteDownloader().getParamReq().tripId;
        }
        OmegaUtils.trackInnerRouteMarkerShow(tripId);

        // bubble动画
        ValueAnimator bubbleAnimator = ValueAnimator.ofFloat(0.1f, 1f);
        bubbleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                if (innerBubbleMarker != null) {
                    innerBubbleMarker.setScale(new PointF(val, val));
                }
            }
        });
        bubbleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            // Android also calls onAnimationEnd after a cancel, so cancelling the grow animation
            // still adds the circle and starts its pulse.
            @Override
            public void onAnimationEnd(Animator animator) {

                // 绘制内路外围圆
                final DidiMap didiMap = getDidiMap();
                // Fetched again because the map may have gone away during the 450 ms animation.
                if (didiMap != null) {
                    innerCircleMarker = didiMap.addMarker(new MarkerOptions(
                        new LatLng(innerRoutePos))
                            .anchor(0.5f, 0.5f)
                            .icon(innerCircleIcon)
                            .alpha(0.14f)
                            .is3D(true)
                            .flat(true)
                            .zIndex(54)
                            .scaleXY(MARKER_SCALE));

                }

                // 内路外围圆动画
                ValueAnimator radiusAnimator = ValueAnimator.ofFloat(0.1f, 8);
                radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float val = (float) animation.getAnimatedValue();
                        if (innerCircleMarker != null) {
                            innerCircleMarker.setScale(new PointF(val, val));
                        }
                    }
                });
                // Storing this animator in markerAnimator replaces the finished bubble animator,
                // so later cancels stop the pulse.
                startAnimator(radiusAnimator, 1000, true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        startAnimator(bubbleAnimator, 450, false);
    }

    /**
     * Adds a transparent, erasable copy of the route with traffic colors, then after
     * routeAnimateDelayTime drives its percent from 0 to 1 over 800 ms. On end or cancel it
     * removes that copy, sets originPolyline to full alpha and clears the view's animating flag.
     * drawOnMap picks main styling (arrow, z-index 50, texture 0) or the other styling (no arrow,
     * z-index 10, texture 2).
     */
    public void addPolyLineWithAnimate(Route route, boolean drawOnMap, float width, final Polyline originPolyline) {
        DidiMap didiMap = getDidiMap();
        // Returns with nothing drawn and no animation posted when the map or route data is
        // missing.
        if (didiMap == null || route == null || route.points == null || route.trafficIndexList == null) {
            HWLog.i("navoverlay", "addPolyLine_return");
            return;
        }

        PolylineOptions polylineOptions = new PolylineOptions();
        
        ArrayList<LatLng> mapList = route.points;
        ArrayList<LatLng> outerPoints = new ArrayList<>(mapList.size());
        // Copies each point and skips null entries, so the polyline may have fewer points than
        // route.points.
        for (int i = 0; i < mapList.size(); ++i) {
            LatLng pt = mapList.get(i);
            if (pt != null) {
                outerPoints.add(new LatLng(pt));
            }
        }
        polylineOptions.setLatLngs(outerPoints);

        ArrayList<Integer> indexList = route.trafficIndexList;
        // Reports only the first null traffic index and then stops scanning; the list passed on is
        // not changed.
        for (Integer item : indexList) {
            if (item == null) {
                OmegaUtils.navException("route.getRouteTrafficIndex() item == null, routeid = " + navigationManager.getCurrentRouteId());
                break;
            }
        }

        polylineOptions.setLineTraffics(route.getTrafficColors());
        polylineOptions.setLineType(0);
        polylineOptions.animateEnable(true);
        String colorTexture = null;
        if (drawOnMap)
        {
            polylineOptions.arrow(true);
            polylineOptions.zIndex(50);
            polylineOptions.setMainRoute(true);
            colorTexture = COLOR_TEXTURE_NAMES[0];
            polylineOptions.setColorTexture(colorTexture, "", 1);
        }
        else
        {
            polylineOptions.arrow(false);
            polylineOptions.zIndex(10);
            polylineOptions.setMainRoute(false);
            colorTexture = COLOR_TEXTURE_NAMES[2];
            polylineOptions.setColorTexture(colorTexture, "", 1);
        }
        polylineOptions.visible(true).lineCap(true).width(width);
        // The line starts fully transparent and is then shown through setPercent in the posted
        // animation.
        polylineOptions.alpha(0.0f);
        polylineOptions.setErase(true);

        // Only one animation polyline exists at a time; the old one is removed at once, before its
        // animator is cancelled in the posted runnable.
        if (routePolyline != null) {
            routePolyline.remove();
        }
        routePolyline = didiMap.addPolyline(polylineOptions);
        // Captures which polyline this animation owns, so a cancelled older animation's callbacks
        // see a different routePolyline and leave the new one on the map.
        final Polyline animPolyline = routePolyline;
        // The delay is read when posting; clearAll drops this post through routeAnimateHandler,
        // and then no callback restores originPolyline.
        routeAnimateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cancelling a still-running previous animator fires its onAnimationCancel and
                // then onAnimationEnd. Each removes only the polyline its own animation drew.
                if (polylineAnimator != null) {
                    polylineAnimator.cancel();
                }
                polylineAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                polylineAnimator.setDuration(ROUTE_ANIMATE_TIME);
                AppStateListener.setupAnimator(polylineAnimator);
                polylineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float percent = (float) animation.getAnimatedValue();
                        // The null check covers clearAll removing the polyline while the animator
                        // is still running.
                        if (routePolyline != null) {
                            routePolyline.setPercent(percent);
                        }
                    }
                });
                polylineAnimator.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                        // On a cancel both callbacks run; the first removes the polyline and sets
                        // the field to null, so the second finds nothing to remove and only
                        // repeats the alpha and flag settings.
                        if (routePolyline != null && routePolyline == animPolyline)
                        {
                            routePolyline.remove();
                            routePolyline = null;
                        }
                        if (originPolyline != null)
                        {
                            originPolyline.setAlpha(1.0f);
                        }
                        if (navigationView != null) {
                            navigationView.setDuringAnimate(false);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        if (routePolyline != null && routePolyline == animPolyline)
                        {
                            routePolyline.remove();
                            routePolyline = null;
                        }
                        if (originPolyline != null)
                        {
                            originPolyline.setAlpha(1.0f);
                        }
                        if (navigationView != null) {
                            navigationView.setDuringAnimate(false);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {
                    }

                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                    }
                });
                polylineAnimator.start();
                navigationView.setFPS(1);
                navigationView.setFPSMode(3);
            }
        }, routeAnimateDelayTime);
    }

    /**
     * Idempotent; posted 5 seconds after a toll marker is shown and also run directly by the clear
     * methods and by the sequencing runnables.
     */
    public final Runnable removeTollMarkerTask = new Runnable() {
        @Override
        public void run() {
            if (tollMarker != null)
            {
                tollMarker.remove();
                tollMarker = null;
            }
        }
    };

    /**
     * Hides the inner-route markers at once without a shrink animation; cancelling markerAnimator
     * first stops the pulse or grow animation that still scales them.
     */
    public final Runnable removeInnerRouteTask = new Runnable() {
        @Override
        public void run() {
            if (markerAnimator != null) {
                markerAnimator.cancel();
            }
            if (innerBubbleMarker != null) {
                innerBubbleMarker.remove();
                innerBubbleMarker = null;
            }
            if (innerCircleMarker != null) {
                innerCircleMarker.remove();
                innerCircleMarker = null;
            }
        }
    };

    /**
     * Cancels the current marker animation, removes the circle right away, then shrinks the bubble
     * from 1 to 0.1 over 450 ms and removes it when the shrink ends.
     */
    public final Runnable showInnerRouteTask = new Runnable() {
        @Override
        public void run() {
            if (markerAnimator != null) {
                markerAnimator.cancel();
            }
            if (innerCircleMarker != null) {
                innerCircleMarker.remove();
                innerCircleMarker = null;
            }

            // bubble缩小动画
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.1f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float val = (float) animation.getAnimatedValue();
                    if (innerBubbleMarker != null) {
                        innerBubbleMarker.setScale(new PointF(val, val));
                    }
                }
            });

            // 去掉气泡
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                // Because onAnimationEnd also follows a cancel, the bubble is removed even if a
                // later marker animation cancels this shrink.
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (innerBubbleMarker != null) {
                        innerBubbleMarker.remove();
                        innerBubbleMarker = null;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            startAnimator(animator, 450, false);
        }
    };

    /**
     * -1 means no route yet; drawRouteTollMarker tracks a display only when the route id differs
     * from this, so repeated draws for one route report once.
     */
    public long lastTollRouteId = -1L;
    /**
     * Finds the descriptor whose id matches routeId and shows its toll marker, its inner-route
     * bubble, or both one after the other. Each is visible for about 5 seconds, so the sequenced
     * case spans about 10 seconds. Only the first matching descriptor is used.
     */
    public final void drawTollAndInnerRouteMarkerInner(long routeId) {
        HWLog.i("ccTestt", "drawTollAndInnerRouteMarkerInner " + " inner:");
        if (navigationManager == null || navigationManager.getCurrentRoute() == null) return;
        List<NavigationPlanDescriptor_V2> currentAllRouteInfos = navigationManager.getAllRoutes();
        final DidiMap didiMap = getDidiMap();
        if (null == currentAllRouteInfos || 0 == currentAllRouteInfos.size() || didiMap == null) {
            return;
        }
        Iterator<NavigationPlanDescriptor_V2> iterator = currentAllRouteInfos.iterator();
        while (iterator.hasNext()) {
            NavigationPlanDescriptor_V2 info = iterator.next();
            // The descriptor id is converted with Long.valueOf and compared as a long value.
            if (routeId == Long.valueOf(info.getRouteId())) {
                final LatLng tollPos = info.getTollPos();
                final LatLng innerRoutePos = info.getInnerRoutePos();
                boolean innerValueValid = false;
                float parsedValue = -1f;
                try {
                    String innerValueStr = info.getInnerRouteValue();
                    // Accepted range is -1 to 100 inclusive: "37.5" is valid, "120" is not, and
                    // text that is not a number is caught as invalid. A valid -1 reaches the
                    // bubble, which shows no text for values of 0 or below.
                    parsedValue = Float.valueOf(innerValueStr);
                    innerValueValid = parsedValue >= -1f && parsedValue <= 100f;
                } catch (NumberFormatException e) {
                    innerValueValid = false;
                }
                final float innerRouteValue = parsedValue;

                // When one item cannot be shown, the toll marker wins if its position exists; the
                // bubble is shown alone only with no toll position. If the value is invalid but
                // both positions exist, only the toll marker appears.
                if (!innerValueValid || tollPos == null || innerRoutePos == null) {
                    if (tollPos != null) {
                        addTollMarker(true, tollPos);
                        mainHandler.postDelayed(removeTollMarkerTask, 5000);
                    } else if (innerValueValid && innerRoutePos != null) {
                        showInnerRouteBubble(innerRoutePos, innerRouteValue);
                        mainHandler.postDelayed(showInnerRouteTask, 5000);
                    }
                } else {
                    double distanceTollToVehicle;
                    double distanceInnerRouteToVehicle;
                    INavigationView mapView = navigationView;
                    Locator locator = mapView.getMapVehicle();
                    // Distances are measured from the vehicle when its marker exists, otherwise
                    // from the first route point; with no points both are 0.
                    if (mapView.getMarkerVehicle() != null) {
                        distanceTollToVehicle = TransformUtil.distanceBetween(locator.getPosition(), tollPos);
                        distanceInnerRouteToVehicle = TransformUtil.distanceBetween(locator.getPosition(), innerRoutePos);
                    } else {
                        // vehicle点还没回出来，以路线起点作为起点时间
                        List<LatLng> points = info.getRoutePoints();
                        if (points != null && points.size() > 0) {
                            distanceTollToVehicle = TransformUtil.distanceBetween(points.get(0), tollPos);
                            distanceInnerRouteToVehicle = TransformUtil.distanceBetween(points.get(0), innerRoutePos);
                        } else {
                            distanceTollToVehicle = distanceInnerRouteToVehicle = 0;
                        }
                    }

                    // The nearer item goes first and ties go to the bubble. Example: bubble 300 m
                    // away, toll 800 m away: the bubble shows, after 5 s it shrinks away and the
                    // toll marker shows for another 5 s.
                    if (distanceInnerRouteToVehicle <= distanceTollToVehicle) {
                        showInnerRouteBubble(innerRoutePos, innerRouteValue);
                        // This anonymous runnable can only be dropped by
                        // removeCallbacksAndMessages(null), which both clear methods call.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showInnerRouteTask.run();
                                addTollMarker(true, tollPos);
                                mainHandler.postDelayed(removeTollMarkerTask, 5000);
                            }
                        }, 5000);
                    } else {
                        addTollMarker(true, tollPos);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                removeTollMarkerTask.run();
                                showInnerRouteBubble(innerRoutePos, innerRouteValue);
                                mainHandler.postDelayed(showInnerRouteTask, 5000);
                            }
                        }, 5000);
                    }
                }
                break;
            }
        }
    }

    /**
     * Creates the icon lazily and adds no marker if it cannot be made. The (0, 1) anchor puts the
     * icon's bottom-left corner on the position. Tracking reports the current map mode, or 5 when
     * the manager is null or has no navigation flag.
     */
    public final void addTollMarker(boolean track, LatLng position) {
        DidiMap didiMap = getDidiMap();
        if (didiMap == null) return;

        if (tollIcon == null) {
            tollIcon = createTollIcon();
        }

        if (tollIcon != null) {
            tollMarker = didiMap.addMarker(new MarkerOptions(new LatLng(position))
                    .anchor(0.0f, 1.0f)
                    .icon(tollIcon)
                    .flat(false)
                    .is3D(false)
                    .zIndex(10));
            if (track) {
                // track
                NavigationFlag flag = null;
                if (navigationManager != null) {
                    flag = navigationManager.getNaviFlag();
                }
                INavigationManager naviManager = navigationManager;
                if (naviManager != null && naviManager.getRouteDownloader() != null && naviManager.getRouteDownloader().getParamReq() != null) {
                    tripId = naviManager.getRouteDownloader().getParamReq().tripId;
                }
                OmegaUtils.trackChargeMarkerShow(flag == null ? 5 : flag.getCurNaviMapMode(), tripId);
            }
        }
    }

    /**
     * Stops both animations and drops every pending post. Cancelling polylineAnimator runs its
     * callbacks, which remove the animation polyline and restore the original polyline's alpha.
     * toggleTollMarker is left in place; removeToggleTollMarker removes it.
     */
    public void clearAll() {
        HWLog.i("ccTestt", "clearAll " + " inner:");
        if (markerAnimator != null) {
            markerAnimator.cancel();
        }

        if (polylineAnimator != null) {
            polylineAnimator.cancel();
        }
        // This drops every pending post on both handlers: the delayed route animation start, the 5
        // s hide tasks and pending delayed draws. For that reason, the removal tasks are run
        // directly below.
        mainHandler.removeCallbacksAndMessages(null);
        routeAnimateHandler.removeCallbacksAndMessages(null);
        
        // Still needed when the delayed start was dropped before it ran: no animator callback
        // exists then to remove the polyline.
        if (routePolyline != null)
        {
            routePolyline.remove();
            routePolyline = null;
        }

        removeTollMarkerTask.run();
        removeInnerRouteTask.run();
        if (navigationView != null) {
            navigationView.setDuringAnimate(false);
        }
    }

    /**
     * Also drops delayed draws posted by drawRouteTollAndInnerRouteMarker and animator starts
     * posted from off the UI thread.
     */
    public void clearTollAndInnerRouteMarker() {
        HWLog.i("ccTestt", "clearTollAndInnerRouteMarker " + " inner:");
        if (markerAnimator != null) {
            markerAnimator.cancel();
        }
        // The route animation start is posted on its own handler, so it is not dropped here.
        mainHandler.removeCallbacksAndMessages(null);

        removeTollMarkerTask.run();
        removeInnerRouteTask.run();
    }

    public final DidiMap getDidiMap() {
        return navigationView != null ? navigationView.getDidiMap() : null;
    }

    /**
     * Clears first so that only the latest request's markers and timers remain; a delay of 0 draws
     * on the calling thread, otherwise the draw is posted on mainHandler and is dropped by a later
     * clear.
     */
    public void drawRouteTollAndInnerRouteMarker(final long routeId, long delay) {
        clearTollAndInnerRouteMarker();
        if (delay == 0) {
            drawTollAndInnerRouteMarkerInner(routeId);
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawTollAndInnerRouteMarkerInner(routeId);
                }
            }, delay);
        }
    }

    /**
     * Shows only the toll marker for the matching route and hides it after 5 seconds; nothing is
     * drawn if that route has no toll position.
     */
    public void drawRouteTollMarker(long routeId) {
        clearTollAndInnerRouteMarker();
        if (navigationManager == null || navigationManager.getCurrentRoute() == null) return;

        List<NavigationPlanDescriptor_V2> currentAllRouteInfos = navigationManager.getAllRoutes();
        DidiMap map = getDidiMap();
        if (null == currentAllRouteInfos || 0 == currentAllRouteInfos.size() || map == null) {
            return;
        }

        for (NavigationPlanDescriptor_V2 info : currentAllRouteInfos)
        {
            if (routeId == Long.valueOf(info.getRouteId()))
            {
                LatLng tollPos = info.getTollPos();

                if (tollPos == null) {
                    break;
                }
                boolean track = false;
                if (lastTollRouteId != routeId) {
                    lastTollRouteId = routeId;
                    track = true;
                }
                addTollMarker(track, tollPos);
                mainHandler.postDelayed(removeTollMarkerTask, 5000);
                break;
            }
        }
    }

    /**
     * Draws the toll marker into its own field with no timed removal and always reports the
     * display. After the marker is added it sets the descriptor route's tollPos to null; when the
     * icon cannot be made, tollPos is left unchanged.
     */
    public void drawToggleTollMarker(long routeId) {
        removeToggleTollMarker(routeId);
        clearTollAndInnerRouteMarker();
        if (navigationManager == null || navigationManager.getCurrentRoute() == null) return;

        List<NavigationPlanDescriptor_V2> currentAllRouteInfos = navigationManager.getAllRoutes();
        DidiMap map = getDidiMap();
        if (null == currentAllRouteInfos || 0 == currentAllRouteInfos.size() || map == null) {
            return;
        }

        for (NavigationPlanDescriptor_V2 info : currentAllRouteInfos)
        {
            if (routeId == Long.valueOf(info.getRouteId()))
            {
                LatLng tollPos = info.getTollPos();

                if (tollPos == null) {
                    break;
                }
                if (tollIcon == null) {
                    tollIcon = createTollIcon();
                }

                if (tollIcon != null) {
                    toggleTollMarker = map.addMarker(new MarkerOptions(new LatLng(tollPos))
                            .anchor(0.0f, 1.0f)
                            .icon(tollIcon)
                            .is3D(false)
                            .zIndex(10));

                    // track
                    NavigationFlag flag = null;
                    if (navigationManager != null) {
                        flag = navigationManager.getNaviFlag();
                    }
                    INavigationManager naviManager = navigationManager;
                    if (naviManager != null && naviManager.getRouteDownloader() != null && naviManager.getRouteDownloader().getParamReq() != null) {
                        tripId = naviManager.getRouteDownloader().getParamReq().tripId;
                    }
                    OmegaUtils.trackChargeMarkerShow(flag == null ? 5 : flag.getCurNaviMapMode(), tripId);
                    info.route.tollPos = null;
                }
                break;
            }
        }
    }

    /**
     * Scales the asset by density / 3, e.g. density 2.0 gives 0.667, turning a 90 px image into 60
     * px. At density 3 the raw bitmap is used unscaled. If scaling throws, the raw bitmap is used.
     * Returns null when there is no map or no bitmap.
     */
    public final BitmapDescriptor createTollIcon() {
        DidiMap didiMap = getDidiMap();
        if (didiMap == null) {
            return null;
        }
        if (tollIcon == null) {
            Bitmap rawBitmap = NavigationWrapperUtil_V2.readAssetsImg(
                didiMap.getMapView().getContext(), "toll_main.png", true);
            Bitmap bitmap = null;
            float scaleFactory = didiMap.getMapView().getContext().getResources().getDisplayMetrics().density / 3.0f;

            if (scaleFactory != 1.0f) {
                Matrix matrix = new Matrix();
                matrix.setScale(scaleFactory, scaleFactory);
                try {
                    bitmap = Bitmap.createBitmap(
                        rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(), matrix, true);
                } catch (IllegalArgumentException ignored) {
                } catch (OutOfMemoryError ignored) {
                }
            }

            if (bitmap != null) {
                tollIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
            } else if (rawBitmap != null) {
                tollIcon = BitmapDescriptorFactory.fromBitmap(rawBitmap);
            }
        }
        return tollIcon;
    }

    /**
     * Must run on the UI thread. Cancelling the previous animator first keeps one marker animation
     * at a time; with repeat it restarts without end until cancelled.
     */
    public final void startAnimatorNow(ValueAnimator animator, long duration, boolean repeat) {
        if (markerAnimator != null) {
            markerAnimator.cancel();
        }
        markerAnimator = animator;
        if (repeat) {
            markerAnimator.setRepeatMode(ValueAnimator.RESTART);
            markerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        markerAnimator.setDuration(duration);
        markerAnimator.start();
    }

    /**
     * Off the UI thread the start is posted to mainHandler, so a clear that runs before the post
     * can drop it.
     */
    public final void startAnimator(final ValueAnimator animator, final long duration, final boolean repeat) {
        if (SystemUtil.isUIThread()) {
            startAnimatorNow(animator, duration, repeat);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    startAnimatorNow(animator, duration, repeat);
                }
            });
        }
    }

    /**
     * Returns the four marker fields that are set; the animation polyline is not included.
     */
    public List<IMapElement> getContainMapElements() {
        List<IMapElement> elements = new ArrayList<>();
        if (tollMarker != null) {
            elements.add(tollMarker);
        }
        if (toggleTollMarker != null) {
            elements.add(toggleTollMarker);
        }
        if (innerCircleMarker != null) {
            elements.add(innerCircleMarker);
        }
        if (innerBubbleMarker != null) {
            elements.add(innerBubbleMarker);
        }
        return elements;
    }

    /**
     * Only the toll and bubble markers are returned, hence the initial capacity of 2.
     */
    public List<Marker> getContainMarkers() {
        List<Marker> markers = new ArrayList<>(2);
        if (tollMarker != null) {
            markers.add(tollMarker);
        }
        if (innerBubbleMarker != null) {
            markers.add(innerBubbleMarker);
        }

        return markers;
    }

    /**
     * Idempotent: it does nothing when no toggle marker is set.
     */
    public void removeToggleTollMarker(long routeId) {
        if (toggleTollMarker != null) {
            toggleTollMarker.remove();
            toggleTollMarker = null;
        }
    }
}
