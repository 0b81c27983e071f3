/*
 * Keeps at most one AliveJam collision bubble on the map and tracks the parameters it was built
 * from in curParam. addBubble clears any earlier bubble, configures a collision marker, takes the
 * drawer's initial descriptors and adds the marker. It also hands the drawer a callback for the
 * image loaded later. That callback acts only while curParam still has the same eventId. Under the
 * flag it re-runs addBubble; otherwise it swaps in the new anchor bitmaps. Visibility comes from
 * the scale level compared with the minimum show level, and is applied only when refreshBubble is
 * called. A click forwards the bubble's parameters to every non-null map element listener.
 */
package com.didi.map.base.newbubble.alivejam;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.map.MapApolloHawaii;
import com.didi.map.base.newbubble.BaseBubbleDrawer;
import com.didi.map.base.newbubble.BaseBubbleManager;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;

import java.util.ArrayList;
import java.util.List;

/***
 * 带视频的气泡
 */
@Keep
public class AliveJamBubbleManager extends BaseBubbleManager {

    private static final String TAG = "AliveJamBubbleManager";

    @NonNull
    private final AliveJamBubbleDrawer aliveJamBubbleDrawer;

    /**
     * Starts at 16, so with the default minimum of 0 a new bubble counts as visible until the
     * setters change either value.
     */
    private int currentScaleLevel = 16;

    private int currentMinShowLevel = 0;

    /**
     * Null means no bubble. It is set by addBubble and cleared by clearBubble, and async results
     * use its eventId to tell whether they are stale.
     */
    @Nullable
    private ClickBlockBubbleParam curParam;

    public AliveJamBubbleManager(@NonNull Context mContext, @NonNull DidiMap mDidiMap) {
        super(mContext, mDidiMap);

        aliveJamBubbleDrawer = new AliveJamBubbleDrawer(mContext);
    }

    private boolean isVisible() {
        if (curParam == null) {
            return false;
        } else {
            // Strictly greater: at scale 16 with a minimum of 15 the bubble shows, and with a
            // minimum of 16 it hides.
            return currentScaleLevel > currentMinShowLevel;
        }
    }

    private void updateBubbleStyle(List<AnchorBitmapDescriptor> anchorBitmapDescriptorList) {
        // A null or empty list leaves the current bitmaps alone, so a null report never blanks the
        // marker.
        if (anchorBitmapDescriptorList == null || anchorBitmapDescriptorList.isEmpty()) {
            return;
        }

        HWLog.i(TAG, "update bubble style");
        if (curMarker != null) {
            curMarker.setAnchorBitmap(anchorBitmapDescriptorList);
        }
    }

    public void addBubble(final ClickBlockBubbleParam clickBlockBubbleParam) {
        HWLog.i(TAG, "addBubble: " + clickBlockBubbleParam);
        if (clickBlockBubbleParam == null) {
            return;
        }

        // Must run before curParam is assigned, because clearBubble sets curParam to null.
        clearBubble();
        curParam = clickBlockBubbleParam;
        CollisionMarkerOption markerOption = new CollisionMarkerOption(clickBlockBubbleParam.latLng);
        markerOption.is3D(false).zIndex(800).flat(true);
        markerOption.setPriority(300);
        markerOption.setType(256);
        markerOption.setGlandTag(32);
        markerOption.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(32));

        // The callback may fire after this method has returned. It captures this call's parameters
        // so it can compare them against whatever bubble is current by then.
        ArrayList<AnchorBitmapDescriptor> list = aliveJamBubbleDrawer.genBitmapDescriptorList(clickBlockBubbleParam, new BaseBubbleDrawer.Callback() {
            @Override
            public void onGetBitmapDescriptorList(@Nullable List<AnchorBitmapDescriptor> anchorBitmapDescriptorList) {
                if (MapApolloHawaii.NOT_FIX_SCTX_BUG) {
                    // A clearBubble or a newer addBubble with another eventId in the meantime
                    // makes this result stale, so it is dropped.
                    if (curParam == null || curParam.eventId != clickBlockBubbleParam.eventId) {
                        HWLog.i(TAG, "not the same point and return");
                        return;
                    }

                    HWLog.i(TAG, "async addBubble");
                    // Re-adding rebuilds the whole marker from scratch and calls the drawer again
                    // with this same parameter.
                    addBubble(clickBlockBubbleParam);
                    return;
                }
                //  async set anchorDescriptor
                if (curParam == null || curParam.eventId != clickBlockBubbleParam.eventId) {
                    HWLog.i(TAG, "not the same point and return");
                    return;
                }

                HWLog.i(TAG, "async update");
                updateBubbleStyle(anchorBitmapDescriptorList);
            }
        });

        // The drawer returns four descriptors on both of its paths, so the option always gets four
        // anchor bitmaps.
        for (AnchorBitmapDescriptor anchorBitmapDescriptor : list) {
            markerOption.addAnchorBitmap(anchorBitmapDescriptor);
        }

        curMarker = getCollisionGroup().addCollisionOverlay(markerOption);
        curMarker.setOnClickListener(new DidiMap.OnCollisionMarkerClickListener() {
            @Override
            public boolean onMarkerClick(CollisionMarker marker, float touchX, float touchY) {
                // Returning false leaves the touch-coordinate variant of the click unhandled.
                return false;
            }

            @Override
            public boolean onMarkerClick(CollisionMarker marker) {
                // Reports the parameters captured when this marker was added, not the current
                // curParam.
                final ClickBlockBubbleParam clickParam = clickBlockBubbleParam;
                HWLog.i(TAG, "click point = " + ClickBlockBubbleParam.simpleToString(clickParam));

                List<OnMapElementClickListener> onMapElementClickListener = ((DidiMapExt) didiMap).getOnMapElementClickListenerList();
                if (onMapElementClickListener != null) {
                    for (OnMapElementClickListener listener : onMapElementClickListener) {
                        if (listener != null) {
                            listener.onClickBubble(clickParam);
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean onMarkerClick(DMarker dMarker) {
                // Assumes the clicked DMarker is a CollisionMarker and reuses the collision click
                // path; a different type would fail the cast.
                onMarkerClick((CollisionMarker) dMarker);
                return true;
            }
        });
    }

    @Override
    public void clearBubble() {
        // The base class clears its marker first; the log then shows the parameter being dropped
        // before curParam is nulled.
        super.clearBubble();
        if (curParam != null) {
            HWLog.i(TAG, "clearBubble param = " + ClickBlockBubbleParam.simpleToString(curParam));
        }

        curParam = null;
    }

    /***
     * 获取当前气泡的信息，无气泡时返回为null
     */
    @Nullable
    public ClickBlockBubbleParam getClickBlockBubbleParam() {
        return curParam;
    }

    /**
     * The two setters only store values, so this must be called afterwards for a level change to
     * take effect.
     */
    public void refreshBubble() {
        if (curMarker != null) {
            curMarker.setVisible(isVisible());
        }
    }

    public void setCurrentScaleLevel(int currentScaleLevel) {
        this.currentScaleLevel = currentScaleLevel;
    }

    public void setMinShowLevel(int currentMinShowLevel) {
        this.currentMinShowLevel = currentMinShowLevel;
    }
}
