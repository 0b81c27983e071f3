/*
 * Keeps per-route lists of traffic and fused event interpretations and, on each navigation attach
 * result, shows one collision-marker bubble for the first event not yet behind the vehicle.
 * setAllRouteEventInterpretList groups accepted entries by route id and sorts them by coordinate
 * index, then by shape offset. showNewBubble picks the nearest entry ahead and compares it with
 * currentInfo; it then keeps the bubble, swaps its anchor bitmaps in place, or clears and rebuilds
 * it. currentInfo, bubbleData and the inherited curMarker together describe what is on the map,
 * and clearAllData or a failed lookup resets all three. The first show of each route position is
 * reported once to the outer navigation listener, and marker clicks are forwarded to the map's
 * element click listeners.
 */
package com.didi.hawiinav.travel.delegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.ApolloHawaii;
import com.didi.hawaii.basic.HwImageLoader;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.CollectionsUtils;
import com.didi.hawaii.utils.HWUtils;
import com.didi.hawiinav.outer.navigation.NavigationEasyOverlay;
import com.didi.map.alpha.maps.internal.BlockBubbleStr;
import com.didi.map.base.newbubble.BaseBubbleManager;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.core.element.RouteEventInterpretParam;
import com.didi.map.core.element.SCTXEventInterpretInfo;
import com.didi.map.core.element.SCTXFusionExtInterpretInfo;
import com.didi.map.core.element.SCTXTrafficExtInterpretInfo;
import com.didi.map.core.element.TrafficBubbleShowParam;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the bubble state across calls, so showNewBubble expects setAllRouteEventInterpretList to
 * have filled interpretsByRoute first; with an empty table every call removes the bubble.
 */
public class BlockBubbleMixDelegate extends BaseBubbleManager {
    /**
     * Interpretations keyed by commonInfo.routeId, each list sorted ascending by coorIdx then
     * shapeOffset so findLuckyDog can stop at the first entry ahead; only interType 1 and 3
     * entries with a non-null commonInfo are stored.
     */
    @NonNull
    public final HashMap<Long, List<SCTXEventInterpretInfo>> interpretsByRoute = new HashMap<>();

    /**
     * The interpretation the shown bubble stands for, or null when none is shown; diffObject
     * compares each new candidate against it, and getThumbnailUrl and the click listener read it.
     */
    public SCTXEventInterpretInfo currentInfo = null;

    /**
     * View data for the marker; addBubbleMarker draws nothing while this is null, and the
     * image-load callback fills in its bitmap later.
     */
    public BlockBubbleMixViewFactory.BlockBubbleMixData bubbleData;

    /**
     * Per route id, the "coorIdx_shapeOffset" keys already reported as shown; nothing here removes
     * keys, and clearAllData keeps them, so a position is reported at most once while this object
     * lives.
     */
    @NonNull
    public final HashMap<Long, Set<String>> shownKeysByRoute = new HashMap<>();

    /**
     * Supplies the outer navigation listener that receives the show reports in showNewBubble.
     */
    @NonNull
    public final NavigationEasyOverlay navigationOverlay;

    public BlockBubbleMixDelegate(@NonNull Context context, @NonNull DidiMap didiMap, @NonNull NavigationEasyOverlay overlay) {
        super(context, didiMap);
        this.navigationOverlay = overlay;
    }

    public static void log(String msg) {
        HWLog.i("BlockBubbleMix", msg);
    }

    /**
     * Prefers the still-image thumbnail and falls back to the video thumbnail, which may itself be
     * null or empty; returns "" when there is no current info or commonInfo. Used both to start
     * the image load and, in the load callback, to check that a late image still belongs to the
     * current bubble.
     */
    public final String getThumbnailUrl() {
        if (currentInfo == null) {
            return "";
        } else if (currentInfo.commonInfo == null) {
            return "";
        } else if (!TextUtils.isEmpty(currentInfo.commonInfo.thumbnailUrl)) {
            return currentInfo.commonInfo.thumbnailUrl;
        } else {
            return currentInfo.commonInfo.videoThumbnailUrl;
        }
    }

