/*
 * Turns a serialized route response into Java route objects by handing the bytes to a native
 * parser and reading its decoded structures back through the generated bindings. The constructor
 * creates the native parser handle, and getNaviData walks the order-level data and each guided
 * route to fill a NaviData with Route objects. getNaviData also copies the shared order fields,
 * such as traffic events, extend data and pickup guide pictures, into every route. The handle is
 * shared state: each Route keeps a reference back to this parser, and destroy releases the handle.
 * After destroy, getNaviData and getNgDataFromParser skip their native reads because they check
 * the handle for null first.
 */
package com.didi.hawiinav.route.search;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.common.map.model.SizeChecker;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.location.NaviRecorder;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.route.util.DistanceToStringUtil;
import com.didi.hawiinav.swig.RGDITrafficImage_t;
import com.didi.hawiinav.swig.RGDITrafficImage_tArray;
import com.didi.hawiinav.swig.RGFutureEta_t;
import com.didi.hawiinav.swig.RGFutureEta_tArray;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGNaviGuidePbData_t;
import com.didi.hawiinav.swig.RGNaviGuidePbData_tArray;
import com.didi.hawiinav.swig.RGOrderPbData_t;
import com.didi.hawiinav.swig.RGPassingPoint_t;
import com.didi.hawiinav.swig.RGPassingPoint_tArray;
import com.didi.hawiinav.swig.RGPbData_t;
import com.didi.hawiinav.swig.RGPbData_tArray;
import com.didi.hawiinav.swig.RGPbData_t_pp;
import com.didi.hawiinav.swig.RGPickupGuidePicInfo;
import com.didi.hawiinav.swig.RGReasonForUnreasonableRoute_t;
import com.didi.hawiinav.swig.RGReasonForUnreasonableRoute_tArray;
import com.didi.hawiinav.swig.RGRoadName_t;
import com.didi.hawiinav.swig.RGRoadName_tArray;
import com.didi.hawiinav.swig.RGRouteFutureEta_t;
import com.didi.hawiinav.swig.RGRouteFutureEta_tArray;
import com.didi.hawiinav.swig.RGRouteNaviCode;
import com.didi.hawiinav.swig.RGRouteNaviCodeList;
import com.didi.hawiinav.swig.RGSfcRestrictHintRes;
import com.didi.hawiinav.swig.RGToastInfo_t;
import com.didi.hawiinav.swig.RGToastInfo_tArray;
import com.didi.hawiinav.swig.RGToastKindEnum;
import com.didi.hawiinav.swig.RGTrafficLine_t;
import com.didi.hawiinav.swig.RGTrafficLine_tArray;
import com.didi.hawiinav.swig.RGWaitPickupPageGuidePicInfo;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.VectorInt;
import com.didi.hawiinav.swig.ng_charArray;
import com.didi.hawiinav.swig.ng_uint64Array;
import com.didi.hawiinav.swig.ng_wcharArrayArray;
import com.didi.hawiinav.swig.string_tArray;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.model.FutureEtaInfo;
import com.didi.navi.outer.model.RestrictHintRes;
import com.didi.navi.outer.model.ToastInfo;
import com.didi.navi.outer.model.WaitPickupPageGuidePicInfo;
import com.didi.navi.outer.navigation.RouteIntersectionInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

public class RouteParser {

    /**
     * Native parser handle created in the constructor; destroy sets it back to null, and every
     * reader checks for null before calling into native code.
     */
    public SWIGTYPE_p_void parserHandle = null ;

    /**
     * Creates the native parser from the whole byte array, passing its length and
     * HWSystem.currentTime() divided by 1000 and cast to int, then hands the same bytes to
     * NaviRecorder. An empty array still reaches the native call, with length 0.
     */
    public RouteParser(byte[] proto){
        parserHandle = swig_hawiinav_didi.Nav_CreatePbParser(proto, proto.length, (int)(HWSystem.currentTime()/1000));
        NaviRecorder.saveRoutePBData(proto);
    }

    /**
     * Releases the native parser at most once: the null check plus the reset to null make repeated
     * calls do nothing.
     */
    public void destroy(){
        if (parserHandle != null) {
            swig_hawiinav_didi.Nav_DestroyPbParser(parserHandle);
            parserHandle = null;
        }

    }

    @Override
    public void finalize() throws Throwable {
        if (ApolloHawaii.isChangeRouteParseGc) {
            destroy();
        }
        super.finalize();
    }

    public SWIGTYPE_p_void getHandle() {
        return parserHandle;
    }

