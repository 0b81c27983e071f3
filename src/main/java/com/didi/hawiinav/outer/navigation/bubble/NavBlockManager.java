/*
 * Keeps the traffic block bubble on the route in step with navigation.
 * transferTrafficSectionSegments turns the route's traffic sections into block infos for the map
 * engine, records each section under a generated block id and installs a listener through which
 * the engine reports the block it wants shown. processNewBlockBubble builds the bubble's label,
 * position and settings to add, update or clear it; when a thumbnail must first be downloaded, the
 * add or update is deferred to a main-thread callback. Both paths share sectionsById, the
 * remaining distance and time, the current section and bubbleHidden, so engine events can only
 * resolve a section after a transfer has filled the map.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.model.AppStateListener;
import com.didi.hawaii.basic.DataHolder;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.outer.navigation.INavigationManager;
import com.didi.hawiinav.outer.navigation.NavigationView;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.map.alpha.maps.internal.ILableBubble;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.base.bubble.BlockBubbleSetting;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.OutBlockInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * NavigationView中部分与气泡逻辑在此类中实现
 *
 */
public class NavBlockManager extends BaseNavBubbleManager {

    /**
     * Supplies the current route id and route points used to place bubbles and build block infos.
     */
    @NonNull
    public final INavigationManager navigationManager;
    /**
     * Reports night mode for bubble settings and receives onShowAccidentBubble when the block type
     * changes.
     */
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    /**
     * Main-thread handler that thumbnail download callbacks post to; clear() drops everything
     * still queued on it.
     */
    @NonNull
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created once, on the first transfer that finds a map, and then registered with the map; null
     * until then.
     */
    @Nullable
    public DidiMapExt.BlockEventListener blockEventListener;

    /**
     * Traffic section type of the last processed bubble, with 0 meaning none; the accident bubble
     * is notified only when this changes, and clearing resets it to 0.
     */
    public int lastBlockType = 0;
    /**
     * Maps generated block ids to their sections so engine block events can find the section;
     * rebuilt on every transfer and emptied on clear.
     */
    @NonNull
    public final HashMap<Long, NavTrafficSection> sectionsById = new HashMap<>();
    /**
     * Remaining distance and time, where -1 means unknown; only values above 0 are copied onto
     * sections reported by the engine.
     */
    public int leftDistance = -1;
    public int leftTime = -1;
    /**
     * Section of the bubble currently shown; remaining-distance updates (type 1) are ignored while
     * this is null.
     */
    @Nullable
    public NavTrafficSection currentNavTrafficSection = null;
    /**
     * Holder handed to the thumbnail download so its request id can be read back and cancelled
     * when the bubble is cleared.
     */
    @Nullable
    public DataHolder<Object> thumbnailDataHolder = null;
    /**
     * Set true by a clear and false at the start of every other processing call; a download
     * finishing after a clear checks it and does not bring the bubble back.
     */
    public boolean bubbleHidden = false;

    public NavBlockManager(@NonNull NavigationView navigationView,
                           @NonNull INavigationManager navigationManager,
                           @NonNull NavigationWrapper_V2 navigationWrapper) {
        super(navigationView);

        this.navigationManager = navigationManager;
        this.navigationWrapper = navigationWrapper;
    }

    /**
     * Removes only the queued runnables, including pending thumbnail callbacks; the drawn bubble
     * and the block state stay as they are.
     */
    public void clear() {
        handler.removeCallbacksAndMessages(null);
    }

    // Log
    public static void log(String text) {
        // All messages from this class share the same prefix and tag, so they can be filtered
        // together.
        AppStateListener.logWithPrefix("NBM-", text, "NavBB");
    }