    /**
     * Copies the extension values of currentInfo into data, for the full rebuild and the in-place
     * update. Falls back to the plain eta and eda when hasETAEDA rejects the drvRemain pair.
     */
    private void refreshExtData(BlockBubbleMixViewFactory.BlockBubbleMixData data) {
        // Type 3 reads fusionExtInfo and type 1 reads trafficExtInfo; any other type, or a null
        // extension, leaves data unchanged.
        if (currentInfo.interType == 3 && currentInfo.fusionExtInfo != null) {
            SCTXFusionExtInterpretInfo ext = currentInfo.fusionExtInfo;
            data.eta = ext.drvRemainETA;
            data.eda = ext.drvRemainEDA;
            // confidence and maxEta always come from the extension, even when eta and eda fall
            // back below.
            data.confidence = ext.confidence;
            data.maxEta = ext.maxETA;
            if (!data.hasETAEDA()) {
                data.eta = ext.eta;
                data.eda = ext.eda;
            }
        } else if (currentInfo.interType == 1 && currentInfo.trafficExtInfo != null) {
            SCTXTrafficExtInterpretInfo ext = currentInfo.trafficExtInfo;
            data.eta = ext.drvRemainETA;
            data.eda = ext.drvRemainEDA;
            data.confidence = ext.confidence;
            data.maxEta = ext.maxETA;
            if (!data.hasETAEDA()) {
                data.eta = ext.eta;
                data.eda = ext.eda;
            }
        }
    }

    /**
     * Removes the marker through the base class and resets the view data, so the next
     * showNewBubble starts from DIFF_COMM; shownKeysByRoute is kept, so positions reported earlier
     * are not reported again.
     */
    public void clearAllData() {
        log("clearAllData");
        interpretsByRoute.clear();
        super.clearBubble();
        bubbleData = null;
        currentInfo = null;
    }

    /**
     * Replaces the whole per-route table. A null or empty list goes through clearAllData and also
     * removes the bubble; a non-empty list only rebuilds the table and leaves the current bubble
     * for the next showNewBubble call to keep, update or replace.
     */
    public void setAllRouteEventInterpretList(@Nullable List<SCTXEventInterpretInfo> list) {
        log("setAllRouteEventInterpretList:" + CollectionsUtils.size(list));
        if (CollectionsUtils.isEmpty(list)) {
            clearAllData();
        } else {
            interpretsByRoute.clear();
            for (SCTXEventInterpretInfo cur : list) {
                // Only types 1 and 3 have extension handling in refreshExtData, diffObject and the
                // click listener; every other type is dropped here.
                if (cur.interType == 1 || cur.interType == 3) {
                    log("add:" + cur);
                } else {
                    // not support, ignore it
                    continue;
                }
                // Without commonInfo there is no route id to file the entry under, and the sort
                // below reads commonInfo fields, so such entries are skipped.
                if (cur.commonInfo == null) {
                    log("add-failed");
                    continue;
                }
                // An existing key that holds an empty list gets a fresh one-element list;
                // otherwise the entry is appended. Arrays.asList is wrapped in an ArrayList
                // because later add calls need a growable list.
                if (interpretsByRoute.containsKey(cur.commonInfo.routeId)) {
                    List<SCTXEventInterpretInfo> infoList = interpretsByRoute.get(cur.commonInfo.routeId);
                    if (!CollectionsUtils.isEmpty(infoList)) {
                        infoList.add(cur);
                    } else {
                        interpretsByRoute.put(cur.commonInfo.routeId,
                                new ArrayList<>(Arrays.asList(cur)));
                    }
                } else {
                    interpretsByRoute.put(cur.commonInfo.routeId,
                            new ArrayList<>(Arrays.asList(cur)));
                }
            }
        }
        // Sorting happens after grouping, so input order does not matter; entries that tie on both
        // coorIdx and shapeOffset keep their input order because Collections.sort is stable.
        if (!CollectionsUtils.isEmpty(interpretsByRoute)) {
            for (List<SCTXEventInterpretInfo> subGroup : interpretsByRoute.values()) {
                if (!CollectionsUtils.isEmpty(subGroup)) {
                    Collections.sort(subGroup, new Comparator<SCTXEventInterpretInfo>() {
                        @Override
                        public int compare(SCTXEventInterpretInfo o1, SCTXEventInterpretInfo o2) {
                            // Example: entries at (coorIdx 4, offset 30), (4, 10) and (2, 90) sort
                            // to (2, 90), (4, 10), (4, 30).
                            return o1.commonInfo.coorIdx < o2.commonInfo.coorIdx ? -1 : o1.commonInfo.coorIdx > o2.commonInfo.coorIdx ? 1 :
                                    (o1.commonInfo.shapeOffset < o2.commonInfo.shapeOffset ? -1 :
                                            o1.commonInfo.shapeOffset == o2.commonInfo.shapeOffset ? 0 : 1
                                    );
                        }
                    });
                }
            }
        }
    }

