package com.didi.hawiinav.core.engine.car;
import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.enlarge.CrossingPictureManager;
import com.didi.hawiinav.core.model.NavigationJniCbk;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.light.RouteTrafficLight;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDITrafficJamCauseToSDK_t;
import com.didi.hawiinav.swig.RGDITrafficJamCause_t;
import com.didi.hawiinav.swig.RGDITrafficJamPOI_t;
import com.didi.hawiinav.swig.RGDITrafficSectionSegment_t;
import com.didi.hawiinav.swig.RGDITrafficSectionSegment_tArray;
import com.didi.hawiinav.swig.RGDITrafficSectionSegments_t;
import com.didi.hawiinav.swig.RGDisplayItemHappenKind;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGTrafficIconPoint_t;
import com.didi.hawiinav.swig.SWIGTYPE_p_p_char;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_short;
import com.didi.hawiinav.swig.TrafficJamTypeEnum;
import com.didi.hawiinav.swig.char_p_Array;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.TrafficJamCauseParam;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.util.CrashTryCatcher;
import java.util.ArrayList;
import java.util.HashMap;

public class CarNavInternalEngine extends NavigationJniCbk implements INaviEngineAdapter,
        CrossingPictureManager.CrossDownloadListener {
    public final RouteGuidanceJniWrapper guidanceWrapper = new RouteGuidanceJniWrapper();
    /**
     * Read once when the class loads. Later config changes do not affect it.
     */
    public static final boolean accidentBubbleEnabled = ApolloHawaii.showAccidentBubble();
    public CarNavCbk callback;
    public Route route;
    public String label;
    public final RouteTrafficLight routeTrafficLight;


    @Override
    public int RGCallback_AnalysisLog(byte[] bytes, SWIGTYPE_p_p_char swigtype_p_p_char, SWIGTYPE_p_p_char swigtype_p_p_char1, byte[] bytes1, SWIGTYPE_p_unsigned_short swigtype_p_unsigned_short) {
        try {
            String eventId = new String(bytes, "UTF-8");
            char_p_Array strKeyArr_1 = char_p_Array.frompointer(swigtype_p_p_char);
            char_p_Array strValueArr_1 = char_p_Array.frompointer(swigtype_p_p_char1);
            HashMap<String, Object> params = new HashMap<>();
            int commondIndex = 0;
            // Key and value arrays are read in parallel up to the first null in either one, so
            // both must be null-terminated. Any pair after a null is dropped, and a repeated key
            // keeps its last value.
            while (true) {
                String key = strKeyArr_1.getitem(commondIndex);
                String value = strValueArr_1.getitem(commondIndex);
                if (key == null || value == null) {
                    break;
                } else {
                    params.put(key, value);
                    commondIndex++;
                }
            }

            // Added after the loop, so this extra pair replaces a same-named key from the arrays.
            // Its value is read up to RG_MAX_SIZE_MSG wide chars.
            if (bytes1 != null && swigtype_p_unsigned_short != null) {
                String key = new String(bytes1, "UTF-8");
                String extraValue = RouteGuidanceJniWrapper.wcharToString_2(swigtype_p_unsigned_short, swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
                params.put(key, extraValue);
            }

            OmegaUtils.trackEvent(eventId, params);
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return 0;
    }
    /**
     * Converts one native traffic-section message into a NavTrafficSectionSegments and always
     * hands it to the callback, unless the message has no segment data. Segments that fail a
     * required check are skipped, so the resulting list can be shorter than count, and the type
     * codes set below are what downstream code reads.
     */
    public final void transferTrafficSectionSegments(RGDIInfo_t diInfo_t, RGDisplayItemHappenKind rgHappenKind) {
        RGDITrafficSectionSegments_t trafficFactor = diInfo_t.getTrafficSectionSegments();
        if (trafficFactor == null) {
            HWLog.i("transferTrafficSectionSegments", "trafficSectionSegments == null");
            return;
        }

        NavTrafficSectionSegments info = new NavTrafficSectionSegments();
        // 0 means the item was shown. Every other happen kind, updates included, gives 1.
        info.from = rgHappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow ? 0 : 1;

        RGDITrafficSectionSegment_tArray trafficSectionSegmentArray = RGDITrafficSectionSegment_tArray.frompointer(trafficFactor.getSegments());

        int count = trafficFactor.getCount();
        // Distance and time are totals for the whole message. Every section and bubble built below
        // gets these same two values.
        int distance = info.leftDistance = trafficFactor.getLeftDistance();
        int time = info.leftTime = trafficFactor.getLeftTime();
        long eventId = info.eventId = trafficFactor.getEventId();
        // Only the jam-image branch uses messageId.
        long messageId = trafficFactor.getMessageId().longValue();

        HWLog.i("transferTrafficSectionSegments", "from = " + info.from + ", count=" + count + ", distance=" + info.leftDistance
                + ", time=" + info.leftTime + ", eventId=" + info.eventId);
        if (trafficSectionSegmentArray != null) {
            ArrayList<NavTrafficSection> navTrafficSectionList = new ArrayList<>();
            // count comes from the native struct, not from the array. Null items are skipped
            // without a log entry.
            for (int index = 0; index < count; index++) {
                RGDITrafficSectionSegment_t sectionSegment = trafficSectionSegmentArray.getitem(index);
                if (sectionSegment == null) {
                    continue;
                }
                NavTrafficSection section = new NavTrafficSection();
                section.setDistance(distance);
                section.setTime(time);
                RGMapRoutePoint_t startPoint = sectionSegment.getStartPos();
                section.setStartNum(startPoint.getCoorIdx());
                section.setStartShapeOffset(startPoint.getShapeOffset());
                RGMapRoutePoint_t endPoint = sectionSegment.getEndPos();
                section.setEndNum(endPoint.getCoorIdx());
                section.setEndShapeOffset(endPoint.getShapeOffset());
                section.setStartPoint(MercatorUtils.mercator2LatLng(startPoint.getGeoPoint().getLng(), startPoint.getGeoPoint().getLat()));
                section.setEndPoint(MercatorUtils.mercator2LatLng(endPoint.getGeoPoint().getLng(), endPoint.getGeoPoint().getLat()));
                section.setStartOffsetRate(sectionSegment.getStartOffsetRate());
                section.setEndOffsetRate(sectionSegment.getEndOffsetRate());

                // Stays 0 when the jam type matches no branch. Such a section is still added with
                // only its geometry filled.
                int trafficSectionType = 0;
                if (TrafficJamTypeEnum.TRAFFIC_JAM_ACCIDENT == sectionSegment.getCurrentJamType()
                        || TrafficJamTypeEnum.TRAFFIC_JAM_CONSTRUCTION == sectionSegment.getCurrentJamType()
                        || TrafficJamTypeEnum.TRAFFIC_JAM_TRAFFIC_CONTROL == sectionSegment.getCurrentJamType()) {
                    // Type codes are 1 for accident, 8 for traffic control and 9 for construction.
                    if (TrafficJamTypeEnum.TRAFFIC_JAM_ACCIDENT == sectionSegment.getCurrentJamType()) {
                        trafficSectionType = 1;
                    } else {
                        if (TrafficJamTypeEnum.TRAFFIC_JAM_TRAFFIC_CONTROL == sectionSegment.getCurrentJamType()) {
                            trafficSectionType = 8;
                        } else if (TrafficJamTypeEnum.TRAFFIC_JAM_CONSTRUCTION == sectionSegment.getCurrentJamType()) {
                            trafficSectionType = 9;
                        }


                    }
                    // For accident, control and construction, a missing icon point or empty text
                    // drops the whole segment. The continue skips the list add below.
                    RGTrafficIconPoint_t trafficIconPoint = sectionSegment.getAccidentInfo();
                    if (trafficIconPoint == null) {
                        HWLog.i("transferTrafficSectionSegments", "continue trafficIconPoint == null");
                        continue;
                    }

                    // Text is read up to 64 wide chars, and the image and video URLs below up to
                    // 512.
                    String accidentInfoText = RouteGuidanceJniWrapper.wcharToString(trafficIconPoint.getText(), 64);
                    if (TextUtils.isEmpty(accidentInfoText)) {
                        HWLog.i("transferTrafficSectionSegments", "continue because accidentInfoText is empty.");
                        continue;
                    }
                    // Stored accident text never contains '|'. Each one becomes ','.
                    accidentInfoText = accidentInfoText.replace('|', ',');

                    section.setAccidentInfo(accidentInfoText);
                    MapTrafficIcon trafficIcon = new MapTrafficIcon(trafficIconPoint.getEventId().longValue(), trafficIconPoint.getMSubId(), trafficIconPoint.getMType(), true, MercatorUtils.mercator2LatLng(trafficIconPoint.getPos().getLng(), trafficIconPoint.getPos().getLat()));
                    HWLog.i("transferTrafficSectionSegments","latlan in Accident = "+trafficIcon.getLatLng());
                    trafficIcon.setFromBubble(false);
                    trafficIcon.setShapeOffset(trafficIconPoint.getShapeOffset());
                    trafficIcon.setCoorIndex(trafficIconPoint.getCoorIdx());
                    String image = RouteGuidanceJniWrapper.wcharToString(trafficIconPoint.getImgUrl(), 512);
                    trafficIcon.setImgUrl(image);
                    String videoThumbUrl = RouteGuidanceJniWrapper.wcharToString(trafficIconPoint.getVideoThumbUrl(), 512);
                    trafficIcon.setVideoImgUrl(videoThumbUrl);

                    section.setMapTrafficIcon(trafficIcon);
                } else if (sectionSegment.getCurrentJamType() == TrafficJamTypeEnum.TRAFFIC_JAM_MULTI) {
                    trafficSectionType = 2;
                } else if (TrafficSectionDataHelper.trafficJamWeights.containsKey(sectionSegment.getCurrentJamType())) {
                    if (TrafficSectionDataHelper.trafficJamWeights.containsKey(sectionSegment.getCurrentJamType())) {
                        trafficSectionType = TrafficSectionDataHelper.trafficJamWeights.get(sectionSegment.getCurrentJamType());
                    } else {
                        trafficSectionType = -1;
                    }
                    RGDITrafficJamPOI_t trafficJamPOI = sectionSegment.getPoiInfo();
                    MapTrafficIcon icon = new MapTrafficIcon();
                    icon.setFromBubble(false);
                    icon.setState(true);
                    icon.setBlockBubbleStatus(trafficSectionType);

                    // The POI position is optional. If it is absent or any read fails, the icon
                    // simply has no position.
                    try {
                        if (trafficJamPOI != null) {
                            RGMapRoutePoint_t startPos = trafficJamPOI.getStartPos();
                            icon.setLatLng(MercatorUtils.mercator2LatLng(startPos.getGeoPoint().getLng(), startPos.getGeoPoint().getLat()));
                            icon.setCoorIndex(startPos.getCoorIdx());
                            icon.setShapeOffset((int) startPos.getShapeOffset());
                        }
                    } catch (Exception ignore) {
                    }
                    section.setMapTrafficIcon(icon);
                    ClickBlockBubbleParam blockBubbleParam = new ClickBlockBubbleParam();
                    blockBubbleParam.passTime = time;
                    blockBubbleParam.blockLength = distance;
                    blockBubbleParam.eventId = eventId;
                    blockBubbleParam.blockBubbleStatus = trafficSectionType;
                    // Stays (0,0) unless the POI start position is read without an exception.
                    blockBubbleParam.latLng = new LatLng(0,0);
                    try {
                        if (sectionSegment.getPoiInfo() != null) {
                            blockBubbleParam.latLng = MercatorUtils.mercator2LatLng(sectionSegment.getPoiInfo().getStartPos().getGeoPoint().getLng(), sectionSegment.getPoiInfo().getStartPos().getGeoPoint().getLat());
                        }
                    } catch (Exception ignore) {
                    }

                    section.setBlockBubbleParam(blockBubbleParam);
                } else if (sectionSegment.getCurrentJamType() == TrafficJamTypeEnum.TRAFFIC_JAM_IMAGE) {
                    ClickBlockBubbleParam jamImageInfoParam = toBlockBubbleParam(sectionSegment.getJamImageInfo());
                    jamImageInfoParam.eventId = eventId;
                    jamImageInfoParam.messageId = messageId;
                    // 5 is set on both the bubble param and the section type below.
                    jamImageInfoParam.blockBubbleStatus = 5;
                    HWLog.i("transferTrafficSectionSegments", "messageId = " + jamImageInfoParam.messageId + ", usefull = " + jamImageInfoParam.eventUsefulCount
                            + "useless=" + jamImageInfoParam.eventUselessCount);
                    section.setBlockBubbleParam(jamImageInfoParam);
                    trafficSectionType = 5;
                } else if (sectionSegment.getCurrentJamType() == TrafficJamTypeEnum.TRAFFIC_JAM_LIGHT || TrafficJamTypeEnum.TRAFFIC_JAM_CHARGE == sectionSegment.getCurrentJamType()
                        || TrafficJamTypeEnum.TRAFFIC_JAM_EXIT == sectionSegment.getCurrentJamType() || TrafficJamTypeEnum.TRAFFIC_JAM_REASON_JOIN_MAIN == sectionSegment.getCurrentJamType()
                        || TrafficJamTypeEnum.TRAFFIC_JAM_REASON_TRAFFIC_INFLOWS == sectionSegment.getCurrentJamType()) {
                    // Queue-cause types need both cause layers. If either is missing, the segment
                    // is dropped.
                    RGDITrafficJamCauseToSDK_t trafficJamCauseToSDK = sectionSegment.getJamCauseContent();

                    if (trafficJamCauseToSDK == null) {
                        continue;
                    }
                    RGDITrafficJamCause_t trafficJamCause = trafficJamCauseToSDK.getJamCauseInfo();
                    if (trafficJamCause == null) {
                        continue;
                    }

                    String accidentInfoText = "";
                    if (TrafficJamTypeEnum.TRAFFIC_JAM_LIGHT == sectionSegment.getCurrentJamType()) {
                        // Maps the wait count to text. Above 3 gives "over 3", 1 to 3 gives "about
                        // N" (2 gives "等灯排队,约2次"), and 0 or less gives "about to pass".
                        long contNum = trafficJamCause.getWaitTrafficLightCount();
                        String contTxt = "即将通过";
                        if (contNum > 3) {
                            contTxt = "超过3次";
                        } else if (contNum >= 1 && contNum <= 3) {
                            contTxt = "约" + contNum + "次";
                        }
                        accidentInfoText = "等灯排队," + contTxt;
                        // Queue-cause codes are 6 for light, 7 for toll, 10 for exit, 16 for
                        // joining the main road and 17 for inflow from the right.
                        trafficSectionType = 6;
                    } else if (TrafficJamTypeEnum.TRAFFIC_JAM_CHARGE == sectionSegment.getCurrentJamType()) {

                        accidentInfoText = "收费站排队";
                        trafficSectionType = 7;
                    } else if (TrafficJamTypeEnum.TRAFFIC_JAM_EXIT == sectionSegment.getCurrentJamType()) {
                        accidentInfoText = "出口排队";
                        trafficSectionType = 10;
                    } else if (TrafficJamTypeEnum.TRAFFIC_JAM_REASON_JOIN_MAIN == sectionSegment.getCurrentJamType()) {
                        accidentInfoText = "汇入主路排队";
                        trafficSectionType = 16;
                    } else if (TrafficJamTypeEnum.TRAFFIC_JAM_REASON_TRAFFIC_INFLOWS == sectionSegment.getCurrentJamType()) {
                        accidentInfoText = "右侧车流汇入";
                        trafficSectionType = 17;
                    } else {
                        continue;
                    }

                    section.setAccidentInfo(accidentInfoText);
                    TrafficJamCauseParam causeParam = new TrafficJamCauseParam();
                    causeParam.setCauseType(trafficJamCause.getCauseType());
                    causeParam.setDurationTime(trafficJamCause.getDurationTime());
                    causeParam.setWaitTrafficLightCount(trafficJamCause.getWaitTrafficLightCount());
                    causeParam.setJamUpdateTime(trafficJamCause.getJamUpdateTime());
                    if (trafficJamCause.getPos() != null && trafficJamCause.getPos().getGeoPoint() != null) {
                        RGGeoPoint_t geoPoint = trafficJamCause.getPos().getGeoPoint();
                        causeParam.setTargetPos(MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat()));
                    }
                    section.setJamCauseParam(causeParam);

                    HWLog.i("transferTrafficSectionSegments", "singleHasImage=" + trafficJamCauseToSDK.getHasJamImage() + " " + causeParam.toString());
                    // With a jam image, pass time, length and update interval come from the image
                    // info. Without one, they come from the message totals and the cause's update
                    // time.
                    ClickBlockBubbleParam jamImageInfoParam = trafficJamCauseToSDK.getHasJamImage() ? toBlockBubbleParam(trafficJamCauseToSDK.getJamImageInfo()) : new ClickBlockBubbleParam();
                    if (!trafficJamCauseToSDK.getHasJamImage())
                    {
                        jamImageInfoParam.passTime = time;
                        jamImageInfoParam.blockLength = distance;
                        jamImageInfoParam.updateInterval=causeParam.getJamUpdateTime();
                    }
                    jamImageInfoParam.durationTime  = causeParam.getDurationTime();
                    jamImageInfoParam.eventId = eventId;
                    if (causeParam.getTargetPos() != null) {
                        jamImageInfoParam.latLng = MercatorUtils.mercator2LatLng(causeParam.getTargetPos().longitude, causeParam.getTargetPos().latitude);
                    }else
                    {
                        jamImageInfoParam.latLng = new LatLng(0,0);
                    }
                    jamImageInfoParam.blockBubbleStatus = trafficSectionType;
                    section.setBlockBubbleParam(jamImageInfoParam);

                    MapTrafficIcon trafficIcon = new MapTrafficIcon();
                    // This reads the cause position again after the guarded read above, so it
                    // assumes getPos() and its geo point are present.
                    trafficIcon.setLatLng(MercatorUtils.mercator2LatLng(trafficJamCause.getPos().getGeoPoint().getLng(), trafficJamCause.getPos().getGeoPoint().getLat()));
                    trafficIcon.setFromBubble(false);
                    trafficIcon.setCoorIndex(trafficJamCause.getPos().getCoorIdx());
                    trafficIcon.setShapeOffset((int) trafficJamCause.getPos().getShapeOffset());
                    section.setMapTrafficIcon(trafficIcon);

                }
                // The type is applied after the branch, so every segment not skipped is stored
                // with the code chosen above.
                section.setTrafficSectionType(trafficSectionType);
                HWLog.i("transferTrafficSectionSegments", "trafficSectionType = " + trafficSectionType + ", index = " + index);
                navTrafficSectionList.add(section);
            }
            // The list is only assigned when the native array exists. Otherwise the callback still
            // fires without a list.
            info.navTrafficSectionList = navTrafficSectionList;
        } else {
            HWLog.i("transferTrafficSectionSegments", "trafficSectionSegmentArray == null");
        }

        // Only a null segments struct stops this call. A null array still reaches here.
        callback.onNavTrafficSectionSegments(info);
    }
    public boolean hasArrived = false;
    public boolean isDestBoardingPointWillShow = false;
    /**
     * Show and Update set hasArrived and clear isDestBoardingPointWillShow, and any other kind
     * reverses both. Only an actual change is logged, so repeated calls with the same state do
     * nothing.
     */
    public final void updateEnlargeState(RGDisplayItemHappenKind displayStatus){
        if(displayStatus==RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow||displayStatus==RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate){
            if(!hasArrived){
                hasArrived=true;
                isDestBoardingPointWillShow=false;
                HWLog.i("enlarge_priority","isEnlargeShow = "+hasArrived+", isDestBoardingPointWillShow = "+isDestBoardingPointWillShow);
            }
        }else{
            if(hasArrived){
                hasArrived=false;
                isDestBoardingPointWillShow=true;
                HWLog.i("enlarge_priority","isEnlargeShow = "+hasArrived+", isDestBoardingPointWillShow = "+isDestBoardingPointWillShow);
            }
        }
    }
}
