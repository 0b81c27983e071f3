/*
 * Wraps a native route-guidance engine that is reached through SWIG-generated bindings, and keeps
 * one native handle in engineHandle between initEngine and destroyEngine. Route data goes in
 * through RG_AddNewRouteData, setNavData, setNavDataV2 and appendBigPackage, and live updates go
 * in through the traffic, ETA, GPS and voice setters. Query methods then read guidance results
 * back, turning native Mercator points into LatLng objects and zero-terminated UTF-16 buffers into
 * Java strings or byte arrays. Most instance methods are synchronized and call
 * MainThreadChecker.checkMainThread first, so calls on one instance take this object's lock. MJO
 * state is shared across calls: getMJOLinkInfo refills originLinkIds, getMJOLinkIndexForNaviInfo
 * searches that array, and setMJOEnabled sets the flag that hasMJOEvent combines with the native
 * answer.
 */
package com.didi.hawiinav.core.model.car;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.CollectionsUtils;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.core.model.NavigationJniCbk;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.search.RouteParser;
import com.didi.hawiinav.route.util.DistanceToStringUtil;
import com.didi.hawiinav.swig.GpsHealth_t;
import com.didi.hawiinav.swig.LinkBrief_t;
import com.didi.hawiinav.swig.LinkBrief_tArray;
import com.didi.hawiinav.swig.LinkBrief_t_pp;
import com.didi.hawiinav.swig.RGAISafeStrategyEnum;
import com.didi.hawiinav.swig.RGAccidentConfig_t;
import com.didi.hawiinav.swig.RGAppActionType;
import com.didi.hawiinav.swig.RGAvoidJamTypeEnum;
import com.didi.hawiinav.swig.RGBIArrvie_t;
import com.didi.hawiinav.swig.RGCameraDisplayStyle;
import com.didi.hawiinav.swig.RGCodeSection_t;
import com.didi.hawiinav.swig.RGCreatPara_t;
import com.didi.hawiinav.swig.RGDIHint_t;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDIIntersection_t;
import com.didi.hawiinav.swig.RGDIKindEnum;
import com.didi.hawiinav.swig.RGDILane_t;
import com.didi.hawiinav.swig.RGDIMarker_t;
import com.didi.hawiinav.swig.RGDIMarker_tArray;
import com.didi.hawiinav.swig.RGDIMarker_t_pp;
import com.didi.hawiinav.swig.RGDriverYawReasonInfo_t;
import com.didi.hawiinav.swig.RGFunctionConfigTypeEnum_t;
import com.didi.hawiinav.swig.RGFunctionControlParams_t;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_LonLat_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGGeoPoint_t_pp;
import com.didi.hawiinav.swig.RGMJOLinkModel_t;
import com.didi.hawiinav.swig.RGMJOLinkModel_tArray;
import com.didi.hawiinav.swig.RGMJOLinkModel_t_pp;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t_pp;
import com.didi.hawiinav.swig.RGMarkerSection_t;
import com.didi.hawiinav.swig.RGMarkerSection_tArray;
import com.didi.hawiinav.swig.RGMarkerSection_t_pp;
import com.didi.hawiinav.swig.RGMatchedRouteInfo_t;
import com.didi.hawiinav.swig.RGNaviCommonParams_t;
import com.didi.hawiinav.swig.RGNaviGuideInfos_t;
import com.didi.hawiinav.swig.RGPageTypeEnum;
import com.didi.hawiinav.swig.RGQueryActionVoiceTypeEnum;
import com.didi.hawiinav.swig.RGReasonForUnreasonableRoute_t;
import com.didi.hawiinav.swig.RGReasonForUnreasonableRoute_tArray;
import com.didi.hawiinav.swig.RGReasonForUnreasonableRoute_t_pp;
import com.didi.hawiinav.swig.RGRemainTime_tArray;
import com.didi.hawiinav.swig.RGRemainTime_t_pp;
import com.didi.hawiinav.swig.RGRoadName_t;
import com.didi.hawiinav.swig.RGRoadName_tArray;
import com.didi.hawiinav.swig.RGRoadName_t_pp;
import com.didi.hawiinav.swig.RGRouteRequestOptionEnum;
import com.didi.hawiinav.swig.RGRouteRequestOption_t;
import com.didi.hawiinav.swig.RGRouteTag_t;
import com.didi.hawiinav.swig.RGRouteTag_tArray;
import com.didi.hawiinav.swig.RGRouteTag_t_pp;
import com.didi.hawiinav.swig.RGSafeNotifyInfo_t;
import com.didi.hawiinav.swig.RGSafeNotifyTypeEnum;
import com.didi.hawiinav.swig.RGSafeVoiceFlag;
import com.didi.hawiinav.swig.RGSelectRouteTypeEnum;
import com.didi.hawiinav.swig.RGTemporaryVoiceTypeEnum;
import com.didi.hawiinav.swig.RGTemporaryVoice_t;
import com.didi.hawiinav.swig.RGToastInfo_t;
import com.didi.hawiinav.swig.RGToastInfo_tArray;
import com.didi.hawiinav.swig.RGToastInfo_t_pp;
import com.didi.hawiinav.swig.RGTrafficEtasInfo_t;
import com.didi.hawiinav.swig.RGTrafficEtasInfo_tArray;
import com.didi.hawiinav.swig.RGTrafficIconPoint_t;
import com.didi.hawiinav.swig.RGTrafficInfo_t;
import com.didi.hawiinav.swig.RGTrafficLine_t;
import com.didi.hawiinav.swig.RGTrafficLine_tArray;
import com.didi.hawiinav.swig.RGTrafficLine_t_pp;
import com.didi.hawiinav.swig.RGVISentenceScenceEnum;
import com.didi.hawiinav.swig.RGVoiceAssistantStateEnum;
import com.didi.hawiinav.swig.RGVoiceOnLineComposePara_t;
import com.didi.hawiinav.swig.RGVoicePlayModeEnum;
import com.didi.hawiinav.swig.RGVoicePlayStateEnum;
import com.didi.hawiinav.swig.RGZoneDayNightMode;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_char;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_short;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.TunnelGeoInfo_t;
import com.didi.hawiinav.swig.TunnelGeoInfo_tArray;
import com.didi.hawiinav.swig.TunnelGeoInfo_t_pp;
import com.didi.hawiinav.swig.VPMode_t;
import com.didi.hawiinav.swig.ng_charArray;
import com.didi.hawiinav.swig.ng_char_pp;
import com.didi.hawiinav.swig.ng_uint64Array;
import com.didi.hawiinav.swig.ng_uint64_pp;
import com.didi.hawiinav.swig.ng_wcharArray;
import com.didi.hawiinav.swig.ng_wchar_pp;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.common.BlockAccidentApolloManager;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.navi.core.model.DriverYawReason;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.RouteTagKey;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.VoicePlayFinishInfo;
import com.didi.sdk.apm.SystemUtils;
import com.didi.util.CrashTryCatcher;
import com.didi.vdr.entity.GeoPoint;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteGuidanceJniWrapper {
    /**
     * Original link ids from the most recent getMJOLinkInfo call that returned a non-zero count,
     * stored by the loop index of that call. It stays null until such a call succeeds, and a later
     * call that finds zero links leaves the previous array in place.
     */
    public String[] originLinkIds;
    /**
     * Opaque pointer to the native engine. It is null before initEngine and again after
     * destroyEngine. Some methods check for null and return a default value, while others pass the
     * handle to native code without a check, so callers should create the engine before using
     * those.
     */
    public SWIGTYPE_p_void engineHandle = null;

    /**
     * native库提供的PB版本号
     **/
    static public final int RG_PB_VERSION = swig_hawiinav_didi.getPbVersionFromNative();

    /**
     * Status codes. setDayNightMode compares the native result against JNI_OK, and the sim tick
     * methods return JNI_OK unconditionally.
     */
    public static final int JNI_OK = 0;
    public static final int JNI_FAIL = 1;
    /**
     * Written only by setMJOEnabled, and only while a handle exists. hasMJOEvent ANDs the native
     * event flag with this value, so a native event is reported only while this flag is true.
     */
    public boolean mjoEnabled = false;

    /**
     * Passes the handle as it is, without taking this object's lock and without the main-thread
     * check that the synchronized setters perform.
     */
    public void setAlternativeOpeningEnable(boolean enabled) {
        swig_hawiinav_didi.SetAlternativeOpeningEnable(engineHandle, enabled);
    }

    /**
     * Zero-length array proxy with a protected constructor, so only subclasses or code in this
     * package can create one.
     */
    public static class RGGeoPoint_tArrayExtend extends RGGeoPoint_tArray {
        protected RGGeoPoint_tArrayExtend() {
            super(0);
        }
    }

    /**
     * Passes the raw native pointer of points, the count anInt and the raw-typed target list
     * straight to the native conversion. The element type that ends up in latLngs is decided on
     * the native side.
     */
    public static void RG_RGGeoPoints2LatLngs(RGGeoPoint_tArray points, long anInt, ArrayList latLngs) {
        swig_hawiinav_didi.RG_RGGeoPoints2LatLngs(RGGeoPoint_tArray.getCPtr(points), anInt, latLngs);
    }

    /**
     * Tolerates null: a null argument is ignored instead of being passed to native code.
     */
    public static void deleteRGNaviGuideInfos(RGNaviGuideInfos_t ptr) {
        if (ptr != null)
            swig_hawiinav_didi.deleteRGNaviGuideInfos(ptr);
    }

    /**
     * Copies exactly size bytes from a native unsigned-char buffer without looking for a
     * terminator. A null pointer returns null, size 0 returns an empty array, and any exception
     * during the copy is logged and returns null. getBubbleTag relies on the null result to fall
     * back to an empty string.
     */
    public static byte[] ncharToByteArray(SWIGTYPE_p_unsigned_char nchar, int size) {
        if (nchar == null) {
            return null;
        }
        byte[] name = null;
        try {
            ng_charArray na_char = ng_charArray.frompointer(nchar);
            name = new byte[size];
            for (int i = 0; i < size; i++) {
                // Masking with 0xff keeps the low eight bits before the narrowing cast. For
                // example, an item value of 200 becomes the byte -56.
                byte a = (byte) (na_char.getitem(i) & 0xff);
                name[i] = a;
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }

        return name;
    }


    /**
     * Null or empty input returns null without calling native code. Otherwise the full array
     * length is passed as the size.
     */
    public static RGNaviGuideInfos_t parseNgTrafficLines(byte[] ngTrafficlines) {
        if (ngTrafficlines != null && ngTrafficlines.length > 0) {
            return swig_hawiinav_didi.parseNgTrafficLines(ngTrafficlines, ngTrafficlines.length);
        }
        return null;
    }

    /**
     * Turns a native UTF-16 buffer into little-endian bytes followed by a two-byte zero
     * terminator. The first pass counts the units before the first zero, keeping at most size-1
     * units. The second pass writes the low byte and then the high byte of each unit. Example:
     * units 0x41, 0x42, 0 with size 8 give sz 2 and the bytes 41 00 42 00 00 00. With size 1 the
     * first unit is never counted, so the result is just 00 00.
     */
    public static byte[] wcharToBytesEndNull(SWIGTYPE_p_unsigned_short wchar, int size) {
        if (wchar == null) {
            return null;
        }
        ng_wcharArray w_char = ng_wcharArray.frompointer(wchar);
        short l = 0x0000;
        int i = w_char.getitem(0);
        int sz = 0;
        int j = 1;
        // Each pass reads the next unit before incrementing sz, so sz counts the non-zero units
        // seen so far. The loop stops at a zero unit or when j reaches size.
        while (true) {
            if (i == l || j >= size) {
                break;
            }
            i = w_char.getitem(j);
            j++;
            sz++;
        }
        // Two bytes for each counted unit plus two for the terminator. With sz 0 the array is
        // exactly the two zero bytes.
        byte[] name=new byte[sz*2+2];
        i = w_char.getitem(0);
        // i always holds the unit that was read before it is written, which lets the loop read
        // item j for the next round without going past the sz units that were counted.
        for (j = 1; j <= sz; j++) {
            name[(j-1)*2] = (byte)i;
            name[(j-1)*2+1] = (byte)(i >> 8);
            i = w_char.getitem(j);
        }
        // After the loop j equals sz+1, so these two indexes are the last two bytes of the array.
        name[(j-1)*2] = 0;
        name[(j-1)*2+1] = 0;

        return name;
    }

    /**
     * Builds a String from code points, stopping at the first zero or after sizeMax entries,
     * whichever comes first. For example {72, 105, 0, 33} with sizeMax 32 gives "Hi". A null or
     * empty array returns null. An invalid code point makes the String constructor throw
     * IllegalArgumentException, which is logged and also returns null. Values above 0xFFFF become
     * surrogate pairs.
     */
    public static String wcharToString(int[] wchar, int sizeMax) {
        if (wchar != null) {
            try {
                if (wchar == null || wchar.length == 0) {
                    return null;
                }
                // size counts the leading non-zero entries up to sizeMax, so it is also the number
                // of code points that are decoded.
                int size = 0;
                for (int i = 0; i < wchar.length; i++) {
                    if (i >= sizeMax) {
                        break;
                    }
                    if (wchar[i] == 0) {
                        break;
                    }
                    size++;
                }
                String ret = new String(wchar, 0, size);
                return ret;
            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }
        }
        return null;
    }

    /**
     * Appends native UTF-16 units one at a time as chars. It stops at a zero unit or after size-1
     * units have been appended. Example: size 4 with units 0x48, 0x69, 0x21, 0x3F appends the
     * first three and returns "Hi!". A null pointer returns null. getNGVoiceContent and
     * getTtsToAiServer use this reader.
     */
    public static String wcharToString_2(SWIGTYPE_p_unsigned_short wchar, int size) {
        if (wchar == null) {
            return null;
        }

        ng_wcharArray w_char = ng_wcharArray.frompointer(wchar);

        int i = w_char.getitem(0);
        // The capacity passed here only presizes the buffer. The loop limit, not this capacity,
        // bounds the length.
        StringBuffer name = new StringBuffer(size);
        int idx = 1;
        while (i != 0x0000 && idx < size) {
            name.append((char) i);
            i = w_char.getitem(idx);
            idx++;
        }
        return name.toString();
    }

    /**
     * Copies the buffer through cdata_UShort, scans aligned byte pairs for a 00 00 terminator,
     * then decodes len units as UTF-16LE from a second copy. Example: bytes 48 00 69 00 00 00 stop
     * at index 4 with len 2 and give "Hi". If there is no terminator, the scan ends when a full
     * pair no longer fits, so an odd trailing byte is dropped. A null pointer or an empty copy
     * returns null.
     */
    public static String wcharToString(SWIGTYPE_p_unsigned_short wchar, int size) {
        if (wchar == null) {
            return null;
        }
        try {
            byte[] bytes = swig_hawiinav_didi.cdata_UShort(wchar, size);
            if (bytes != null && bytes.length != 0) {
                int idx = 0;
                int len = 0;
                // 以两个连续的0字节作为UTF-16LE字符串结尾
                while (true) {
                    int next = idx + 1;
                    // Only pairs that start at even indexes are tested. A zero low byte followed
                    // by a non-zero high byte is therefore not taken as the end.
                    if (next >= bytes.length || bytes[idx] == 0 && bytes[next] == 0) {
                        return new String(swig_hawiinav_didi.cdata_UShort(wchar, size), 0, len * 2, "UTF-16LE");
                    }
                    len++;
                    idx += 2;
                }
            }
            return null;
        } catch (UnsupportedEncodingException e) {
            // UTF-16LE is one of the charsets every Java platform must support, so this branch
            // only exists to satisfy the checked exception.
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * Creates the native engine only when no handle exists yet. A repeated call does nothing, so
     * flag values passed later are not applied here. The log configuration is pushed before
     * RG_Create so that native logging is already set while the engine is created. Every setter
     * after RG_Create needs the new handle, so that call has to come first. The settings come from
     * flag, from the block-accident switches, and from the global trip id.
     */
    public synchronized void initEngine(NavigationFlag flag, String userNGInfoDir, String userConfigFilePath) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle == null) {
            int jniLogLevel = HWLog.getJniLogControl();
            boolean jniCanLog = HWLog.jniLogOpen();
            swig_hawiinav_didi.LogJavaConfig(jniLogLevel, jniCanLog);
            HWLog.i("RGJniWrapper", "initEngine" + " jniLogLevel=" + HWLog.getJniLogControl() + ", isDolphin=" + flag.isDolphin());
            RGCreatPara_t para_t = new RGCreatPara_t();
            para_t.setOrder_id(flag.getOrderId());
            para_t.setForce_yaw(flag.isForceYaw());
            para_t.setUserNGInfoDir(userNGInfoDir);
            para_t.setSzVoicePkgPath(flag.getMp3PkgDirName());
            para_t.setMulti_yaw(flag.isMultiYaw());
            para_t.setOrder_stage(flag.getOrderStage());
            engineHandle = swig_hawiinav_didi.RG_Create(para_t);
            swig_hawiinav_didi.RG_SetCameraDisplayStyle(engineHandle, RGCameraDisplayStyle.Camera_Display_Style_New);
            // The page type is mapped by its Java enum ordinal. Reordering that enum's constants
            // would change the native value that is sent.
            swig_hawiinav_didi.RG_SetPageType(engineHandle, RGPageTypeEnum.swigToEnum(flag.getPageType().ordinal()));
            // The new accident bubble is enabled only when the remote switch is open and flag
            // carries an option that enables it. A null option leaves it off.
            boolean isOptionEnable = false;
            if (BlockAccidentApolloManager.isApolloOpen()) {
                if (flag.getOption() != null) {
                    isOptionEnable = flag.getOption().isNewAccidentBubbleEnable();
                }
            }
            swig_hawiinav_didi.RG_SetTrafficAccidentOption(engineHandle,
                    isOptionEnable,
                    BlockAccidentApolloManager.isWindowAutoShow());
            // Bubble, dialog and preload distances are copied from the block-accident switches.
            // Radar display is forced on with a fixed distance of 5000, whatever flag says.
            RGAccidentConfig_t accidentConfig = new RGAccidentConfig_t();
            accidentConfig.setSingleBubbleShowDistance(BlockAccidentApolloManager.getsAccidentDistanceThreshold());
            accidentConfig.setFusionBubbleShowDistance(BlockAccidentApolloManager.getsFusionDistanceThreshold());
            accidentConfig.setDialogShowDistance(BlockAccidentApolloManager.getsDialogDistanceThreshold());
            accidentConfig.setIsAutoShowJamDialog(BlockAccidentApolloManager.isTrafficWindowAutoShow());
            accidentConfig.setJamDialogImgPreloadDistance(BlockAccidentApolloManager.getsTrafficBubbleDistance());
            accidentConfig.setJamDialogShowDistance(BlockAccidentApolloManager.getsTrafficWindowAutoShowDistance());
            accidentConfig.setShowRadar(true);
            accidentConfig.setShowRadarDistance(5000);
            swig_hawiinav_didi.RG_SetTrafficAccidentConfig(engineHandle, accidentConfig);

            RGNaviCommonParams_t commonParams = new RGNaviCommonParams_t();
            commonParams.setTrip_id(NavigationGlobal.GlobalOmega.travelId);
            swig_hawiinav_didi.RG_SetCommonParams(engineHandle, commonParams);

            // Turns on the jam-bubble-move function on every engine creation.
            RGFunctionControlParams_t controlParams = new RGFunctionControlParams_t();
            controlParams.setType(RGFunctionConfigTypeEnum_t.CONFIG_TYPE_JAM_BUBBLE_MOVE);
            controlParams.setOpen(true);
            swig_hawiinav_didi.RG_SetFunctionControlParams(engineHandle, controlParams);
            // The flag's play-mode int is mapped with swigToEnum. SWIG typesafe enums throw
            // IllegalArgumentException when no constant has that value, and that exception would
            // leave initEngine after the handle has already been stored.
            RGVoicePlayModeEnum playModeEnum = RGVoicePlayModeEnum.swigToEnum(flag.getNGVoicePlayMode());
            swig_hawiinav_didi.RG_SetBriefVoiceInfo(engineHandle, playModeEnum, userConfigFilePath);
        }
    }


    public synchronized void deleteRoute(byte[] name) {

    }

    /**
     * routeBuff must not be null: its length is read for logging before the try block, so a null
     * buffer throws NullPointerException to the caller. Inside the try, the whole buffer length is
     * passed as the data size, and native exceptions are logged and swallowed.
     */
    public synchronized void RG_AddNewRouteData(byte[] routeBuff, int routeID, int mjoEnable, int showOnlyOldDistance) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.d("jeremy","RouteGuidanceJniWrapper-RG_AddNewRouteData");
        HWLog.i("hw", "jni RG_AddNewRouteData" + ",data size :" + routeBuff.length);
        try {
            swig_hawiinav_didi.RG_AddNewRouteData(engineHandle, routeBuff, routeBuff.length, routeID, mjoEnable, showOnlyOldDistance);
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
    }

    /**
     * Passes the route parser's native handle instead of raw bytes. A null route is ignored.
     * Exceptions from getRouteParser or from the native call are logged and not rethrown.
     */
    public synchronized void RG_AddNewRouteDataV2(Route route, int mjoEnable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (route != null) {
            HWLog.i("hw", "jni RG_AddNewRouteDataV2 route = " + route.getRouteId());
            try {
                swig_hawiinav_didi.RG_AddNewRouteDataV2(engineHandle, route.getRouteParser().getHandle(), mjoEnable);
            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }
        }
    }

    /**
     * tag must lie between the SWIG values of RG_SELECT_ROUTE_TYPE_NONE and
     * RG_SELECT_ROUTE_TYPE_AVOIDJAM_CANCLE inclusive. Otherwise the method returns false without
     * calling native code. The route id goes through its decimal string into a BigInteger for the
     * native unsigned 64-bit parameter. The method returns true only when the native result equals
     * NG_RET_OK.
     */
    public synchronized boolean RG_ChooseRoute(long routeID, int tag) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.i("hw", "jni RG_ChooseRoute,routeID :" + routeID + "chooseType=" +tag);
        if(tag <= RGSelectRouteTypeEnum.RG_SELECT_ROUTE_TYPE_AVOIDJAM_CANCLE.swigValue() && tag >= RGSelectRouteTypeEnum.RG_SELECT_ROUTE_TYPE_NONE.swigValue()) {
            int ret = swig_hawiinav_didi.RG_ExclusiveSelectRoute(engineHandle, new BigInteger(String.valueOf(routeID)), RGSelectRouteTypeEnum.swigToEnum(tag));
            if (swig_hawiinav_didiConstants.NG_RET_OK == ret) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Non-exclusive counterpart of RG_ChooseRoute. It does not check the range of tag, so a tag
     * with no enum constant reaches swigToEnum directly. The method returns true only on
     * NG_RET_OK.
     */
    public synchronized boolean RG_MultiChooseRoute(long routeID, int tag) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.i("hw", "jni RG_MultiChooseRoute,routeID :" + routeID);
        int ret = swig_hawiinav_didi.RG_NonExclusiveSelectRoute(engineHandle, new BigInteger(String.valueOf(routeID)), RGSelectRouteTypeEnum.swigToEnum(tag));
        if (swig_hawiinav_didiConstants.NG_RET_OK == ret) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Builds the current maneuver in stages: the last matched intersection, then jam and curve
     * state, then the destination distance and time, then the first lane item and all hint items.
     * It returns null when there is no handle, when the last matched item is not an intersection,
     * or when any exception occurs. If the destination item is missing, it returns a partial
     * result with no lane or hint data.
     */
    public synchronized GuidInfo Rg_GetGuidInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            if (engineHandle == null) {
                return null;
            }
            // One RGDIInfo_t is reused as the output of several native calls. Every field needed
            // from one call must be copied out before the next call overwrites the struct.
            RGDIInfo_t info = new RGDIInfo_t();
            swig_hawiinav_didi.RG_GetLastMatchedDisplayIntersectionItem(engineHandle, info);
            if (info.getInfoKind() != RGDIKindEnum.RGDIKind_Intersection) {
                return null;
            }
            GuidInfo guidInfo = new GuidInfo();
            RGDIIntersection_t intersection = info.getInfoDIIntersection();
            // The native intersection code is narrowed to int. newTurnIcons keeps the full long
            // array exactly as the binding returns it.
            guidInfo.turnIcon = (int) intersection.getIntersection();
            guidInfo.newTurnIcons = intersection.getNewIntersections();
            guidInfo.continuousTurnIndex = intersection.getNextIntersection();
            int[] continuousRoadName = intersection.getNextSegOutRoadName();
            // Road names arrive as zero-terminated int arrays capped at RG_MAX_SIZE_ROUTE_NAME.
            // wcharToString cuts them at the first zero.
            guidInfo.continuousRoadName = wcharToString(continuousRoadName, swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            guidInfo.showNextIntersection = intersection.getShowNextIntersection();
            RGMapRoutePoint_t mapRoutePoint = intersection.getTargetPos();
            guidInfo.targetCoorIndex = mapRoutePoint.getCoorIdx();
            guidInfo.targetShapeOffset = mapRoutePoint.getShapeOffset();
            RGGeoPoint_t geoPoint = mapRoutePoint.getGeoPoint();
            // The three-argument mercator2LatLng writes into the pre-allocated final targetPos. No
            // new LatLng is created for it.
            MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat(), guidInfo.targetPos);
            //timeEnd字段，存放规划路线的终点
            mapRoutePoint = info.getCheckTiming().getEndPosOfRoute();
            guidInfo.timeEndCoorIndex = mapRoutePoint.getCoorIdx();
            guidInfo.timeEndShapeOffset = mapRoutePoint.getShapeOffset();
            geoPoint = mapRoutePoint.getGeoPoint();
            MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat(), guidInfo.timeEndPos);

            // The new-target fields are filled only when the engine reports a created target.
            // Otherwise hasNewTargetPoint stays false and newTargetPos stays at (0, 0).
            boolean isCreated = intersection.getIsCreateNewTarget();
            if (isCreated) {
                guidInfo.hasNewTargetPoint = true;

                mapRoutePoint = intersection.getNewTargetPos();
                guidInfo.newTargetCoorIndex = mapRoutePoint.getCoorIdx();
                guidInfo.newTargetShapeOffset = mapRoutePoint.getShapeOffset();

                guidInfo.newTargetOffsetRate = intersection.getNewTargetOffsetRate();

                geoPoint = mapRoutePoint.getGeoPoint();
                MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat(), guidInfo.newTargetPos);
            }

            // This replaces the default placeholder in roadSigns. If the conversion returns null,
            // roadSigns becomes null.
            guidInfo.roadSigns = wcharToString(intersection.getOutRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            guidInfo.segmentLeftDistance = info.getDistanceOfVehicleToTarget();
            guidInfo.actionLength = (int) intersection.getActionLength();
            guidInfo.maxActionLength = (int) intersection.getMaxActionLength();
            guidInfo.connectionLength = intersection.getConnectLength();
            guidInfo.tailMaxActionLength = (int) intersection.getTailMaxActionLength();
            // end is an output struct. Its point is converted into jamSectionEndPoint only when
            // the vehicle is in a jam section, so otherwise that field keeps (0, 0).
            RGMapRoutePoint_t end = new RGMapRoutePoint_t();
            boolean jam = swig_hawiinav_didi.RG_IsVehicleInJamSection(engineHandle, end);
            if (jam) {
                guidInfo.hasJamSection = true;
                RGGeoPoint_t point = end.getGeoPoint();
                MercatorUtils.mercator2LatLng(point.getLng(), point.getLat(), guidInfo.jamSectionEndPoint);
            }

            // One-element arrays act as out-parameters for the start and end coordinate indexes of
            // the curve. The boolean variable from the jam check is reused for the curve result.
            int[] startCoorIndex = new int[1];
            int[] endCoorIndex = new int[1];
            jam = swig_hawiinav_didi.RG_IsVehicleInCurveSegment(engineHandle, startCoorIndex, endCoorIndex);
            if (jam) {
                guidInfo.inCurveSegment = true;
                guidInfo.curveStart = startCoorIndex[0];
                guidInfo.curveEnd = endCoorIndex[0];
                SystemUtils.log(Log.ERROR, "hahahahaha", "is=" + jam + ",s=" + startCoorIndex[0] + ",e=" + endCoorIndex[0], null);
            }

            // info is overwritten here. All intersection and timing fields have already been
            // copied out by this point.
            swig_hawiinav_didi.RG_GetLastMatchedDisplayDestinationItem(engineHandle, info);
            if (info.getInfoKind() != RGDIKindEnum.RGDIKind_Destination) {
                return guidInfo;
            }
            guidInfo.RouteLeftDistance = info.getDistanceOfVehicleToTarget();
            guidInfo.leftTime = info.getTimeOfVehicleToTarget();
            SWIGTYPE_p_void swigTypePVoid = engineHandle;
            RGDIKindEnum rgdiKindEnum = RGDIKindEnum.RGDIKind_Lane;
            // Only the lane item at index 0 is converted, even when the active count is higher.
            long laneCnt = swig_hawiinav_didi.RG_GetCurActiveDisplayItemCnt(swigTypePVoid, rgdiKindEnum);
            if (laneCnt > 0) {
                swig_hawiinav_didi.RG_GetCurActiveDisplayItem(engineHandle, rgdiKindEnum, 0, info);
                RGDILane_t lane = info.getInfoDILane();
                if (lane != null) {
                    guidInfo.laneInfo = RouteGuidanceLaneInfo.fromSwigLaneInfo(lane);
                }
            }
            // hints is sized to the active hint count. An entry whose hint or hint type is null
            // keeps the int default 0.
            long hintCnt = swig_hawiinav_didi.RG_GetCurActiveDisplayItemCnt(engineHandle, RGDIKindEnum.RGDIKind_Hint);
            if (hintCnt > 0) {
                guidInfo.hints = new int[(int) hintCnt];
                for (int i = 0; i < hintCnt; i++) {
                    swig_hawiinav_didi.RG_GetCurActiveDisplayItem(engineHandle, RGDIKindEnum.RGDIKind_Hint, i, info);
                    RGDIHint_t hint = info.getInfoDIHint();
                    if (hint != null && hint.getSegHintType() != null) {
                        guidInfo.hints[i] = hint.getSegHintType().swigValue();
                    }
                }
            }
            return guidInfo;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * 返回下一个路口的GuidInfo
     *
     * @return GuidInfo
     */
    public synchronized GuidInfo Rg_GetNextGuidInfo() {
        // Unlike Rg_GetGuidInfo, this also checks the native return code. It skips new-target,
        // jam, curve, lane and hint data, and it allocates a fresh RGDIInfo_t for the destination
        // query. The remaining route distance and time still come from the last matched
        // destination item, not from anything tied to the next intersection.
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            if (engineHandle == null) {
                return null;
            }

            RGDIInfo_t info = new RGDIInfo_t();
            long ret = swig_hawiinav_didi.RG_GetNextMatchedDisplayIntersectionItem(engineHandle, info);
            if (ret != swig_hawiinav_didiConstants.NG_RET_OK) {
                return null;
            }
            if (info.getInfoKind() != RGDIKindEnum.RGDIKind_Intersection) {
                return null;
            }
            GuidInfo guidInfo = new GuidInfo();
            RGDIIntersection_t intersection = info.getInfoDIIntersection();
            guidInfo.turnIcon = (int) intersection.getIntersection();
            guidInfo.continuousTurnIndex = intersection.getNextIntersection();
            int[] continuousRoadName = intersection.getNextSegOutRoadName();
            guidInfo.continuousRoadName = wcharToString(continuousRoadName, swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            guidInfo.targetCoorIndex = intersection.getTargetPos().getCoorIdx();
            guidInfo.targetShapeOffset = intersection.getTargetPos().getShapeOffset();

            RGGeoPoint_t geoPoint = intersection.getTargetPos().getGeoPoint();
            MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat(), guidInfo.targetPos);

            RGMapRoutePoint_t mapRoutePoint = info.getCheckTiming().getEndPosOfRoute();
            guidInfo.timeEndCoorIndex = mapRoutePoint.getCoorIdx();
            guidInfo.timeEndShapeOffset = mapRoutePoint.getShapeOffset();
            geoPoint = mapRoutePoint.getGeoPoint();
            MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat(), guidInfo.timeEndPos);
            guidInfo.roadSigns = wcharToString(intersection.getOutRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            guidInfo.segmentLeftDistance = info.getDistanceOfVehicleToTarget();
            guidInfo.actionLength = (int) intersection.getActionLength();
            guidInfo.maxActionLength = (int) intersection.getMaxActionLength();
            guidInfo.connectionLength = intersection.getConnectLength();

            // A new struct is used here, so intersection data read above cannot be mixed with the
            // destination result.
            info = new RGDIInfo_t();
            swig_hawiinav_didi.RG_GetLastMatchedDisplayDestinationItem(engineHandle, info);
            if (info.getInfoKind() != RGDIKindEnum.RGDIKind_Destination) {
                return guidInfo;
            }

            guidInfo.RouteLeftDistance = info.getDistanceOfVehicleToTarget();
            guidInfo.leftTime = info.getTimeOfVehicleToTarget();

            return guidInfo;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }


    /**
     * 返回上一个路口的信息
     *
     * @return IntersectionInfo
     */
    public synchronized IntersectionInfo Rg_GetPreviousIntersectionInfo() {
        // Only the native return code is checked here. The item kind is not compared with the
        // intersection kind before the intersection payload is read. The result carries no
        // route-level distance or time because it is a plain IntersectionInfo.
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            if (engineHandle == null) {
                return null;
            }

            RGDIInfo_t info = new RGDIInfo_t();
            long ret = swig_hawiinav_didi.RG_GetPreviousMatchedDisplayIntersectionItem(engineHandle, info);
            if (ret != swig_hawiinav_didiConstants.NG_RET_OK) {
                return null;
            }

            IntersectionInfo intersectionInfo = new IntersectionInfo();
            RGDIIntersection_t intersection = info.getInfoDIIntersection();
            intersectionInfo.turnIcon = (int) intersection.getIntersection();
            intersectionInfo.newTurnIcons = intersection.getNewIntersections();
            intersectionInfo.continuousTurnIndex = intersection.getNextIntersection();
            int[] continuousRoadName = intersection.getNextSegOutRoadName();
            intersectionInfo.continuousRoadName = wcharToString(continuousRoadName, swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            RGMapRoutePoint_t mapRoutePoint = intersection.getTargetPos();
            intersectionInfo.targetCoorIndex = mapRoutePoint.getCoorIdx();
            intersectionInfo.targetShapeOffset = mapRoutePoint.getShapeOffset();
            RGGeoPoint_t geoPoint = mapRoutePoint.getGeoPoint();
            // The target position is written in place into the final LatLng field of the new
            // IntersectionInfo.
            MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat(), intersectionInfo.targetPos);
            intersectionInfo.roadSigns = wcharToString(intersection.getOutRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            intersectionInfo.segmentLeftDistance = info.getDistanceOfVehicleToTarget();
            intersectionInfo.actionLength = (int) intersection.getActionLength();
            intersectionInfo.maxActionLength = (int) intersection.getMaxActionLength();
            intersectionInfo.connectionLength = intersection.getConnectLength();

            return intersectionInfo;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * Writes the result into distance[0], so distance must have at least one element. With no
     * handle it writes -1 and skips the native call. Each LatLng is passed as longitude first,
     * then latitude, together with its route id and fractional coordinate index.
     */
    public synchronized void RG_DistanceOfTwoRoutePoint(int routeIDFrom, double coorIdxFrom, LatLng pointFrom, int routeIDTo, double coorIdxTo,
                                                        LatLng pointTo, int[] distance) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle == null) {
            distance[0] = -1;
            return;
        }
        swig_hawiinav_didi.RG_DistanceOfTwoRoutePoint_Wrap(engineHandle, pointFrom.longitude, pointFrom.latitude, routeIDFrom, coorIdxFrom,
                pointTo.longitude, pointTo.latitude, routeIDTo, coorIdxTo, distance);
    }

    /**
     * Overload whose start point is not tied to a route: route id 0 and coordinate index 0.0 are
     * passed for it.
     */
    public synchronized void RG_DistanceOfTwoRoutePoint(LatLng pointFrom, LatLng pointTo, int routeIDTo, double coorIdxTo, int[] distance) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle == null) {
            distance[0] = -1;
            return;
        }
        swig_hawiinav_didi.RG_DistanceOfTwoRoutePoint_Wrap(engineHandle, pointFrom.longitude, pointFrom.latitude, 0, 0.0,
                pointTo.longitude, pointTo.latitude, routeIDTo, coorIdxTo, distance);
    }

    /**
     * Unsynchronized and without a handle check. insertTempVoice below follows the same pattern.
     */
    public void clearTempVoice(RGTemporaryVoiceTypeEnum enumCLear) {
        swig_hawiinav_didi.RG_ClearTemporaryVoice(engineHandle, enumCLear);
    }

    /**
     * Issues the same native call as RG_MannalVoice and playMannalVoice, but it checks for a null
     * handle and drops the native return value.
     */
    public synchronized void setForcelyPlayingTTSOnce() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle != null)
            swig_hawiinav_didi.RG_MannalVoice(engineHandle);
    }

    public void insertTempVoice(RGTemporaryVoice_t value) {
        swig_hawiinav_didi.RG_InsertTemporaryVoice(engineHandle, value);
    }

    /**
     * No main-thread check, unlike most methods. A null handle makes the call do nothing, and
     * resumeEngine below works the same way.
     */
    public synchronized void pauseEngine() {
        if (engineHandle != null)
            swig_hawiinav_didi.RG_Pause(engineHandle);
    }

    public synchronized void resumeEngine() {
        if (engineHandle != null)
            swig_hawiinav_didi.RG_Resume(engineHandle);
    }

    /**
     * Clearing the field after RG_Destroy lets the guarded methods see that there is no engine and
     * lets initEngine build a new one. A second call does nothing.
     */
    public synchronized void destroyEngine() {
        if (engineHandle != null) {
            swig_hawiinav_didi.RG_Destroy(engineHandle);
            engineHandle = null;
        }
    }

    public synchronized void closeCurrentMJO() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle != null) {
            swig_hawiinav_didi.RG_CloseCurrentMjo(engineHandle);
        }
    }
    /**
     * This native call, like RG_SetVpAccLimit below, takes no engine handle argument, so it does
     * not depend on initEngine having run.
     */
    public synchronized void RG_SetVpOutWayDis(int dis) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.i("hw", "jni RG_SetVpOutWayDis" + ",dis :" + dis);
        swig_hawiinav_didi.RG_SetVpOutWayDis(dis);
    }

    public synchronized void RG_SetVpAccLimit(int acc) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.i("hw", "jni RG_SetVpAccLimit" + ",acc :" + acc);
        swig_hawiinav_didi.RG_SetVpAccLimit(acc);
    }

    /**
     * The composition parameters are passed to native code with the handle, without a null check.
     */
    public synchronized void RG_SetSweetOnLineCompose(RGVoiceOnLineComposePara_t para_t) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.RG_SetVoiceOnLineComposeInfo(engineHandle, para_t);
    }

    /**
     * The native call fills size[0] and a pointer to a native array. The result array has exactly
     * that many entries. GeoPoint takes int coordinates, so the Mercator values are truncated. The
     * end marker is narrowed to short and stored as the point's flag. A zero count returns an
     * empty array.
     */
    public synchronized GeoPoint[] getTunnelGeoPoints(long routeid) {
        MainThreadChecker.checkMainThread("nav_sdk");
        int[] size = new int[1];
        TunnelGeoInfo_t_pp points = new TunnelGeoInfo_t_pp();
        swig_hawiinav_didi.RG_GetTunnelGeoPoints(engineHandle, BigInteger.valueOf(routeid), size, points.cast());
        int count = size[0];
        TunnelGeoInfo_tArray array = TunnelGeoInfo_tArray.frompointer(points.value());
        GeoPoint[] geoPoints = new GeoPoint[count];
        for (int m = 0; m < size[0]; m++) {
            TunnelGeoInfo_t arrays = array.getitem(m);
            GeoPoint geoPoint = new GeoPoint((int) arrays.getGeoPoint().getLng(), (int) arrays.getGeoPoint().getLat(), arrays.getCoor_index());
            //GeoPoint是int
            geoPoint.setFlag((short) arrays.getEnd());
            geoPoint.setTunnelLimitSpeed(arrays.getDefaultSpeed());
            geoPoints[m] = geoPoint;
        }
        return geoPoints;
    }


    /**
     * Reports an event only when the engine says there is one and mjoEnabled is true. With no
     * handle it returns false without calling native code.
     */
    public synchronized boolean hasMJOEvent(BigInteger cur_route_id) {
        MainThreadChecker.checkMainThread("nav_sdk");
        boolean[] hasEvent = new boolean[1];
        boolean result = false;
        if (engineHandle != null) {
            swig_hawiinav_didi.RG_IsHaveMJOEvent(engineHandle, cur_route_id, hasEvent);
            result = hasEvent[0];
            HWLog.i("JniWrapperMJO", "hasMJOEvent:" + result + ",mjoEnable:" + mjoEnabled);
            return (result && mjoEnabled);
        }
        return false;
    }

    /**
     * Returns null when there is no handle or when the native count is zero, leaving originLinkIds
     * untouched. Otherwise it replaces originLinkIds with a new array of the native count. A null
     * item is not added to the list and leaves its slot in originLinkIds null, so list positions
     * and originLinkIds positions line up only when no item is null.
     */
    public synchronized ArrayList<DidiMapExt.MJOLinkInfo> getMJOLinkInfo(BigInteger cur_route_id) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle != null) {
            ArrayList<DidiMapExt.MJOLinkInfo> mjoLinkInfos = new ArrayList<>();
            RGMJOLinkModel_t_pp points = new RGMJOLinkModel_t_pp();
            int[] size = new int[1];
            swig_hawiinav_didi.RG_GetMjoLinkData(engineHandle, cur_route_id, size, points.cast());
            RGMJOLinkModel_tArray array = RGMJOLinkModel_tArray.frompointer(points.value());
            int count = size[0];
            if (count == 0 || array == null) {
                return null;
            }
            originLinkIds = new String[count];
            for (int i = 0; i < count; i++) {
                RGMJOLinkModel_t arrays = array.getitem(i);
                if (arrays != null) {
                    // The unsigned 64-bit link id is narrowed with BigInteger.longValue, which
                    // keeps the low 64 bits. The original link id is kept as its decimal string,
                    // and getMJOLinkIndexForNaviInfo matches against that string.
                    long linkId = arrays.getLinkId().longValue();
                    int direct = arrays.getDirection();
                    double svdxDis = arrays.getLinkDistance();
                    DidiMapExt.MJOLinkInfo linkInfo = new DidiMapExt.MJOLinkInfo(linkId, direct, svdxDis);
                    String originLinkId = arrays.getOriginalinkId().toString();
                    originLinkIds[i] = originLinkId;
                    mjoLinkInfos.add(linkInfo);
                }
            }
            return mjoLinkInfos;
        }
        return null;
    }


    /**
     * Synchronized but with no main-thread check and no handle check.
     */
    public synchronized void setNeedIncreasePlayPriority(boolean need) {
        swig_hawiinav_didi.RG_SetNeedIncreasePlayPriority(engineHandle, need);
    }

    /**
     * Linear search by string equality over the ids stored by the last successful getMJOLinkInfo.
     * It returns -1 when nothing has been fetched or nothing matches. When an id appears more than
     * once, the first index wins.
     */
    public synchronized int getMJOLinkIndexForNaviInfo(String linkID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (originLinkIds == null) {
            return -1;
        }
        int idx = -1;
        for (int i = 0; i < originLinkIds.length; i++) {
            if (originLinkIds[i].equals(linkID)) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    public String[] getOriginLinkIds() {
        return originLinkIds;
    }

    /**
     * Passes the validity flag to native code with the handle, without a null check.
     */
    public synchronized void RG_SetSystemTimeValid(boolean isValid) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.RG_SetSystemTimeValid(engineHandle, isValid);
    }

    public synchronized RouteGuidanceGPSPoint RG_SetGPSPointNoGpsAngle(RouteGuidanceGPSPoint originaPoint) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGGPSPoint_t origin = originaPoint.toRGGpsPoint();
        RGGPSPoint_t rgGpsOut = new RGGPSPoint_t();
        RouteGuidanceGPSPoint gpsOut = RouteGuidanceGPSPoint.fromRGGPSPoint(rgGpsOut);
        return gpsOut;
    }

    /**
     * pointIndex must not be null. The new rgGpsOut and pointIndex are passed as output arguments
     * to the wrapper native call. The new object is returned without checking any native status.
     */
    public synchronized RouteGuidanceGPSPoint RG_SetGPSPoint(RouteGuidanceGPSPoint originaPoint, @NonNull int[] pointIndex) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RouteGuidanceGPSPoint rgGpsOut = new RouteGuidanceGPSPoint();
        swig_hawiinav_didi.RG_SetGPSPointWrap(engineHandle, originaPoint, rgGpsOut, pointIndex);

        return rgGpsOut;
    }

    //添加Traffic 信息
    public synchronized void setTrafficStatus(byte[] bytes, int size, long bornLat) {
        // size is passed exactly as given, not taken from bytes.length, so the caller must keep it
        // within the array. bornLat is integer-divided by 1000 and then narrowed to int; for
        // example, 12999 becomes 12.
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle != null && bytes != null) {
            swig_hawiinav_didi.RG_SetTrafficStatus(engineHandle, bytes, size, (int) (bornLat / 1000));
        }
    }

    /**
     * The whole array length is sent as the count of values for the given route.
     */
    public synchronized void updateTrafficEtas(long routeID, int[] tme) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle != null && tme != null) {
            swig_hawiinav_didi.RG_UpdateTrafficEtas(engineHandle, BigInteger.valueOf(routeID), tme.length, tme);
        }
    }

    /**
     * Each entry's etaSeconds are copied into a fixed int array of RG_MAX_SEGEMENT_ETAS slots. The
     * first values are kept and the unused slots stay 0. For example, if the cap were 10 and an
     * entry had 13 values, count 10 and the first ten values would be sent. A null or empty list,
     * or no handle, sends nothing.
     */
    public synchronized void updateTrafficEtas(List<NavigationData.TrafficEta> etas) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle != null) {
            if (etas != null && etas.size() > 0) {
                // The native array is sized to the list, and i fills one slot per entry in list
                // order.
                RGTrafficEtasInfo_tArray trafficEtasInfo_tArray = new RGTrafficEtasInfo_tArray(etas.size());
                int i = 0;
                for (NavigationData.TrafficEta item : etas) {
                    RGTrafficEtasInfo_t trafficEtasInfo = new RGTrafficEtasInfo_t();
                    trafficEtasInfo.setRouteId(BigInteger.valueOf(item.routeId));
                    // The same minimum is worked out twice: once here for the stored count and
                    // once below as the copy bound. Both must stay equal.
                    trafficEtasInfo.setRemainTimeCnt(Math.min(item.etaSeconds.size(), swig_hawiinav_didiConstants.RG_MAX_SEGEMENT_ETAS));
                    int[] remainTimes = new int[swig_hawiinav_didiConstants.RG_MAX_SEGEMENT_ETAS];
                    int size = item.etaSeconds.size() > swig_hawiinav_didiConstants.RG_MAX_SEGEMENT_ETAS ? swig_hawiinav_didiConstants.RG_MAX_SEGEMENT_ETAS : item.etaSeconds.size();
                    for (int idx = 0; idx < size; idx++) {
                        remainTimes[idx] = item.etaSeconds.get(idx);
                    }
                    trafficEtasInfo.setRemainTimes(remainTimes);
                    trafficEtasInfo_tArray.setitem(i++, trafficEtasInfo);
                }
                // The count sent is etas.size(), which matches the number of slots filled by the
                // loop.
                swig_hawiinav_didi.RG_UpdateOnlyEtas(engineHandle, etas.size(), trafficEtasInfo_tArray.cast());
            }
        }
    }

    //设置围栏
    public synchronized void setFencePoints(int[] latitude, int[] longitude, int GeoCount) {
        if (engineHandle != null && latitude != null && longitude != null) {
            MapSerializeUtil mapSerializeUtil = new MapSerializeUtil();
            mapSerializeUtil.appendByteArray(MapSerializeUtil.intToBytes(GeoCount));
            for (int i = 0; i < GeoCount; i++) {
                mapSerializeUtil.appendByteArray(MapSerializeUtil.intToBytes(latitude[i]));
                mapSerializeUtil.appendByteArray(MapSerializeUtil.intToBytes(longitude[i]));
            }
            byte[] bytes = mapSerializeUtil.toByteArray();
        }
    }

    //获取路线的地图点
    public synchronized List<LatLng> RG_GetMapPoints(long routeId) {
        // A native count of 0 returns null, not an empty list. Otherwise each Mercator point is
        // converted into its own new LatLng. Any exception is logged and returns null.
        // getCurRouteMapPoints and getRoute both read the route shape through this method.
        MainThreadChecker.checkMainThread("nav_sdk");

        try {
            int[] size = new int[1];
            RGGeoPoint_t_pp points = new RGGeoPoint_t_pp();
            swig_hawiinav_didi.RG_GetMapPoints(engineHandle, BigInteger.valueOf(routeId), size, points.cast());
            int count = size[0];
            if (count == 0) {
                return null;
            }
            List<LatLng> list = new ArrayList<>(count);
            RGGeoPoint_tArray array = RGGeoPoint_tArray.frompointer(points.value());
            for (int m = 0; m < count; m++) {
                RGGeoPoint_t arrays = array.getitem(m);
                LatLng toGcj = new LatLng(0, 0);
                MercatorUtils.mercator2LatLng(arrays.getLng(), arrays.getLat(), toGcj);
                list.add(toGcj);
            }
            return list;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }

    }

    /**
     * Calls two synchronized methods on this same object. Java monitors are reentrant, so the
     * nested calls do not block.
     */
    public synchronized List<LatLng> getCurRouteMapPoints() {
        return RG_GetMapPoints(getCurrentRouteid());
    }

    /**
     * Only the geo points of the traffic lights are kept; their coordinate indexes and offsets are
     * dropped. A count of 0 or an exception returns null.
     */
    public synchronized List<LatLng> RG_GetTrafficLights(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] size = new int[1];
            RGMapRoutePoint_t_pp points = new RGMapRoutePoint_t_pp();
            swig_hawiinav_didi.RG_GetTrafficLights(engineHandle, BigInteger.valueOf(routeId), size, points.cast());
            int count = size[0];
            if (count == 0) {
                return null;
            }
            List<LatLng> list = new ArrayList<>(count);
            RGMapRoutePoint_tArray array = RGMapRoutePoint_tArray.frompointer(points.value());
            for (int m = 0; m < count; m++) {
                RGGeoPoint_t geoPoint = array.getitem(m).getGeoPoint();
                LatLng toGcj = new LatLng(0, 0);
                MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat(), toGcj);
                list.add(toGcj);
            }
            return list;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    //设置NG Data
    public synchronized int setNavData(byte[] bytes_v2, byte[] bytes_v1, long bornTime, int simGPSRate, boolean simFlag, long BaseTime,
                                       RouteGuidanceGPSPoint bornGPS, boolean BComeFromParallelRoad) {
        // Only bytes_v1 and its length are sent. bornTime is integer-divided by 1000 and narrowed
        // to int, BaseTime is wrapped as a BigInteger, and a null bornGPS is passed through as a
        // null struct. The method returns 0 when there is no handle, when bytes_v1 is null, or
        // when a RuntimeException is caught, so those cases look the same as a native result of 0.
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            if (engineHandle != null && bytes_v1 != null) {
                int size_v1 = bytes_v1.length;
                RGGPSPoint_t rggpsPoint_t = null;
                if(bornGPS != null) {
                    rggpsPoint_t = bornGPS.toRGGpsPoint();
                }
                int ret = swig_hawiinav_didi.RG_SetRgData(engineHandle, bytes_v1, size_v1, (int) (bornTime / 1000), simGPSRate, simFlag, BigInteger.valueOf(BaseTime), rggpsPoint_t, BComeFromParallelRoad);

                return ret;
            }
            return 0;
        } catch (RuntimeException e) {
            CrashTryCatcher.logCrash(e);
            return 0;
        }
    }

    public synchronized int setNavDataV2(Route route, boolean simFlag,
                                         RouteGuidanceGPSPoint bornGPS, boolean BComeFromParallelRoad) {
        // The route id string is parsed with Long.valueOf. A non-numeric id throws
        // NumberFormatException, which is a RuntimeException, so it is logged and the method
        // returns 0. A null parser handle is only logged; the native call still runs with it.
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            if (engineHandle != null && route != null) {
                RouteParser routeParser = route.getRouteParser();
                if (routeParser != null) {
                    RGGPSPoint_t rggpsPoint_t = null;
                    if(bornGPS != null) {
                        rggpsPoint_t = bornGPS.toRGGpsPoint();
                    }

                    if (routeParser.getHandle() == null) {
                        HWLog.i("setNavDataV2", "routeParser.getHandle() == null");
                    }

                    int ret = swig_hawiinav_didi.RG_SetRgDataV2(engineHandle, routeParser.getHandle(), simFlag, BigInteger.valueOf(Long.valueOf(route.getRouteId())), rggpsPoint_t, BComeFromParallelRoad);
                    return ret;
                }
            }
        } catch (RuntimeException e) {
            CrashTryCatcher.logCrash(e);
        }
        return 0;
    }

    public synchronized int appendBigPackage( Route route,
                                              boolean isFinished, RouteGuidanceGPSPoint bornGPS, boolean BComeFromParallelRoad) {
        // Takes the same inputs as setNavDataV2 plus isFinished, but has no try block. A
        // non-numeric route id or a native runtime exception therefore reaches the caller. It
        // returns 0 when there is no handle, no route or no parser.
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle != null && route != null) {
            RouteParser routeParser = route.getRouteParser();
            if (routeParser != null) {
                RGGPSPoint_t rggpsPoint_t = null;
                if(bornGPS != null) {
                    rggpsPoint_t = bornGPS.toRGGpsPoint();
                }
                int status = swig_hawiinav_didi.RG_TryAppendBigProtobufDataV2(engineHandle, routeParser.getHandle(), isFinished, BigInteger
                        .valueOf(Long.valueOf(route.getRouteId())), rggpsPoint_t, BComeFromParallelRoad);
                return status;
            }
        }
        return 0;
    }

    /**
     * Maps state 0 to finish, 1 to cancel, and 2 or any other value to error, since error is set
     * before the switch. There is no main-thread check, and the handle is not checked either.
     */
    public synchronized void voicePlayFinish(@NonNull VoicePlayFinishInfo info) {

        if (info == null) {
            return;
        }

        String voiceId = info.id;
        int playState = info.state;
        RGVoicePlayStateEnum state = RGVoicePlayStateEnum.RG_VOICE_PLAY_ERROR;
        switch (playState) {
            case 0:
                state = RGVoicePlayStateEnum.RG_VOICE_PLAY_FINISH;
                break;
            case 1:
                state = RGVoicePlayStateEnum.RG_VOICE_PLAY_CANCEL;
                break;
            case 2:
                state = RGVoicePlayStateEnum.RG_VOICE_PLAY_ERROR;
                break;
        }
        swig_hawiinav_didi.RG_VoicePlayFinish(engineHandle, voiceId, state);
    }

    /**
     * Returns the native guide-type result unchanged. RG_SetGpsWeak and RG_UpdateApolloPara below
     * do the same for their own values, and the last one takes no handle.
     */
    public synchronized int RG_UpdateNavType(int navType) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_SetGuideType(engineHandle, navType);
    }

    public synchronized int RG_SetGpsWeak(boolean isGpsWeak) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_SetGpsWeak(engineHandle, isGpsWeak);
    }

    public synchronized int RG_UpdateApolloPara() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_UpdateApolloPara();
    }

    /**
     * Returns the share of the active large-map distance already covered, computed as 1 -
     * valid/total. Example: total 400 and valid 100 give 0.75. A negative valid distance is
     * clamped to 0, which gives 1.0. A total of 0 or a native result other than NG_RET_OK leaves
     * the value at -1.
     */
    public synchronized float getTurnDistancePercent() {
        MainThreadChecker.checkMainThread("nav_sdk");
        int[] totalDis = {-1};
        int[] validDis = {-1};
        float value = -1;
        long result = swig_hawiinav_didi.RG_GetActiveLargeMapDistances(engineHandle, totalDis, validDis);
        if (result == swig_hawiinav_didiConstants.NG_RET_OK) {
            if (validDis[0] < 0) {
                validDis[0] = 0;
            }
            if (totalDis[0] != 0)
                value = 1 - (float) validDis[0] / (float) totalDis[0];
        }
        HWLog.i("getTurnDistancePercent", "total=" + totalDis[0] + ",left=" + validDis[0]);
        return value;
    }

    /**
     * The native long time is narrowed to int. getRoute divides this value by 60 with integer
     * division.
     */
    public synchronized int getTrafficTime(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        long[] time = new long[1];
        swig_hawiinav_didi.RG_GetTrafficTime(engineHandle, BigInteger.valueOf(routeID), time);
        return (int) time[0];
    }

    /**
     * Returns false when there is no handle. Otherwise it returns true only when the native result
     * equals JNI_OK; any other code gives false.
     */
    public synchronized boolean setDayNightMode(boolean isNight) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle == null) {
            return false;
        }
        long jniResult = JNI_FAIL;
        if (isNight) {
            jniResult = swig_hawiinav_didi.RG_SetDayNightMode(engineHandle, RGZoneDayNightMode.RGZone_Night_Mode);
        } else {
            jniResult = swig_hawiinav_didi.RG_SetDayNightMode(engineHandle, RGZoneDayNightMode.RGZone_Day_Mode);
        }
        if (jniResult == JNI_OK) {
            return true;
        }
        return false;
    }


    /**
     * Not synchronized, unlike its neighbours. It returns whatever native code writes into
     * dist[0], or 0 when an exception is caught.
     */
    public long getRouteDistance2TerminalPoint(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            long[] dist = new long[1];
            swig_hawiinav_didi.RG_GetDistanceToTerminalPoint(engineHandle, BigInteger.valueOf(routeId), dist);
            return dist[0];
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return 0;
        }
    }

    /**
     * Returns only the first remain-time entry for the route. It returns -1 when the count is zero
     * or negative, when the array pointer is null, or when an exception is caught.
     */
    public synchronized long getRouteEta(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] size = new int[1];
            RGRemainTime_t_pp points = new RGRemainTime_t_pp();
            swig_hawiinav_didi.RG_GetEtas(engineHandle, BigInteger.valueOf(routeID), size, points.cast());
            int count = size[0];
            if (count == 0) {
                return -1;
            }
            RGRemainTime_tArray array = RGRemainTime_tArray.frompointer(points.value());
            if (array == null || count <= 0)
                return -1;
            long time = array.getitem(0).getTime();
            return time;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return -1;
        }
    }

    /**
     * Each marker message is read as a zero-terminated name capped at RG_MAX_SIZE_MSG, and its
     * target point is converted to LatLng. mRouteId is not set here, so it stays 0. A count of 0
     * or an exception returns null.
     */
    public synchronized List<MarkerInfo> getRoadMarkers(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] size = new int[1];
            RGDIMarker_t_pp points = new RGDIMarker_t_pp();
            swig_hawiinav_didi.RG_GetMarkers(engineHandle, new BigInteger(String.valueOf(routeID)), size, points.cast());
            int count = size[0];
            if (count == 0) {
                return null;
            }
            List<MarkerInfo> list = new ArrayList<>();
            RGDIMarker_tArray array = RGDIMarker_tArray.frompointer(points.value());
            for (int m = 0; m < count; m++) {
                MarkerInfo markerInfo = new MarkerInfo();
                RGDIMarker_t msg = array.getitem(m);
                markerInfo.msg = wcharToString(msg.getMsg(), swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
                RGGeoPoint_t geoPoint_t = msg.getTargetPos().getGeoPoint();
                LatLng latLng = new LatLng(0, 0);
                MercatorUtils.mercator2LatLng(geoPoint_t.getLng(), geoPoint_t.getLat(), latLng);
                markerInfo.mPos = latLng;
                list.add(markerInfo);
            }
            return list;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * Returns the type that native code writes into typeArr[0], or -1 when an exception is caught.
     */
    public synchronized int getRouteType(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] typeArr = new int[1];
            swig_hawiinav_didi.RG_GetRouteType(engineHandle, typeArr);
            return typeArr[0];
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return -1;
    }

    /**
     * Linear scan over the route's tags. The first tag whose key matches and whose value is
     * non-null wins; a match with a null value keeps the scan going. It returns "" when there are
     * no tags, no match, or an exception such as a tag with a null key.
     */
    public synchronized String getTagValue(long routeId, String key) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            String result = "";
            int[] tagNum = new int[1];
            RGRouteTag_t_pp tags = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(engineHandle, BigInteger.valueOf(routeId), tagNum, tags.cast());
            int count = tagNum[0];
            if (count == 0) {
                return result;
            }
            RGRouteTag_tArray array = RGRouteTag_tArray.frompointer(tags.value());
            for (int m = 0; m < count; m++) {
                RGRouteTag_t tag = array.getitem(m);
                if (tag.getKey().equals(key)) {
                    String value = tag.getValue();
                    if (value != null) {
                        return value;
                    }

                }
            }
            return result;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return "";
        }
    }

    /**
     * Fills each key's value in place from the first tag with that key. Keys with an empty name
     * are skipped, and keys with no matching tag keep whatever value they had before. The work
     * grows as keys times tags. An empty key list returns before any native call.
     */
    public synchronized void getRouteTag(long routeId, List<RouteTagKey> keys) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (CollectionsUtils.isEmpty(keys)) {
            return;
        }
        try {
            int[] tagNum = new int[1];
            RGRouteTag_t_pp tags = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(engineHandle, BigInteger.valueOf(routeId), tagNum, tags.cast());
            int count = tagNum[0];
            if (count == 0) {
                return;
            }
            RGRouteTag_tArray array = RGRouteTag_tArray.frompointer(tags.value());
            for (RouteTagKey tagKey : keys) {
                if (TextUtils.isEmpty(tagKey.key)) {
                    continue;
                }
                for (int m = 0; m < count; m++) {
                    RGRouteTag_t tag = array.getitem(m);
                    if (tag.getKey().equals(tagKey.key)) {
                        tagKey.value = tag.getValue();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
    }

    /**
     * Returns true when an ABTest tag exists and its value is anything other than "A". It returns
     * false when the tag is missing or there are no tags. A null value throws
     * NullPointerException, which is caught and also gives false.
     */
    public synchronized boolean getRouteABTest(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] size = new int[1];
            RGRouteTag_t_pp tags = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(engineHandle, BigInteger.valueOf(routeID), size, tags.cast());
            int count = size[0];
            if (count == 0) {
                return false;
            }
            RGRouteTag_tArray arrays = RGRouteTag_tArray.frompointer(tags.value());
            for (int i = 0; i < count; i++) {
                MarkerInfo markerInfo = new MarkerInfo();
                RGRouteTag_t rgRouteTag_t = arrays.getitem(i);
                if (rgRouteTag_t.getKey().equals("ABTest")) {
                    return !rgRouteTag_t.getValue().equals("A");
                }
            }
            return false;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return false;
        }
    }

    /**
     * Returns a LinkedList of candidate route ids. Each unsigned 64-bit id is narrowed with
     * longValue. A size of 0 or a null array gives an empty list, while an exception gives null.
     */
    public synchronized List<Long> getAllRouteIds() {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            List<Long> list = new LinkedList<>();
            int[] size = new int[1];
            ng_uint64_pp routes = new ng_uint64_pp();
            swig_hawiinav_didi.RG_GetCanRouteIds(engineHandle, size, routes.cast());
            ng_uint64Array array = ng_uint64Array.frompointer(routes.value());
            if (array != null) {
                for (int i = 0; i < size[0]; i++) {
                    Long sid = array.getitem(i).longValue();
                    list.add(sid);
                }
            }

            return list;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * Section bounds are the coordinate indexes of each name's begin and end positions. Names
     * become zero-terminated bytes through MapSerializeUtil.intsToBytesEndNull, capped at
     * RG_MAX_SIZE_NAME. A count of 0 or an exception returns null.
     */
    public synchronized List<RouteSectionWithName> getRoadNames(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {

            int[] size = new int[1];
            RGRoadName_t_pp points = new RGRoadName_t_pp();
            swig_hawiinav_didi.RG_GetRoadNames(engineHandle, new BigInteger(String.valueOf(routeId)), size, points.cast());
            int count = size[0];
            if (count == 0) {
                return null;
            }
            List<RouteSectionWithName> list = new ArrayList<>(count);
            RGRoadName_tArray array = RGRoadName_tArray.frompointer(points.value());
            for (int m = 0; m < count; m++) {
                RouteSectionWithName roadName = new RouteSectionWithName();
                RGRoadName_t arrays = array.getitem(m);
                roadName.startNum = arrays.getBeginPos().getCoorIdx();
                roadName.endNum = arrays.getEndPos().getCoorIdx();
                roadName.roadName = MapSerializeUtil.intsToBytesEndNull(arrays.getRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_NAME);
                list.add(roadName);
            }
            return list;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }

    }

    /**
     * Link briefs carry no positions, so startNum and endNum are fixed at 0. Names are converted
     * by wcharToBytesEndNull, which keeps at most RG_MAX_SIZE_NAME-1 units.
     */
    public synchronized List<RouteSectionWithName> getFishBoneRoadNames(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {

            int[] size = new int[1];
            LinkBrief_t_pp points = new LinkBrief_t_pp();
            swig_hawiinav_didi.RG_GetLinkBriefs(engineHandle, new BigInteger(String.valueOf(routeId)), size, points.cast());
            int count = size[0];
            if (count == 0) {
                return null;
            }
            List<RouteSectionWithName> list = new ArrayList<>(count);
            LinkBrief_tArray array = LinkBrief_tArray.frompointer(points.value());
            for (int m = 0; m < count; m++) {
                RouteSectionWithName roadName = new RouteSectionWithName();
                LinkBrief_t arrays = array.getitem(m);
                roadName.startNum = 0;
                roadName.endNum = 0;
                roadName.roadName = wcharToBytesEndNull(arrays.getRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_NAME);
                list.add(roadName);
            }
            return list;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }

    }

    /**
     * No handle guard and no try block, so native failures reach the caller. The road name stops
     * at the first zero entry, and each int is cast to char, which keeps only its low 16 bits.
     */
    public synchronized INaviWrapper.TrafficInfo getTrafficInfo(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGTrafficInfo_t trafficInfo_t = new RGTrafficInfo_t();
        swig_hawiinav_didi.RG_GetTrafficInfo(engineHandle, BigInteger.valueOf(routeID), trafficInfo_t);
        int[] roadName = trafficInfo_t.getRoadName();
        int len = roadName.length;
        StringBuffer name = new StringBuffer(len);
        for (int i = 0; i < len; i++) {
            int ch = roadName[i];
            if (ch == 0)
                break;
            else
                name.append((char) ch);
        }
        String roadNameString = name.toString();
        INaviWrapper.TrafficInfo trafficInfo = new INaviWrapper.TrafficInfo();

        trafficInfo.type = trafficInfo_t.getType();
        trafficInfo.distance = trafficInfo_t.getDistance();
        trafficInfo.time = trafficInfo_t.getTime();
        trafficInfo.roadName = roadNameString;
        trafficInfo.inJamSection = trafficInfo_t.getInJamSection();
        HWLog.i("RGJniWrapper", "getTrafficInfo:" + trafficInfo);
        return trafficInfo;
    }

    /**
     * Not synchronized. It passes true as the native call's last argument and narrows the count to
     * int. It returns 0 when an exception is caught.
     */
    public int getRouteTrafficLightCnt(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            long[] count = new long[1];
            swig_hawiinav_didi.RG_GetTrafficLightsCnt(engineHandle, BigInteger.valueOf(routeID), count, true);

            return (int) count[0];
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return 0;
        }
    }

    /**
     * A negative coorIdx falls back to the whole-route count. That branch runs before this
     * method's own main-thread check, and the fallback method performs its own check.
     */
    public int getRouteIdxTrafficLightCnt(int coorIdx, long routeID) {
        if (coorIdx < 0) {
            return getRouteTrafficLightCnt(routeID);
        }
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            long[] count = new long[1];
            swig_hawiinav_didi.RG_GetIdxTrafficLightsCnt(engineHandle, BigInteger.valueOf(routeID), coorIdx, count);
            return (int) count[0];
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return 0;
        }
    }

    /**
     * Not synchronized. It narrows the native jam cost to int and returns 0 when an exception is
     * caught.
     */
    public int getRouteJamCost(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            long[] count = new long[1];
            swig_hawiinav_didi.RG_GetRouteJamCost(engineHandle, BigInteger.valueOf(routeID), count);
            return (int) count[0];
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return 0;
        }
    }


    /**
     * No thread check, lock or try block; the native length is returned as it is.
     */
    public int getLengthByTrafficStatus(long routeID, int status) {

        return swig_hawiinav_didi.GetLengthByTrafficStatus(engineHandle, BigInteger.valueOf(routeID), status);
    }

    /**
     * interact becomes true only when the native call returns NG_RET_OK. Otherwise the remaining
     * fields keep their Java defaults and pos stays null.
     */
    public static class SegmentIntersection {
        public boolean interact;
        public int coorIndex;
        public double shapeOffset;
        public int distance;
        public LatLng pos;
    }

    /**
     * Any null input returns null. Otherwise the result is always non-null, and its interact flag
     * tells whether the engine found an intersection with the current route.
     */
    public synchronized SegmentIntersection calculateIntersectionOfCurrentRoute(LatLng curLocation, LatLng nextLocation, LatLng oneBeforeLocation, LatLng twoBeforeLocations) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (curLocation == null || nextLocation == null || oneBeforeLocation == null || twoBeforeLocations == null) {
            return null;
        }
        // The two arrays line up as point pairs (cur, next), (next, twoBefore), (twoBefore,
        // oneBefore) and (oneBefore, cur), so item i of each array gives one edge of a closed loop
        // through the four locations.
        LatLng[] collection = new LatLng[]{curLocation, nextLocation, twoBeforeLocations, oneBeforeLocation};
        LatLng[] subCollection = new LatLng[]{nextLocation, twoBeforeLocations, oneBeforeLocation, curLocation};
        final int sz = collection.length;

        SegmentIntersection intersection = new SegmentIntersection();
        RGGeoPoint_tArray collRgtPoints = new RGGeoPoint_tArray(sz);
        RGGeoPoint_tArray subCollRgGeoPoints = new RGGeoPoint_tArray(sz);
        for (int i = 0; i < sz; ++i) {
            MercatorLatLng mercatorLatLng = MercatorUtils.latLng2Mercator(collection[i]);
            RGGeoPoint_t rgGeoPoint_t = new RGGeoPoint_t();
            rgGeoPoint_t.setLng(mercatorLatLng.longitude);
            rgGeoPoint_t.setLat(mercatorLatLng.latitude);
            collRgtPoints.setitem(i, rgGeoPoint_t);

            MercatorLatLng mercatorSubLatLng = MercatorUtils.latLng2Mercator(subCollection[i]);
            RGGeoPoint_t rgGeoPoint_t2 = new RGGeoPoint_t();
            rgGeoPoint_t2.setLng(mercatorSubLatLng.longitude);
            rgGeoPoint_t2.setLat(mercatorSubLatLng.latitude);
            subCollRgGeoPoints.setitem(i, rgGeoPoint_t2);
        }

        RGMapRoutePoint_t rgMapRoutePoint_t = new RGMapRoutePoint_t();
        // distance starts at 0 and is read only after a successful native call.
        int[] distance = new int[]{0};
        long result = swig_hawiinav_didi.RG_CalculateIntersectionOfCurrentRoute(engineHandle, collRgtPoints.cast(), subCollRgGeoPoints.cast(), sz, rgMapRoutePoint_t, distance);
        if (result == swig_hawiinav_didiConstants.NG_RET_OK) {
            intersection.interact = true;
            intersection.coorIndex = rgMapRoutePoint_t.getCoorIdx();
            intersection.shapeOffset = rgMapRoutePoint_t.getShapeOffset();
            intersection.distance = distance[0];

            // The two-argument mercator2LatLng returns a new LatLng, unlike the in-place form used
            // elsewhere.
            intersection.pos = MercatorUtils.mercator2LatLng(rgMapRoutePoint_t.getGeoPoint().getLng(), rgMapRoutePoint_t.getGeoPoint().getLat());
        }
        return intersection;
    }

    /**
     * Converts both points to Mercator and returns the native distance between them as an int. It
     * needs no engine handle and is not synchronized.
     */
    public int computeShapeOffset(LatLng from, LatLng to) {
        MainThreadChecker.checkMainThread("nav_sdk");
        MercatorLatLng mercatorFrom = MercatorUtils.latLng2Mercator(from);
        RGGeoPoint_t pointFrom = new RGGeoPoint_t();
        pointFrom.setLng(mercatorFrom.longitude);
        pointFrom.setLat(mercatorFrom.latitude);
        MercatorLatLng mercatorTo = MercatorUtils.latLng2Mercator(to);
        RGGeoPoint_t pointTo = new RGGeoPoint_t();
        pointTo.setLng(mercatorTo.longitude);
        pointTo.setLat(mercatorTo.latitude);
        return swig_hawiinav_didi.RG_DistanceBetweenPoints(pointFrom, pointTo);
    }

    /**
     * Returns the native saving time for the route, or -1 when an exception is caught.
     * getRouteEventType below follows the same pattern.
     */
    public synchronized int getRouteSavingTime(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            return swig_hawiinav_didi.RG_GetRouteSavingTime(engineHandle, BigInteger.valueOf(routeId));
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return -1;
        }
    }

    public synchronized int getRouteEventType(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            return swig_hawiinav_didi.RG_GetRouteEventType(engineHandle, BigInteger.valueOf(routeId));
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return -1;
        }
    }

    /**
     * The unsigned 64-bit id is narrowed with longValue. getCurrentRouteid below does the same
     * with the current id.
     */
    public synchronized long getBestRouteId() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_GetBestRouteId(engineHandle).longValue();
    }

    public synchronized long getCurrentRouteid() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_GetCurRouteId(engineHandle).longValue();
    }

    /**
     * Copies len[0] bytes and decodes them with the platform default charset. It returns "" when
     * the pointer is null or the copy fails. There is no main-thread check.
     */
    public synchronized String getBubbleTag(long routeId) {

        ng_char_pp routeTag = new ng_char_pp();
        int[] len = new int[1];
        swig_hawiinav_didi.RG_GetCanRouteBubbleTag(engineHandle, BigInteger.valueOf(routeId), len, routeTag.cast());
        byte[] buff = ncharToByteArray(routeTag.value(), len[0]);
        if (buff == null) {
            return "";
        }
        return new String(buff);
    }

    /**
     * Returns true only when a charge tag has the value "1". The scan continues past a charge tag
     * with any other value, so a later tag with the same key can still make it true.
     */
    public synchronized boolean isCharge(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] tagNum = new int[1];
            RGRouteTag_t_pp tags = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(engineHandle, BigInteger.valueOf(routeId), tagNum, tags.cast());
            int count = tagNum[0];
            if (count == 0) {
                return false;
            }
            RGRouteTag_tArray array = RGRouteTag_tArray.frompointer(tags.value());
            for (int m = 0; m < count; m++) {
                RGRouteTag_t tag = array.getitem(m);
                if (tag.getKey().equals("charge")) {
                    String value = tag.getValue();
                    if (value != null && "1".equals(value)) {
                        return true;
                    }

                }
            }
            return false;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return false;
        }
    }

    /**
     * Flattened list with three ints per traffic line: status value, begin coordinate index, end
     * coordinate index. For example, two lines give [s0, b0, e0, s1, b1, e1]. getRoute copies this
     * list into trafficIndexList.
     */
    public synchronized List<Integer> RG_GetTrafficIndex(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] tagNum = new int[1];
            RGTrafficLine_t_pp points = new RGTrafficLine_t_pp();
            swig_hawiinav_didi.RG_GetTrafficLines(engineHandle, BigInteger.valueOf(routeId), tagNum, points.cast());
            int count = tagNum[0];
            if (count == 0) {
                return null;
            }
            RGTrafficLine_tArray lines = RGTrafficLine_tArray.frompointer(points.value());
            List<Integer> list = new ArrayList<>();
            for (int m = 0; m < count; m++) {
                RGTrafficLine_t rgTrafficLine_t = lines.getitem(m);
                list.add(rgTrafficLine_t.getStatus().swigValue());
                list.add(rgTrafficLine_t.getTargetBeginPos().getCoorIdx());
                list.add(rgTrafficLine_t.getTargetEndPos().getCoorIdx());
            }
            return list;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * shapeType is fixed at 1, and eventType is filled from the same status value as status. Shape
     * offsets are truncated to int, while the offset ratios are kept as they are. Start and end
     * points are written in place into the status object's LatLng fields.
     */
    public synchronized List<RouteGuidanceTrafficStatus> RG_GetTrafficLines(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] tagNum = new int[1];
            RGTrafficLine_t_pp points = new RGTrafficLine_t_pp();
            swig_hawiinav_didi.RG_GetTrafficLines(engineHandle, BigInteger.valueOf(routeId), tagNum, points.cast());
            int count = tagNum[0];
            if (count == 0) {
                return null;
            }
            RGTrafficLine_tArray lines = RGTrafficLine_tArray.frompointer(points.value());
            List<RouteGuidanceTrafficStatus> list = new ArrayList<>();
            for (int m = 0; m < count; m++) {
                RGTrafficLine_t rgTrafficLine_t = lines.getitem(m);
                RouteGuidanceTrafficStatus trafficStatus = new RouteGuidanceTrafficStatus();
                trafficStatus.shapeType = 1;
                trafficStatus.color = rgTrafficLine_t.getColor();
                trafficStatus.status = rgTrafficLine_t.getStatus().swigValue();
                trafficStatus.eventType = rgTrafficLine_t.getStatus().swigValue();
                trafficStatus.coorStart = rgTrafficLine_t.getTargetBeginPos().getCoorIdx();
                trafficStatus.coorEnd = rgTrafficLine_t.getTargetEndPos().getCoorIdx();
                trafficStatus.coorStartShapeOffset = (int) rgTrafficLine_t.getTargetBeginPos().getShapeOffset();
                trafficStatus.coorEndShapeOffset = (int) rgTrafficLine_t.getTargetEndPos().getShapeOffset();
                trafficStatus.beginShapeOffRatio = rgTrafficLine_t.getBeginShapeOffRatio();
                trafficStatus.endShapeOffRatio = rgTrafficLine_t.getEndShapeOffRatio();
                MercatorUtils.mercator2LatLng(rgTrafficLine_t.getTargetBeginPos().getGeoPoint().getLng(),
                        rgTrafficLine_t.getTargetBeginPos().getGeoPoint().getLat(),
                        trafficStatus.startPoint);
                MercatorUtils.mercator2LatLng(rgTrafficLine_t.getTargetEndPos().getGeoPoint().getLng(),
                        rgTrafficLine_t.getTargetEndPos().getGeoPoint().getLat(), trafficStatus.endPoint);
                list.add(trafficStatus);
            }
            return list;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * The tag struct is both input and output. The key is_start_supplement with value "0" goes in,
     * and a section is returned only if the value reads "1" afterwards. A negative start or end
     * coordinate index also returns null, and so does any exception.
     */
    public synchronized CodeSection getCodeSection(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            RGCodeSection_t segment = new RGCodeSection_t();
            RGRouteTag_t rgRouteTag_t = new RGRouteTag_t();
            rgRouteTag_t.setKey(new String("is_start_supplement"));
            rgRouteTag_t.setValue(new String("0"));
            swig_hawiinav_didi.RG_GetCodeSection(engineHandle, new BigInteger(String.valueOf(routeId)), rgRouteTag_t, segment);
            if(rgRouteTag_t.getKey().equals("is_start_supplement") && rgRouteTag_t.getValue().equals("1")) {
                RGMapRoutePoint_t point_t_start = segment.getBeginPos();
                RGMapRoutePoint_t point_t_end = segment.getEndPos();
                String codeName = segment.getCodeName();
                if (point_t_start.getCoorIdx() < 0 || point_t_end.getCoorIdx() < 0) {
                    return null;
                }
                RGGeoPoint_t p1 = point_t_start.getGeoPoint();
                LatLng startLatLng = new LatLng(0, 0);
                MercatorUtils.mercator2LatLng(p1.getLng(), p1.getLat(), startLatLng);

                RGGeoPoint_t p2 = point_t_end.getGeoPoint();
                LatLng endLatLng = new LatLng(0, 0);
                MercatorUtils.mercator2LatLng(p2.getLng(), p2.getLat(), endLatLng);

                RouteGuidanceJniWrapper.CodeSection codeSection = new RouteGuidanceJniWrapper.CodeSection();
                codeSection.routeId = routeId;
                codeSection.startNum = point_t_start.getCoorIdx();
                codeSection.endNum = point_t_end.getCoorIdx();
                codeSection.code = segment.getCode();
                codeSection.startPoint = startLatLng;
                codeSection.endPoint = endLatLng;
                codeSection.codeName = codeName;

                return codeSection;
            }
            return null;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * Each marker section keeps the coordinate indexes and converted points of its begin and end
     * positions. The list follows native order. A count of 0 or an exception returns null.
     */
    public synchronized List<MarkerSection> getMarkerSections(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] size = new int[1];
            RGMarkerSection_t_pp points = new RGMarkerSection_t_pp();
            swig_hawiinav_didi.RG_GetMarkerSections(engineHandle, new BigInteger(String.valueOf(routeId)), size, points.cast());
            int count = size[0];
            if (count == 0) {
                return null;
            }
            List<MarkerSection> list = new ArrayList<>();
            RGMarkerSection_tArray array = RGMarkerSection_tArray.frompointer(points.value());
            for (int m = 0; m < count; m++) {
                RGMarkerSection_t segment = array.getitem(m);

                RGMapRoutePoint_t point_t_start = segment.getBeginPos();
                RGMapRoutePoint_t point_t_end = segment.getEndPos();

                RGGeoPoint_t p1 = point_t_start.getGeoPoint();
                LatLng startLatLng = new LatLng(0, 0);
                MercatorUtils.mercator2LatLng(p1.getLng(), p1.getLat(), startLatLng);

                RGGeoPoint_t p2 = point_t_end.getGeoPoint();
                LatLng endLatLng = new LatLng(0, 0);
                MercatorUtils.mercator2LatLng(p2.getLng(), p2.getLat(), endLatLng);

                MarkerSection markerSection = new MarkerSection();
                markerSection.routeId = routeId;
                markerSection.startNum = point_t_start.getCoorIdx();
                markerSection.endNum = point_t_end.getCoorIdx();
                markerSection.startPoint = startLatLng;
                markerSection.endPoint = endLatLng;

                list.add(markerSection);
            }
            return list;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * Returns the position of the first tag whose key matches, whatever its value is. It returns
     * null when there are no tags, no match, or an exception.
     */
    public synchronized LatLng getTagValuePos(long routeId, String key) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] tagNum = new int[1];
            RGRouteTag_t_pp tags = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(engineHandle, BigInteger.valueOf(routeId), tagNum, tags.cast());
            int count = tagNum[0];
            if (count == 0) {
                return null;
            }
            RGRouteTag_tArray arrays = RGRouteTag_tArray.frompointer(tags.value());
            for (int i = 0; i < count; i++) {
                RGRouteTag_t rgRouteTag_t = arrays.getitem(i);
                if (rgRouteTag_t.getKey().equals(key)) {
                    LatLng toGcj = new LatLng(0, 0);
                    MercatorUtils.mercator2LatLng(rgRouteTag_t.getPos().getLng(), rgRouteTag_t.getPos().getLat(), toGcj);
                    return toGcj;
                }
            }
            return null;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * Builds a Route snapshot from many separate queries for the same id. Helpers that return null
     * leave their part of the route empty instead of failing the whole build. Traffic time is
     * integer-divided by 60; for example, 130 becomes 2. The innerRoutePos tag is read both as a
     * string value and as a position. Every nested call is a synchronized method on this object,
     * which reentrant monitors allow.
     */
    public synchronized Route getRoute(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            Route route = new Route(getTrafficTime(routeId) / 60, (int) getRouteDistance2TerminalPoint(routeId));
            route.setRouteId(String.valueOf(routeId));
            List<LatLng> points = RG_GetMapPoints(routeId);
            if (points != null) {
                route.points.addAll(points);
            }
            route.routeTag = getTagValue(routeId, "routeTraitName");
            route.tollPos = getTagValuePos(routeId, "tollPos");
            route.innerRouteValue = getTagValue(routeId, "innerRoutePos");
            route.innerRoutePos = getTagValuePos(routeId, "innerRoutePos");
            route.tollChargePrice = getTagValue(routeId, "toll_charge_price");
            route.setRequestType(getRouteEventType(routeId));
            HWLog.i("ccTestt", "routeId :" + routeId + "tags:" + route.routeTag + "," + route.tollPos + ","
                    + route.innerRouteValue + "," + route.innerRoutePos + "," + route.tollChargePrice);
            List<RouteSectionWithName> roadNames = getRoadNames(routeId);
            if (roadNames != null) {
                route.roadnames.addAll(roadNames);
            }
            List<RouteSectionWithName> fishBoneRoadNames = getFishBoneRoadNames(routeId);
            if (fishBoneRoadNames != null) {
                route.fishboneRoadnames.addAll(fishBoneRoadNames);
            }
            // Derived from the distance field set when the Route was built above, so it reflects
            // that value and not any later change.
            route.distanceInfo = DistanceToStringUtil.distanceToStringIgnoreSmallValue(route.distance);
            List<LatLng> lights = RG_GetTrafficLights(routeId);
            if (lights != null) {
                for (LatLng light : lights) {
                    route.lights.add(light);
                }
            }
            List<RouteGuidanceTrafficStatus> traffics = RG_GetTrafficLines(routeId);
            if (traffics != null) {
                route.traffics.addAll(traffics);
            }
            List<Integer> trafficIndex = RG_GetTrafficIndex(routeId);
            if (trafficIndex != null) {
                route.trafficIndexList.addAll(trafficIndex);
            }
            // Read through getTagValue, so a missing tag gives "" rather than null.
            String keyRoadName = getTagValue(routeId, "KeyRoadName");
            HWLog.i("wrapper", "KeyRoadName = " + keyRoadName + " id: " + routeId);
            route.setKeyRoadName(keyRoadName);
            route.driverYawReason = getDriverYaw(routeId);
            return route;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * A reason is returned only when getHasReason() equals 1; any other value returns null. Toast
     * text and extra data are cut at their own native size limits.
     */
    public synchronized DriverYawReason getDriverYaw(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            RGDriverYawReasonInfo_t yawInfo = new RGDriverYawReasonInfo_t();
            swig_hawiinav_didi.RG_GetDriverYawReason(engineHandle, BigInteger.valueOf(routeId), yawInfo);
            if (yawInfo.getHasReason() == 1) {
                DriverYawReason reason = new DriverYawReason();
                reason.setToastText(wcharToString(yawInfo.getToastText(),
                        swig_hawiinav_didiConstants.RG_MAX_YAW_REASON_TOAST_SIZE));
                reason.setExtraData(wcharToString(yawInfo.getExtraData(),
                        swig_hawiinav_didiConstants.RG_MAX_YAW_REASON_EXTRA_SIZE));
                return reason;
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return null;
    }

    /**
     * No thread check. eta and eda act as output arrays, and the native status is returned
     * unchanged.
     */
    public synchronized int getEtaEdaToIdxDest(int destIdx, int[] eta, int[] eda) {
        return swig_hawiinav_didi.RG_GetEtaEdaToIdxDestination(engineHandle, destIdx, eta, eda);
    }

    /**
     * The native return value is not checked, so the attached point is built from whatever the
     * struct holds after the call. The matched position's coordinate index and shape offset become
     * prePointIndex and shapeOffset.
     */
    public synchronized NavAttachedPoint getLastMatchedSucessPoint(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            RGGPSPoint_t gpsPoint = new RGGPSPoint_t();
            swig_hawiinav_didi.RG_GetLastMatchedSucessPoint(engineHandle, new BigInteger(String.valueOf(routeId)), gpsPoint);
            NavAttachedPoint attachedPoint = new NavAttachedPoint();
            RGMapRoutePoint_t routeMapPos = gpsPoint.getRouteMapPos();
            RGGeoPoint_t geoPoint = routeMapPos.getGeoPoint();
            LatLng latLng = new LatLng(0, 0);
            MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat(), latLng);
            attachedPoint.attached = latLng;
            attachedPoint.timeStamp = gpsPoint.getTimestamp();
            attachedPoint.velocity = gpsPoint.getVelocity();
            attachedPoint.locationDirection = gpsPoint.getHeading();
            attachedPoint.locationAccuracy = gpsPoint.getLocationAccuracy();
            attachedPoint.prePointIndex = routeMapPos.getCoorIdx();
            attachedPoint.shapeOffset = routeMapPos.getShapeOffset();
            return attachedPoint;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * The link ids and the route id are the decimal strings of the native unsigned 64-bit values.
     * The source tag passed to NavMatchedRouteInfo is the fixed string "gps". The method returns
     * null when there is no handle.
     */
    public synchronized NavMatchedRouteInfo getMatchedRouteInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle == null) {
            return null;
        }
        RGMatchedRouteInfo_t matchedInfo = new RGMatchedRouteInfo_t();
        swig_hawiinav_didi.RG_GetMatchedRouteInfo(engineHandle, matchedInfo);
        String linkId = matchedInfo.getLinkId().toString();
        String linkIdRaw = matchedInfo.getLinkIdRaw().toString();
        RGGPSPoint_t matchPoint = matchedInfo.getMatchPoint();
        RGMapRoutePoint_t routeMapPos = matchPoint.getRouteMapPos();
        RGGeoPoint_t geoPoint = routeMapPos.getGeoPoint();
        int coorIdx = routeMapPos.getCoorIdx();
        double shapeOffset = routeMapPos.getShapeOffset();
        LatLng latLng = new LatLng(0, 0);
        MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat(), latLng);
        float heading = matchPoint.getHeading();
        float velocity = matchPoint.getVelocity();
        long timestamp = matchPoint.getTimestamp();
        float locationAccuracy = matchPoint.getLocationAccuracy();
        return new NavMatchedRouteInfo(linkId, linkIdRaw, coorIdx, shapeOffset, latLng, heading, locationAccuracy, velocity,
                timestamp, "gps", matchedInfo.getRouteId().toString());
    }

    /**
     * The original, matched and destination points are each converted into new LatLng objects. The
     * route id comes from a nested getCurrentRouteid call. The callback type is fixed at 1.
     */
    public synchronized NavArrivedEventBackInfo getArrivedInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle == null) {
            return null;
        }
        RGBIArrvie_t arriveInfo = new RGBIArrvie_t();
        swig_hawiinav_didi.RG_GetArrvieInfo(engineHandle, arriveInfo);
        LatLng originalPoint = new LatLng(0, 0);
        MercatorUtils.mercator2LatLng(arriveInfo.getOriginalPoint().getLng(), arriveInfo.getOriginalPoint().getLat(), originalPoint);
        LatLng matchedPoint = new LatLng(0, 0);
        MercatorUtils.mercator2LatLng(arriveInfo.getMatchedPoint().getLng(), arriveInfo.getMatchedPoint().getLat(), matchedPoint);
        LatLng destPoint = new LatLng(0, 0);
        MercatorUtils.mercator2LatLng(arriveInfo.getDestPoint().getLng(), arriveInfo.getDestPoint().getLat(), destPoint);
        NavArrivedEventBackInfo backInfo = new NavArrivedEventBackInfo();
        backInfo.setOriginalPoint(originalPoint);
        backInfo.setMatchedPoint(matchedPoint);
        backInfo.setDestPoint(destPoint);
        backInfo.setDestNo((int) arriveInfo.getDestNo());
        backInfo.setRouteId(String.valueOf(getCurrentRouteid()));
        backInfo.setCallBackType(1);
        return backInfo;
    }

    /**
     * Returns null when there is no handle. The back_gps counter is stored under the key
     * point_back, while the other keys follow the getter names.
     */
    public synchronized Map<String, Long> RG_GetGpsHealth() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle == null) {
            return null;
        }
        GpsHealth_t health = new GpsHealth_t();
        swig_hawiinav_didi.RG_GetGpsHealth(engineHandle, health);
        Map<String, Long> map = new HashMap<>();
        map.put("all_gps", health.getAll_gps());
        map.put("angle_gps", health.getAngle_gps());
        map.put("av_gps", health.getAv_gps());
        map.put("point_back", health.getBack_gps());
        map.put("no_gps", health.getNo_gps());
        return map;
    }

    /**
     * A non-zero native result returns null. Otherwise the raw SWIG struct is returned without
     * conversion.
     */
    public synchronized RGGPSPoint_t RG_GetMatchedPoint(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGGPSPoint_t point = new RGGPSPoint_t();
        if (swig_hawiinav_didi.RG_GetMatchedPoint(engineHandle, BigInteger.valueOf(routeId), point) != 0) {
            return null;
        }
        return point;
    }

    /**
     * A count of 0 returns null. A null array pointer with a positive count returns an empty list.
     * Each icon's position is converted with the two-argument mercator2LatLng, which returns a new
     * LatLng.
     */
    public synchronized List<ReasonForUnreasonableRouteIconParam> RG_GetReasonIcons(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            List<ReasonForUnreasonableRouteIconParam> list = new ArrayList<>();
            int[] size = new int[1];
            RGReasonForUnreasonableRoute_t_pp reasons = new RGReasonForUnreasonableRoute_t_pp();
            swig_hawiinav_didi.RG_GetReasonIcons(engineHandle, BigInteger.valueOf(routeId), size, reasons.cast());
            int count = size[0];
            if (count == 0) {
                return null;
            }
            RGReasonForUnreasonableRoute_tArray array = RGReasonForUnreasonableRoute_tArray.frompointer(reasons.value());
            new ArrayList<>();
            if (array != null) {
                for (int m = 0; m < count; m++) {
                    ReasonForUnreasonableRouteIconParam param = new ReasonForUnreasonableRouteIconParam();
                    RGReasonForUnreasonableRoute_t reason = array.getitem(m);
                    param.type = reason.getType().swigValue();
                    param.trafficRegulationsType = reason.getTrafficRegulationsType().swigValue();
                    param.coorIndex = reason.getTargetPos().getCoorIdx();
                    param.shapeOffset = reason.getTargetPos().getShapeOffset();
                    param.actualLocation = MercatorUtils.mercator2LatLng(reason.getActualLocation().getLng(),
                            reason.getActualLocation().getLat());
                    param.iconAngle = reason.getIconAngle();
                    param.reasonID = reason.getReasonID();
                    list.add(param);
                }
            }
            return list;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * Returns the text of the first toast whose kind matches, up to its first zero entry. It
     * returns null only when the route has no toasts. No match, empty text, or an exception gives
     * "".
     */
    public synchronized String RG_GetToastText(long routeId, int kind) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] size = new int[1];
            RGToastInfo_t_pp toasts = new RGToastInfo_t_pp();
            swig_hawiinav_didi.RG_GetToastInfos(engineHandle, BigInteger.valueOf(routeId), size, toasts.cast());
            int count = size[0];
            if (count == 0) {
                return null;
            }
            RGToastInfo_tArray array = RGToastInfo_tArray.frompointer(toasts.value());
            for (int m = 0; m < count; m++) {
                RGToastInfo_t toast = array.getitem(m);
                if (toast.getKind().swigValue() == kind) {
                    int[] text = toast.getText();
                    int len = text.length;
                    if (len == 0) {
                        return "";
                    }
                    StringBuffer name = new StringBuffer(len);
                    for (int i = 0; i < len; i++) {
                        int ch = text[i];
                        if (ch == 0)
                            break;
                        name.append((char) ch);
                    }
                    return name.toString();
                }
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return "";
    }

    /**
     * This method and the two display-item accessors below pass their arguments to native code and
     * return its result unchanged.
     */
    public synchronized int RG_GetTrafficLightIdxOfCurVehicleFront(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_GetTrafficLightIdxOfCurVehicleFront(engineHandle, BigInteger.valueOf(routeId));
    }

    public synchronized int RG_GetCurActiveDisplayItem(RGDIKindEnum kind, int index, RGDIInfo_t info) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_GetCurActiveDisplayItem(engineHandle, kind, index, info);
    }

    public synchronized int RG_GetCurActiveDisplayItemCnt(RGDIKindEnum kind) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_GetCurActiveDisplayItemCnt(engineHandle, kind);
    }

    /**
     * No thread check, and the handle is passed without a null check.
     */
    public synchronized boolean RG_IsVehicleInCrowedRoad() {
        return swig_hawiinav_didi.RG_IsVehicleInCrowedRoad(engineHandle);
    }

    /**
     * Only types 1 and 2 are queried; any other type returns null without a native call. On
     * success, at most RG_MAX_SIZE_MSG-1 units are read into the string.
     */
    public synchronized String getNGVoiceContent(int type) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (type == 1 || type == 2) {
            ng_wchar_pp content = new ng_wchar_pp();
            if (swig_hawiinav_didi.RG_GetNextActionVoiceContent(engineHandle, content.cast(),
                    RGQueryActionVoiceTypeEnum.swigToEnum(type)) == swig_hawiinav_didiConstants.NG_RET_OK) {
                return wcharToString_2(content.value(), swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
            }
        }
        return null;
    }

    public synchronized int getNavVersion() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_GetNavVersion();
    }

    /**
     * The native status is not checked before the returned pointer is read. wcharToString_2
     * returns null for a null pointer.
     */
    public synchronized String getTtsToAiServer() {
        MainThreadChecker.checkMainThread("nav_sdk");
        ng_wchar_pp content = new ng_wchar_pp();
        swig_hawiinav_didi.RG_GetTtsToAiServer(engineHandle, content.cast());
        return wcharToString_2(content.value(), swig_hawiinav_didiConstants.RG_MAX_SIZE_TO_AI_SERVER);
    }

    /**
     * Only type 1 is handled; any other type does nothing. A safe-notify struct is built from the
     * JSON and sent. A missing or empty text becomes a single space, and a missing broadcast_type
     * becomes TTS-only. If extra_info is present but its strategy is missing or empty, the method
     * returns without sending anything. Other extra fields are optional and only logged when
     * absent. JSON errors are logged and nothing is sent.
     */
    public synchronized void navPushData(int type, String data) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (type == 1) {
            RGSafeNotifyInfo_t notifyInfo = new RGSafeNotifyInfo_t();
            try {
                JSONObject object = new JSONObject(data);
                // A text value that is present but empty also falls back to the single space.
                if (object.has("text") && !object.isNull("text") && !object.getString("text").isEmpty()) {
                    notifyInfo.setTtsContent(object.getString("text"));
                } else {
                    notifyInfo.setTtsContent(" ");
                }
                if (object.has("broadcast_type") && !object.isNull("broadcast_type")) {
                    notifyInfo.setVoiceFlag(RGSafeVoiceFlag.swigToEnum(object.getInt("broadcast_type")));
                } else {
                    notifyInfo.setVoiceFlag(RGSafeVoiceFlag.RG_SAFE_VOICE_FLAG_ONLE_TTS);
                }
                if (object.has("extra_info") && !object.isNull("extra_info")) {
                    JSONObject extraInfo = object.getJSONObject("extra_info");
                    // This early return skips RG_AddSafeNotifyInfo entirely, so this notification
                    // is dropped.
                    if (!extraInfo.has("strategy") || extraInfo.isNull("strategy")
                            || extraInfo.getString("strategy").isEmpty()) {
                        return;
                    }
                    // The strategy is checked as a non-empty string but read as an int. A
                    // non-numeric string throws JSONException, which is caught below.
                    notifyInfo.setStrategy(RGAISafeStrategyEnum.swigToEnum(extraInfo.getInt("strategy")));
                    if (extraInfo.has("strategy_ready_timestamp") && !extraInfo.isNull("strategy_ready_timestamp")
                            && !extraInfo.getString("strategy_ready_timestamp").isEmpty()) {
                        // The timestamp is read as an int. If it is missing, 0 is stored
                        // explicitly.
                        notifyInfo.setTimestamp(extraInfo.getInt("strategy_ready_timestamp"));
                    } else {
                        notifyInfo.setTimestamp(0);
                        HWLog.i("navPushData", "no timeStamp");
                    }
                    if (extraInfo.has("speed_lmt") && !extraInfo.isNull("speed_lmt")
                            && !extraInfo.getString("speed_lmt").isEmpty()) {
                        notifyInfo.setLimitSpeed(extraInfo.getInt("speed_lmt"));
                    } else {
                        HWLog.i("navPushData", "no speed_lmt");
                    }
                    if (extraInfo.has("speed") && !extraInfo.isNull("speed")
                            && !extraInfo.getString("speed").isEmpty()) {
                        notifyInfo.setAiUsedSpeed((float) extraInfo.getDouble("speed"));
                    } else {
                        HWLog.i("navPushData", "no speed");
                    }
                    if (extraInfo.has("action_level") && !extraInfo.isNull("action_level")
                            && !extraInfo.getString("action_level").isEmpty()) {
                        // A missing action_level is set explicitly to NONE_SAFE_NOTIFY, while
                        // missing speed values are left unset.
                        notifyInfo.setInterveneType(RGSafeNotifyTypeEnum.swigToEnum(extraInfo.getInt("action_level")));
                    } else {
                        notifyInfo.setInterveneType(RGSafeNotifyTypeEnum.NONE_SAFE_NOTIFY);
                        HWLog.i("navPushData", "no action_level");
                    }
                    // The position is set only when both longitude and latitude are present and
                    // non-empty. If either one is missing, no point is set.
                    if (extraInfo.has("longitude") && !extraInfo.isNull("longitude")
                            && !extraInfo.getString("longitude").isEmpty() && extraInfo.has("latitude")
                            && !extraInfo.isNull("latitude") && !extraInfo.getString("latitude").isEmpty()) {
                        RGGeoPoint_LonLat_t geoPoint = new RGGeoPoint_LonLat_t();
                        geoPoint.setLng(extraInfo.getDouble("longitude"));
                        geoPoint.setLat(extraInfo.getDouble("latitude"));
                        notifyInfo.setGeoPoint(geoPoint);
                    } else {
                        HWLog.i("navPushData", "no lng lat");
                    }
                    if (extraInfo.has("link_id") && !extraInfo.isNull("link_id")
                            && !extraInfo.getString("link_id").isEmpty()) {
                        // link_id is read as a long and then wrapped for the native unsigned
                        // 64-bit field.
                        notifyInfo.setLinkId(BigInteger.valueOf(extraInfo.getLong("link_id")));
                    } else {
                        HWLog.i("navPushData", "no link_id");
                    }
                    if (extraInfo.has("map_version") && !extraInfo.isNull("map_version")
                            && !extraInfo.getString("map_version").isEmpty()) {
                        notifyInfo.setMapVersion(extraInfo.getString("map_version"));
                    } else {
                        HWLog.i("navPushData", "no map_version");
                    }
                    if (extraInfo.has("distance") && !extraInfo.isNull("distance")
                            && !extraInfo.getString("distance").isEmpty()) {
                        notifyInfo.setDistance(extraInfo.getInt("distance"));
                    } else {
                        HWLog.i("navPushData", "no distance");
                    }
                }
                swig_hawiinav_didi.RG_AddSafeNotifyInfo(engineHandle, notifyInfo);
            } catch (JSONException e) {
                CrashTryCatcher.logCrash(e);
            }
        }
    }

    public synchronized void notifyAppAction(RGAppActionType actionType) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.RG_NotifyAppAction(engineHandle, actionType);
    }

    public synchronized int RG_MannalVoice() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_MannalVoice(engineHandle);
    }

    /**
     * assi is mapped to the sentence-scene enum with swigToEnum, and gpsPoint is converted to a
     * native struct for the call.
     */
    public synchronized int RG_OpeningVoice(RouteGuidanceGPSPoint gpsPoint, int assi) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGVISentenceScenceEnum scene = RGVISentenceScenceEnum.swigToEnum(assi);
        gpsPoint.toRGGpsPoint();

        return swig_hawiinav_didi.RG_OpeningVoice(engineHandle, gpsPoint.toRGGpsPoint(), scene);
    }

    /**
     * Sets the traffic icon points for the route under the given nav mode.
     * RG_ClearTrafficIconPoints below clears them for the same route id.
     */
    public synchronized int RG_SetTrafficIconPoints(long routeId, int navMode, RGTrafficIconPoint_t iconPoints) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_SetTrafficIconPoints(engineHandle, BigInteger.valueOf(routeId), navMode, iconPoints);
    }

    public synchronized int RG_ClearTrafficIconPoints(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_ClearTrafficIconPoints(engineHandle, BigInteger.valueOf(routeId));
    }

    /**
     * Returns true only when an IsMultiRoute tag has the value "1". It returns false when there
     * are no tags, no match, or an exception.
     */
    public synchronized boolean isMultiRoute(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] tagNum = new int[1];
            RGRouteTag_t_pp tags = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(engineHandle, BigInteger.valueOf(routeId), tagNum, tags.cast());
            int count = tagNum[0];
            if (count == 0) {
                return false;
            }
            RGRouteTag_tArray array = RGRouteTag_tArray.frompointer(tags.value());
            for (int m = 0; m < count; m++) {
                RGRouteTag_t tag = array.getitem(m);
                if (tag.getKey().equals("IsMultiRoute")) {
                    String value = tag.getValue();
                    if (value != null && "1".equals(value)) {
                        return true;
                    }

                }
            }
            return false;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return false;
        }
    }

    /**
     * This setter and the next two do nothing when there is no handle. setCallback must therefore
     * run after initEngine, or the callback is never registered.
     */
    public synchronized void setMp3PkgDirName(String dirName) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle == null) return;
        swig_hawiinav_didi.RG_SwitchVoicePkg(engineHandle, dirName);
    }

    /**
     * The same native call that initEngine makes, so the voice play mode can be changed after the
     * engine is created.
     */
    public synchronized void setNGVoicePlayMode(int playMode, String userConfigFilePath) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle == null) return;
        swig_hawiinav_didi.RG_SetBriefVoiceInfo(engineHandle, RGVoicePlayModeEnum.swigToEnum(playMode), userConfigFilePath);
    }

    public synchronized void setCallback(NavigationJniCbk cbk) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle == null) return;
        swig_hawiinav_didi.rg_api_setcallback(engineHandle, cbk);
    }

    /**
     * The flag is passed to native code with the handle, without a null check.
     */
    public synchronized void setDynamicRouteState(boolean isReady) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.rg_api_SetReadyToAddRouteCallback(engineHandle, isReady);
    }

    /**
     * Not synchronized. The route id is sent as a BigInteger.
     */
    public void setAccidentDialogState(long routeId, boolean isVisible, boolean isAutoShow) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle == null) return;
        swig_hawiinav_didi.RG_SetAccidentDialogState(engineHandle, BigInteger.valueOf(routeId), isVisible, isAutoShow);
    }

    /**
     * Not synchronized. The route id is narrowed to int here; for example, 4294967297 becomes 1.
     */
    public void setTrafficDialogState(long routeId, boolean isVisible) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle == null) return;
        swig_hawiinav_didi.RG_SetTrafficJamDialogState(engineHandle, (int) routeId, isVisible);
    }

    public synchronized void setRejectAvoidJam(boolean rejectAvoidJam) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.RG_SetRejectAvoidJam(engineHandle, rejectAvoidJam);
    }

    /**
     * Maps 0 to not-show, 2 to the old style, and 1 or any other value to the new style.
     */
    public synchronized void setAvoidJamType(int flag) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGAvoidJamTypeEnum type = RGAvoidJamTypeEnum.AVOID_JAM_NOT_SHOW;
        HWLog.d("navi", "setAvoidJamType flag=" + flag);
        switch (flag) {
            case 0:
                type = RGAvoidJamTypeEnum.AVOID_JAM_NOT_SHOW;
                break;
            case 1:
                type = RGAvoidJamTypeEnum.AVOID_JAM_USE_NEW;
                break;
            case 2:
                type = RGAvoidJamTypeEnum.AVOID_JAM_USE_OLD;
                break;
            default:
                type = RGAvoidJamTypeEnum.AVOID_JAM_USE_NEW;
                break;
        }
        swig_hawiinav_didi.RG_SetAvoidJamType(engineHandle, type);
    }

    /**
     * 1 maps to NO_NEW_ROUTE and any other value to NEW_ROUTE. There is no native call without a
     * handle.
     */
    public synchronized void setRouteSceneType(int sceneType) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle == null) return;
        RGRouteRequestOptionEnum option = RGRouteRequestOptionEnum.NEW_ROUTE;
        if (sceneType == 1) {
            option = RGRouteRequestOptionEnum.NO_NEW_ROUTE;
        }
        RGRouteRequestOption_t requestOption = new RGRouteRequestOption_t();
        requestOption.setRoute_scene_type(option);
        swig_hawiinav_didi.RG_SetRouteRequestOption(engineHandle, requestOption);
    }

    /**
     * 修改语音助手状态，只接受0和1
     */
    public synchronized void setVoiceAssistantState(int state) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (!(state == 0 || state == 1)) return; //过滤非0 非1的值
        swig_hawiinav_didi.RG_SetVoiceAssistantState(engineHandle, RGVoiceAssistantStateEnum.swigToEnum(state));
    }

    /**
     * Takes no engine handle and always returns JNI_OK. simTickCountIncrease below does the same.
     */
    public synchronized int setSimTickCountCallBack(boolean isCallBack) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.rg_api_SetSimTickCountCallback(isCallBack);
        return JNI_OK;
    }

    public synchronized int simTickCountIncrease() {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.rg_api_SimTickCountIncrease();
        return JNI_OK;
    }

    /**
     * No thread check. The broadcast string and the handle are passed as they are.
     */
    public synchronized void transRouteSelectBroadcast(String broadcast) {
        swig_hawiinav_didi.RG_AddRouteSelectBroadcast(engineHandle, broadcast);
    }

    /**
     * 0 selects automatic via-point passing, and any other value selects manual passing. Mode 2
     * also turns the manual trigger on, and no mode here turns it off again. The method returns 1
     * whether or not a handle exists.
     */
    public synchronized int setPassPointMode(int mode) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle != null) {
            if (mode == 0) {
                swig_hawiinav_didi.RG_SetVPMode(engineHandle, VPMode_t.AutoPassViaPointMode);
            } else {
                swig_hawiinav_didi.RG_SetVPMode(engineHandle, VPMode_t.ManualPassViaPointMode);
                if (mode == 2) {
                    swig_hawiinav_didi.RG_SetUseManualPassViaPointTrigger(engineHandle, true);
                }
            }
        }
        return 1;
    }

    /**
     * Returns 1 when there is no handle; otherwise it returns the native result of passing the
     * next via point.
     */
    public synchronized int forcePassNext() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle == null) {
            return 1;
        }
        return swig_hawiinav_didi.RG_PassViaPoint(engineHandle);// 强制通过途经点
    }

    /**
     * Same native call as RG_MannalVoice, returning its result.
     */
    public synchronized int playMannalVoice() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_MannalVoice(engineHandle);
    }

    /**
     * Changes the Java flag only together with the native setting, so both stay in step. Without a
     * handle the value is dropped and mjoEnabled keeps its old value.
     */
    public synchronized void setMJOEnabled(boolean value) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (engineHandle != null) {
            mjoEnabled = value;
            swig_hawiinav_didi.RG_SetMjoEnable(engineHandle, value);
        }
    }


    /**
     * Adds route totals, the first lane item, hints, jam and curve state, and the route-end
     * position to the intersection fields.
     */
    public static class GuidInfo extends IntersectionInfo {

        public int leftTime = 0;
        public int RouteLeftDistance = 0;
        public RouteGuidanceLaneInfo laneInfo;
        /**
         * None of the methods above assign it, so it keeps -1 unless a caller sets it.
         */
        public int hint = -1;
        public int[] hints;
        public boolean hasJamSection = false;
        public LatLng jamSectionEndPoint = new LatLng(0, 0);

        public boolean inCurveSegment = false;
        /**
         * curveStart and curveEnd are filled only together with inCurveSegment being true.
         * Otherwise they stay 0.
         */
        public int curveStart;
        public int curveEnd;
        public String cachedId = null;

        /**
         * Formats targetCoorIndex and targetShapeOffset with two decimals, for example 12 and
         * 3.456 become "12_3.46". The id is computed once, so later changes to those fields do not
         * change it. Because the default locale is used, some locales produce a comma separator,
         * such as "12_3,46".
         */
        public String getId() {
            if (cachedId == null) {
                cachedId = String.format(Locale.getDefault(), "%d_%.2f",
                        targetCoorIndex,
                        targetShapeOffset);
            }
            return cachedId;
        }

        /**
         * Route end position, filled by both Rg_GetGuidInfo and Rg_GetNextGuidInfo.
         */
        public int timeEndCoorIndex = 0;
        public double timeEndShapeOffset = 0;
        public LatLng timeEndPos = new LatLng(0, 0);

        @Override
        public String toString() {
            // The toString output leaves out the curve and route-end fields.
            return super.toString() + " GuidInfo{ " + leftTime +
                    "," + RouteLeftDistance + "," + laneInfo + "," + hint + "," + Arrays.toString(hints) + "," + hasJamSection + "," + jamSectionEndPoint + "}";
        }
    }

    /**
     * msg and mPos are filled by getRoadMarkers, but mRouteId is not.
     */
    public static class MarkerInfo {
        public long mRouteId;
        public LatLng mPos;
        public String msg;
    }

    /**
     * Section bounds as route coordinate indexes, plus their converted LatLng points.
     */
    public static class MarkerSection {
        public long routeId;
        public int startNum;
        public int endNum;
        public LatLng startPoint;
        public LatLng endPoint;
    }

    /**
     * Filled only when the code-section query reports a supplement start, with non-negative
     * indexes.
     */
    public static class CodeSection {
        public long routeId;
        public int startNum;
        public int endNum;
        public int code;
        public LatLng startPoint;
        public LatLng endPoint;
        public String codeName;
    }

    /**
     * targetPos and newTargetPos are final, so the query methods write converted coordinates into
     * these same objects instead of replacing them.
     */
    public static class IntersectionInfo {
        public int targetCoorIndex = 0;
        public double targetShapeOffset = 0.f;
        public final LatLng targetPos = new LatLng(0, 0);
        public int actionLength = 0;
        public int maxActionLength = 0;
        /**
         * connectionLength keeps the native long, while the action lengths are narrowed to int by
         * the query methods.
         */
        public long connectionLength = 0;
        public int newTargetCoorIndex = 0;
        public double newTargetShapeOffset = 0.f;
        public float newTargetOffsetRate = 0.f;
        public final LatLng newTargetPos = new LatLng(0, 0);
        public int tailMaxActionLength = 0;
        /**
         * Default turn code, kept only when no intersection was read.
         */
        public int turnIcon = 1;
        public boolean hasNewTargetPoint;
        public long[] newTurnIcons;
        public long continuousTurnIndex;
        /**
         * Set only by Rg_GetGuidInfo. The next and previous intersection queries leave it false.
         */
        public boolean showNextIntersection;

        public String continuousRoadName;
        /**
         * Default placeholder. The query methods overwrite it with the converted out-road name,
         * which can be null.
         */
        public String roadSigns = "无名路";

        /**
         * Distance from the vehicle to this intersection's target, copied from the matched item.
         */
        public int segmentLeftDistance = 0;

        @Override
        public String toString() {
            return "IntersectionInfo{ " + targetCoorIndex + "," + targetShapeOffset + "," + targetPos +
                    "," + actionLength + "," + maxActionLength + "," + connectionLength + ", newTargetCoorIndex=" + newTargetCoorIndex + "," + newTargetShapeOffset + "," + newTargetOffsetRate + "," + newTargetPos + "," + turnIcon + ", newTurnIcons=" + Arrays.toString(newTurnIcons) + "," + roadSigns + "," + segmentLeftDistance + "," + tailMaxActionLength + "," + continuousTurnIndex + "," + continuousRoadName + '}';
        }
    }
}
