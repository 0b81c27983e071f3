/*
 * Helpers for map flow views and requests. setAddressText renders address text with brace markup:
 * groups with a type tag become struck-through or coloured segments, and groups without one lose
 * their braces and have their contents coloured. The builders fill park-line, scene-picture,
 * address and poi-selection params from a scene param, the last known location and fixed request
 * values, returning null (or an empty param) when key input is missing. gotoPickUpPicDetailPage
 * opens the picture gallery with the fetched pictures, and the remaining checks test a strategy
 * type and an Apollo list of autonomous-driving product ids.
 */
package com.didi.map.flow.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.didi.common.map.MapView;
import com.didi.map.flow.model.MapFlowOCEstimateSpanConfig;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.map.flow.scene.waitRsp.WaitRspSceneParam;
import com.didi.map.synctrip.sdk.utils.DayNightManager;
import com.didi.sdk.keyreport.LiveViewParams;
import com.didi.sdk.keyreport.ui.widge.LiveViewGalleryActivity;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.scene.PicsInfo;
import com.sdk.poibase.model.scene.PoiInfo;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;
import com.didi.sdk.util.TextUtil;
import com.zenvinia.rider.R;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.parkline.ParkLineParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapFlowViewCommonUtils {

    /**
     * 适配带格式的文本，如 {type=04 文字}：类型 02 加删除线，04 改变颜色
     */
    public static void setAddressText(TextView textView, String addressText, int contentTextColor) {

        // Text counts as markup when it holds both a '{' and a '}' anywhere, and takes the typed
        // path when "type=" also appears anywhere; addressText must not be null. contentTextColor
        // is a color resource id that is resolved here.
        if (hasBraces(addressText)) {
            if(hasTypeTag(addressText)){
                setSpannedText(textView, addressText);
                return;
            }
            textView.setText(stripBraceMarkup(addressText, textView.getResources().getColor(contentTextColor)));
        } else {
            textView.setText(addressText);
        }
    }

    /**
     * Splits content into plain and typed segments, joins their texts without the markup, then
     * spans each typed segment. Every tag must read exactly "{type=NN text}": two digits at
     * offsets 6 and 7 after the brace, one character at 8, and the text from 9. A non-numeric type
     * throws NumberFormatException.
     */
    private static void setSpannedText(TextView textview, String content) {
        List<MapFlowOCEstimateSpanConfig> mList = new ArrayList<MapFlowOCEstimateSpanConfig>();
        int sLength = content.length();
        int tempTag = 0;
        int brecketOpen = 0 ;
        int brecketClose = 0 ;
        for(int i = 0 ; i < sLength;i++){
            char c = content.charAt(i);
            // A '{' closes the plain run that began after the last '}' (or at 0), so a leading
            // brace yields an empty plain segment.
            if(c == '{'){
                MapFlowOCEstimateSpanConfig tempConf = new MapFlowOCEstimateSpanConfig();
                tempTag = brecketClose==0?0:brecketClose+1;
                tempConf.text = content.substring(tempTag, i);
                tempConf.type = -1;
                mList.add(tempConf);
                brecketOpen = i;
            }else if (c == '}'){
                // For "a{type=04 bc}d", the brace at 1 and this one at 12 give the text
                // substring(10, 12) = "bc" and take the type from characters 7 and 8, "04", which
                // is 4.
                MapFlowOCEstimateSpanConfig tempConf = new MapFlowOCEstimateSpanConfig();
                tempTag = brecketOpen + 9;
                tempConf.text = content.substring(tempTag, i);
                CharSequence temp = content.subSequence(brecketOpen, i);
                temp = temp.subSequence(6, 8);
                tempConf.type = Integer.parseInt(temp.toString());
                mList.add(tempConf);
                brecketClose = i;
            }
            // Text after the last '}' becomes a final plain segment; in the example that is "d".
            if(i == content.length() - 1 && c != '}'){
                MapFlowOCEstimateSpanConfig tempConf = new MapFlowOCEstimateSpanConfig();
                tempTag = brecketClose==0?0:brecketClose+1;
                tempConf.text = content.substring(tempTag, content.length());
                tempConf.type = -1;
                mList.add(tempConf);
            }
        }

        StringBuffer str = new StringBuffer();
        int mListSize = mList.size();
        for(int positionTemp = 0; positionTemp<mListSize; positionTemp++){
            MapFlowOCEstimateSpanConfig indexMap = mList.get(positionTemp);
            str.append(indexMap.text);
            // A segment's start is the summed length of all earlier segments, so "a", "bc", "d"
            // put "bc" at 1 to 3 in "abcd".
            for(int k= 0 ; k < positionTemp;k++){
                indexMap.startIndex = indexMap.startIndex + mList.get(k).text.length();
            }
            indexMap.endIndex = indexMap.startIndex + indexMap.text.length();
        }
        SpannableString spannableString = new SpannableString(str);
        int spanMapSize = mList.size();
        for(int i = 0; i< spanMapSize;i++){
            MapFlowOCEstimateSpanConfig indexMap = mList.get(i);
            // Type 2 is struck through and type 4 is coloured rgb(41, 179, 149); plain segments
            // (-1) and all other types get no span.
            switch (indexMap.type){
                case 2 :
                    StrikethroughSpan strikespan = new StrikethroughSpan();
                    spannableString.setSpan(strikespan,indexMap.startIndex,indexMap.endIndex,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case 4 :
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(41,179,149));
                    spannableString.setSpan(colorSpan,indexMap.startIndex,indexMap.endIndex,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    break;
            }
        }
        textview.setText(spannableString);
    }

    private static boolean hasBraces(String text) {
        return text.contains("{") && text.contains("}");
    }

    private static boolean hasTypeTag(String text) {
        return text.contains("type=");
    }

    /**
     * Colours the inner text of every brace group with the resolved colour colorId and removes the
     * braces. Groups cannot nest, because a match stops at the first '}'.
     */
    private static CharSequence stripBraceMarkup(CharSequence content, int colorId) {
        if (content == null && TextUtil.isEmpty(content.toString())) {
            return "";
        }

        Matcher matcher = Pattern.compile("\\{[^}]*\\}").matcher(content);
        Stack<Range> ranges = new Stack<>();

        while (matcher.find()) {
            ranges.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder result = new SpannableStringBuilder(content);

        // Remove the braces from the last match backwards so earlier offsets stay valid
        while (ranges.size() > 0) {
            Range current = ranges.pop();
            // Once the '{' at start is deleted, the '}' that sat at end - 1 has moved to end - 2.
            // For "ab{cd}e" the match runs from 2 to 6, giving "abcde" with "cd" coloured from 2
            // to 4.
            result.delete(current.start, current.start + 1);
            result.delete(current.end - 2, current.end - 1);

            // SPAN_INCLUSIVE_INCLUSIVE lets text later inserted at either edge take the colour
            // too.
            result.setSpan(
                    new ForegroundColorSpan(colorId),
                    current.start,
                    current.end - 2,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return result;
    }

    /**
     * Matcher bounds of one brace group: start at the '{', end just past the '}'.
     */
    static class Range {
        public final int start;
        public final int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public static ParkLineParam buildParkLineParam(MainPageSceneParam param, RpcPoi rpcPoi,
                                                   MapView mapView) {
        // param.bizIdGetter is read without a check, so it must be set whenever param is.
        if (param == null || rpcPoi == null) {
            return null;
        }

        ParkLineParam parkLineParam = new ParkLineParam();
        parkLineParam.productid = param.bizIdGetter.getBizId();
        parkLineParam.accKey = param.bizIdGetter.getAcckey();
        if (param.pinInfo != null) {
            parkLineParam.phoneNum = param.pinInfo.getPhoneNumber();
            parkLineParam.passengerId = param.pinInfo.getUid();
        }
        parkLineParam.requesterType = DepartureUtil.getAppSource(param.context);
        parkLineParam.address = rpcPoi.base_info;
        if (mapView != null && mapView.getMap() != null) {
            // mapType is the vendor's toString, or empty when the vendor is null; it stays unset
            // when there is no map.
            parkLineParam.mapType = mapView.getMap().getMapVendor() != null ? mapView.getMap().getMapVendor().toString() : "";
        }
        if (rpcPoi.isBaseInforNotEmpty()) {
            parkLineParam.coordinateType = rpcPoi.base_info.coordinate_type;
        }
        return parkLineParam;
    }

    /**
     * Scene request for the pictures of the departure's recommended points on the main page (the
     * same request as the sync trip's RealPicUtil.getSceneParamForPicInfo). Null without a param, a
     * context or points; points lacking pick-up guide info are left out.
     */
    public static SceneInfoParam getSceneParamForPicInfo(MainPageSceneParam param, ArrayList<RpcPoi> rpcPois, Context context) {
        if (param == null || context == null || rpcPois == null || rpcPois.isEmpty()) {
            return null;
        }
        SceneInfoParam sceneInfoParam = new SceneInfoParam();
        if (param.bizIdGetter != null) {
            sceneInfoParam.productid = param.bizIdGetter.getBizId();
            sceneInfoParam.accKey = param.bizIdGetter.getAcckey();
        }
        try {
            // Integer.parseInt throws NumberFormatException on null as well as on non-numeric
            // text, so either gives 0.
            sceneInfoParam.accessKeyId = Integer.parseInt(param.accessKeyId);
        } catch (NumberFormatException e) {
            sceneInfoParam.accessKeyId = 0;
        }
        if (param.pinInfo != null) {
            sceneInfoParam.passengerId = param.pinInfo.getUid();
            sceneInfoParam.phoneNum = param.pinInfo.getPhoneNumber();
            sceneInfoParam.token = param.pinInfo.getToken();
        }
        sceneInfoParam.requesterType = "1";
        sceneInfoParam.requestScene = "get_pic_info";
        sceneInfoParam.mapType = "dmap";
        sceneInfoParam.coordinateType = "gcj02";
        // The last known location, when there is one, fills both the current address and the user
        // coordinates.
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (location != null) {
            RpcPoiBaseInfo currentAddress = new RpcPoiBaseInfo();
            currentAddress.lat = location.getLatitude();
            currentAddress.lng = location.getLongitude();
            sceneInfoParam.currentAddress = currentAddress;
            sceneInfoParam.userLocLat = location.getLatitude();
            sceneInfoParam.userLocLng = location.getLongitude();
        }
        ArrayList<PoiInfo> poiInfos = new ArrayList<>();
        for (RpcPoi rpcPoi : rpcPois) {
            if (rpcPoi == null || rpcPoi.base_info == null || rpcPoi.extend_info == null
                    || rpcPoi.extend_info.pickupGuideInfo == null) {
                continue;
            }
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.poi_id = rpcPoi.base_info.poi_id;
            poiInfo.cityId = rpcPoi.base_info.city_id;
            poiInfo.eswId = rpcPoi.base_info.esw_id;
            poiInfo.lat = rpcPoi.base_info.lat;
            poiInfo.lng = rpcPoi.base_info.lng;
            poiInfo.displayName = rpcPoi.base_info.displayname;
            poiInfo.cameraLat = rpcPoi.extend_info.pickupGuideInfo.cameraLat;
            poiInfo.cameraLng = rpcPoi.extend_info.pickupGuideInfo.cameraLng;
            poiInfo.headingAngle = rpcPoi.extend_info.pickupGuideInfo.headingAngle;
            poiInfo.pitchAngle = rpcPoi.extend_info.pickupGuideInfo.pitchAngle;
            poiInfo.mapLabelLng = rpcPoi.extend_info.pickupGuideInfo.mapLabelLng;
            poiInfo.mapLabelLat = rpcPoi.extend_info.pickupGuideInfo.mapLabelLat;
            // poiType is set to 1 only when both label coordinates are 0; otherwise it keeps its
            // default.
            if (poiInfo.mapLabelLat == 0 && poiInfo.mapLabelLng == 0) {
                poiInfo.poiType = 1;
            }
            poiInfos.add(poiInfo);
        }
        sceneInfoParam.poiInfos = poiInfos;
        sceneInfoParam.jwReqType = 2;
        return sceneInfoParam;
    }

    /**
     * Scene request for the pick-up guide pictures of the order's start point while waiting for a
     * response. Null without a param, a context or a start point.
     */
    public static SceneInfoParam getSceneParamForPickupPic(WaitRspSceneParam param, Context context) {
        if (param == null || context == null || param.getMStartEndMarkerModel() == null
                || param.getMStartEndMarkerModel().start == null) {
            return null;
        }
        RpcPoiBaseInfo start = param.getMStartEndMarkerModel().start;
        SceneInfoParam sceneInfoParam = new SceneInfoParam();
        if (param.getBizId() != null) {
            sceneInfoParam.productid = param.getBizId().getBizId();
            sceneInfoParam.accKey = param.getBizId().getAcckey();
        }
        try {
            // As in the main page request, a missing or non-numeric id gives 0.
            sceneInfoParam.accessKeyId = Integer.parseInt(param.getAccessKeyId());
        } catch (NumberFormatException e) {
            sceneInfoParam.accessKeyId = 0;
        }
        sceneInfoParam.passengerId = param.getPassengerId();
        sceneInfoParam.phoneNum = param.getPhoneNum();
        sceneInfoParam.token = param.getToken();
        // Unlike the main page request, the requester type comes from the app source and the
        // coordinate type from the start point, and no map type or jwReqType is set.
        sceneInfoParam.requesterType = DepartureUtil.getAppSource(context);
        sceneInfoParam.requestScene = "pickup_guide_pic";
        sceneInfoParam.coordinateType = start.coordinate_type;
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (location != null) {
            RpcPoiBaseInfo currentAddress = new RpcPoiBaseInfo();
            currentAddress.lat = location.getLatitude();
            currentAddress.lng = location.getLongitude();
            sceneInfoParam.currentAddress = currentAddress;
            sceneInfoParam.userLocLat = location.getLatitude();
            sceneInfoParam.userLocLng = location.getLongitude();
        }
        ArrayList<PoiInfo> poiInfos = new ArrayList<>();
        // Only the start point is requested, without its camera or label data.
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.poi_id = start.poi_id;
        poiInfo.cityId = start.city_id;
        poiInfo.lat = start.lat;
        poiInfo.lng = start.lng;
        poiInfo.displayName = start.displayname;
        poiInfos.add(poiInfo);
        sceneInfoParam.poiInfos = poiInfos;
        return sceneInfoParam;
    }

    /**
     * Opens the picture gallery of the start point's guide pictures. False when nothing can be
     * shown (no activity, no param or no picture).
     */
    public static boolean gotoPickUpPicDetailPage(Activity activity, SceneDataInfo sceneDataInfo,
                                                  WaitRspSceneParam param, String lastPageId) {
        if (activity == null || sceneDataInfo == null || param == null
                || sceneDataInfo.pics == null || sceneDataInfo.pics.isEmpty()) {
            return false;
        }
        LiveViewParams liveViewParams = new LiveViewParams();
        DIDILocation location = DIDILocationManager.getInstance(activity).getLastKnownLocation();
        if (location != null) {
            // isNight is set only when a last known location exists.
            liveViewParams.isNight = DayNightManager.isNight(
                    new com.didi.map.outer.model.LatLng(location.getLatitude(), location.getLongitude()));
        }
        liveViewParams.mToken = param.getToken();
        liveViewParams.mOrderId = param.getOrderId();
        if (param.getMStartEndMarkerModel() != null && param.getMStartEndMarkerModel().start != null) {
            liveViewParams.mStartPointName = param.getMStartEndMarkerModel().start.displayname;
            liveViewParams.mPicPoiId = param.getMStartEndMarkerModel().start.poi_id;
        }
        liveViewParams.mRemindMsg = "";
        ArrayList<String> photoUrls = new ArrayList<>();
        // Pictures with a null or empty uri are skipped, so the gallery can open with an empty
        // list while the method still returns true.
        for (PicsInfo pic : sceneDataInfo.pics) {
            if (pic != null && !TextUtil.isEmpty(pic.uri)) {
                photoUrls.add(pic.uri);
            }
        }
        liveViewParams.mRequestScene = "pickup_guide_pic";
        if (param.getBizId() != null) {
            liveViewParams.mProductId = String.valueOf(param.getBizId().getBizId());
            liveViewParams.mAccKey = param.getBizId().getAcckey();
        }
        liveViewParams.mPhotoUrls = photoUrls;
        liveViewParams.lastPageId = lastPageId;
        Intent intent = new Intent(activity, LiveViewGalleryActivity.class);
        intent.putExtra("LiveViewParams", liveViewParams);
        activity.startActivity(intent);
        return true;
    }

    public static AddressParam buildAddressParam(final OrderConfirmSceneParam sceneParam) {
        if (sceneParam == null) {
            return null;
        }

        AddressParam addressParam = new AddressParam();
        if (sceneParam.userInfoGetter != null) {
            // The callback reads sceneParam.userInfoGetter on every call rather than copying its
            // values now.
            addressParam.getUserInfoCallback = new AddressGetUserInfoCallback() {
                @Override
                public String getUid() {
                    return sceneParam.userInfoGetter.getUserName();
                }

                @Override
                public String getToken() {
                    return sceneParam.userInfoGetter.getUserId();
                }

                @Override
                public String getPhoneNumber() {
                    return sceneParam.userInfoGetter.getUserPhone();
                }
            };
        }

        if (sceneParam.bizIdGetter != null) {
            addressParam.productid = sceneParam.bizIdGetter.getBizId();
            addressParam.accKey = sceneParam.bizIdGetter.getAcckey();
        }
        // order_type is the fixed "900"; departure_time is the current Unix time in seconds, as a
        // string.
        addressParam.order_type = "900";
        addressParam.departure_time = String.valueOf(System.currentTimeMillis() / 1000);

        return addressParam;
    }

    /**
     * A selection param carrying the scene's product and user info, for sending search
     * history. A null scene param gives an empty one.
     */
    public static PoiSelectParam<?, ?> converseToPoiSelectParam(final OrderConfirmSceneParam sceneParam) {
        // Unlike buildAddressParam, this never returns null and sets no order_type.
        PoiSelectParam<?, ?> param = new PoiSelectParam<>();
        if (sceneParam == null) {
            return param;
        }
        if (sceneParam.userInfoGetter != null) {
            param.getUserInfoCallback = new AddressGetUserInfoCallback() {
                @Override
                public String getUid() {
                    return sceneParam.userInfoGetter.getUserName();
                }

                @Override
                public String getToken() {
                    return sceneParam.userInfoGetter.getUserId();
                }

                @Override
                public String getPhoneNumber() {
                    return sceneParam.userInfoGetter.getUserPhone();
                }
            };
        }
        if (sceneParam.bizIdGetter != null) {
            param.productid = sceneParam.bizIdGetter.getBizId();
            param.accKey = sceneParam.bizIdGetter.getAcckey();
        }
        param.departure_time = String.valueOf(System.currentTimeMillis() / 1000);
        return param;
    }

    /**
     * Only strategy type 391 matches.
     */
    public static boolean isTargetStatus(int strategyType) {
        if (strategyType == 391) {
            return true;
        }
        return false;
    }


    /**
     * Whether bizId is an autonomous-driving product; those ids come from the toggle
     * "map_flow_auto_drive_biz" (param "biz_ids", comma separated). False when the toggle is off.
     */
    public static boolean isAutoDrive(int bizId) {
        com.didichuxing.apollo.sdk.IToggle toggle = com.didichuxing.apollo.sdk.Apollo.getToggle("map_flow_auto_drive_biz");
        if (!toggle.allow()) {
            return false;
        }
        String ids = toggle.getExperiment().getParam("biz_ids", "");
        if (android.text.TextUtils.isEmpty(ids)) {
            return false;
        }
        // Ids are trimmed before matching, so "12, 34" matches bizId 34; an empty entry never
        // matches.
        for (String id : ids.split(",")) {
            if (String.valueOf(bizId).equals(id.trim())) {
                return true;
            }
        }
        return false;
    }
}