    /**
     * Called per attach result; a null result leaves the current bubble untouched, while a result
     * with no entry ahead on its route removes it.
     */
    public void showNewBubble(NavigationAttachResult attachResult) {
        if (attachResult == null) {
            log("no attachPoint");
            return;
        }
        log("showNewBubble:" + attachResult);
        //find appropriate data
        SCTXEventInterpretInfo luckyDog = findLuckyDog(attachResult);
        if (luckyDog == null) {
            log("find no");
            super.clearBubble();
            bubbleData = null;
            currentInfo = null;
            return;
        }
        // DIFF_COMM means a different event or type, DIFF_EXTEND means the same event with changed
        // extension values, and SAME means nothing visible changed.
        DiffObjReason diffObjReason = diffObject(currentInfo, luckyDog);
        // The reference is still moved to the new object so later reads see the latest instance,
        // but the marker is left as is.
        if (DiffObjReason.SAME == diffObjReason) {
            currentInfo = luckyDog;
            return;
        }

        {
            log("diff:" + diffObjReason);
            // An in-place update runs only when the feature flag is on, a marker exists and only
            // the extension data changed; any failure inside this block falls through to the full
            // rebuild below.
            if (ApolloHawaii.isSCTXTrafficBubbleUpdate && super.isBubbleExist() && DiffObjReason.DIFF_EXTEND == diffObjReason) {
                currentInfo = luckyDog;
                if (!super.isBubbleExist()) {
                    log("updateBubble-failed -1");
                } else if (currentInfo == null
                        || bubbleData == null) {
                    log("updateBubble-failed -2");
                } else {
                    // refreshExtData reads currentInfo, so currentInfo must already point at the
                    // new entry when it is called.
                    refreshExtData(bubbleData);
                    ArrayList<AnchorBitmapDescriptor> oldList = new ArrayList<>();
                    // The factory is called with codes 5 to 8 for four anchor variants; null
                    // descriptors are left out, so the list holds zero to four entries.
                    AnchorBitmapDescriptor anchorNo = BlockBubbleMixViewFactory.createView(context, bubbleData, 5);
                    AnchorBitmapDescriptor anchorLT = BlockBubbleMixViewFactory.createView(context, bubbleData, 6);
                    AnchorBitmapDescriptor anchorRT = BlockBubbleMixViewFactory.createView(context, bubbleData, 7);
                    AnchorBitmapDescriptor anchorRB = BlockBubbleMixViewFactory.createView(context, bubbleData, 8);
                    if (anchorNo != null) {
                        oldList.add(anchorNo);
                    }
                    if (anchorLT != null) {
                        oldList.add(anchorLT);
                    }
                    if (anchorRT != null) {
                        oldList.add(anchorRT);
                    }
                    if (anchorRB != null) {
                        oldList.add(anchorRB);
                    }
                    if (CollectionsUtils.isEmpty(oldList)) {
                        log("updateBubble: failed-null");
                    } else {
                        // Example: a marker built with four anchors and new data that yields four
                        // are swapped in place; if the new data yields three, the sizes differ and
                        // the code falls through to remove and re-add.
                        int oldSize = 0;
                        if (curMarker.getOptions() != null) {
                            oldSize = CollectionsUtils.size(curMarker.getOptions().getAllAnchorBitmap());
                        }
                        // if the size equal can use setAnchorBitmap method, or else can only removeOverlay and addOverlay method
                        if (CollectionsUtils.size(oldList) == oldSize) {
                            curMarker.setAnchorBitmap(oldList);
                            log("update-success");
                            return;
                        } else {
                            log("updateBubble:old:" + oldSize  + " " + CollectionsUtils.size(oldList));
                        }
                    }
                }
            }

            // Full rebuild: the old marker and view data are dropped before currentInfo moves to
            // the new entry, so a failed build leaves no stale bubble.
            log("find New:" + luckyDog);
            super.clearBubble();
            bubbleData = null;
            currentInfo = luckyDog;

            // findLuckyDog skips entries whose commonInfo was null at search time, so this branch
            // is the normal path.
            if (currentInfo.commonInfo != null) {
                // report the bubble show only once per route position
                long currentRouteId = currentInfo.commonInfo.routeId;
                // Example key: coorIdx 12 and shapeOffset 35 give "12_35", checked against the set
                // for this route only.
                String currentIdentifier = currentInfo.commonInfo.coorIdx + "_" + currentInfo.commonInfo.shapeOffset;
                Set<String> curSet = shownKeysByRoute.get(currentRouteId);
                boolean isRepeat = false;
                if (curSet != null) {
                    isRepeat = curSet.contains(currentIdentifier);
                }
                if (isRepeat) {
                    // repeat show to omega, ignore it
                    log("showToOmega-repeat:" + currentInfo.commonInfo.routeId + " " +
                            currentInfo.commonInfo.coorIdx + " " +
                            currentInfo.commonInfo.shapeOffset);
                } else {
                    // With no listener the key is not recorded, so the same position is still
                    // reported on a later rebuild once a listener is present.
                    INaviWrapper.OnNavigationListenerEmptyImpl l = navigationOverlay.getOutOnNavigationListener();
                    if (l == null) {
                        log("showToOmega-null listener");
                    } else {
                        currentRouteId = currentInfo.commonInfo.routeId;
                        currentIdentifier =  currentInfo.commonInfo.coorIdx + "_" + currentInfo.commonInfo.shapeOffset;

                        curSet = shownKeysByRoute.get(currentRouteId);
                        if (curSet == null) {
                            curSet = new HashSet<>();
                        }
                        // The key is recorded before the type check, so it counts as shown even
                        // when a type 3 entry has no fusionExtInfo and no report is sent.
                        curSet.add(currentIdentifier);
                        shownKeysByRoute.put(currentRouteId, curSet);

                        // Type 1 reports a TrafficBubbleShowParam carrying the status fields; type
                        // 3 reports a MapTrafficIcon built from commonInfo and flagged as coming
                        // from a bubble.
                        if (currentInfo.interType == 1) {
                            if (currentInfo.commonInfo != null) {
                                TrafficBubbleShowParam param = new TrafficBubbleShowParam();
                                param.typeStatus = currentInfo.commonInfo.typeStatus;
                                param.subTypeStatus = currentInfo.commonInfo.subTypeStatus;
                                log("showToOmega:" + param);
                                l.onTrafficBubbleShow(param);
                            }
                        } else if (currentInfo.interType == 3) {
                            if (currentInfo.commonInfo != null
                                    && currentInfo.fusionExtInfo != null) {
                                MapTrafficIcon icon = new MapTrafficIcon(
                                        currentInfo.commonInfo.eventId,
                                        0,
                                        currentInfo.commonInfo.eventType,
                                        false,
                                        currentInfo.commonInfo.pos
                                );
                                icon.setRouteId(currentInfo.commonInfo.routeId);
                                icon.setDirectUseNewToOmega(true);
                                icon.setTypeStatus(currentInfo.commonInfo.typeStatus);
                                icon.setSubTypeStatus(currentInfo.commonInfo.subTypeStatus);
                                icon.setFromBubble(true);
                                icon.setAngle(currentInfo.commonInfo.angle);
                                log("showToOmega:" + icon);
                                l.onAccidentBubbleShow(icon);
                            }
                        }
                    }
                }

                // Fresh view data is built from the new entry: type, extension values, then up to
                // two text lines.
                BlockBubbleMixViewFactory.BlockBubbleMixData data = new BlockBubbleMixViewFactory.BlockBubbleMixData();
                data.type = currentInfo.interType;
                refreshExtData(data);

                // Entry 0 of bubbleTextCompleteList becomes the main line and entry 1, if present,
                // the sub line; later entries are ignored.
                if (!CollectionsUtils.isEmpty(currentInfo.commonInfo.bubbleTextCompleteList)) {
                    data.main = currentInfo.commonInfo.bubbleTextCompleteList.get(0);
                    if (CollectionsUtils.size(currentInfo.commonInfo.bubbleTextCompleteList) > 1) {
                        data.sub = currentInfo.commonInfo.bubbleTextCompleteList.get(1);
                    }
                }
                final String targetUrl = getThumbnailUrl();
                // The returned value is stored directly as the bitmap, and the callback below
                // handles an image delivered later for the same URL.
                data.bitmap = HwImageLoader
                        .getInstance()
                        .loadBitmapFromUrl(targetUrl, new HwImageLoader.Callback() {
                            @Override
                            public void onLoadFailed(Exception e, String url) {
                                log("onLoadFailed:" + Log.getStackTraceString(e) + " url:" + url);
                            }

                            @Override
                            public void onLoadBitmap(@Nullable Bitmap bitmap, String url) {
                                if (bitmap == null) {
                                    return;
                                }
                                final String curUrl = getThumbnailUrl();
                                log("onLoadBitmap-CB");
                                // A late image is applied only while the URL still equals the
                                // current bubble's thumbnail, a bubble is shown, and its data has
                                // no bitmap yet; otherwise it belongs to an older bubble or is
                                // redundant.
                                if (TextUtils.isEmpty(curUrl)
                                        || TextUtils.isEmpty(url)
                                        || !curUrl.equals(url)
                                        || !isBubbleExist()
                                        || bubbleData == null
                                        || bubbleData.bitmap != null)  {
                                    return;
                                }
                                log("onLoadBitmap-success:" + curUrl);
                                bubbleData.bitmap = bitmap;
                                // The marker is removed and re-added instead of updated, so every
                                // anchor view is rebuilt from data that now includes the image.
                                clearBubble();
                                addBubbleMarker();
                            }
                        });
                // bubbleData must be set before addBubbleMarker, which returns false while it is
                // null.
                bubbleData = data;
                addBubbleMarker();
            }
        }
    }