    /**
     * Builds the result in three stages: order-level fields (return code, mandatory flag, route
     * ids, future ETAs, restrict hint), values shared by all routes (traffic event and extend
     * bytes, confidence, yaw type, pickup pictures, toasts), and then one Route per guided-route
     * record. The from and to POIs and requestType are copied unchanged onto every route. With a
     * null handle only an empty NaviData is produced.
     */
    public NaviData getNaviData(int requestType, Poi from, Poi to) {
        NaviData naviData = new NaviData();
        if (parserHandle != null){

            // The native call writes a pointer to its decoded data into this pointer-to-pointer
            // holder, and value() then reads that pointer back as an RGPbData_t.
            RGPbData_t_pp tag_PbData_pp = new RGPbData_t_pp();
            swig_hawiinav_didi.Nav_GetPbData(parserHandle, tag_PbData_pp.cast());
            RGPbData_t rg_PbData = tag_PbData_pp.value();

            RGOrderPbData_t orderPbData = rg_PbData.getOrderPbData();

            // Route ids are parsed first because parseFutureEtaInfo keys its map by these ids,
            // pairing the i-th future ETA entry with the i-th id.
            long[] routeIdArray = parseRouteIdInOrderRes(orderPbData);
            naviData.retCode = orderPbData.getRet_code();
            naviData.mandatory = orderPbData.getMandatory();

            HashMap<Long, ArrayList<FutureEtaInfo>> futureEtaInfoArrayMap = parseFutureEtaInfo(orderPbData, routeIdArray);

            RGSfcRestrictHintRes restrictHintRes = orderPbData.getRestrictHintRes();
            if (restrictHintRes != null) {
                naviData.restrictHintRes = new RestrictHintRes(restrictHintRes.getRestrictStatus());
            }

            // Views the decoded record as an array so the code can take its first element; index 0
            // below is the same record as rg_PbData.
            RGPbData_tArray pbDataArray = RGPbData_tArray.frompointer(rg_PbData);
            if (pbDataArray != null) {
                int trafficLen = orderPbData.getTrafficEventSize();
                ng_charArray trafficEventArray = ng_charArray.frompointer(orderPbData.getTrafficEvent());
                // The byte array always has the reported length; if the native pointer cannot be
                // wrapped it stays all zeros of that length.
                byte[] trafficEvent = new byte[trafficLen];
                if (trafficEventArray != null) {
                    for (int i = 0; i < trafficLen; i++) {
                        // Each native char is narrowed to a Java byte, so values are carried over
                        // bit for bit within the low 8 bits.
                        trafficEvent[i] = (byte) trafficEventArray.getitem(i);
                    }
                }

                int extendLen = orderPbData.getExtendDataSize();
                ng_charArray extendDataArray = ng_charArray.frompointer(orderPbData.getExtendData());
                // Same copying scheme as the traffic event bytes: sized by the reported count,
                // filled only when the native array exists.
                byte[] extendData = new byte[extendLen];
                if (extendDataArray != null) {
                    for (int i = 0; i < extendLen; i++) {
                        extendData[i] = (byte) extendDataArray.getitem(i);
                    }
                }

                double confidence = orderPbData.getConfidence();
                int mainSideYawType = orderPbData.getMainSideYawType();
                String avoidEventId = orderPbData.getAvoidEventId();

                // Stays null unless the order carries pickup guide data and its flag is set; the
                // single object built here is later assigned to every route.
                WaitPickupPageGuidePicInfo waitPUPageGuidePicInfo = null;
                RGWaitPickupPageGuidePicInfo waitPUPageGuidePic = orderPbData.getPickupPageGuidePic();
                if (null != waitPUPageGuidePic && orderPbData.getHasWaitPickupGuide()){
                    waitPUPageGuidePicInfo = new WaitPickupPageGuidePicInfo();
                    waitPUPageGuidePicInfo.setPicPoiId(waitPUPageGuidePic.getPicPointId());
                    waitPUPageGuidePicInfo.setRemindMessage(waitPUPageGuidePic.getDrvRemindMsg());
                    RGPickupGuidePicInfo lightPicInfo = waitPUPageGuidePic.getLightPicInfo();
                    RGPickupGuidePicInfo darkPicInfo = waitPUPageGuidePic.getDarkPicInfo();
                    // Light and dark picture sets are read the same way, each only when its struct
                    // exists and its own has-flag is true; a missing set leaves that field unset
                    // on the info object.
                    if (null != lightPicInfo && waitPUPageGuidePic.getHasLight()){
                        int picUrlCnt = lightPicInfo.getPicUrlCnt();
                        WaitPickupPageGuidePicInfo.PickupGuidePicInfo lightPicInfoNg = new WaitPickupPageGuidePicInfo.PickupGuidePicInfo();
                        lightPicInfoNg.thumbPicUrl = lightPicInfo.getThumbPicUrl();
                        lightPicInfoNg.picUrls = new ArrayList<>();
                        string_tArray picUrlArray = string_tArray.frompointer(lightPicInfo.getPicUrls());
                        if (picUrlArray != null){
                            // picUrlCnt decides how many URLs are read; the native array is not
                            // asked for its own length.
                            for (int i = 0; i < picUrlCnt; i++){
                                lightPicInfoNg.picUrls.add(picUrlArray.getitem(i));
                            }
                        }
                        waitPUPageGuidePicInfo.setLightPicInfo(lightPicInfoNg);
                    }
                    if (null != darkPicInfo && waitPUPageGuidePic.getHasDark()){
                        int picUrlCnt = darkPicInfo.getPicUrlCnt();
                        WaitPickupPageGuidePicInfo.PickupGuidePicInfo darkPicInfoNg = new WaitPickupPageGuidePicInfo.PickupGuidePicInfo();
                        darkPicInfoNg.thumbPicUrl = darkPicInfo.getThumbPicUrl();
                        darkPicInfoNg.picUrls = new ArrayList<>();
                        string_tArray picUrlArray = string_tArray.frompointer(darkPicInfo.getPicUrls());
                        if (picUrlArray != null){
                            for (int i = 0; i < picUrlCnt; i++){
                                darkPicInfoNg.picUrls.add(picUrlArray.getitem(i));
                            }
                        }
                        waitPUPageGuidePicInfo.setDarkPicInfo(darkPicInfoNg);
                    }
                    HWLog.i("waitPicinfo","pic info "+ waitPUPageGuidePic.getHasLight() + "==night =" + waitPUPageGuidePic.getHasDark());

                }

                ArrayList<Route> routes = new ArrayList<Route>();
                // The number of guided routes comes from the top-level record, while the package
                // strategy and toasts below come from element 0 of the same array.
                int ngInfoSize = rg_PbData.getNgInfos().getNgPbCnt();
                RGPbData_t pbData = pbDataArray.getitem(0);
                int ngPackageStrategy = pbData.getNgInfos().getNgPackageStrategy();
                // One toast list is filled here and the same instance is assigned to every route
                // as toastInfoList, so changing it through one route changes it for all.
                ArrayList<ToastInfo> toastInfoList = new ArrayList<ToastInfo>();
                int ngToastSize = pbData.getNgInfos().getToastSize();
                RGToastInfo_tArray tollToastInfoArray = RGToastInfo_tArray.frompointer(pbData.getNgInfos().getToastInfos());
                if (tollToastInfoArray != null) {
                    for (int j = 0; j < ngToastSize; ++j) {
                        ToastInfo toastInfo = new ToastInfo();
                        RGToastInfo_t rgToastInfo_t = tollToastInfoArray.getitem(j);
                        toastInfo.kind = rgToastInfo_t.getKind().swigValue();
                        int[] str = rgToastInfo_t.getText();
                        // Toast text arrives as an int array; it is packed into bytes up to the
                        // terminating null and then decoded into a String.
                        byte[] bytes = MapSerializeUtil.intsToBytesEndNull(str);
                        toastInfo.info = MapSerializeUtil.bytesToString(bytes);
                        toastInfoList.add(toastInfo);
                    }
                }

                RGNaviGuidePbData_tArray pbDataArray2 = RGNaviGuidePbData_tArray.frompointer(pbData.getNgInfos().getNgPbData());
                if (pbDataArray2 != null) {
                    for (int i = 0; i < ngInfoSize; i++) {
                        RGNaviGuidePbData_t ngguidePbData = pbDataArray2.getitem(i);
                        // The constructor gets the ETA divided by 60 with integer division, so an
                        // eta of 905 gives 15 and the 5 leftover units are dropped; etaTimeSecond
                        // below keeps the full 905.
                        Route rt = new Route(ngguidePbData.getEta()/60, ngguidePbData.getEda());
                        // Each route holds a reference back to this parser, which is why the
                        // native handle is only destroyed at the end when no route was produced.
                        rt.setRouteParser(this);
                        rt.restrictHintRes = naviData.restrictHintRes;
                        rt.setRequestType(requestType);
                        rt.etaTimeSecond = ngguidePbData.getEta();
                        rt.routeParseTime = HWSystem.currentTime()/1000;
                        rt.event = trafficEvent;
                        rt.extendData = extendData;
                        rt.setConfidence(confidence);
                        rt.setMainSideYawType(mainSideYawType);
                        rt.setAvoidEventId(avoidEventId);
                        BigInteger routeId = ngguidePbData.getRouteId();
                        // The native route id is a BigInteger; it is stored as its decimal string,
                        // and its long value is used for the future ETA lookup.
                        rt.setRouteId(routeId+"");
                        // When the map is null (no route ids or no future ETA list),
                        // futureEtaInfos stays null instead of an empty list.
                        ArrayList<FutureEtaInfo> futureEtaInfoList = futureEtaInfoArrayMap == null ? null : findFutureEtaInfoList(futureEtaInfoArrayMap, routeId.longValue());
                        rt.futureEtaInfos = futureEtaInfoList;
                        rt.setFrom(from);
                        rt.setTo(to);
                        rt.ngPackStrategy = ngPackageStrategy;

                        String internalRouteId = rt.getRouteId();

                        //block icon
                        ArrayList<ClickBlockBubbleParam> blockInfos = parseImageBlockInfo(ngguidePbData, internalRouteId);
                        rt.blockInfos = blockInfos;

                        //reasonForUnreasonableRoute
                        ArrayList<ReasonForUnreasonableRouteIconParam> reasonInfos = parseReasonForUnreasonableRoute(ngguidePbData);
                        rt.reasonInfos = reasonInfos;

                        // Points are converted only when the native array wraps successfully;
                        // otherwise rt.points is left as the Route created it, and that is what
                        // gets recorded on the next line.
                        int pointslen = ngguidePbData.getMapPointsCnt();
                        RGGeoPoint_tArray geopoints = RGGeoPoint_tArray.frompointer(ngguidePbData.getMapPoints());
                        if (geopoints != null) {
                            RouteGuidanceJniWrapper.RG_RGGeoPoints2LatLngs(geopoints, pointslen, rt.points);
                        }
                        NaviRecorder.saveRouteTrajectory(rt.getRouteId(),rt.points);
                        // Builds the display string from rt.distance after the route has been
                        // constructed.
                        rt.distanceInfo = DistanceToStringUtil.distanceToStringIgnoreSmallValue(rt.distance);
                        rt.lightCnt = ngguidePbData.getLightCnt();
                        rt.routeTag = ngguidePbData.getRouteTraitNameTag();
                        rt.isCharge = ngguidePbData.getIsCharge();
                        rt.pageGuidePicInfo = waitPUPageGuidePicInfo;
                        int restrictType = 0;
                        try{
                            // The restrict type comes as a string; anything that is not a valid
                            // integer, for example an empty string, is logged and leaves the type
                            // at 0.
                            restrictType = Integer.parseInt(ngguidePbData.getHitRestrictType());
                        }catch (NumberFormatException e){
                            //invalid string may cause exception
                            HWLog.i("pbparser_sdk", "restrict_type=" + ngguidePbData.getHitRestrictType());
                        }
                        rt.hitRestrictType = restrictType;
                        rt.toastInfoList = toastInfoList;

                        // A toll position with a zero longitude or zero latitude is treated as
                        // absent and leaves tollPos untouched; otherwise the Mercator coordinates
                        // are converted to latitude and longitude.
                        if (ngguidePbData.getTollPos().getLng() != 0 && ngguidePbData.getTollPos().getLat() != 0) {
                            rt.tollPos = MercatorUtils.mercator2LatLng(ngguidePbData.getTollPos().getLng(), ngguidePbData.getTollPos().getLat());
                        }
                        rt.tollChargePrice = ngguidePbData.getTollChargePrice();

                        RGPassingPoint_tArray passArray = RGPassingPoint_tArray.frompointer(ngguidePbData.getPassPoints());
                        if (passArray != null) {
                            int passPointsCount = ngguidePbData.getPassPointsCnt();
                            VectorInt etaList = ngguidePbData.getSegInfo().getEtas();
                            VectorInt edaList = ngguidePbData.getSegInfo().getEdas();
                            // The loop stops before the last pass point, so with 3 points only
                            // indexes 0 and 1 are added; with 0 or 1 point nothing is added.
                            for (int idx = 0; idx < passPointsCount - 1; idx++) {
                                RGPassingPoint_t passPoint = passArray.getitem(idx);
                                RoutePassPlace place = new RoutePassPlace();
                                place.coorIndex = passPoint.getCoorIdx();
                                place.pointIndex = passPoint.getIndex();
                                place.poiLatlng = MercatorUtils.mercator2LatLng(passPoint.getGeoPoint().getLng(), passPoint.getGeoPoint().getLat());
                                // Segment ETA and EDA are matched to pass points by index; if
                                // either list is too short, the point is still added with 0 and 0
                                // and the mismatch is logged.
                                if (idx < etaList.size() && idx < edaList.size()){
                                    rt.addPassPoint(place, (etaList.get(idx)/60), edaList.get(idx));
                                } else {
                                    rt.addPassPoint(place, 0,0);
                                    HWLog.i("routeParse", "seginfo data is not match");
                                }
                            }
                        }

                        RGRoadName_tArray namesArray = RGRoadName_tArray.frompointer(ngguidePbData.getRoadName());
                        if (namesArray != null) {
                            int namesCount = ngguidePbData.getRoadNameCnt();
                            // Clears the names the Route already holds so the list holds only the
                            // names decoded from this record.
                            rt.roadnames.clear();
                            for (int idx = 0; idx < namesCount; ++idx) {
                                RGRoadName_t roadName = namesArray.getitem(idx);
                                RouteSectionWithName name = new RouteSectionWithName();
                                int[] roadInfo = roadName.getRoadName();
                                byte[] bytes = MapSerializeUtil.intsToBytesEndNull(roadInfo);
                                // Road names stay raw bytes up to the null terminator; unlike
                                // toast text they are not decoded to a String here.
                                name.roadName = bytes;
                                name.startNum = roadName.getBeginPos().getCoorIdx();
                                name.endNum = roadName.getEndPos().getCoorIdx();
                                rt.roadnames.add(name);
                            }
                        }

                        RGTrafficLine_tArray trafficArray = RGTrafficLine_tArray.frompointer(ngguidePbData.getTrafficLine());
                        if (trafficArray != null) {
                            int trafficCount = ngguidePbData.getTrafficLineCnt();
                            ArrayList<RouteGuidanceTrafficStatus> traffic = new ArrayList<RouteGuidanceTrafficStatus>();
                            // Flat list of three ints per traffic line, in order status, begin
                            // coordinate index, end coordinate index; two lines give six entries.
                            ArrayList<Integer> trafficIndexList = new ArrayList<Integer>();
                            for (int idx = 0; idx < trafficCount; ++idx) {
                                RGTrafficLine_t trafficLine = trafficArray.getitem(idx);
                                RouteGuidanceTrafficStatus trafficStatus = theRGTrafficLine2RouteGuidanceTrafficStatus(trafficLine);
                                traffic.add(trafficStatus);
                                trafficIndexList.add(trafficLine.getStatus().swigValue());
                                trafficIndexList.add(trafficLine.getTargetBeginPos().getCoorIdx());
                                trafficIndexList.add(trafficLine.getTargetEndPos().getCoorIdx());
                            }
                            rt.traffics = traffic;
                            rt.trafficIndexList = trafficIndexList;
                            // The future traffic fields and toasts are set only inside this
                            // branch, so a route whose traffic array cannot be wrapped keeps their
                            // defaults.
                            rt.futureTrafficTag = ngguidePbData.getFutureTrafficTag();
                            rt.futureTrafficTagETA = ngguidePbData.getFutureTrafficTagETA();
                            RGGeoPoint_t rgGeoPoint_t = ngguidePbData.getFutureTrafficPos();
                            // As with the toll position, a zero longitude or latitude means no
                            // future traffic position.
                            if (rgGeoPoint_t != null && rgGeoPoint_t.getLng() != 0 && rgGeoPoint_t.getLat() != 0) {
                                rt.futureTrafficPos = MercatorUtils.mercator2LatLng(rgGeoPoint_t.getLng(), rgGeoPoint_t.getLat());
                            }
                            ArrayList<ToastInfo> toastInfoNGList = null;
                            int ToastSize = ngguidePbData.getToastSize();
                            // With a count of 0 the route's toastList is set to null, not to an
                            // empty list.
                            if (ToastSize>0) {
                                RGToastInfo_tArray toastInfoArrays = RGToastInfo_tArray.frompointer(ngguidePbData.getToastInfo());
                                if (toastInfoArrays != null) {
                                    toastInfoNGList = new ArrayList<ToastInfo>(ToastSize);
                                    for (int j = 0; j < ToastSize; ++j) {
                                        ToastInfo toastInfo = new ToastInfo();
                                        RGToastInfo_t rgToastInfo_t = toastInfoArrays.getitem(j);
                                        toastInfo.kind = rgToastInfo_t.getKind().swigValue();
                                        int[] str = rgToastInfo_t.getText();
                                        byte[] bytes = MapSerializeUtil.intsToBytesEndNull(str);
                                        toastInfo.info = MapSerializeUtil.bytesToString(bytes);
                                        toastInfoNGList.add(toastInfo);
                                    }
                                }
                            }
                            rt.toastList = toastInfoNGList;
                            // Must run after toastList is assigned, because getToastInfo looks up
                            // the future-traffic toast kind in the list just stored.
                            rt.futureTrafficToast = rt.getToastInfo(RGToastKindEnum.RG_ToastKind_FutureTrafficTag.swigValue());
                        }

                        RGRouteNaviCodeList routeNaviCodeList = orderPbData.getRouteNaviCodes();
                        // A temporary matching handler is created for each route and loaded with
                        // that route's points, so intersection positions can be snapped onto this
                        // route; it is destroyed after the loop whether or not any code was
                        // matched.
                        SWIGTYPE_p_void vpHandler = swig_hawiinav_didi.RG_PG_CreateVPHandler(1);
                        if (geopoints != null) {
                            swig_hawiinav_didi.RG_PG_SetRoute(vpHandler, geopoints.cast(), pointslen);
                        }
                        // Intersection codes are matched only when this route has a point array
                        // and the order carries at least one code.
                        if (geopoints != null && routeNaviCodeList.size() > 0) {
                            for (int intersectionNum = 0; intersectionNum < routeNaviCodeList.size(); ++intersectionNum) {
                                RGRouteNaviCode routeNaviCode = routeNaviCodeList.get(intersectionNum);
                                //当前 routeId 匹配就吧codeInfo 放到这个route 中
                                if (!routeNaviCode.getRouteId().equals(ngguidePbData.getRouteId()) && ngguidePbData.getRouteId().longValue() != 0) {
                                    continue;
                                }
                                RouteIntersectionInfo routeIntersectionInfo = new RouteIntersectionInfo();
                                routeIntersectionInfo.intersectionCode = routeNaviCode.getCodeValue();
                                routeIntersectionInfo.intersectionDes = routeNaviCode.getCodeDes();
                                routeIntersectionInfo.leftDistanceToIntersection = routeNaviCode.getDistance();
                                // Builds a synthetic GPS fix at the code's position with heading,
                                // speed, accuracy and timestamp at zero and the two confidence
                                // values at 1, so the matcher works only from the position.
                                RGGPSPoint_t rgGpsPoint = new RGGPSPoint_t();
                                RGMapRoutePoint_t rgMapRoutePoint= new RGMapRoutePoint_t();
                                rgMapRoutePoint.setGeoPoint(routeNaviCode.getGeo());
                                rgGpsPoint.setRouteMapPos(rgMapRoutePoint);
                                rgGpsPoint.setHeading(0);
                                rgGpsPoint.setLocationAccuracy(0);
                                rgGpsPoint.setVelocity(0);
                                rgGpsPoint.setTimestamp(0);
                                rgGpsPoint.setFlpBearing(0);
                                rgGpsPoint.setFlpConfidence(1);
                                rgGpsPoint.setFlpStatus(0);
                                rgGpsPoint.setSource(0);
                                rgGpsPoint.setGpsProvider(0);
                                rgGpsPoint.setVdrConf(1);
                                RGGPSPoint_t matchPos = new RGGPSPoint_t();
                                swig_hawiinav_didi.RG_PG_Match(vpHandler, rgGpsPoint, matchPos);
                                // The stored target position is the point the matcher returned on
                                // the route, converted from Mercator, not the raw code position.
                                routeIntersectionInfo.targetPosition = MercatorUtils.mercator2LatLng(matchPos.getRouteMapPos().getGeoPoint().getLng(), matchPos.getRouteMapPos().getGeoPoint().getLat());
                                rt.routeIntersectionInfo.add(routeIntersectionInfo);
                            }
                        }
                        swig_hawiinav_didi.RG_PG_DestroyVPHandler(vpHandler);
                        routes.add(rt);
                    }
                }
                naviData.routes = routes;
            }
            // Falls back to an empty string when the top-level record has no guide info.
            naviData.recommendInfo = rg_PbData.getNgInfos()==null?"":rg_PbData.getNgInfos().getRecommendInfo();
        }
        // When no route was produced nothing holds this parser, so the native handle is released
        // right away; callers then see a parser whose reads return empty or null results.
        if (naviData.routes.isEmpty()) {
            destroy();
        }
        return naviData;
    }

