package com.didi.hawiinav.core.model;

import com.didi.hawiinav.swig.RGBIInfo_t;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDiscardRouteReason;
import com.didi.hawiinav.swig.RGDisplayItemHappenKind;
import com.didi.hawiinav.swig.RGLostVoiceInfoToSever_t;
import com.didi.hawiinav.swig.RGSlopeInfo_t;
import com.didi.hawiinav.swig.RGVIPrefixKindEnum;
import com.didi.hawiinav.swig.RGVoicePlayOption_t;
import com.didi.hawiinav.swig.RGVoicePriorityEnum;
import com.didi.hawiinav.swig.RGVoiceTargetKindEnum;
import com.didi.hawiinav.swig.SWIGTYPE_p_p_char;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_short;
import com.didi.hawiinav.swig.VDRLinkInfo_t;

/**
 * Callbacks of the route-guidance engine (RouteGuidanceJniWrapper.setCallback). The native engine is not part of
 * this build and never calls back; each callback does nothing here and answers 0.
 */
public class NavigationJniCbk {

    public int RGCallback_AnalysisLog(byte[] bytes, SWIGTYPE_p_p_char swigtype_p_p_char, SWIGTYPE_p_p_char swigtype_p_p_char1, byte[] bytes1, SWIGTYPE_p_unsigned_short swigtype_p_unsigned_short) {
        return 0;
    }

    public int RGCallback_BehaviorHappen(RGBIInfo_t infoBI) {
        return 0;
    }

    public int RGCallback_DisplayHappen(RGDIInfo_t displayInfo, byte[] routeEventId, RGDisplayItemHappenKind kind) {
        return 0;
    }

    public int RGCallback_LostVoicesInfo(RGLostVoiceInfoToSever_t lostVoicesInfo) {
        return 0;
    }

    public int RGCallback_OnDiscardRoute(RGDiscardRouteReason discardReason) {
        return 0;
    }

    public int RGCallback_OnTrafficLightsPosUpdated(int display) {
        return 0;
    }

    public int RGCallback_PassCrossing() {
        return 0;
    }

    public int RGCallback_ReadyToAddRoute(int passForkPoint, byte[] routeData, boolean replaceFlag) {
        return 0;
    }

    public int RGCallback_SlopeInfo(RGSlopeInfo_t slopeInfo) {
        return 0;
    }

    public int RGCallback_VDRInfo(VDRLinkInfo_t linkInfo, int tunnelFlag) {
        return 0;
    }

    public int RGCallback_VoiceHappen(SWIGTYPE_p_unsigned_short voiceMessage, byte[] textBytes,
            RGVIPrefixKindEnum prefixKind, RGVoicePriorityEnum priority, RGVoiceTargetKindEnum targetKind,
            RGVoicePlayOption_t playOption) {
        return 0;
    }
}