    /**
     * Returns the first entry, in sorted order, for the attach result's route that is not behind
     * the attach point, or null when the table, the route's list or every candidate fails.
     */
    private SCTXEventInterpretInfo findLuckyDog(NavigationAttachResult attachPoint) {
        SCTXEventInterpretInfo luckyDog = null;

        if (!CollectionsUtils.isEmpty(interpretsByRoute)) {
            // An unparsable routeId string becomes 0L, which finds only a list filed under route
            // 0.
            if (!CollectionsUtils.isEmpty(interpretsByRoute.get(HWUtils.safeStringToLong(attachPoint.routeId, 0L)))) {
                for (SCTXEventInterpretInfo one : interpretsByRoute.get(HWUtils.safeStringToLong(attachPoint.routeId, 0L))) {
                    if (one.commonInfo == null) {
                        // bad data
                        log("findLuckyDog-continue-1");
                        continue;
                    }
                    // Example: at prePointIndex 7 and shapeOffset 20, entries (7, 20), (7, 25) and
                    // (8, 0) qualify while (7, 19) and (6, 99) are skipped; because the list is
                    // sorted, the first match is the nearest one ahead.
                    if ((one.commonInfo.coorIdx > attachPoint.prePointIndex)
                            // same index: take it unless its offset is behind the attach point
                            || (one.commonInfo.coorIdx == attachPoint.prePointIndex &&
                            !(one.commonInfo.shapeOffset < attachPoint.shapeOffset)
                    )
                            ) {
                        luckyDog = one;
                        break;
                    } else {
                        // already passed, try the next one
                        log("findLuckyDog-continue-2");
                    }
                }
            } else {
                log("findLuckyDog-failed=2");
            }
        } else {
            log("findLuckyDog-failed=1");
        }

        return luckyDog;
    }

