package com.didi.hawiinav.swig;

/**
 * Stands in for the route-guidance engine's SWIG entry points; the native library is not part of
 * this build. A position-matching (PG) handler is a plain token: routes handed to it are dropped,
 * no fix is ever matched (status 0, the input position is handed back) and offset rates fail.
 * The guidance engine (RG_Create) is a plain token too: its route queries hand out nothing (counts 0),
 * calls with a status fail (NG_RET_FAIL) and setters do nothing.
 */
public class swig_hawiinav_didi implements swig_hawiinav_didiConstants {
  private static final java.util.concurrent.atomic.AtomicLong nextHandle =
      new java.util.concurrent.atomic.AtomicLong(1);

  public static SWIGTYPE_p_void RG_PG_CreateVPHandler(int type) {
    return new SWIGTYPE_p_void(nextHandle.getAndIncrement(), false);
  }

  public static void RG_PG_DestroyVPHandler(SWIGTYPE_p_void handler) {
  }

  public static void RG_PG_SetMJOMode(SWIGTYPE_p_void handler, boolean enable) {
  }

  public static void RG_PG_SetRoute(SWIGTYPE_p_void handler, RGGeoPoint_t points, int count) {
  }

  /** Not matched: status 0, out gets the input position and heading. */
  public static int RG_PG_Match(SWIGTYPE_p_void handler, RGGPSPoint_t gps, RGGPSPoint_t out) {
    if (gps != null && out != null) {
      out.setRouteMapPos(gps.getRouteMapPos());
      out.setHeading(gps.getHeading());
    }
    return 0;
  }

  /** Fails (-1); rate is left as it is. */
  public static int RG_PG_GetOffsetRate(SWIGTYPE_p_void handler, RGMapRoutePoint_t pos, double[] rate) {
    return -1;
  }

  /** -1: the engine cannot tell the along-route distance (callers fall back to a straight line). */
  public static int RG_PG_DistanceTwoPoint(SWIGTYPE_p_void handler, RGMapRoutePoint_t from, RGGeoPoint_t to) {
    return -1;
  }

  /** No route data without the engine: count[0] is 0 and nothing is handed out. */
  public static void RG_GetRouteTags(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int[] count, SWIGTYPE_p_p_RGRouteTag_t tags) {
    setNone(count);
  }

  /** No route data without the engine: count[0] is 0 and nothing is handed out. */
  public static void RG_GetRoadNames(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int[] count, SWIGTYPE_p_p_RGRoadName_t names) {
    setNone(count);
  }

  /** No route data without the engine: count[0] is 0 and nothing is handed out. */
  public static void RG_GetMarkerSections(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int[] count, SWIGTYPE_p_p_RGMarkerSection_t sections) {
    setNone(count);
  }

  /** No code section without the engine: tag and section are left as they are (the tag's value is not set to "1"). */
  public static void RG_GetCodeSection(SWIGTYPE_p_void handler, java.math.BigInteger routeId, RGRouteTag_t tag, RGCodeSection_t section) {
  }

  /** No route data without the engine: count[0] is 0 and nothing is handed out. */
  public static void RG_GetTunnelGeoPoints(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int[] count, SWIGTYPE_p_p_TunnelGeoInfo_t points) {
    setNone(count);
  }

  /** No route data without the engine: count[0] is 0 and nothing is handed out. */
  public static void RG_GetMjoLinkData(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int[] count, SWIGTYPE_p_p_RGMJOLinkModel_t links) {
    setNone(count);
  }

  /** No route data without the engine: count[0] is 0 and nothing is handed out. */
  public static void RG_GetEtas(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int[] count, SWIGTYPE_p_p_RGRemainTime_t etas) {
    setNone(count);
  }

  /** No route data without the engine: count[0] is 0 and nothing is handed out. */
  public static void RG_GetMarkers(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int[] count, SWIGTYPE_p_p_RGDIMarker_t markers) {
    setNone(count);
  }