    @Nullable
    public static RouteGuidanceTrafficStatus theRGTrafficLine2RouteGuidanceTrafficStatus(RGTrafficLine_t rgTrafficLine) {
        if (rgTrafficLine == null){
            return null;
        }
        RouteGuidanceTrafficStatus status = new RouteGuidanceTrafficStatus();
        status.shapeType = 1;
        status.color = rgTrafficLine.getColor();
        status.status = rgTrafficLine.getStatus().swigValue();
        status.eventType = rgTrafficLine.getStatus().swigValue();
        status.coorStart = rgTrafficLine.getTargetBeginPos().getCoorIdx();
        status.coorEnd = rgTrafficLine.getTargetEndPos().getCoorIdx();
        // Shape offsets are narrowed to int with a plain cast, while the ratio fields below are
        // copied as they come.
        status.coorStartShapeOffset = (int) rgTrafficLine.getTargetBeginPos().getShapeOffset();
        status.coorEndShapeOffset = (int) rgTrafficLine.getTargetEndPos().getShapeOffset();

        status.beginShapeOffRatio = rgTrafficLine.getBeginShapeOffRatio();
        status.endShapeOffRatio = rgTrafficLine.getEndShapeOffRatio();

        status.startPoint = MercatorUtils.mercator2LatLng(rgTrafficLine.getTargetBeginPos().getGeoPoint().getLng(), rgTrafficLine.getTargetBeginPos().getGeoPoint().getLat());
        status.endPoint = MercatorUtils.mercator2LatLng(rgTrafficLine.getTargetEndPos().getGeoPoint().getLng(), rgTrafficLine.getTargetEndPos().getGeoPoint().getLat());
        return status;
    }