    /**
     * Returns DIFF_COMM when there is no old object, the types differ, or commonInfo differs by
     * equals or by one side being null. Returns DIFF_EXTEND only when commonInfo matches and the
     * type's extension differs, and SAME otherwise.
     */
    private DiffObjReason diffObject(SCTXEventInterpretInfo oldO, SCTXEventInterpretInfo newO) {
        DiffObjReason reason = DiffObjReason.SAME;
        if (oldO == null) {
            reason = DiffObjReason.DIFF_COMM;
        } else if (newO.interType != oldO.interType) {
            reason = DiffObjReason.DIFF_COMM;
        } else {
            boolean diffCommonObj = false;
            boolean diffExtendObj = false;
            if (newO.commonInfo != null && oldO.commonInfo != null) {
                diffCommonObj = !newO.commonInfo.equals(oldO.commonInfo);
            } else if (newO.commonInfo == null && oldO.commonInfo == null) {
                diffCommonObj = false;
            } else {
                diffCommonObj = true;
            }
            // Only the extension that matches the type is compared; for types other than 1 and 3
            // extension data never causes a difference.
            switch (newO.interType) {
                case 3: {
                    if (newO.fusionExtInfo != null && oldO.fusionExtInfo != null) {
                        diffExtendObj = !newO.fusionExtInfo.equals(oldO.fusionExtInfo);
                    } else if (newO.fusionExtInfo == null && oldO.fusionExtInfo == null) {
                        diffExtendObj = false;
                    } else {
                        diffExtendObj = true;
                    }
                    break;
                }
                case 1: {
                    if (newO.trafficExtInfo != null && oldO.trafficExtInfo != null) {
                        diffExtendObj = !newO.trafficExtInfo.equals(oldO.trafficExtInfo);
                    } else if (newO.trafficExtInfo == null && oldO.trafficExtInfo == null) {
                        diffExtendObj = false;
                    } else {
                        diffExtendObj = true;
                    }
                    break;
                }
                default: {
                    // no deal
                    break;
                }
            }

            // A common difference outranks an extension difference, so a change in both yields
            // DIFF_COMM and forces a full rebuild.
            if (diffCommonObj == false && diffExtendObj == false) {
                reason = DiffObjReason.SAME;
            } else if (diffCommonObj == true) {
                reason = DiffObjReason.DIFF_COMM;
            } else {
                reason = DiffObjReason.DIFF_EXTEND;
            }
        }
        return reason;
    }

