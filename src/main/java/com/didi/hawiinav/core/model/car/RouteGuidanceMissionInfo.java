/*
 * Converts a native mission struct into a MissionInfo. Three pointer-plus-count arrays (display
 * positions, mission coordinates and buttons) are walked by index up to the count the struct
 * reports. Mercator points become GeoPoints holding degrees times one million. Fixed
 * wide-character buffers are turned into Strings by wcharToString.
 */
package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.swig.RGBIMission_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGVBIButtonInfo_t;
import com.didi.hawiinav.swig.RGVBIButtonInfo_tArray;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.model.MissionInfo;
import com.didi.util.CrashTryCatcher;

import java.util.ArrayList;

public class RouteGuidanceMissionInfo {

    public static MissionInfo fromSwigRGBIInfo(RGBIMission_t rgbiMission_t){
        MissionInfo missionInfo = new MissionInfo();
        missionInfo.setMissionId(rgbiMission_t.getMissionId());

        // When the show-position count is zero, setShowPoss is not called at all.
        RGGeoPoint_t showPoss = rgbiMission_t.getShowPoss();
        long length = rgbiMission_t.getShowPossCnt();
        RGGeoPoint_tArray rgGeoPoint_tArray = RGGeoPoint_tArray.frompointer(showPoss);
        ArrayList<GeoPoint> geoPoints = new ArrayList<>();
        for(int i=0; i<length; i++){
            RGGeoPoint_t rgGeoPoint_t = rgGeoPoint_tArray.getitem(i);
            LatLng latLng = MercatorUtils.mercator2LatLng(rgGeoPoint_t.getLng(), rgGeoPoint_t.getLat());
            // Degrees are scaled by 1e6 and truncated to int, so latitude 12.5 becomes 12,500,000.
            geoPoints.add(new GeoPoint((int) (latLng.latitude * 1e6), (int) (latLng.longitude * 1e6)));
            missionInfo.setShowPoss(geoPoints);
        }
        missionInfo.setShapeType(rgbiMission_t.getShapeType());

        RGGeoPoint_t missionCoors = rgbiMission_t.getMissionCoors();
        long missionCoorsCnt = rgbiMission_t.getMissionCoorsCnt();
        RGGeoPoint_tArray coorsArray = RGGeoPoint_tArray.frompointer(missionCoors);
        ArrayList<GeoPoint> missionCoorsPoints = new ArrayList<>();
        for(int i=0; i < missionCoorsCnt; i++){
            RGGeoPoint_t rgGeoPoint_t = coorsArray.getitem(i);
            // Null entries are skipped, so the list can hold fewer points than missionCoorsCnt.
            if(rgGeoPoint_t == null){
                continue;
            }
            LatLng latLng = MercatorUtils.mercator2LatLng(rgGeoPoint_t.getLng(), rgGeoPoint_t.getLat());
            missionCoorsPoints.add(new GeoPoint((int) (latLng.latitude * 1e6), (int) (latLng.longitude * 1e6)));
            missionInfo.setMissionCoors(missionCoorsPoints);
        }
        missionInfo.setMissionType(rgbiMission_t.getMissionType());
        // Titles are read up to 32 characters and picture URLs up to 512, stopping earlier at a
        // zero.
        missionInfo.setMissionTitle(wcharToString(rgbiMission_t.getMissionTitle(), 32));
        missionInfo.setMissionPicUrl(wcharToString(rgbiMission_t.getMissionPicUrl(), 512));
        missionInfo.setRouteId(rgbiMission_t.getRouteId().longValue());

        RGVBIButtonInfo_t buttonInfo = rgbiMission_t.getButtonInfo();
        long buttonCnt = rgbiMission_t.getButtonCnt();
        RGVBIButtonInfo_tArray buttonInfoArray = RGVBIButtonInfo_tArray.frompointer(buttonInfo);
        ArrayList<MissionInfo.ButtonInfo> buttonInfoList = new ArrayList<>();
        for(int i=0; i< buttonCnt; i++){
            RGVBIButtonInfo_t bi = buttonInfoArray.getitem(i);
            if(bi ==null) {
                continue;
            }
            MissionInfo.ButtonInfo buttonInfo1 = new MissionInfo.ButtonInfo();
            buttonInfo1.setButtonTitle(wcharToString(bi.getButtonTitle(), 32));
            buttonInfo1.setButtonType(bi.getButtonType());
            buttonInfo1.setButtonValue(bi.getButtonValue());
            buttonInfo1.setButtonPicUrl(wcharToString(bi.getButtonPicUrl(), 512));
            buttonInfoList.add(buttonInfo1);
        }
        // The button list is always set; it is empty when the count is zero or every entry is
        // null.
        missionInfo.setButtonInfo(buttonInfoList);
        return missionInfo;
    }

    /**
     * 将以0结尾的宽字符数组转换为字符串，最多读取 ulLen 个字符
     */
    public static String wcharToString(int[] array,int ulLen) {
        // Stays null on null or empty input, or when the conversion throws.
        String ret=null;
        if (array==null || array.length==0) {
            return null;
        }
        try {
            int c=0;
            // c stops at the first zero, at the end of the array, or at ulLen, whichever comes
            // first; for {72, 105, 0, 65} with ulLen 32, c is 2 and the result is "Hi".
            while (c<array.length && c< ulLen) {
                if (array[c] == 0) {
                    break;
                }
                c++;
            }

            // Each int is read as a Unicode code point; an invalid one throws, which is logged and
            // leaves ret null.
            ret=new String(array,0,c);
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return ret;
    }
}