  /** No route data without the engine: count[0] is 0 and nothing is handed out. */
  public static void RG_GetCanRouteIds(SWIGTYPE_p_void handler, int[] count, SWIGTYPE_p_p_unsigned_long_long routeIds) {
    setNone(count);
  }

  /** No bubble tag without the engine: length[0] is 0 and nothing is handed out. */
  public static void RG_GetCanRouteBubbleTag(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int[] length, SWIGTYPE_p_p_unsigned_char tag) {
    setNone(length);
  }

  /** No text for the AI server without the engine: nothing is handed out. */
  public static void RG_GetTtsToAiServer(SWIGTYPE_p_void handler, SWIGTYPE_p_p_unsigned_short content) {
  }

  /**
   * Copies size UTF-16 units from a native buffer as little-endian bytes (2 per unit); units never set are 0, so
   * without the engine the text is empty.
   */
  public static byte[] cdata_UShort(SWIGTYPE_p_unsigned_short ptr, int size) {
    if (ptr == null || size <= 0) {
      return new byte[0];
    }
    ng_wcharArray units = ng_wcharArray.frompointer(ptr);
    byte[] bytes = new byte[size * 2];
    for (int i = 0; i < size; i++) {
      int unit = units.getitem(i);
      bytes[i * 2] = (byte) unit;
      bytes[i * 2 + 1] = (byte) (unit >> 8);
    }
    return bytes;
  }

  // Without the engine the calls below fail (NG_RET_FAIL) and leave their out parameters as the caller set them.