    /**
     * Builds a collision marker at the current position with fixed z-index, priority, type and tag
     * settings, attaches up to four anchor views, adds it to the collision group and stores it in
     * curMarker. Returns false when state is missing, no anchor view was made, or the group
     * returns null.
     */
    public final boolean addBubbleMarker() {
        if (currentInfo == null
                || bubbleData == null) {
            return false;
        }
        CollisionMarkerOption option = new CollisionMarkerOption(currentInfo.commonInfo.pos);
        option.is3D(false).zIndex(800.0F).flat(true);
        option.setPriority(300);
        option.setType(256);
        option.setGlandTag(32);
        // The tag group is looked up for the same tag value 32 set on the line above.
        option.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(32));

        AnchorBitmapDescriptor anchorNo = BlockBubbleMixViewFactory.createView(context, bubbleData, 5);
        AnchorBitmapDescriptor anchorLT = BlockBubbleMixViewFactory.createView(context, bubbleData, 6);
        AnchorBitmapDescriptor anchorRT = BlockBubbleMixViewFactory.createView(context, bubbleData, 7);
        AnchorBitmapDescriptor anchorRB = BlockBubbleMixViewFactory.createView(context, bubbleData, 8);
        if (anchorNo != null) {
            option.addAnchorBitmap(anchorNo);
        }
        if (anchorLT != null) {
            option.addAnchorBitmap(anchorLT);
        }
        if (anchorRT != null) {
            option.addAnchorBitmap(anchorRT);
        }
        if (anchorRB != null) {
            option.addAnchorBitmap(anchorRB);
        }
        if (CollectionsUtils.isEmpty(option.getAllAnchorBitmap())) {
            log("addBubble: failed-null");
            return false;
        }