    /**
     * Returns a copy of the raw guide data bytes held by the native parser, sized by the reported
     * data size, or null once the handle has been destroyed.
     */
    public byte[] getNgDataFromParser() {
        byte[] ngData = null;
        if(parserHandle != null) {

            RGPbData_t_pp tag_PbData_pp = new RGPbData_t_pp();
            swig_hawiinav_didi.Nav_GetPbData(parserHandle, tag_PbData_pp.cast());
            RGPbData_t rg_PbData = tag_PbData_pp.value();

            HWLog.i("getNgDataFromParser", "NgDataSize=" + rg_PbData.getNgDataSize());

            int ngDataSize = rg_PbData.getNgDataSize();
            byte[] originData = RouteGuidanceJniWrapper.ncharToByteArray(rg_PbData.getNgData(), ngDataSize);
            return originData;
        } else {
            HWLog.i("getNgDataFromParser", "handle=null");
            return ngData;
        }
    }

    /**
     * Copies the order's route ids into a long array. It returns null when the native array cannot
     * be wrapped or the reported size is 0 or less, and callers treat that null as no future ETA
     * data.
     */
    private long[] parseRouteIdInOrderRes(RGOrderPbData_t orderPbData) {
        ng_uint64Array routeIdArray = ng_uint64Array.frompointer(orderPbData.getRouteIds());

        if (routeIdArray == null) {
            HWLog.i("parseRouteIdInOrderRes", "Bug, routeIdArray = null");
            return null;
        }
        long[] longRouteIdArray = null;

        int routeIdArraySize = orderPbData.getRouteIdSize();
        if (routeIdArraySize > 0) {
            longRouteIdArray = new long[routeIdArraySize];
            for (int i = 0; i < routeIdArraySize; ++i) {
                // Each unsigned 64-bit id arrives as a BigInteger; longValue keeps its low 64
                // bits, so ids above the signed long range come out negative.
                longRouteIdArray[i] = routeIdArray.getitem(i).longValue();
            }
            return longRouteIdArray;
        } else {
            HWLog.i("parseRouteIdInOrderRes", "Bug, arraySize <= 0");
            return null;
        }

    }

