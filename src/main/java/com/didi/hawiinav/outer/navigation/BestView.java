/*
 * Drives the navigation camera on a map, picking on each location update the target, rotation,
 * tilt and zoom level, then handing them to the map's locator or camera. onAttachUpdate is the
 * entry point: it decides whether to animate and calls updateBestView. In 3D mode, updateBestView
 * sorts the drive into stages by distance to the next guidance point, smooths the rotation through
 * smoothAngle, derives tilt and level through calcNaviLevel or calcMaxViewLevel, and finishes in
 * applyCameraState; 2D mode uses a flat camera instead. State carried between calls includes the
 * bind indexes, last attach result, previous intersection, stage, level and tilt, so updates must
 * arrive in route order and resetStatus or resetRouteView clear that state. setMargin2D and
 * setMargin3DOffset supply the screen insets that the level calculations and the optional
 * DebugView overlay read.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.y;
import androidx.constraintlayout.motion.widget.a_2;

import com.didi.hawaii.basic.NetConfig;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.CollectionsUtils;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.NavigationUtils;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.light.model.BestViewStartConfig;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.CompassLowPassFilter;
import com.didi.map.common.utils.MathUtil;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class BestView {
    /**
     * Read once when the class loads. The first value switches on the distance check in
     * onAttachUpdate, and the second is the threshold compared against the distance between two
     * consecutive attached positions.
     */
    public static final Pair<Boolean, Integer> animationOutOfTunnel = ApolloHawaii.useAnimationOutOfTunnel();
    public static final boolean debugEnabled = com.didi.map.common.ApolloHawaii.isBestViewDebug();

    /**
     * Chooses the branch of smoothAngle: when true the held angle is also passed through
     * compassFilter; when false the held angle is returned as is, and a tighter 5-degree jump
     * threshold applies.
     */
    public static final boolean elasticFollow = com.didi.map.common.ApolloHawaii.bestViewElasticFollow();

    /**
     * Turns the normalized remaining distance in stage 3 into a tilt factor. The control points
     * make the curve symmetric about its middle, so an input of 0.5 gives 0.5; a remaining
     * distance of 50 therefore yields a tilt of 0.5 × 35 = 17.5.
     */
    public static final PathInterpolator skewInterpolator = new PathInterpolator(0.0f, 0.5f, 1.0f, 0.5f);
    /**
     * Route point index just before the car, copied from prePointIndex at the start of every
     * updateBestView; applyCameraState compares it with lastBindIndex to find the route points
     * crossed since the last update.
     */
    public int currentBindIndex;

    /**
     * Static and shared by all instances; seeds offsetX and is always passed as the offset in the
     * 2D branch of updateBestView.
     */
    public static float defaultRatio = 0.5f;

    /**
     * Fed the held angle in the elastic branch of smoothAngle; its smoothing factor is reset to
     * 0.4 before every update.
     */
    public final CompassLowPassFilter compassFilter = new CompassLowPassFilter(0.7f, 120);

    /**
     * Current tilt. Each animated 3D update stores the tilt it applied here, and it is read back
     * when keepSkew holds and for non-animated moves.
     */
    public float cameraOffset;
    /**
     * Current zoom level; it starts at 18 and is overwritten by every camera update. It also feeds
     * calNaviLevel3 and gates the view-angle logic, which runs only below 18.
     */
    public float currentLevel;

    public final DebugView debugView;
    /**
     * All four sides start at Integer.MIN_VALUE to mean "not set"; isRectValid rejects such a
     * rect, so the level math treats the top inset as 0 until both margin rects have been set.
     */
    public final Rect margin2D = new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    public final Rect margin3D = new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    public boolean bigMode = false;
    public boolean useGuidePoint = false;
    public boolean useHighOffset = false;
    /**
     * Attach result from the previous updateBestView call; onAttachUpdate measures the car's
     * movement against its attached position.
     */
    public NavigationAttachResult lastAttachResult;
    /**
     * -1 means there is no earlier bind point. Path animation in applyCameraState requires a value
     * other than -1, so resets and route changes disable it for one update.
     */
    public int lastBindIndex = -1;
    public boolean longRamp = false;
    /**
     * Rotation chosen on the last 3D update; the view-angle logic compares both candidate angles
     * against it so that the one nearer the current view wins.
     */
    public float mapAngle = 0.0f;
    public int marginLeft = 10;
    public int marginRight = 10;
    /**
     * Upper zoom bound used instead of NaviUtil.sMaxNavLevel while bigMode is on; notifyBigShow
     * may recompute it.
     */
    public float maxScale = 18.0f;
    @NonNull
    public final INavigationManager navManager;
    @NonNull
    public final INavigationView navView;
    // 1 = cruising, 2 = preparing, 3 = executing the turn, 4 = ramp
    public int navStage;
    public final StringBuilder debugLog = new StringBuilder();

    /**
     * Angle currently held by smoothAngle; it only changes on a jump past the threshold or after
     * enough stable readings in a row.
     */
    public float smoothedAngle = 0.0f;
    public boolean angleInitialized = false;
    public float lastRawAngle = 0.0f;
    /**
     * Number of consecutive readings that stayed close to the previous raw reading; smoothAngle
     * resets it whenever a reading moves away.
     */
    public int stableCount = 0;
    /**
     * Half of the horizontal view angle in degrees. -1 means not yet computed; once computed it is
     * cached and never recalculated in this class.
     */
    public float halfViewAngle = -1.0f;

    /**
     * Horizontal offset passed as the offset argument to applyCameraState in 3D mode.
     */
    public float offsetX = defaultRatio;

    /**
     * True while the guidance target sits in the small window just above the screen center during
     * a short straight stage-3 maneuver; applyCameraState then switches the locator mode.
     */
    public boolean pointInCenter = false;

    // set when the target point just moved into the screen center; consumed by the next animated update
    public boolean pendingCenterFlag = false;

    public int marginSide = 20;

    public BestViewStartConfig startConfig = new BestViewStartConfig();

    /**
     * Starts true, and only the first 3D update with guidance re-evaluates it. Within this class,
     * once it is false it is never set back to true.
     */
    public boolean startView = true;

    /**
     * Route descriptor whose points feed path animation; it is replaced when a descriptor with a
     * different route id arrives.
     */
    public NavigationPlanDescriptor planDescriptor;

    /**
     * Guidance from the previous 3D update. When the target moves to a new point, this becomes
     * previousIntersection.
     */
    public RouteGuidanceJniWrapper.GuidInfo lastGuidInfo;

    public RouteGuidanceJniWrapper.IntersectionInfo previousIntersection;

    public LatLng lastTargetPos;

    /**
     * Offset along the current shape segment from the latest attach result; path animation in
     * applyCameraState runs only when it is non-zero.
     */
    public double shapeOffset;

    // map element -> max distance (meters) from the route end for it to be kept in the end view
    public HashMap endViewElements = null;

    /**
     * On-map overlay used only when debugEnabled is set: a text panel of camera values plus two
     * one-pixel lines marking the combined top inset and the 2D top inset.
     */
    public static class DebugView {
        public ImageView centerLine;
        public boolean centerLineDirty;
        public LinearLayout container;
        public int currentOffset;
        public ImageView guideLine;
        public boolean guideLineDirty;
        public int guideLineOffset;
        public TextView infoText;
        public final SimpleDateFormat timeFormat;

        /**
         * Both lines start dirty so that their first layout update after creation applies the
         * stored offsets.
         */
        public DebugView() {
            this.centerLineDirty = true;
            this.guideLineDirty = true;
            this.timeFormat = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss.SSS", Locale.CHINA);
            NetConfig.init();
        }

        /**
         * Builds any missing view lazily on first use and then reuses it. Line offsets are applied
         * when a line is created, or later only when its dirty flag was set by setMargin2D or
         * setMargin3DOffset, which keeps relayouts off the per-frame path. Does nothing unless
         * debugging is on and a map view is given.
         */
        public final void updateDebugView(MapView mapView, float level, float skew, float rotate, boolean useFurthest, float disToNext, float offsetX, boolean moveCar, boolean traffic, float disFromLast) {
            if (BestView.debugEnabled && mapView != null) {
                // The container is created once and attached to the map view; the text view is
                // then added to it, so the container must exist first.
                if (this.container == null) {
                    this.container = new LinearLayout(mapView.getContext());
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                    layoutParams.topMargin = 1000;
                    this.container.setOrientation(1);
                    this.container.setBackgroundColor(Color.parseColor("#80ffffff"));
                    if (HWSystem.getPackageName() != null && HWSystem.getPackageName().contains("com.example.hawaii")) {
                        layoutParams.gravity = 5;
                    }
                    mapView.addView(this.container, layoutParams);
                    Toast.makeText(mapView.getContext(), "开启最佳View调试模式", 1).show();
                }
                if (this.infoText == null) {
                    this.infoText = new TextView(mapView.getContext());
                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
                    this.infoText.setBackgroundColor(Color.parseColor("#dcffffff"));
                    this.infoText.setPadding(5, 35, 5, 5);
                    this.infoText.setTextSize(10.0f);
                    this.infoText.setTextColor(Color.parseColor("#5b5b5b"));
                    this.container.addView(this.infoText, textParams);
                }
                TextView textView = this.infoText;
                if (textView != null) {
                    textView.setText(String.format(Locale.CHINA, "level=%4.2f\nskew=%4.2f\nrotate=%4.2f\nramp=%s\nuseAngle=%s\ndisNext=%4.2f\ndisFromLast=%4.2f\noffsetX=%4.2f\nmoveCar=%s\ntraffic=%s\n%s", new Object[]{Float.valueOf(level), Float.valueOf(skew), Float.valueOf(rotate), Boolean.FALSE, Boolean.valueOf(useFurthest), Float.valueOf(disToNext), Float.valueOf(disFromLast), Float.valueOf(offsetX), Boolean.valueOf(moveCar), Boolean.valueOf(traffic), this.timeFormat.format(new Date(HWSystem.currentTime()))}));
                }
                // A null line is created with the current offset; an existing line is relaid out
                // only when its offset changed since the last call.
                ImageView centerView = this.centerLine;
                if (centerView == null) {
                    this.centerLine = new ImageView(mapView.getContext());
                    this.centerLine.setBackgroundColor(-65536);
                    FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(-1, 1);
                    centerParams.topMargin = this.currentOffset;
                    mapView.addView(this.centerLine, centerParams);
                } else if (this.centerLineDirty) {
                    ViewGroup.LayoutParams centerLayoutParams = centerView.getLayoutParams();
                    if (centerLayoutParams != null && (centerLayoutParams instanceof FrameLayout.LayoutParams)) {
                        ((FrameLayout.LayoutParams) centerLayoutParams).topMargin = this.currentOffset;
                        centerLayoutParams.height = 1;
                    }
                    this.centerLine.setLayoutParams(centerLayoutParams);
                    this.centerLineDirty = false;
                }
                // Same scheme as the center line, using guideLineOffset, which holds only the 2D
                // top inset.
                ImageView guideView = this.guideLine;
                if (guideView == null) {
                    this.guideLine = new ImageView(mapView.getContext());
                    this.guideLine.setBackgroundColor(-16776961);
                    FrameLayout.LayoutParams guideParams = new FrameLayout.LayoutParams(-1, 1);
                    guideParams.topMargin = this.guideLineOffset;
                    mapView.addView(this.guideLine, guideParams);
                } else if (this.guideLineDirty) {
                    ViewGroup.LayoutParams guideLayoutParams = guideView.getLayoutParams();
                    if (guideLayoutParams != null && (guideLayoutParams instanceof FrameLayout.LayoutParams)) {
                        ((FrameLayout.LayoutParams) guideLayoutParams).topMargin = this.guideLineOffset;
                        guideLayoutParams.height = 1;
                    }
                    this.guideLine.setLayoutParams(guideLayoutParams);
                    this.guideLineDirty = false;
                }
            }
        }
    }

    /**
     * True only for non-null guidance whose turn icon code is 60, 61 or 62; these codes select the
     * end-view level calculation in updateBestView.
     */
    public static boolean isTurnIconSpecial(RouteGuidanceJniWrapper.GuidInfo guidInfo) {
        return guidInfo != null && (guidInfo.turnIcon == 60 || guidInfo.turnIcon == 61 || guidInfo.turnIcon == 62);
    }

    /**
     * A rect counts as valid only when none of its sides still holds the Integer.MIN_VALUE
     * sentinel.
     */
    public static boolean isRectValid(@NonNull Rect rect) {
        return rect.top != Integer.MIN_VALUE && rect.bottom != Integer.MIN_VALUE && rect.left != Integer.MIN_VALUE && rect.right != Integer.MIN_VALUE;
    }

    /**
     * True for code 4 or for any code from 85 through 89. Such guidance skips the start view, the
     * next-maneuver distance check and part of the end-view test, and allows the stage-3 center
     * test.
     */
    public static boolean isStraightIcon(int turnIcon) {
        return turnIcon == 4 || (turnIcon >= 85 && turnIcon <= 89);
    }

    /**
     * resetStatus runs first so the stage starts at 1 and smoothing begins uninitialized. The
     * margins are converted from dp to pixels for the current display density, so they depend on
     * the manager's context.
     */
    public BestView(@NonNull INavigationView iNavigationView, @NonNull INavigationManager iNavigationManager) {
        new ScaleLowPassFilter(0.3f, 18.0f);
        this.debugView = new DebugView();
        this.navView = iNavigationView;
        this.navManager = iNavigationManager;
        resetStatus();
        this.cameraOffset = 35.0f;
        this.currentLevel = 18.0f;
        Context context = iNavigationManager.getContext();
        this.marginLeft = DisplayUtils.dip2px(context, 68.0f);
        this.marginRight = DisplayUtils.dip2px(context, 55.0f);
        this.marginSide = DisplayUtils.dip2px(context, 20.0f);
    }

    /**
     * Returns the angle to use as the camera bearing. Stage 3 passes the raw angle through so
     * rotation follows the turn directly. In other stages the angle is wrapped once into [0, 360),
     * so 370 becomes 10 and -20 becomes 340. A large jump from the held angle is adopted at once,
     * while small changes are held until the readings settle. State persists across calls, so
     * calls must come in time order.
     */
    public final float smoothAngle(float angle, int stage) {
        if (elasticFollow) {
            CompassLowPassFilter compassLowPassFilter = this.compassFilter;
            // The raw angle is recorded without wrapping, so the next non-turn reading is compared
            // against it.
            if (stage == 3) {
                compassLowPassFilter.setSmoothFactor(0.4f);
                this.lastRawAngle = angle;
            } else {
                compassLowPassFilter.setSmoothFactor(0.4f);
                if (angle >= 360.0f) {
                    angle -= 360.0f;
                }
                if (angle < 0.0f) {
                    angle += 360.0f;
                }
                if (!this.angleInitialized) {
                    this.angleInitialized = true;
                    this.smoothedAngle = angle;
                    this.lastRawAngle = angle;
                    this.stableCount = 0;
                } else if (MathUtil.compareAngle(this.smoothedAngle, angle) > 10.0f) {
                    this.smoothedAngle = angle;
                    this.stableCount = 0;
                    this.lastRawAngle = angle;
                } else {
                    // Readings within 2 of the one before count as stable. For example, with the
                    // held angle at 100 and readings 104, 105, 104, 105, 106, 105 arriving, each
                    // within 2 of its predecessor after the first, the fifth stable reading
                    // becomes the held angle; until then 100 is fed to the filter.
                    if (MathUtil.compareAngle(angle, this.lastRawAngle) <= 2.0f) {
                        this.stableCount++;
                    } else {
                        this.stableCount = 0;
                    }
                    if (this.stableCount >= 5) {
                        this.smoothedAngle = angle;
                    }
                    this.lastRawAngle = angle;
                    angle = this.smoothedAngle;
                }
            }
            // Every elastic call feeds exactly one value into the filter, so how often this method
            // is called affects how fast the output settles.
            compassLowPassFilter.update(angle);
            return compassLowPassFilter.getValue();
        } else if (stage == 3) {
            this.lastRawAngle = angle;
            return angle;
        } else {
            if (angle >= 360.0f) {
                angle -= 360.0f;
            }
            if (angle < 0.0f) {
                angle += 360.0f;
            }
            if (!this.angleInitialized) {
                this.angleInitialized = true;
                this.smoothedAngle = angle;
                this.lastRawAngle = angle;
                this.stableCount = 0;
                return angle;
            } else if (MathUtil.compareAngle(this.smoothedAngle, angle) > 5.0f) {
                this.smoothedAngle = angle;
                this.stableCount = 0;
                this.lastRawAngle = angle;
                return angle;
            } else {
                if (MathUtil.compareAngle(angle, this.lastRawAngle) == 0.0f) {
                    this.stableCount++;
                } else {
                    this.stableCount = 0;
                }
                if (this.stableCount >= 4) {
                    this.smoothedAngle = angle;
                }
                this.lastRawAngle = angle;
                return this.smoothedAngle;
            }
        }
    }

    /**
     * Records big mode and turns off the start view for good. With heightPercent 0.5, log2 gives
     * -1, so the candidate level is one below NaviUtil.sMaxNavLevel before clamping.
     */
    public final void notifyBigShow(boolean isBig, float heightPercent) {
        this.bigMode = isBig;
        if (isBig && ApolloHawaii.bigModeCalculateMaxLevel() && heightPercent >= 0.0f) {
            // shift the max level by log2 of the map height ratio
            this.maxScale = (float) (Math.log(heightPercent) / Math.log(2.0) + NaviUtil.sMaxNavLevel);
            // The result is capped at sMaxNavLevel and floored at 19.5. A heightPercent of 0 gives
            // negative infinity from the log, which the floor turns into 19.5.
            this.maxScale = Math.max(19.5f, Math.min(this.maxScale, NaviUtil.sMaxNavLevel));
        }
        this.startView = false;
        HWLog.i("BestView", "notifyBigShow " + isBig + ", mapHeightPercent " + heightPercent + ", maxScaleInBigMode " + this.maxScale);
    }

    /**
     * Detaches the debug text and center line and clears their references so updateDebugView
     * recreates them, then forgets the route descriptor and bind index so the next update cannot
     * start path animation on stale points.
     */
    public final void resetRouteView() {
        ViewGroup viewGroup = null;
        if (this.navView.getDidiMap() != null) {
            viewGroup = this.navView.getDidiMap().getMapView();
        }
        DebugView debugPanel = this.debugView;
        if (debugEnabled) {
            if (viewGroup == null) {
                if (debugPanel.container != null && debugPanel.infoText != null) {
                    debugPanel.container.removeView(debugPanel.infoText);
                }
                debugPanel.infoText = null;
                debugPanel.centerLine = null;
            } else {
                if (debugPanel.infoText != null) {
                    if (debugPanel.container != null) {
                        debugPanel.container.removeView(debugPanel.infoText);
                    }
                    debugPanel.infoText = null;
                }
                if (debugPanel.centerLine != null) {
                    viewGroup.removeView(debugPanel.centerLine);
                    debugPanel.centerLine = null;
                }
            }
        }
        this.lastBindIndex = -1;
        this.planDescriptor = null;
    }

    /**
     * Used when there is no route: a fixed tilt of 35 and level 19, with the rotation derived from
     * the car heading, are sent straight to the locator with the center mode chosen by inCenter.
     */
    public final void updateForNullRoute(@NonNull NavigationAttachResult navigationAttachResult, boolean inCenter) {
        HWLog.i("BestView", "updateForNullRoute");
        DidiMapExt didiMapExt = (DidiMapExt) this.navView.getDidiMap();
        if (didiMapExt != null) {
            this.cameraOffset = 35.0f;
            this.currentLevel = 19.0f;
            this.pointInCenter = inCenter;
            // The map rotation is the heading mirrored around 360, so a heading of 90 gives a map
            // angle of 270.
            this.mapAngle = 360.0f - navigationAttachResult.direction;
            Locator locator = didiMapExt.getLocator();
            if (locator != null) {
                locator.setNaviMode(0);
                locator.navigateToPosition(true, navigationAttachResult.attached, navigationAttachResult.direction, this.mapAngle, this.currentLevel, this.cameraOffset);
            }
        }
    }

    /**
     * Stores the 2D insets. The debug center line sits at the sum of the 2D and 3D top insets, and
     * the guide line sits at the 2D top inset alone; both are only flagged dirty here and moved on
     * the next updateDebugView.
     */
    public final void setMargin2D(int left, int right, int top, int bottom) {
        Rect margin = this.margin2D;
        margin.left = left;
        margin.right = right;
        margin.top = top;
        margin.bottom = bottom;
        HWLog.i("BestView", y.j(left, right, "setMargin2D l=", "|r=", "|t=").append(top).append("|b=").append(bottom).toString());
        int offset = this.margin2D.top + this.margin3D.top;
        DebugView debugPanel = this.debugView;
        if (debugEnabled) {
            debugPanel.currentOffset = offset;
            debugPanel.centerLineDirty = true;
        }
        int top2D = this.margin2D.top;
        if (debugEnabled) {
            debugPanel.guideLineOffset = top2D;
            debugPanel.guideLineDirty = true;
        }
    }

    /**
     * Stores the 3D insets; only the combined top offset of the debug center line changes, and the
     * guide line is left alone.
     */
    public final void setMargin3DOffset(int left, int right, int top, int bottom) {
        Rect margin = this.margin3D;
        margin.left = left;
        margin.right = right;
        margin.top = top;
        margin.bottom = bottom;
        HWLog.i("BestView", y.j(left, right, "setMargin3DOffset l=", "|r=", "|t=").append(top).append("|b=").append(bottom).toString());
        int offset = this.margin2D.top + this.margin3D.top;
        DebugView debugPanel = this.debugView;
        if (debugEnabled) {
            debugPanel.currentOffset = offset;
            debugPanel.centerLineDirty = true;
        }
    }

    /**
     * Animates only when the tunnel switch is on, both the new and previous attach results exist,
     * and the car moved less than the configured distance. A larger jump, such as a sudden
     * position change, is applied as an immediate move instead.
     */
    public final void onAttachUpdate(boolean is3D, NavigationAttachResult navigationAttachResult, NavigationPlanDescriptor navigationPlanDescriptor, @Nullable RouteGuidanceJniWrapper.GuidInfo guidInfo) {
        if (!((Boolean) animationOutOfTunnel.first).booleanValue() || navigationAttachResult == null || this.lastAttachResult == null) {
            updateBestView(is3D, navigationAttachResult, false, navigationPlanDescriptor, guidInfo);
        } else if (TransformUtil.distanceBetweenPoints(navigationAttachResult.attached, this.lastAttachResult.attached) < ((Integer) animationOutOfTunnel.second).intValue()) {
            updateBestView(is3D, navigationAttachResult, true, navigationPlanDescriptor, guidInfo);
        } else {
            updateBestView(is3D, navigationAttachResult, false, navigationPlanDescriptor, guidInfo);
        }
    }

    /**
     * Clears guidance memory and the angle smoother and returns to stage 1. It does not touch
     * level, tilt or the route descriptor.
     */
    public final void resetStatus() {
        if (debugEnabled) {
            HWLog.i("BestView", "resetStatus");
        }
        this.lastTargetPos = null;
        this.lastGuidInfo = null;
        this.previousIntersection = null;
        this.navStage = 1;
        this.lastBindIndex = -1;
        this.angleInitialized = false;
    }

    /**
     * Applies one camera state. angle is the map rotation and bearing is the smoothed camera
     * bearing. A non-animated call moves the camera at once and places the locator at the heading
     * 360 - angle, so an angle of 270 gives 90. An animated call either animates along the route
     * points crossed since the last update or performs a single navigateToPosition.
     */
    public final void applyCameraState(@NonNull DidiMapExt didiMapExt, @NonNull LatLng latLng, float angle, float bearing, float skew, float level, float offset, boolean centerMode, boolean animate, RouteGuidanceJniWrapper.GuidInfo guidInfo) {
        if (didiMapExt != null) {
            Locator locator = didiMapExt.getLocator();
            StringBuilder sb = this.debugLog;
            boolean debug = debugEnabled;
            if (!animate) {
                CameraPosition build = CameraPosition.builder().target(latLng).bearing(bearing).tilt(skew).zoom(level).build();
                if (debug) {
                    sb.append("MOVE:").append("level=").append(level).append(", skew=").append(skew).append(", angle=").append(angle);
                }
                didiMapExt.moveCamera(CameraUpdateFactory.newCameraPosition(build));
                locator.setPositionAndAngle(latLng, 360.0f - angle);
            } else {
                if (debug) {
                    sb.append("ANIMATE:").append("level=").append(level).append(", skew=").append(skew).append(", angle=").append(angle);
                }
                // Path animation needs a known previous bind, forward progress along the route,
                // and a non-zero shape offset. Moving backwards or having no descriptor falls
                // through to the single-point animation.
                if (this.planDescriptor != null && this.lastBindIndex != -1 && this.lastBindIndex < this.currentBindIndex && this.shapeOffset != 0.0d) {
                    HWLog.i("BestView", " lastBind=" + this.lastBindIndex + ", currentBindIndex=" + this.currentBindIndex + ",shapeOffset=" + this.shapeOffset);
                    HWLog.i("BestView", "use new animation navigation, point = " + (this.currentBindIndex - this.lastBindIndex));
                    List<LatLng> routePoints = this.planDescriptor.getRoutePoints();
                    LatLng targetPos = new LatLng(guidInfo.targetPos);
                    // Checks the route points from just after the last bind up to and including
                    // the current one. With lastBindIndex 10 and currentBindIndex 13 it checks 11,
                    // 12 and 13, and only a match with the guidance target triggers path animation
                    // over that range.
                    for (int index = this.lastBindIndex + 1; index < this.currentBindIndex + 1; index++) {
                        if (routePoints.get(index).equals(targetPos)) {
                            if (centerMode) {
                                locator.setNaviMode(0);
                            } else {
                                locator.setNaviMode(1);
                            }
                            locator.navigateToPosition(true, angle, bearing, skew, level, offset, this.planDescriptor.getRoutePoints(), this.lastBindIndex + 1, this.currentBindIndex + 1, latLng);
                            return;
                        }
                    }
                }
                // In center mode, the first animated update after the target enters the center
                // skips switching the locator to mode 0; the flag is cleared either way, so later
                // updates switch normally.
                if (locator != null) {
                    if (centerMode) {
                        if (!this.pendingCenterFlag) {
                            locator.setNaviMode(0);
                        }
                        this.pendingCenterFlag = false;
                    } else {
                        locator.setNaviMode(1);
                    }
                    locator.navigateToPosition(true, latLng, angle, bearing, level, skew);
                }
            }
        }
    }

    /**
     * Returns a level clamped into [minLevel, maxLevel]. While the view is turning after its first
     * update, it skips the calculation and returns maxLevel. Jam view replaces both bounds with
     * the configured jam values. The side margins are 10, or the dp-based margins in big mode.
     */
    public final float calcNaviLevel(DidiMapExt didiMapExt, LatLng latLng, LatLng target, float skew, float bearing, boolean jamView) {
        float maxLevel = this.bigMode ? this.maxScale : NaviUtil.sMaxNavLevel;
        float minLevel = NaviUtil.sMinNavLevel;
        if ((!this.navView.isTurning() || this.navView.getUpdateCount() <= 1) && didiMapExt != null && target != null) {
            int top = 0;
            // The top inset is used only when both margin rects have been set; otherwise the
            // fitting area starts at the screen top.
            if (isRectValid(this.margin3D) && isRectValid(this.margin2D)) {
                top = this.margin3D.top + this.margin2D.top;
            }
            if (jamView) {
                maxLevel = com.didi.map.common.ApolloHawaii.getJamViewMaxScale();
                minLevel = com.didi.map.common.ApolloHawaii.getJamViewMinScale();
            }
            return Math.min(maxLevel, Math.max(didiMapExt.calNaviLevel3(latLng, target, skew, bearing, new Rect(this.bigMode ? this.marginLeft : 10, top, this.bigMode ? this.marginRight : 10, this.navView.getNaviBarBottom()), true, this.currentLevel), minLevel));
        }
        return maxLevel;
    }

    /**
     * Fits the car, the given points and any marker rects into the screen. It uses marginSide on
     * both sides, the combined top inset and the navigation bar bottom, and clamps the result
     * between sMinNavLevel and the current maximum level.
     */
    public final float calcMaxViewLevel(DidiMapExt didiMapExt, LatLng latLng, ArrayList<LatLng> points, ArrayList<Pair<LatLng, RectF>> markerRects, float skew, float bearing) {
        int top = 0;
        if (isRectValid(this.margin3D) && isRectValid(this.margin2D)) {
            top = this.margin3D.top + this.margin2D.top;
        }
        return Math.min(this.bigMode ? this.maxScale : NaviUtil.sMaxNavLevel, Math.max(didiMapExt.calcLevel(latLng, points, markerRects, skew, bearing, new Rect(this.marginSide, top, this.marginSide, this.navView.getNaviBarBottom())), NaviUtil.sMinNavLevel));
    }

    /**
     * Main per-update routine. Every call, even one that returns no camera change, ends by
     * recording the current bind index and attach result for the next comparison.
     */
    public final void updateBestView(boolean is3D, NavigationAttachResult attachResult, boolean animate, NavigationPlanDescriptor descriptor, @Nullable RouteGuidanceJniWrapper.GuidInfo info) {
        // A descriptor for a different route replaces the stored one and drops the old bind index,
        // so path animation cannot index the new route with the old route's positions.
        if (descriptor != null) {
            if (this.planDescriptor == null) {
                this.planDescriptor = descriptor;
            } else if (!this.planDescriptor.getRouteId().equals(descriptor.getRouteId())) {
                this.planDescriptor = descriptor;
                this.lastBindIndex = -1;
            }
        }
        this.currentBindIndex = attachResult.prePointIndex;
        this.shapeOffset = attachResult.shapeOffset;
        boolean debug = debugEnabled;
        StringBuilder sb = this.debugLog;
        if (is3D) {
            DidiMap didiMap = this.navView.getDidiMap();
            if (debug) {
                sb.setLength(0);
                sb.append("\n----Best View 3D----\n");
            }
            LatLng attached = attachResult.attached;
            // An attached position of -1 in either coordinate means there is no usable fix, and
            // the 3D update is skipped.
            if (attached != null && (didiMap instanceof DidiMapExt) && attached.longitude != -1.0d && attached.latitude != -1.0d) {
                DidiMapExt didiMapExt = (DidiMapExt) didiMap;
                // Guidance passed in by the caller takes precedence; otherwise the manager's
                // current guidance is used.
                RouteGuidanceJniWrapper.GuidInfo guidInfo = info == null ? this.navManager.getGuidInfo() : info;
                if (guidInfo != null) {
                    // The start view is shown only for a non-straight first maneuver, when the
                    // config enables it and the car is closer to the route's first point than
                    // startDist. If any of these fails, startView turns false.
                    if (this.startView) {
                        boolean showStartView = false;
                        if (!isStraightIcon(guidInfo.turnIcon) && (this.startConfig = ApolloHawaii.getBestViewStartConfig()).openStartView) {
                            Route currentRoute = this.navManager.getCurrentRoute();
                            if (!CollectionsUtils.isEmpty(currentRoute.points)) {
                                int[] distance = new int[1];
                                this.navManager.distanceOfTwoRoutePoint(0, 0.0d, currentRoute.points.get(0), attachResult.prePointIndex, attachResult.shapeOffset, attachResult.attached, distance);
                                showStartView = distance[0] < this.startConfig.startDist;
                            }
                        }
                        this.startView = showStartView;
                    }
                    if (debug) {
                        sb.append("startView=").append(this.startView).append("\n");
                    }
                    // A connection longer than 100 marks a long ramp; here the value is only
                    // recorded and reported in the debug log.
                    this.longRamp = guidInfo.connectionLength > 100.0f;
                    LatLng carPos = new LatLng(attachResult.attached.latitude, attachResult.attached.longitude);
                    GeoPoint geoPointFromLatLng = NavigationWrapperUtil_V2.getGeoPointFromLatLng(carPos);
                    LatLng targetPos = new LatLng(guidInfo.targetPos);
                    // When the guidance target changes position or coordinate index, the guidance
                    // that was current becomes the previous intersection; the first update after a
                    // reset has nothing to promote.
                    if (!(this.lastTargetPos == null || (this.lastTargetPos.equals(guidInfo.targetPos) && this.lastGuidInfo.targetCoorIndex == guidInfo.targetCoorIndex))) {
                        this.previousIntersection = this.lastGuidInfo;
                    }
                    this.lastTargetPos = guidInfo.targetPos;
                    this.lastGuidInfo = guidInfo;
                    // Falls back to the manager's previous intersection when none has been
                    // recorded yet, for example right after a reset.
                    if (this.previousIntersection == null) {
                        this.previousIntersection = this.navManager.getPreviousIntersection();
                        if (this.previousIntersection != null) {
                            HWLog.i("BestView", "previous intersection " + this.previousIntersection.targetPos + "," + this.previousIntersection.actionLength + ", " + this.previousIntersection.targetShapeOffset);
                            if (debug) {
                                sb.append("use RG's previous intersection: actionLength=").append(this.previousIntersection.actionLength).append(", connectionLength=").append(this.previousIntersection.connectionLength).append(", targetPos=").append(this.previousIntersection.targetPos).append(", targetCoorIndex=").append(this.previousIntersection.targetCoorIndex);
                            }
                        }
                    }
                    double disToNext = guidInfo.segmentLeftDistance;
                    if (debug) {
                        sb.append("disToNext=").append(disToNext).append("\n");
                    }
                    // Jam view applies only when the next maneuver is more than 800 away and the
                    // guidance reports a jam section; the level is then fitted to the jam end
                    // instead.
                    boolean jamView = disToNext > 800.0d && guidInfo.hasJamSection;
                    LatLng guidePoint;
                    boolean useFurthest;
                    // The guide point comes from the view when useGuidePoint is set, from the far
                    // end of the route arrow in normal driving, or from the jam end in jam view.
                    // Only the arrow point sets useFurthest, and an invalid arrow point falls back
                    // to the guidance target.
                    if (this.useGuidePoint) {
                        guidePoint = this.navView.getGuidePoint();
                        if (guidePoint == null) {
                            guidePoint = targetPos;
                        }
                        useFurthest = false;
                    } else if (!jamView) {
                        guidePoint = didiMapExt.getRouteArrowFurthestPoint();
                        if (guidePoint != null && guidePoint.longitude != -1.0d && guidePoint.latitude != -1.0d) {
                            useFurthest = true;
                        } else {
                            guidePoint = targetPos;
                            useFurthest = false;
                        }
                    } else {
                        guidePoint = guidInfo.jamSectionEndPoint;
                        useFurthest = false;
                    }
                    if (debug) {
                        sb.append("Curr Intersection: actionLength=").append(guidInfo.actionLength).append(", connectionLength=").append(guidInfo.connectionLength).append(", targetPos=").append(guidInfo.targetPos).append(", targetCoorIndex=").append(guidInfo.targetCoorIndex).append("\n");
                        if (this.previousIntersection != null) {
                            sb.append("Last Intersection: actionLength=").append(this.previousIntersection.actionLength).append(", connectionLength=").append(this.previousIntersection.connectionLength).append(", targetPos=").append(this.previousIntersection.targetPos).append(", targetCoorIndex=").append(this.previousIntersection.targetCoorIndex).append("\n");
                        }
                        sb.append("Car: pos=").append(carPos).append(", direction=").append(attachResult.direction).append(", coorIndex=").append(attachResult.prePointIndex).append(", attachValid=").append(attachResult.isValidAttach).append(", shapeOffset=").append(attachResult.shapeOffset).append("\n");
                        sb.append("useFurthestPos=").append(useFurthest).append(", bestViewPoint=").append(guidePoint).append("\n");
                    }
                    // Both the car index and the previous intersection index must lie inside the
                    // current route, otherwise the distance calculation below could read past the
                    // point list and the whole camera update is skipped.
                    if (attachResult.prePointIndex < this.navManager.getCurrentRouteFromManager().points.size() && (this.previousIntersection == null ? 0 : this.previousIntersection.targetCoorIndex) < this.navManager.getCurrentRouteFromManager().points.size()) {
                        ArrayList<LatLng> routePoints = this.navManager.getCurrentRouteFromManager().points;
                        int prePointIndex = attachResult.prePointIndex;
                        RouteGuidanceJniWrapper.IntersectionInfo lastIntersection = this.previousIntersection;
                        int lastIndex = lastIntersection == null ? 0 : lastIntersection.targetCoorIndex;
                        double carShapeOffset = attachResult.shapeOffset;
                        double lastShapeOffset = lastIntersection == null ? 0.0d : lastIntersection.targetShapeOffset;
                        // Distance along the route from the previous intersection to the car, or
                        // from the route start when there is none.
                        double calculateDistance = NavigationUtils.calculateDistance(routePoints, prePointIndex, lastIndex, carShapeOffset, lastShapeOffset);
                        if (debug) {
                            sb.append("disFromLast=").append(calculateDistance).append(", onRamp=").append(false).append(", mLongRamp=").append(this.longRamp).append("\n");
                        }
                        // Starts from the last stage so that distances on the boundaries, exactly
                        // 200 or 100, and the settling zone keep it unchanged.
                        int stage = this.navStage;
                        boolean keepSkew;
                        // Far from the next maneuver, stage 1 resumes only once the car is more
                        // than actionLength + 30 past the previous intersection. With the previous
                        // stage 3, actionLength 40 and a distance of 20, which is within 70, stage
                        // 3 is kept and keepSkew holds the tilt just used.
                        if (disToNext > 200.0d) {
                            int actionLength = this.previousIntersection == null ? 0 : this.previousIntersection.actionLength;
                            if (calculateDistance > actionLength + 30) {
                                keepSkew = false;
                                stage = 1;
                            } else {
                                keepSkew = stage == 3;
                            }
                        } else if (disToNext < 200.0d && disToNext > 100.0d) {
                            keepSkew = false;
                            stage = 2;
                        } else {
                            // Below 100 the car is executing the maneuver. At exactly 100 the
                            // previous stage carries over.
                            if (disToNext < 100.0d) {
                                stage = 3;
                            }
                            keepSkew = false;
                        }
                        if (debug) {
                            if (stage == 1) {
                                sb.append("Enter 驾驶轮 ").append("\n");
                            } else if (stage == 2) {
                                sb.append("Enter 准备轮 ").append("\n");
                            } else if (stage == 3) {
                                sb.append("Enter 执行轮 ").append("\n");
                            } else if (stage == 4) {
                                sb.append("Enter 匝道").append("\n");
                            }
                        }
                        // The center test runs only in stage 3 for a short straight maneuver;
                        // every other case clears pointInCenter.
                        if (stage == 3 && guidInfo.actionLength < 35 && isStraightIcon(guidInfo.turnIcon)) {
                            DidiMap currentMap = this.navView.getDidiMap();
                            Point screenLocation = ((DidiMapExt) currentMap).toScreenLocation(guidInfo.targetPos);
                            if (screenLocation != null) {
                                float topMargin = isRectValid(this.margin2D) ? this.margin2D.top + 0.0f : 0.0f;
                                if (isRectValid(this.margin3D)) {
                                    topMargin += (float) this.margin3D.top;
                                }
                                float screenCenterY = currentMap.getScreenCenterY();
                                float upperBound = a_2.c(screenCenterY, topMargin, 2.0f, topMargin);
                                float lowerBound = screenCenterY + 1.0f;
                                float pointY = screenLocation.y;
                                // The target must be vertically between the upper bound and one
                                // pixel below the screen center.
                                if (!(pointY < upperBound) && !(pointY > lowerBound)) {
                                    float screenCenterX = currentMap.getScreenCenterX();
                                    // The horizontal window shrinks as the point nears the lower
                                    // bound: 40 pixels above it gives a half width of 20, and the
                                    // half width is clamped to 5 through 50.
                                    float halfWidth = Math.min(50.0f, Math.max(5.0f, (lowerBound - screenLocation.y) / 2.0f));
                                    float leftBound = Math.max(0.0f, screenCenterX - halfWidth);
                                    float pointX = screenLocation.x;
                                    if (pointX >= leftBound && pointX <= screenCenterX + halfWidth) {
                                        // Entering the center sets pendingCenterFlag only on the
                                        // transition from outside; staying inside does not set it
                                        // again.
                                        if (!this.pointInCenter) {
                                            this.pendingCenterFlag = true;
                                        }
                                        this.pointInCenter = true;
                                    } else {
                                        this.pointInCenter = false;
                                    }
                                } else {
                                    this.pointInCenter = false;
                                }
                            } else {
                                this.pointInCenter = false;
                            }
                        } else {
                            this.pointInCenter = false;
                        }
                        // Car heading mirrored into a map rotation, as in updateForNullRoute.
                        float carAngle = 360.0f - attachResult.direction;
                        float viewAngle;
                        // Between 500 and 3000 from the maneuver, and when zoomed out below 18,
                        // the view may turn toward the target instead of following the car
                        // heading.
                        if (disToNext > 500.0d && disToNext < 3000.0d && this.currentLevel < 18.0f) {
                            float bearingTo = (float) (360.0d - attachResult.attached.bearingTo(targetPos));
                            float halfAngle = this.halfViewAngle;
                            if (halfAngle == -1.0f) {
                                DidiMap currentMap = this.navView.getDidiMap();
                                if (currentMap != null && isRectValid(this.margin2D)) {
                                    float screenCenterY = currentMap.getScreenCenterY();
                                    // Half view angle is the arctangent of half the usable width
                                    // over the height from the top inset to the screen center. For
                                    // example, 540 over 540 gives 45 degrees; the result is cached
                                    // in halfViewAngle.
                                    halfAngle = (float) (Math.atan((currentMap.getWidth() - this.margin2D.right - this.margin2D.left) / 2
                                            / (screenCenterY - (isRectValid(this.margin3D) && isRectValid(this.margin2D) ? this.margin3D.top + this.margin2D.top : 0))) * 180.0d
                                            / 3.141592653589793d);
                                    this.halfViewAngle = halfAngle;
                                } else {
                                    halfAngle = -1.0f;
                                }
                            }
                            if (halfAngle == -1.0f || this.navView.getDidiMap() == null) {
                                viewAngle = carAngle;
                            } else {
                                double baseAngle = bearingTo;
                                double carAngleValue = carAngle;
                                double angleDiff = Math.abs(MathUtil.calShortestAngleDistance(baseAngle, carAngleValue));
                                // The bearing to the target is used only when it differs from the
                                // car angle by 0.25 to 1.5 times the half view angle and lies
                                // nearer the current map angle. With a half angle of 40, the gap
                                // must be between 10 and 60.
                                if (!(angleDiff < halfAngle * 0.25f) && !(angleDiff > halfAngle * 1.5f)
                                        && Math.abs(MathUtil.calShortestAngleDistance(this.mapAngle, carAngleValue))
                                        > Math.abs(MathUtil.calShortestAngleDistance(this.mapAngle, baseAngle))) {
                                    viewAngle = bearingTo;
                                } else {
                                    viewAngle = carAngle;
                                }
                            }
                            if (debug) {
                                sb.append("Enter S: baseAngle=").append(bearingTo).append(", carAngle=").append(carAngle).append(", mapAngle=").append(viewAngle).append("\n");
                            }
                        } else {
                            viewAngle = carAngle;
                        }
                        this.mapAngle = viewAngle;
                        boolean hasUpdated = this.navView.hasUpdated();
                        // Before the view's first update, the map center and rotation are set
                        // directly so the first frame starts at the car.
                        if (!this.navView.hasUpdated()) {
                            didiMapExt.setNaviCenter(geoPointFromLatLng.getLatitudeE6(), geoPointFromLatLng.getLongitudeE6());
                            didiMapExt.setRotateAngle(viewAngle);
                            didiMapExt.setCenter(geoPointFromLatLng);
                        }
                        // Called once per update, so the smoothing counters and filter advance
                        // even on non-animated frames.
                        float smoothAngle = smoothAngle(viewAngle, stage);
                        if (hasUpdated && animate) {
                            // The smoothed angle is used as the bearing, so each animated update
                            // advances the hold counter and the low-pass filter once.
                            float bearing = smoothAngle;
                            float level = this.currentLevel;
                            float skew;
                            // The start view uses the configured level and a flat camera,
                            // overriding both stage tilt and level fitting.
                            if (this.startView) {
                                level = this.startConfig.scale;
                                skew = 0.0f;
                            } else if (keepSkew) {
                                skew = this.cameraOffset;
                            } else {
                                // Tilt rules: useHighOffset forces 30; stage 3 follows
                                // skewInterpolator over the last 100; other stages decay with
                                // distance, clamped to [20, 35]. At 2000 the decay gives e^-0.8 ×
                                // 54.746 ≈ 24.6; at 1000 it gives ≈ 36.7, clamped to 35; at 5000
                                // it gives ≈ 7.4, raised to 20.
                                if (this.useHighOffset) {
                                    skew = 30.0f;
                                } else if (stage == 4) {
                                    skew = 0.0f;
                                } else if (stage == 3) {
                                    skew = skewInterpolator.getInterpolation(Math.max(0.0f, Math.min((float) (disToNext / 100.0d), 1.0f))) * 35.0f;
                                } else {
                                    skew = (float) Math.max(20.0d, Math.min(35.0d, Math.exp((-disToNext) * 4.0E-4d) * 54.746d));
                                }
                                // In jam view, the level fits the car and the jam end using the
                                // jam level bounds.
                                if (jamView) {
                                    level = calcNaviLevel(didiMapExt, carPos, guidePoint, skew, bearing, true);
                                    if (debug) {
                                        HWLog.i("traffic_jam", "level=" + level + ", jamPt=" + guidInfo.jamSectionEndPoint);
                                    }
                                } else {
                                    RouteGuidanceJniWrapper.GuidInfo nextGuidInfo = this.navManager.getNextGuidInfo();
                                    guidInfo.getId();
                                    boolean closeToNext;
                                    // A following maneuver counts as close when it lies within 50
                                    // of this one (when its icon is one of the special codes) or
                                    // within 200 otherwise; straight guidance never looks ahead.
                                    if (isStraightIcon(guidInfo.turnIcon) || nextGuidInfo == null) {
                                        closeToNext = false;
                                    } else {
                                        int[] distance = new int[1];
                                        this.navManager.distanceOfTwoRoutePoint(guidInfo.targetCoorIndex, guidInfo.targetShapeOffset, guidInfo.targetPos, nextGuidInfo.targetCoorIndex, nextGuidInfo.targetShapeOffset, nextGuidInfo.targetPos, distance);
                                        closeToNext = distance[0] <= (isTurnIconSpecial(nextGuidInfo) ? 50 : 200);
                                    }
                                    // The end view applies when the current maneuver has a special
                                    // icon with less than 300 left, or when a non-straight
                                    // maneuver is followed by a special one with less than 300
                                    // left.
                                    boolean endView = (isTurnIconSpecial(guidInfo) && guidInfo.segmentLeftDistance < 300) || (!isStraightIcon(guidInfo.turnIcon) && isTurnIconSpecial(nextGuidInfo) && nextGuidInfo.segmentLeftDistance < 300);
                                    ArrayList<LatLng> viewPoints = new ArrayList<>();
                                    // The points to fit are the target while it is still ahead,
                                    // the arrow's far point when used, and the guidance end
                                    // position, which is always added.
                                    if (guidInfo.segmentLeftDistance > 0) {
                                        viewPoints.add(guidInfo.targetPos);
                                    }
                                    if (useFurthest) {
                                        viewPoints.add(guidePoint);
                                    }
                                    viewPoints.add(guidInfo.timeEndPos);
                                    if (endView) {
                                        ArrayList<Pair<LatLng, RectF>> markerRects;
                                        // Elements that are not markers are skipped and logged.
                                        // The first marker failing the distance check against the
                                        // current route stops the scan, so markers after it are
                                        // left out even if they would pass.
                                        if (this.endViewElements != null) {
                                            markerRects = new ArrayList<>();
                                            for (Map.Entry entry : (Set<Map.Entry>) this.endViewElements.entrySet()) {
                                                IMapElement element = (IMapElement) entry.getKey();
                                                if (!(element instanceof Marker)) {
                                                    HWLog.i("BestView", "only marker supported in end view");
                                                    continue;
                                                }
                                                Marker marker = (Marker) element;
                                                LatLng position = marker.getPosition();
                                                int maxDistance = (Integer) entry.getValue();
                                                Route currentRoute = this.navManager.getCurrentRoute();
                                                if (currentRoute == null || currentRoute.points.isEmpty() || !(TransformUtil.distanceBetweenPoints(position, (LatLng) a_2.h(1, currentRoute.points)) < maxDistance)) {
                                                    HWLog.i("BestView", "marker too far off end" + marker.hashCode());
                                                    break;
                                                }
                                                RectF pixelRect = marker.getPixelRect();
                                                markerRects.add(new Pair<>(marker.getPosition(), pixelRect));
                                            }
                                        } else {
                                            markerRects = null;
                                        }
                                        level = calcMaxViewLevel(didiMapExt, carPos, viewPoints, markerRects, skew, bearing);
                                    } else {
                                        boolean big = this.bigMode;
                                        // Outside big mode, a close following maneuver adds its
                                        // target and end positions so both maneuvers fit on
                                        // screen.
                                        if (!big && closeToNext) {
                                            viewPoints.add(nextGuidInfo.targetPos);
                                            viewPoints.add(nextGuidInfo.timeEndPos);
                                            long currentTimeMillis = System.currentTimeMillis();
                                            level = calcMaxViewLevel(didiMapExt, carPos, viewPoints, null, skew, bearing);
                                            if (debug) {
                                                HWLog.d("BestView", "continuous code, level=" + level + " duration =" + (System.currentTimeMillis() - currentTimeMillis));
                                            }
                                        } else {
                                            // Same rules as calcNaviLevel: skipped while turning
                                            // after the first update, otherwise fitted to the view
                                            // points and clamped between sMinNavLevel and the
                                            // current maximum.
                                            level = big ? this.maxScale : NaviUtil.sMaxNavLevel;
                                            float minLevel = NaviUtil.sMinNavLevel;
                                            if ((!this.navView.isTurning() || this.navView.getUpdateCount() <= 1) && didiMapExt != null) {
                                                int top = isRectValid(this.margin3D) && isRectValid(this.margin2D) ? this.margin3D.top + this.margin2D.top : 0;
                                                boolean bigNow = this.bigMode;
                                                int left = bigNow ? this.marginLeft : 10;
                                                int right = bigNow ? this.marginRight : 10;
                                                level = Math.min(level, Math.max(didiMapExt.calcLevel(carPos, viewPoints, null, skew, bearing, new Rect(left, top, right, this.navView.getNaviBarBottom())), minLevel));
                                            }
                                        }
                                    }
                                }
                            }
                            // The smoothed angle becomes the bearing, while carAngle goes in as
                            // the locator angle. The new tilt and level are then stored for the
                            // next update.
                            applyCameraState(didiMapExt, carPos, carAngle, bearing, skew, level, this.offsetX, this.pointInCenter, true, guidInfo);
                            this.navView.setCameraVisible(level);
                            this.cameraOffset = skew;
                            this.currentLevel = level;
                            MapView mapView = didiMapExt.getMapView();
                            float offset = this.offsetX;
                            boolean inCenter = this.pointInCenter;
                            boolean hasJamSection = guidInfo.hasJamSection;
                            this.debugView.updateDebugView(mapView, level, skew, carAngle, useFurthest, (float) disToNext, offset, inCenter, hasJamSection, (float) calculateDistance);
                        } else {
                            // Without animation, the previous tilt and level are reused; the start
                            // view uses a flat camera at its configured level.
                            boolean showStartView = this.startView;
                            float skew = !showStartView ? this.cameraOffset : 0.0f;
                            float level = showStartView ? this.startConfig.scale : this.currentLevel;
                            applyCameraState(didiMapExt, carPos, carAngle, smoothAngle, skew, level, this.offsetX, this.pointInCenter, false, guidInfo);
                            this.debugView.updateDebugView(didiMapExt.getMapView(), level, skew, carAngle, useFurthest, (float) disToNext, this.offsetX, this.pointInCenter, false, (float) calculateDistance);
                        }
                        if (debug) {
                            HWLog.i("BestView", sb.toString());
                        }
                        // The stage is stored only after a full 3D update; skipped updates leave
                        // the previous stage in place.
                        this.navStage = stage;
                    }
                }
            }
        } else {
            // 2D mode always uses manager guidance and a flat camera whose bearing equals the car
            // angle; it animates only after the view has updated once.
            DidiMap didiMap = this.navView.getDidiMap();
            if (debug) {
                sb.setLength(0);
                sb.append("\n----Best View 3D----\n");
            }
            if (didiMap != null && attachResult.attached != null && (didiMap instanceof DidiMapExt)) {
                DidiMapExt didiMapExt = (DidiMapExt) didiMap;
                RouteGuidanceJniWrapper.GuidInfo guidInfo = this.navManager.getGuidInfo();
                if (guidInfo != null) {
                    LatLng carPos = new LatLng(attachResult.attached);
                    LatLng targetPos = new LatLng(guidInfo.targetPos);
                    float carAngle = 360.0f - attachResult.direction;
                    // Fits only the car and the guidance target with zero tilt, then stores the
                    // level for the next calNaviLevel3 call.
                    float calcNaviLevel = calcNaviLevel(didiMapExt, carPos, targetPos, 0.0f, carAngle, false);
                    this.navView.setCameraVisible(calcNaviLevel);
                    applyCameraState(didiMapExt, carPos, carAngle, carAngle, 0.0f, calcNaviLevel, defaultRatio, this.pointInCenter, this.navView.hasUpdated(), guidInfo);
                    this.currentLevel = calcNaviLevel;
                    if (debug) {
                        HWLog.i("BestView", sb.toString());
                    }
                }
            }
        }
        // Runs for every path through the method, including skipped updates, so the next call
        // compares against this update's bind index and position.
        this.lastBindIndex = this.currentBindIndex;
        this.lastAttachResult = attachResult;
    }
}