        curMarker = getCollisionGroup().addCollisionOverlay(option);
        if (curMarker == null) {
            return false;
        } else {
            // Every callback variant returns false; the DMarker variant forwards to the
            // single-argument one, and the variant with coordinates does nothing.
            curMarker.setOnClickListener(new DidiMap.OnCollisionMarkerClickListener() {
                @Override
                public boolean onMarkerClick(DMarker dMarker) {
                    onMarkerClick((CollisionMarker) dMarker);
                    return false;
                }

                @Override
                public boolean onMarkerClick(CollisionMarker collisionMarker, float v, float v1) {
                    return false;
                }

                @Override
                public boolean onMarkerClick(CollisionMarker collisionMarker) {
                    // Requires didiMap to be a DidiMapExt; otherwise the cast throws
                    // ClassCastException. The click is dropped when no listeners are registered or
                    // there is no current event.
                    List<OnMapElementClickListener> list = ((DidiMapExt) didiMap).getOnMapElementClickListenerList();
                    if (CollectionsUtils.isEmpty(list)
                            || currentInfo == null
                            || currentInfo.commonInfo == null) {
                        log("click-return");
                        return false;
                    }
                    // A click counts only when at least one distance or time value is positive; a
                    // type other than 1 or 3 leaves isValid false and the click is ignored.
                    boolean isValid = false;
                    switch (currentInfo.interType) {
                        case 3:
                            if (currentInfo.fusionExtInfo == null) {
                                log("click-return");
                                return false;
                            }
                            isValid = currentInfo.fusionExtInfo.drvRemainEDA > 0 ||
                                    currentInfo.fusionExtInfo.drvRemainETA > 0 ||
                                    currentInfo.fusionExtInfo.eda > 0 ||
                                    currentInfo.fusionExtInfo.eta > 0;
                            break;
                        case 1:
                            if (currentInfo.trafficExtInfo == null) {
                                log("click-return");
                                return false;
                            }
                            isValid = currentInfo.trafficExtInfo.drvRemainEDA > 0 ||
                                    currentInfo.trafficExtInfo.drvRemainETA > 0 ||
                                    currentInfo.trafficExtInfo.eda > 0 ||
                                    currentInfo.trafficExtInfo.eta > 0;
                            break;
                    }
                    if (!isValid) {
                        log("click-return");
                        return false;
                    }

                    log("click:" + currentInfo);
                    if (currentInfo.interType == 1) {
                        if (currentInfo.trafficExtInfo == null) {
                            return false;
                        } else {
                            ClickBlockBubbleParam param = new ClickBlockBubbleParam();
                            param.imgSource = currentInfo.trafficExtInfo.imgSource;

                            param.thumbUrl.add(currentInfo.trafficExtInfo.imgUrl);
                            param.blockVideoThumbUrls.add(currentInfo.trafficExtInfo.vImgUrl);
                            param.blockVideoUrls.add(currentInfo.trafficExtInfo.videoUrl);

                            // Remaining values are used when either is positive, otherwise the
                            // plain ones; example: drvRemainEDA 0 and drvRemainETA 120 give
                            // blockLength 0 and passTime 120.
                            if (currentInfo.trafficExtInfo.drvRemainEDA > 0 ||
                                    currentInfo.trafficExtInfo.drvRemainETA > 0) {
                                param.blockLength = (int) currentInfo.trafficExtInfo.drvRemainEDA;
                                param.passTime = (int) currentInfo.trafficExtInfo.drvRemainETA;
                            } else {
                                param.blockLength = (int) currentInfo.trafficExtInfo.eda;
                                param.passTime = (int) currentInfo.trafficExtInfo.eta;
                            }
                            // The ETA text is built from confidence, the chosen passTime and
                            // maxETA, so it follows the same remaining-or-plain choice.
                            param.etaText = BlockBubbleStr.getETASectionText(
                                    currentInfo.trafficExtInfo.confidence,
                                    param.passTime,
                                    (int) currentInfo.trafficExtInfo.maxETA
                            );
                            param.updateInterval = (int) currentInfo.trafficExtInfo.imgInterval;
                            param.eventUsefulCount = (int) currentInfo.trafficExtInfo.usefulCount;
                            param.eventUselessCount = (int) currentInfo.trafficExtInfo.uselessCount;
                            param.eventId = currentInfo.trafficExtInfo.interpretationId;
                            // messageId reuses the interpretation id that serves as eventId.
                            param.messageId = param.eventId;
                            param.directUseNewToOmega = true;

                            if (currentInfo.commonInfo != null) {
                                param.routeId = String.valueOf(currentInfo.commonInfo.routeId);
                                param.blockRoadName = currentInfo.commonInfo.roadName;
                                param.typeStatus = currentInfo.commonInfo.typeStatus;
                                param.subTypeStatus = currentInfo.commonInfo.subTypeStatus;
                            }

                            log("real-Click bubble:" + param);
                            // Every non-null listener gets the same param object, and the method
                            // still returns false afterwards.
                            for (OnMapElementClickListener l : list) {
                                if (l != null) {
                                    l.onClickBubble(param);
                                }
                            }
                        }
                    } else if (currentInfo.interType == 3
                            && currentInfo.commonInfo != null
                            && currentInfo.fusionExtInfo != null) {
                        // A type 3 click forwards an icon built like the one in the show report,
                        // through onTrafficIconClick instead of onClickBubble.
                        MapTrafficIcon icon = new MapTrafficIcon(
                                currentInfo.commonInfo.eventId,
                                0,
                                currentInfo.commonInfo.eventType,
                                false,
                                currentInfo.commonInfo.pos
                        );
                        icon.setDirectUseNewToOmega(true);
                        icon.setTypeStatus(currentInfo.commonInfo.typeStatus);
                        icon.setSubTypeStatus(currentInfo.commonInfo.subTypeStatus);
                        icon.setRouteId(currentInfo.commonInfo.routeId);
                        icon.setFromBubble(true);
                        icon.setAngle(currentInfo.commonInfo.angle);
                        log("real-Click iconClick:" + icon);
                        for (OnMapElementClickListener l : list) {
                            if (l != null) {
                                l.onTrafficIconClick(icon);
                            }
                        }
                    }
                    return false;
                }
            });
            return true;
        }
    }

    /**
     * Result of diffObject; showNewBubble skips work on SAME, tries an in-place update on
     * DIFF_EXTEND, and rebuilds on DIFF_COMM.
     */
    public enum DiffObjReason {
        SAME,
        DIFF_COMM,
        DIFF_EXTEND
    }
}