    /**
     * Builds a map from route id to its list of future ETAs. Entry i of the future ETA list is
     * tied to routeIdArray[i] by position, so both lists must be in the same order. Entries with
     * no array or a count of 0 or less are logged and skipped, which leaves that id absent from
     * the map.
     */
    private HashMap<Long, ArrayList<FutureEtaInfo>> parseFutureEtaInfo(RGOrderPbData_t orderPbData, long[] routeIdArray) {
        if (routeIdArray == null) {
            return null;
        }

        RGRouteFutureEta_tArray routeFutureEtaInfoArray = RGRouteFutureEta_tArray.frompointer(orderPbData.getRouteFutureEtaList());
        if (routeFutureEtaInfoArray == null) {
            return null;
        }

        int routeFutureEtaInfoArraySize = orderPbData.getRouteFutureEtaListSize();
        // Returned even when empty, so a non-null map with no entries is possible when the list
        // size is 0.
        HashMap<Long, ArrayList<FutureEtaInfo>> routeFutureEtaInfoArrayMap = new HashMap<Long, ArrayList<FutureEtaInfo> >();
        for (int i = 0; i < routeFutureEtaInfoArraySize; ++i) {
            RGRouteFutureEta_t routeFutureEta = routeFutureEtaInfoArray.getitem(i);
            RGFutureEta_tArray futureEtaArray = RGFutureEta_tArray.frompointer(routeFutureEta.getFeatureEtaList());
            if (futureEtaArray == null) {
                HWLog.i("parseFutureEtaInfo", "Bug, if routeFutureEtaArray isn't null, futureEtaArray should not be null. index = " + i + ", routeId = " + routeIdArray[i]);
                continue;
            }
            int featureEtaListSize = routeFutureEta.getFeatureEtaCount();
            if (featureEtaListSize <= 0) {
                HWLog.i("parseFutureEtaInfo", "Bug, if futureEtaArray isn't null, futureEtaArraySize should not be 0. index = " + i + ", routeId = " + routeIdArray[i]);
                continue;
            }
            ArrayList<FutureEtaInfo> futureEtaInfosList = new ArrayList<FutureEtaInfo>(featureEtaListSize);
            for (int j = 0; j < featureEtaListSize; ++j) {
                RGFutureEta_t etaInfo = futureEtaArray.getitem(j);
                FutureEtaInfo futureEtaInfo = new FutureEtaInfo();
                futureEtaInfo.eta = etaInfo.getEta();
                futureEtaInfo.timeStamp = etaInfo.getTimeStamp();
                futureEtaInfosList.add(futureEtaInfo);
            }
            // If two entries share a route id, the later one replaces the earlier list.
            routeFutureEtaInfoArrayMap.put(routeIdArray[i], futureEtaInfosList);

        }
        return routeFutureEtaInfoArrayMap;
    }
    