  public static int RG_ExclusiveSelectRoute(SWIGTYPE_p_void handler, java.math.BigInteger routeId, RGSelectRouteTypeEnum type) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static int RG_NonExclusiveSelectRoute(SWIGTYPE_p_void handler, java.math.BigInteger routeId, RGSelectRouteTypeEnum type) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static int RG_GetMatchedPoint(SWIGTYPE_p_void handler, java.math.BigInteger routeId, RGGPSPoint_t point) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static int RG_ClearTrafficIconPoints(SWIGTYPE_p_void handler, java.math.BigInteger routeId) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static int RG_GetEtaEdaToIdxDestination(SWIGTYPE_p_void handler, int destIdx, int[] eta, int[] eda) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static int RG_GetCurActiveDisplayItem(SWIGTYPE_p_void handler, RGDIKindEnum kind, int index, RGDIInfo_t info) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static int RG_MannalVoice(SWIGTYPE_p_void handler) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static int RG_PassViaPoint(SWIGTYPE_p_void handler) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static int RG_SetGpsWeak(SWIGTYPE_p_void handler, boolean weak) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static int RG_SetGuideType(SWIGTYPE_p_void handler, int type) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static int RG_UpdateApolloPara() {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static int RG_SetDayNightMode(SWIGTYPE_p_void handler, RGZoneDayNightMode mode) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static int RG_SetRgData(SWIGTYPE_p_void handler, byte[] data, int size, int bornTime, int simGpsRate, boolean simFlag, java.math.BigInteger baseTime, RGGPSPoint_t bornGps, boolean fromParallelRoad) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static int RG_CalculateIntersectionOfCurrentRoute(SWIGTYPE_p_void handler, RGGeoPoint_t points, RGGeoPoint_t subPoints, int count, RGMapRoutePoint_t out, int[] outCount) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static int RG_GetActiveLargeMapDistances(SWIGTYPE_p_void handler, int[] totalDis, int[] validDis) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static int RG_GetNextMatchedDisplayIntersectionItem(SWIGTYPE_p_void handler, RGDIInfo_t info) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static int RG_GetPreviousMatchedDisplayIntersectionItem(SWIGTYPE_p_void handler, RGDIInfo_t info) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  /** No display items without the engine. */
  public static int RG_GetCurActiveDisplayItemCnt(SWIGTYPE_p_void handler, RGDIKindEnum kind) {
    return 0;
  }

  /** No route without the engine: id 0. */
  public static java.math.BigInteger RG_GetBestRouteId(SWIGTYPE_p_void handler) {
    return java.math.BigInteger.ZERO;
  }

  /** No route without the engine: id 0. */
  public static java.math.BigInteger RG_GetCurRouteId(SWIGTYPE_p_void handler) {
    return java.math.BigInteger.ZERO;
  }

  /** No route without the engine: length 0. */
  public static int GetLengthByTrafficStatus(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int status) {
    return 0;
  }

  /** -1: the engine cannot tell the along-route distance. */
  public static int RG_DistanceBetweenPoints(RGGeoPoint_t from, RGGeoPoint_t to) {
    return -1;
  }

  /** No route without the engine: type 0. */
  public static int RG_GetRouteEventType(SWIGTYPE_p_void handler, java.math.BigInteger routeId) {
    return 0;
  }

  /** No route without the engine: nothing saved. */
  public static int RG_GetRouteSavingTime(SWIGTYPE_p_void handler, java.math.BigInteger routeId) {
    return 0;
  }

  /** No traffic light ahead without the engine. */
  public static int RG_GetTrafficLightIdxOfCurVehicleFront(SWIGTYPE_p_void handler, java.math.BigInteger routeId) {
    return -1;
  }

  /** Without the engine the car is never placed on a crowded road. */
  public static boolean RG_IsVehicleInCrowedRoad(SWIGTYPE_p_void handler) {
    return false;
  }

  /** Without the engine the car is never placed in a jam. */
  public static boolean RG_IsVehicleInJamSection(SWIGTYPE_p_void handler, RGMapRoutePoint_t end) {
    return false;
  }

  /** Without the engine the car is never placed on a curve. */
  public static boolean RG_IsVehicleInCurveSegment(SWIGTYPE_p_void handler, int[] startCoorIndex, int[] endCoorIndex) {
    return false;
  }

  /** Version of the engine; 0, none is loaded. */
  public static int RG_GetNavVersion() {
    return 0;
  }

  /** Route data (PB) version of the engine; 0, none is loaded. */
  public static int getPbVersionFromNative() {
    return 0;
  }

  /** No route data without the engine: the count is 0 and nothing is handed out. */
  public static void RG_GetMapPoints(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int[] count, SWIGTYPE_p_p_RGGeoPoint_t points) {
    setNone(count);
  }

  /** No route data without the engine: the count is 0 and nothing is handed out. */
  public static void RG_GetTrafficLights(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int[] count, SWIGTYPE_p_p_RGMapRoutePoint_t lights) {
    setNone(count);
  }

  /** No route data without the engine: the count is 0 and nothing is handed out. */
  public static void RG_GetToastInfos(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int[] count, SWIGTYPE_p_p_RGToastInfo_t toasts) {
    setNone(count);
  }

  /** No route data without the engine: the count is 0 and nothing is handed out. */
  public static void RG_GetRouteType(SWIGTYPE_p_void handler, int[] type) {
    setNone(type);
  }

  // Without the engine the calls below do nothing; out parameters keep what the caller set.

  public static void LogJavaConfig(int level, boolean enabled) {
  }

  public static void RG_AddNewRouteData(SWIGTYPE_p_void handler, byte[] data, int size, int a, int b, int c) {
  }

  public static void RG_AddRouteSelectBroadcast(SWIGTYPE_p_void handler, String text) {
  }

  public static void RG_ClearTemporaryVoice(SWIGTYPE_p_void handler, RGTemporaryVoiceTypeEnum type) {
  }

  public static void RG_CloseCurrentMjo(SWIGTYPE_p_void handler) {
  }

  public static void RG_Destroy(SWIGTYPE_p_void handler) {
  }

  public static void RG_DistanceOfTwoRoutePoint_Wrap(SWIGTYPE_p_void handler, double x1, double y1, int coorIdx1, double shapeOffset1, double x2, double y2, int coorIdx2, double shapeOffset2, int[] distance) {
  }

  public static void RG_GetDistanceToTerminalPoint(SWIGTYPE_p_void handler, java.math.BigInteger routeId, long[] distance) {
  }

  public static void RG_GetIdxTrafficLightsCnt(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int index, long[] count) {
  }

  public static void RG_GetLastMatchedDisplayDestinationItem(SWIGTYPE_p_void handler, RGDIInfo_t info) {
  }

  public static void RG_GetLastMatchedDisplayIntersectionItem(SWIGTYPE_p_void handler, RGDIInfo_t info) {
  }

  public static void RG_GetLastMatchedSucessPoint(SWIGTYPE_p_void handler, java.math.BigInteger routeId, RGGPSPoint_t point) {
  }

  public static void RG_GetRouteJamCost(SWIGTYPE_p_void handler, java.math.BigInteger routeId, long[] cost) {
  }

  public static void RG_GetTrafficInfo(SWIGTYPE_p_void handler, java.math.BigInteger routeId, RGTrafficInfo_t info) {
  }

  public static void RG_GetTrafficLightsCnt(SWIGTYPE_p_void handler, java.math.BigInteger routeId, long[] count, boolean all) {
  }

  public static void RG_GetTrafficTime(SWIGTYPE_p_void handler, java.math.BigInteger routeId, long[] time) {
  }

  public static void RG_InsertTemporaryVoice(SWIGTYPE_p_void handler, RGTemporaryVoice_t voice) {
  }

  public static void RG_IsHaveMJOEvent(SWIGTYPE_p_void handler, java.math.BigInteger routeId, boolean[] hasEvent) {
  }

  public static void RG_Pause(SWIGTYPE_p_void handler) {
  }

  public static void RG_Resume(SWIGTYPE_p_void handler) {
  }

  public static void RG_SetAccidentDialogState(SWIGTYPE_p_void handler, java.math.BigInteger eventId, boolean shown, boolean accepted) {
  }

  public static void RG_SetAvoidJamType(SWIGTYPE_p_void handler, RGAvoidJamTypeEnum type) {
  }

  public static void RG_SetBriefVoiceInfo(SWIGTYPE_p_void handler, RGVoicePlayModeEnum mode, String path) {
  }

  public static void RG_SetMjoEnable(SWIGTYPE_p_void handler, boolean enable) {
  }

  public static void RG_SetNeedIncreasePlayPriority(SWIGTYPE_p_void handler, boolean need) {
  }

  public static void RG_SetRejectAvoidJam(SWIGTYPE_p_void handler, boolean reject) {
  }

  public static void RG_SetSystemTimeValid(SWIGTYPE_p_void handler, boolean valid) {
  }

  public static void RG_SetTrafficAccidentOption(SWIGTYPE_p_void handler, boolean a, boolean b) {
  }

  public static void RG_SetTrafficJamDialogState(SWIGTYPE_p_void handler, int state, boolean shown) {
  }

  public static void RG_SetTrafficStatus(SWIGTYPE_p_void handler, byte[] data, int size, int type) {
  }

  public static void RG_SetUseManualPassViaPointTrigger(SWIGTYPE_p_void handler, boolean manual) {
  }

  public static void RG_SetVPMode(SWIGTYPE_p_void handler, VPMode_t mode) {
  }

  public static void RG_SetVpAccLimit(int limit) {
  }

  public static void RG_SetVpOutWayDis(int distance) {
  }

  public static void RG_SwitchVoicePkg(SWIGTYPE_p_void handler, String path) {
  }

  public static void RG_UpdateOnlyEtas(SWIGTYPE_p_void handler, int count, RGTrafficEtasInfo_t etas) {
  }

  public static void RG_UpdateTrafficEtas(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int count, int[] etas) {
  }

  public static void RG_VoicePlayFinish(SWIGTYPE_p_void handler, String text, RGVoicePlayStateEnum state) {
  }

  public static void SetAlternativeOpeningEnable(SWIGTYPE_p_void handler, boolean enabled) {
  }

  public static void rg_api_SetReadyToAddRouteCallback(SWIGTYPE_p_void handler, boolean enabled) {
  }

  public static void rg_api_SetSimTickCountCallback(boolean enabled) {
  }

  public static void rg_api_SimTickCountIncrease() {
  }

  /**
   * Appends count points of the native array at ptr (Mercator x/y) to latLngs as LatLng (the projection only, no
   * engine needed).
   */
  @SuppressWarnings("unchecked")
  public static void RG_RGGeoPoints2LatLngs(long ptr, long count, java.util.ArrayList latLngs) {
    if (ptr == 0 || latLngs == null) {
      return;
    }
    RGGeoPoint_tArray points = new RGGeoPoint_tArray(ptr, false);
    double[] lon = new double[1];
    double[] lat = new double[1];
    for (int i = 0; i < count; i++) {
      RGGeoPoint_t point = points.getitem(i);
      swig_hawiinav_didiJNI.RG_Mercator2LonLat_Wrap(point.getLng(), point.getLat(), lon, lat);
      latLngs.add(new com.didi.map.outer.model.LatLng(lat[0], lon[0]));
    }
  }

  /**
   * Not matched without the engine: out gets the input fix as it is (position, heading, speed, time, source),
   * pointIndex is left as it is.
   */
  public static void RG_SetGPSPointWrap(SWIGTYPE_p_void handler, com.didi.hawiinav.core.model.car.RouteGuidanceGPSPoint in,
      com.didi.hawiinav.core.model.car.RouteGuidanceGPSPoint out, int[] pointIndex) {
    if (in == null || out == null) {
      return;
    }
    if (in.point != null) {
      out.point = new com.didi.map.outer.model.LatLng(in.point.latitude, in.point.longitude);
      out.originPoint = new com.didi.map.outer.model.LatLng(in.point.latitude, in.point.longitude);
    }
    out.accuracy = in.accuracy;
    out.heading = in.heading;
    out.velocity = in.velocity;
    out.timestamp = in.timestamp;
    out.source = in.source;
  }

  private static final java.util.concurrent.atomic.AtomicLong nextEngineHandle =
      new java.util.concurrent.atomic.AtomicLong(1);

  /** A plain token stands for the engine: the calls made with it do nothing or fail (see each). */
  public static SWIGTYPE_p_void RG_Create(RGCreatPara_t para) {
    return new SWIGTYPE_p_void(nextEngineHandle.getAndIncrement(), false);
  }

  public static void RG_SetTrafficAccidentConfig(SWIGTYPE_p_void handler, RGAccidentConfig_t config) {
  }

  public static void RG_SetCommonParams(SWIGTYPE_p_void handler, RGNaviCommonParams_t params) {
  }

  public static void RG_SetRouteRequestOption(SWIGTYPE_p_void handler, RGRouteRequestOption_t option) {
  }

  public static void RG_GetGpsHealth(SWIGTYPE_p_void handler, GpsHealth_t health) {
  }

  public static void RG_GetArrvieInfo(SWIGTYPE_p_void handler, RGBIArrvie_t info) {
  }

  public static void RG_GetMatchedRouteInfo(SWIGTYPE_p_void handler, RGMatchedRouteInfo_t info) {
  }

  public static void RG_GetDriverYawReason(SWIGTYPE_p_void handler, java.math.BigInteger routeId, RGDriverYawReasonInfo_t info) {
  }

  public static void RG_SetCameraDisplayStyle(SWIGTYPE_p_void handler, RGCameraDisplayStyle style) {
  }

  public static void RG_SetPageType(SWIGTYPE_p_void handler, RGPageTypeEnum type) {
  }

  public static void RG_SetFunctionControlParams(SWIGTYPE_p_void handler, RGFunctionControlParams_t params) {
  }

  public static void RG_SetVoiceAssistantState(SWIGTYPE_p_void handler, RGVoiceAssistantStateEnum state) {
  }

  /** No opening voice without the engine. */
  public static int RG_OpeningVoice(SWIGTYPE_p_void handler, RGGPSPoint_t gps, RGVISentenceScenceEnum scene) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  public static void RG_SetVoiceOnLineComposeInfo(SWIGTYPE_p_void handler, RGVoiceOnLineComposePara_t para) {
  }

  /** Without the engine the icon points are not taken (NG_RET_FAIL). */
  public static int RG_SetTrafficIconPoints(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int navMode, RGTrafficIconPoint_t points) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  /** No route data without the engine: count[0] is 0 and nothing is handed out. */
  public static void RG_GetLinkBriefs(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int[] count, SWIGTYPE_p_p_LinkBrief_t links) {
    setNone(count);
  }

  /** No route data without the engine: count[0] is 0 and nothing is handed out. */
  public static void RG_GetTrafficLines(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int[] count, SWIGTYPE_p_p_RGTrafficLine_t lines) {
    setNone(count);
  }

  /** No route data without the engine: count[0] is 0 and nothing is handed out. */
  public static void RG_GetReasonIcons(SWIGTYPE_p_void handler, java.math.BigInteger routeId, int[] count, SWIGTYPE_p_p_RGReasonForUnreasonableRoute_t reasons) {
    setNone(count);
  }

  public static void RG_AddSafeNotifyInfo(SWIGTYPE_p_void handler, RGSafeNotifyInfo_t info) {
  }

  public static void RG_NotifyAppAction(SWIGTYPE_p_void handler, RGAppActionType actionType) {
  }

  /** The engine never calls back, so the callback is not kept. */
  public static void rg_api_setcallback(SWIGTYPE_p_void handler, com.didi.hawiinav.core.model.NavigationJniCbk cbk) {
  }

  /** No voice text without the engine: NG_RET_FAIL, content is left as it is. */
  public static int RG_GetNextActionVoiceContent(SWIGTYPE_p_void handler, SWIGTYPE_p_p_unsigned_short content, RGQueryActionVoiceTypeEnum type) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  /** The route answer cannot be parsed without the engine: null (callers take it as a failed parse). */
  public static RGNaviGuideInfos_t parseNgTrafficLines(byte[] data, int size) {
    return null;
  }

  public static void deleteRGNaviGuideInfos(RGNaviGuideInfos_t infos) {
  }

  /** The route answer cannot be parsed without the engine: no parser (null), so callers get no routes. */
  public static SWIGTYPE_p_void Nav_CreatePbParser(byte[] data, int size, int timeSeconds) {
    return null;
  }

  public static void Nav_DestroyPbParser(SWIGTYPE_p_void parser) {
  }

  /** Nothing parsed: the holder keeps its null value. */
  public static void Nav_GetPbData(SWIGTYPE_p_void parser, SWIGTYPE_p_p_RGPbData_t data) {
  }

  /** Routes handed to the engine are dropped. */
  public static void RG_AddNewRouteDataV2(SWIGTYPE_p_void handler, SWIGTYPE_p_void parser, int mjoEnable) {
  }

  /** The route cannot be set without the engine: NG_RET_FAIL. */
  public static int RG_SetRgDataV2(SWIGTYPE_p_void handler, SWIGTYPE_p_void parser, boolean simFlag, java.math.BigInteger routeId, RGGPSPoint_t bornGps, boolean fromParallelRoad) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  /** The route data cannot be appended without the engine: NG_RET_FAIL. */
  public static int RG_TryAppendBigProtobufDataV2(SWIGTYPE_p_void handler, SWIGTYPE_p_void parser, boolean isFinished, java.math.BigInteger routeId, RGGPSPoint_t bornGps, boolean fromParallelRoad) {
    return swig_hawiinav_didiConstants.NG_RET_FAIL;
  }

  private static void setNone(int[] count) {
    if (count != null && count.length > 0) {
      count[0] = 0;
    }
  }
}