    /**
     * 处理路况气泡显示
     *
     * @param type 2:清除, 1:更新剩余距离, 0:新增气泡
     */
    public void processNewBlockBubble(final int type, NavTrafficSection navTrafficSection) {
        // A map and a section are required even for a clear, so a type 2 call with a null section
        // does nothing.
        final DidiMap didiMap = getDidiMap();
        if (didiMap == null || navTrafficSection == null) {
            return;
        }
        final LableMarkerManager_v3 lableMarkerCallback = (LableMarkerManager_v3) didiMap.getLableMarkerCallback();

        log("process T=" + type + "," + navTrafficSection.isFromMapEngine());

        final long routeId = navigationManager.getCurrentRouteId();

        // Reset before branching so that a new add or update is not blocked by an earlier clear;
        // the clear branch sets it back to true.
        bubbleHidden = false;

        if (type == 2) {
            // 清除
            DidiMap selectMap = getDidiMap();
            if (selectMap != null) {
                final LableMarkerManager_v3 labelMarkerManager = (LableMarkerManager_v3) selectMap.getLableMarkerCallback();
                final long curRouteId = navigationManager.getCurrentRouteId();
                ((DidiMapExt) getDidiMap()).setBlockInfo(2, curRouteId, null, null);
                labelMarkerManager.removeBlockBubble();
                lastBlockType = 0;
                sectionsById.clear();
                currentNavTrafficSection = null;

                leftTime = leftDistance = -1;
                // The field is read into a local and the pending download is cancelled by the
                // request id stored in the holder, if one was ever set.
                final DataHolder<Object> tempHolder = this.thumbnailDataHolder;
                if (tempHolder != null) {
                    final Object requestId = tempHolder.getVal();
                    if (requestId != null) {
                        AsyncNetUtils.cancel(requestId);
                    }
                    this.thumbnailDataHolder = null;
                }
                bubbleHidden = true;
            }
            return;
        } else if (type == 1) {
            // 更新剩余距离
            if (currentNavTrafficSection == null) {
                log("process return because currentNavTrafficSection == null");
                return;
            }
            // A section reported by the engine replaces the current one, since the listener
            // already copied the remaining distance and time onto it. Otherwise only the incoming
            // distance and time are kept: with a current section at 800 and an update carrying
            // 500, leftDistance becomes 500, the current section is set to 500 and it is the one
            // drawn.
            if (navTrafficSection.isFromMapEngine()) {
                currentNavTrafficSection = navTrafficSection;
            } else {
                leftDistance = navTrafficSection.getDistance();
                leftTime = navTrafficSection.getTime();

                currentNavTrafficSection.setDistance(leftDistance);
                currentNavTrafficSection.setTime(leftTime);
                navTrafficSection = currentNavTrafficSection;
            }
        } else {
            // 新增气泡
            currentNavTrafficSection = navTrafficSection;
        }

        final List<LatLng> geoPoints = navigationManager.getCurRouteMapPoints();
        // The section's end index must lie within the route points, or nothing is drawn; the
        // current section and remaining values are already updated by this point.
        if (geoPoints == null || geoPoints.size() <= navTrafficSection.getEndNum()) {
            return;
        }

        // Label text is distance and time joined by an underscore, for example 1200 and 300 give
        // "1200_300", plus a suffix for ecology, POI or single traffic events. Ecology events also
        // remove the accident manager's bubble.
        String routeText = navTrafficSection.getDistance() + "_" + navTrafficSection.getTime();
        if (ILableBubble.LableBubbleUtils.isEcologyEvent(navTrafficSection.getTrafficSectionType())) {
            routeText += "_" + navTrafficSection.getAccidentInfo();
            navigationView.getNavAccidentManager().removeBubble();
        } else if (ILableBubble.LableBubbleUtils.isPOIEvent(navTrafficSection.getTrafficSectionType())) {
            routeText += "_" + ILableBubble.LableBubbleUtils.getPoiEventName(navTrafficSection.getTrafficSectionType());
        } else if (ILableBubble.LableBubbleUtils.isTrafficSingleEvent(navTrafficSection.getTrafficSectionType())) {
            routeText += "_" + navTrafficSection.getAccidentInfo();
        }

        final String finalRouteText = routeText;
        log("process newB=" + navTrafficSection.getStartNum() + "," + routeId + "," + finalRouteText + "," + navTrafficSection.getEventId());
        final TextLableOnRoute route = new TextLableOnRoute();
        final LatLng point;
        // A flexible start point, which the engine listener sets when no bubble exists yet, takes
        // precedence over the route point at the start index.
        if (navTrafficSection.getFlexibleStartPoint() != null) {
            point = navTrafficSection.getFlexibleStartPoint();
        } else {
            point = geoPoints.get(navTrafficSection.getStartNum());
        }
        // Position x holds longitude and y holds latitude.
        route.position.x = point.longitude;
        route.position.y = point.latitude;
        route.name = finalRouteText;
        route.type = 5;
        route.eventId = navTrafficSection.getEventId();

        // The wrapper is notified only when the type differs from the last one and is neither 0
        // nor 5. A missing icon is created and stored on the section so the BlockBubbleSetting
        // built below receives the same icon.
        if (lastBlockType != navTrafficSection.getTrafficSectionType() &&
                navTrafficSection.getTrafficSectionType() != 0 && navTrafficSection.getTrafficSectionType() != 5) {
            // 通知HWNaviView展示道路事件气泡
            MapTrafficIcon mapTrafficIcon = navTrafficSection.getMapTrafficIcon();
            if (mapTrafficIcon == null) {
                mapTrafficIcon = new MapTrafficIcon();
                navTrafficSection.setMapTrafficIcon(mapTrafficIcon);
            }
            // 使用伪事件数据模拟进行气泡显示
            mapTrafficIcon.setBlockBubbleStatus(navTrafficSection.getTrafficSectionType());
            mapTrafficIcon.setBlockType(1);
            navigationWrapper.onShowAccidentBubble(mapTrafficIcon);
        }

        // Recorded whether or not the wrapper was notified, so repeated calls with the same type
        // do not notify again.
        lastBlockType = navTrafficSection.getTrafficSectionType();

        final BlockBubbleSetting setting = new BlockBubbleSetting(route, null, navTrafficSection.getTrafficSectionType(),
                navTrafficSection.getMapTrafficIcon(), navTrafficSection.getBlockBubbleParam());

        setting.isNight = navigationWrapper.isNight();

        // Type 5 and single traffic events use the first thumb URL; ecology events prefer the
        // icon's video image URL and fall back to its image URL.
        String thumbImgUrl = null;
        if (setting.trafficSectionType == 5 || ILableBubble.LableBubbleUtils.isTrafficSingleEvent(setting.trafficSectionType)) {
            if (setting.blockBubbleParam != null && setting.blockBubbleParam.thumbUrl.size() > 0) {
                thumbImgUrl =  setting.blockBubbleParam.thumbUrl.get(0);
            }
        } else if (ILableBubble.LableBubbleUtils.isEcologyEvent(setting.trafficSectionType)) {
            MapTrafficIcon trafficIcon = setting.mapTrafficIcon;
            if (trafficIcon != null) {
                if (!TextUtils.isEmpty(trafficIcon.getVideoImgUrl())) {
                    thumbImgUrl = setting.mapTrafficIcon.getVideoImgUrl();
                } else {
                    thumbImgUrl = setting.mapTrafficIcon.getImgUrl();
                }
            }
        }

        if (!TextUtils.isEmpty(thumbImgUrl)) {
            log("Img-url:" + thumbImgUrl);
            // A cached bitmap is attached at once. Otherwise, if no download is running, one is
            // started and the method returns, leaving the bubble to be drawn in the callback; if a
            // download is already running, it returns without drawing.
            final Bitmap bitmap = BitmapUtil.loadBitmapFromCache(thumbImgUrl);
            if (bitmap != null) {
                setting.thumbnailBitmap = bitmap;
                setting.thumbnailImageUrl = thumbImgUrl;
            }
            if (bitmap == null && !BitmapUtil.isDownloadingBitmap(thumbImgUrl)) {
                log("new load block thumbImg = " + thumbImgUrl);
                final String url = thumbImgUrl;
                // The holder is created and stored in the field as part of this call, which is
                // what lets a later clear cancel this download.
                BitmapUtil.loadBitmapFromUrl(thumbImgUrl, new AsyncNetUtils.Callback() {
                    @Override
                    public void onSuccess(byte[] data) {
                        log("new load block bitmap success");
                        // The bitmap is re-read from the cache on the main thread rather than
                        // decoded from the received bytes, and the step is skipped if the bubble
                        // was cleared in the meantime.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bubbleHidden) {
                                    log("show after hide");
                                    return;
                                }
                                final Bitmap bitmap = BitmapUtil.loadBitmapFromCache(url);
                                if (bitmap == null) {
                                    log("download successfully, but no cache bitmap.");
                                    return;
                                }
                                setting.thumbnailBitmap = bitmap;
                                setting.thumbnailImageUrl = url;
                                // Uses the type captured from the call that started the download;
                                // type 2 never reaches this point.
                                switch (type) {
                                    case 0:
                                        lableMarkerCallback.addBlockBubble(setting);
                                        break;
                                    case 1:
                                        lableMarkerCallback.updateBlockBubble(setting);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(int status, Exception e) {
                        // On failure nothing is drawn for this call; a later call can try the
                        // download again.
                        log("new blockBubbleCallback onFailed : " + e.getMessage());
                    }
                }, 2000, this.thumbnailDataHolder = new DataHolder<>());
                return;
            } else if (bitmap == null && BitmapUtil.isDownloadingBitmap(thumbImgUrl)) {
                log("downloading and return");
                return;
            }
        }

        // Type 0 adds the bubble and type 1 updates it; any other type draws nothing.
        switch (type) {
            case 0:
                lableMarkerCallback.addBlockBubble(setting);
                break;
            case 1:
                lableMarkerCallback.updateBlockBubble(setting);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards night mode to the label marker manager; does nothing while no map is available.
     */
    public void toggleBubbleNight(boolean isNight) {
        DidiMap didiMap = getDidiMap();
        if (didiMap == null) {
            return;
        }
        // 处理黑夜模式
        final LableMarkerManager_v3 lableMarkerCallback = (LableMarkerManager_v3) didiMap.getLableMarkerCallback();
        lableMarkerCallback.toggleBubbleNight(isNight);
    }

    public void transferTrafficSectionSegments(@Nullable NavTrafficSectionSegments paramObject) {
        if (getDidiMap() == null || paramObject == null || paramObject.navTrafficSectionList == null) {
            log("SectionSegments something is null");
            return;
        }
        // On a block event the listener looks up the section by id, marks it as engine-reported
        // and applies any positive remaining distance and time. If no bubble exists yet, it uses
        // the reported coordinates as the start point and adds a bubble (method 0); otherwise it
        // updates the existing one (method 1).
        if (blockEventListener == null) {
            final DidiMap didiMap = getDidiMap();
            if (didiMap != null) {
                blockEventListener = new DidiMapExt.BlockEventListener() {
                    @Override
                    public void onBlockEvent(long eventId, double lat, double lng) {
                        log("onBlockEvent Id=" + eventId);
                        final NavTrafficSection navTrafficSection = sectionsById.get(eventId);
                        if (navTrafficSection == null) {
                            log("onBlockEvent navTrafficSection == null");
                            return;
                        }
                        int method = 1;
                        // 引擎上报事件
                        navTrafficSection.setFromMapEngine(true);
                        // set 路况信息
                        if (leftDistance > 0) {
                            navTrafficSection.setDistance(leftDistance);
                        }
                        if (leftTime > 0) {
                            navTrafficSection.setTime(leftTime);
                        }
                        if (!((LableMarkerManager_v3) didiMap.getLableMarkerCallback()).isBlockBubbleExist()) {
                            log("onBlockEvent lat = " + lat + ", lng = " + lng);
                            navTrafficSection.setFlexibleStartPoint(new LatLng(lat, lng));
                            method = 0;
                        }
                        processNewBlockBubble(method, navTrafficSection);
                    }
                };
                ((DidiMapExt) didiMap).setBlockEventListener(blockEventListener);
            }
        }

        // Cleared before route points are checked, so a transfer that fails on missing points
        // leaves no stale ids.
        sectionsById.clear();

        final int bubbleType = paramObject.from;
        final List<NavTrafficSection> navTrafficSectionList = paramObject.navTrafficSectionList;

        final INavigationManager naviManager = navigationManager;
        final long curRouteId = naviManager.getCurrentRouteId();

        List<LatLng> geoPoints = naviManager.getCurRouteMapPoints();
        if (geoPoints == null) {
            log("SectionSegments geoPoints == null");
            return;
        }

        // Stored so that later engine events and updates can fill in the remaining distance and
        // time.
        leftDistance = paramObject.leftDistance;
        leftTime = paramObject.leftTime;

        final long now = HWSystem.currentTime();
        final ArrayList<OutBlockInfo> list = new ArrayList<>();

        final int size = navTrafficSectionList.size();
        for (int i = 0; i < size; i++) {
            NavTrafficSection navTrafficSection = navTrafficSectionList.get(i);
            if (geoPoints.size() <= navTrafficSection.getEndNum()) {
                log("SectionSegments geoPoints.size() <= navTrafficSection.getEndNum(), geoPoints.size() = " + geoPoints.size() + ", navTrafficSection.getEndNum() = " + navTrafficSection.getEndNum());
                continue;
            }

            final OutBlockInfo outBlockInfo = new OutBlockInfo();
            // Ids are the transfer time plus the list index: with now at 1000, sections 0 to 2 get
            // 1000, 1001 and 1002, and a skipped section still uses up its index.
            outBlockInfo.blockId = now + i;
            outBlockInfo.blockType = navTrafficSection.getTrafficSectionType();
            outBlockInfo.startPoint = new OutBlockInfo.Point();
            outBlockInfo.endPoint = new OutBlockInfo.Point();
            // An ecology icon's coordinate index is clamped to the last route point: with 50
            // points, an index of 60 becomes 49.
            if (ILableBubble.LableBubbleUtils.isEcologyEvent(navTrafficSection.getTrafficSectionType())) {
                if (navTrafficSection.getMapTrafficIcon() != null) {
                    final MapTrafficIcon ecologicalIcon = navTrafficSection.getMapTrafficIcon();
                    if (ecologicalIcon.getCoorIndex() >= geoPoints.size()) {
                        log("SectionSegments mapTrafficIcon.getCoorIndex() >= geoPoints.size()");
                        ecologicalIcon.setCoorIndex(geoPoints.size() - 1);
                    }
                }
            }
            // Start and end are copied as point, coordinate index, offset rate and shape offset.
            outBlockInfo.startPoint.point = navTrafficSection.getStartPoint();
            outBlockInfo.startPoint.coorIndex = navTrafficSection.getStartNum();
            outBlockInfo.startPoint.offsetRate = navTrafficSection.getStartOffsetRate();
            outBlockInfo.startPoint.shapeOffset = navTrafficSection.getStartShapeOffset();
            outBlockInfo.endPoint.point = navTrafficSection.getEndPoint();
            outBlockInfo.endPoint.coorIndex = navTrafficSection.getEndNum();
            outBlockInfo.endPoint.offsetRate = navTrafficSection.getEndOffsetRate();
            outBlockInfo.endPoint.shapeOffset = navTrafficSection.getEndShapeOffset();
            list.add(outBlockInfo);

            sectionsById.put(outBlockInfo.blockId, navTrafficSection);
        }
        // The whole list goes to the engine with the segments' source type as the bubble type;
        // when that type is 1 the route points are passed as null, otherwise they are sent too.
        log("SectionSegments Info=" + list);
        ((DidiMapExt) getDidiMap()).setBlockInfo( bubbleType, curRouteId,
                bubbleType == 1 ? null : geoPoints, list);
    }
}