    /**
     * Plain map lookup that logs when a route has no future ETAs; the null result is passed on
     * unchanged.
     */
    private ArrayList<FutureEtaInfo> findFutureEtaInfoList(HashMap<Long, ArrayList<FutureEtaInfo>> futureEtaInfoArrayMap, long routeId) {
        ArrayList<FutureEtaInfo> futureEtaInfoList = futureEtaInfoArrayMap.get(routeId);
        if (futureEtaInfoList == null) {
            HWLog.i("findFutureEtaInfoList", "Bug, FutureEtaInfoList is null, routeId = " + routeId);
        }
        return futureEtaInfoList;
    }

    /**
     * Collects the jam picture bubbles for one route, each tagged with internalRouteId. It returns
     * an empty list, never null, when the route has no jam image data. Entries without a picture
     * position are dropped.
     */
    private ArrayList<ClickBlockBubbleParam> parseImageBlockInfo(RGNaviGuidePbData_t ngguidePbData, String internalRouteId) {
        ArrayList<ClickBlockBubbleParam> blockInfoList = new ArrayList<>();
        RGDITrafficImage_t blockImageRes = ngguidePbData.getJamImageInfo();
        if (blockImageRes == null) {
            return blockInfoList;
        }

        RGDITrafficImage_tArray blockImageResArray = RGDITrafficImage_tArray.frompointer(blockImageRes);
        int blockSize = ngguidePbData.getJamImageCnt();
        if (blockImageResArray == null) {
            return blockInfoList;
        }

        // blockSize comes from the record's count field rather than from the native array, and
        // drives how many items are read.
        for (int i = 0; i < blockSize; i++) {
            ClickBlockBubbleParam blockBubbleParam = new ClickBlockBubbleParam();

            RGDITrafficImage_t blockImage = blockImageResArray.getitem(i);
            blockBubbleParam.blockRoadName = RouteGuidanceJniWrapper.wcharToString(blockImage.getRoadName(), 512);

            RGGeoPoint_t geoPoint = blockImage.getPicPos();
            // Without a position the bubble cannot be placed, so the entry is dropped even though
            // its road name was already read.
            if (geoPoint == null) {
                HWLog.i("parseImageBlockInfo", "geoPoint == null");
                continue;
            }
            blockBubbleParam.latLng = MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat());
            blockBubbleParam.updateInterval = blockImage.getImgInterval();
            blockBubbleParam.blockLength = blockImage.getJamLength();
            blockBubbleParam.imgSource = RouteGuidanceJniWrapper.wcharToString(blockImage.getImageSource(), 512);

            blockBubbleParam.blockRoadName = RouteGuidanceJniWrapper.wcharToString(blockImage.getRoadName(), 512);
            blockBubbleParam.priority = blockImage.getPriority();
            blockBubbleParam.status = blockImage.getStatus();
            blockBubbleParam.routeId = internalRouteId;

            // Image and thumbnail URLs are added as converted, including empty strings, whereas
            // the video lists below keep only non-empty strings.
            ng_wcharArrayArray ngPic = ng_wcharArrayArray.frompointer(blockImage.getJamImgUrls());
           if (ngPic != null) {
               for (int j = 0; j < blockImage.getJamImgUrlCnt(); j++) {
                   String s = RouteGuidanceJniWrapper.wcharToString_2(ngPic.getitem(j), 512);
                   blockBubbleParam.blockImgUrl.add(s);
               }
           }
            ng_wcharArrayArray ngPicThums = ng_wcharArrayArray.frompointer(blockImage.getThumbUrls());
           if (ngPicThums != null) {
               for (int j = 0; j < blockImage.getJamThumbImgUrlCnt(); j++) {
                   String s = RouteGuidanceJniWrapper.wcharToString_2(ngPicThums.getitem(j), 512);
                   blockBubbleParam.thumbUrl.add(s);
               }
           }
            ng_wcharArrayArray ngVideos = ng_wcharArrayArray.frompointer(blockImage.getJamVideoUrls());
           if (ngVideos != null) {
               for (int j = 0; j < blockImage.getJamVideoUrlCnt(); j++) {
                   String s = RouteGuidanceJniWrapper.wcharToString_2(ngVideos.getitem(j), 512);
                   if (!TextUtils.isEmpty(s)) {
                       blockBubbleParam.blockVideoUrls.add(s);
                   }
               }
           }

            ng_wcharArrayArray ngVideosThums = ng_wcharArrayArray.frompointer(blockImage.getJamVideoThumbUrls());
            // A missing video thumbnail array still keeps the bubble: it is added here and the
            // loop moves on, so it lands in the list just like the normal path at the end.
            if (ngVideosThums == null) {
                blockInfoList.add(blockBubbleParam);
                continue;
            }

            for (int j = 0; j < blockImage.getJamVideoThumbUrlCnt(); j++) {
                String s = RouteGuidanceJniWrapper.wcharToString_2(ngVideosThums.getitem(j), 512);
                if (!TextUtils.isEmpty(s)) {
                    blockBubbleParam.blockVideoThumbUrls.add(s);
                }
            }

            blockInfoList.add(blockBubbleParam);
        }
        return blockInfoList;
    }

    /**
     * Turns each unreasonable-route reason into an icon parameter with its type, regulation type,
     * position, angle, id and the coordinate index and shape offset on the route. It returns an
     * empty list when the record has no reason data. The count is passed to SizeChecker before the
     * array is checked for null.
     */
    private ArrayList<ReasonForUnreasonableRouteIconParam> parseReasonForUnreasonableRoute(RGNaviGuidePbData_t ngguidePbData) {
        ArrayList<ReasonForUnreasonableRouteIconParam> reasonInfoList = new ArrayList<>();
        RGReasonForUnreasonableRoute_t reasonRes = ngguidePbData.getReasonInfo();
        if (reasonRes == null) {
            return reasonInfoList;
        }
        RGReasonForUnreasonableRoute_tArray reasonResArray = RGReasonForUnreasonableRoute_tArray.frompointer(reasonRes);
        int reasonSize = ngguidePbData.getReasonCnt();
        SizeChecker.checkSize(reasonSize,"reasonArraySize=","parseReasonForUnreasonableRoute");
        if (reasonResArray == null) {
            return reasonInfoList;
        }

        for (int i = 0; i < reasonSize; i++) {
            ReasonForUnreasonableRouteIconParam reasonParam = new ReasonForUnreasonableRouteIconParam();
            RGReasonForUnreasonableRoute_t reason = reasonResArray.getitem(i);
            reasonParam.type = reason.getType().swigValue();
            reasonParam.trafficRegulationsType = reason.getTrafficRegulationsType().swigValue();
            // The reason's actual location is converted from Mercator coordinates to latitude and
            // longitude, while coorIndex and shapeOffset give its place along the route points.
            reasonParam.actualLocation = MercatorUtils.mercator2LatLng(reason.getActualLocation().getLng(),reason.getActualLocation().getLat());
            reasonParam.iconAngle = reason.getIconAngle();
            reasonParam.reasonID = reason.getReasonID();
            reasonParam.coorIndex = reason.getTargetPos().getCoorIdx();
            reasonParam.shapeOffset = reason.getTargetPos().getShapeOffset();
            reasonInfoList.add(reasonParam);
        }
        return reasonInfoList;
    }
}
