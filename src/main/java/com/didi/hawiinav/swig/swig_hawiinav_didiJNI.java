package com.didi.hawiinav.swig;

/**
 * Stands in for the route-guidance engine's JNI entry points; the native library is not part of
 * this build. The coordinate helpers compute the spherical (web) Mercator projection in Java,
 * in meters, with single-element arrays as out parameters. Structs and vectors live in Java maps
 * keyed by the handle that stands for their native pointer; enum values count from 0 in
 * declaration order.
 */
public class swig_hawiinav_didiJNI {

  /** Native structs: the fields of each, by name, kept here by the handle handed out as its pointer. */
  private static final java.util.Map<Long, java.util.Map<String, Object>> structs =
      new java.util.concurrent.ConcurrentHashMap<>();

  /** Native int vectors, kept here by the handle handed out as their pointer. */
  private static final java.util.Map<Long, java.util.ArrayList<Integer>> intVectors =
      new java.util.concurrent.ConcurrentHashMap<>();
  private static final java.util.concurrent.atomic.AtomicLong nextHandle =
      new java.util.concurrent.atomic.AtomicLong(1);

  private static final double EARTH_HALF_CIRCUMFERENCE = 20037508.342789244;
  private static final double MAX_LATITUDE = 85.05112877980659;

  public static void RG_LonLat2Mercator_Wrap(double lon, double lat, double[] outX, double[] outY) {
    double clampedLat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat));
    double x = lon * EARTH_HALF_CIRCUMFERENCE / 180.0;
    double y = Math.log(Math.tan((90.0 + clampedLat) * Math.PI / 360.0)) / (Math.PI / 180.0);
    y = y * EARTH_HALF_CIRCUMFERENCE / 180.0;
    if (outX != null && outX.length > 0) {
      outX[0] = x;
    }
    if (outY != null && outY.length > 0) {
      outY[0] = y;
    }
  }

  public static void RG_Mercator2LonLat_Wrap(double x, double y, double[] outLon, double[] outLat) {
    double lon = x / EARTH_HALF_CIRCUMFERENCE * 180.0;
    double lat = y / EARTH_HALF_CIRCUMFERENCE * 180.0;
    lat = 180.0 / Math.PI * (2.0 * Math.atan(Math.exp(lat * Math.PI / 180.0)) - Math.PI / 2.0);
    if (outLon != null && outLon.length > 0) {
      outLon[0] = lon;
    }
    if (outLat != null && outLat.length > 0) {
      outLat[0] = lat;
    }
  }

  /** Native value of RGToastKindEnum.RG_ToastKind_FutureTrafficTag (its first constant). */
  public static int RG_ToastKind_FutureTrafficTag_get() { return 0; }

  public static int RGDITrafficLightStatus_None_get() { return 0; }

  public static int RGDITrafficLightStatus_Show_get() { return 1; }

  public static int RGDITrafficLightStatus_Update_get() { return 2; }

  public static int RGDITrafficLightStatus_Hide_get() { return 3; }

  private static java.util.ArrayList<Integer> intVector(long ptr) {
    java.util.ArrayList<Integer> list = intVectors.get(ptr);
    if (list == null) {
      throw new NullPointerException("VectorInt already deleted");
    }
    return list;
  }

  public static long new_VectorInt__SWIG_0() {
    long handle = nextHandle.getAndIncrement();
    intVectors.put(handle, new java.util.ArrayList<Integer>());
    return handle;
  }

  public static long new_VectorInt__SWIG_1(long count) {
    long handle = nextHandle.getAndIncrement();
    java.util.ArrayList<Integer> list = new java.util.ArrayList<>((int) count);
    for (long i = 0; i < count; i++) {
      list.add(0);
    }
    intVectors.put(handle, list);
    return handle;
  }

  public static void delete_VectorInt(long ptr) { intVectors.remove(ptr); }

  public static void VectorInt_add(long ptr, Object self, int x) { intVector(ptr).add(x); }

  public static long VectorInt_size(long ptr, Object self) { return intVector(ptr).size(); }

  public static long VectorInt_capacity(long ptr, Object self) { return intVector(ptr).size(); }

  public static void VectorInt_reserve(long ptr, Object self, long n) { intVector(ptr).ensureCapacity((int) n); }

  public static boolean VectorInt_isEmpty(long ptr, Object self) { return intVector(ptr).isEmpty(); }

  public static void VectorInt_clear(long ptr, Object self) { intVector(ptr).clear(); }

  public static int VectorInt_get(long ptr, Object self, int i) { return intVector(ptr).get(i); }

  public static void VectorInt_set(long ptr, Object self, int i, int val) { intVector(ptr).set(i, val); }

  private static long newStruct() {
    long handle = nextHandle.getAndIncrement();
    structs.put(handle, new java.util.concurrent.ConcurrentHashMap<String, Object>());
    return handle;
  }

  private static Object field(long ptr, String name) {
    java.util.Map<String, Object> fields = structs.get(ptr);
    if (fields == null) {
      throw new NullPointerException("struct already deleted");
    }
    return fields.get(name);
  }

  private static void setField(long ptr, String name, Object value) {
    java.util.Map<String, Object> fields = structs.get(ptr);
    if (fields == null) {
      throw new NullPointerException("struct already deleted");
    }
    if (value == null) {
      fields.remove(name);
    } else {
      fields.put(name, value);
    }
  }

  // Typed reads of a struct field; each gives the field's zero value ("" for text) until it is set.

  private static int intField(long ptr, String name) {
    Object v = field(ptr, name);
    return v == null ? 0 : (Integer) v;
  }

  private static long longField(long ptr, String name) {
    Object v = field(ptr, name);
    return v == null ? 0 : (Long) v;
  }

  private static float floatField(long ptr, String name) {
    Object v = field(ptr, name);
    return v == null ? 0 : (Float) v;
  }

  private static double doubleField(long ptr, String name) {
    Object v = field(ptr, name);
    return v == null ? 0 : (Double) v;
  }

  private static boolean booleanField(long ptr, String name) {
    Object v = field(ptr, name);
    return v != null && (Boolean) v;
  }

  private static String stringField(long ptr, String name) {
    Object v = field(ptr, name);
    return v == null ? "" : (String) v;
  }

  /** Text that stays null until it is set. */
  private static String nullableStringField(long ptr, String name) {
    return (String) field(ptr, name);
  }

  private static java.math.BigInteger bigIntegerField(long ptr, String name) {
    Object v = field(ptr, name);
    return v == null ? java.math.BigInteger.ZERO : (java.math.BigInteger) v;
  }

  private static int[] wcharsField(long ptr, String name) {
    Object v = field(ptr, name);
    return v == null ? new int[0] : (int[]) v;
  }

  /** A struct held by value: made on first read, so it is never null. */
  private static long structField(long ptr, String name) {
    Object v = field(ptr, name);
    if (v == null) {
      v = structs.get(ptr).computeIfAbsent(name, k -> newStruct());
    }
    return (Long) v;
  }

  /** A pointer field: 0 (null) until something was set. */
  private static long pointerField(long ptr, String name) {
    Object v = field(ptr, name);
    return v == null ? 0 : (Long) v;
  }

  public static int RGCameraRiskType_Unknown_get() { return 0; }

  public static int RGCameraRiskType_ManyPeopleSnap_get() { return 1; }

  public static int RGCameraRiskType_LocalStrictSnap_get() { return 2; }

  public static int RGCameraRiskType_SoonSnap_get() { return 3; }

  public static int RGCameraRiskType_RecentNewAddSnap_get() { return 4; }

  public static int RGCameraRiskType_PastSnap_get() { return 5; }

  public static int RGCameraStatus_Old_get() { return 0; }

  public static int RGCameraStatus_New_get() { return 1; }

  public static int RGCameraStatus_Update_get() { return 2; }

  public static void RGDITrafficLightShowSts_t_isLightShrink_set(long ptr, Object self, int value) { setField(ptr, "isLightShrink", value); }

  public static int RGDITrafficLightShowSts_t_isLightShrink_get(long ptr, Object self) { return intField(ptr, "isLightShrink"); }

  public static void RGDITrafficLightShowSts_t_lightSts_set(long ptr, Object self, int value) { setField(ptr, "lightSts", value); }

  public static int RGDITrafficLightShowSts_t_lightSts_get(long ptr, Object self) { return intField(ptr, "lightSts"); }

  public static void RGDITrafficLightShowSts_t_targetPos_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "targetPos", valuePtr); }

  public static long RGDITrafficLightShowSts_t_targetPos_get(long ptr, Object self) { return structField(ptr, "targetPos"); }

  public static void RGDITrafficLightShowSts_t_trafficLightInfo_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "trafficLightInfo", valuePtr); }

  public static long RGDITrafficLightShowSts_t_trafficLightInfo_get(long ptr, Object self) { return structField(ptr, "trafficLightInfo"); }

  public static long RGFutureEta_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGFutureEta_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGFutureEta_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGFutureEta_tArray_cast(long ptr, Object self) { return ptr; }

  public static int RGNavKind_None_get() { return 0; }

  public static int RGNavKind_Driver_get() { return 1; }

  public static int RGNavKind_Passenger_get() { return 2; }

  public static int RGNavKind_CarNav_get() { return 3; }

  public static int RGNavKind_Walk_get() { return 4; }

  public static int RGNavKind_Ride_get() { return 5; }

  public static long RGRouteFutureEta_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGRouteFutureEta_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGRouteFutureEta_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGRouteFutureEta_tArray_cast(long ptr, Object self) { return ptr; }

  public static void RGSegInfo_t_edas_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "edas", valuePtr); }

  public static long RGSegInfo_t_edas_get(long ptr, Object self) {
    Object v = field(ptr, "edas");
    if (v == null) {
      long p = new_VectorInt__SWIG_0();
      setField(ptr, "edas", p);
      return p;
    }
    return (Long) v;
  }

  public static void RGSegInfo_t_etas_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "etas", valuePtr); }

  public static long RGSegInfo_t_etas_get(long ptr, Object self) {
    Object v = field(ptr, "etas");
    if (v == null) {
      long p = new_VectorInt__SWIG_0();
      setField(ptr, "etas", p);
      return p;
    }
    return (Long) v;
  }

  public static void RGSfcRestrictHintRes_needUpdate_set(long ptr, Object self, boolean value) { setField(ptr, "needUpdate", value); }

  public static boolean RGSfcRestrictHintRes_needUpdate_get(long ptr, Object self) { return booleanField(ptr, "needUpdate"); }

  public static void RGSfcRestrictHintRes_restrictStatus_set(long ptr, Object self, int value) { setField(ptr, "restrictStatus", value); }

  public static int RGSfcRestrictHintRes_restrictStatus_get(long ptr, Object self) { return intField(ptr, "restrictStatus"); }

  public static int RG_VOICE_PLAY_FINISH_get() { return 0; }

  public static int RG_VOICE_PLAY_CANCEL_get() { return 1; }

  public static int RG_VOICE_PLAY_ERROR_get() { return 2; }

  public static int RGYawVoiceInteractionKind_Null_get() { return 0; }

  public static int RGYawVoiceInteractionKind_NarrowRoad_get() { return 1; }

  public static int RGYawVoiceInteractionKind_MergeTooLate_get() { return 2; }

  public static void VPMatchResultInfo_match_version_set(long ptr, Object self, int value) { setField(ptr, "match_version", value); }

  public static int VPMatchResultInfo_match_version_get(long ptr, Object self) { return intField(ptr, "match_version"); }

  public static void VPMatchResultInfo_difference_distance_set(long ptr, Object self, int value) { setField(ptr, "difference_distance", value); }

  public static int VPMatchResultInfo_difference_distance_get(long ptr, Object self) { return intField(ptr, "difference_distance"); }

  public static void VPMatchResultInfo_shape_offset_set(long ptr, Object self, float value) { setField(ptr, "shape_offset", value); }

  public static float VPMatchResultInfo_shape_offset_get(long ptr, Object self) { return floatField(ptr, "shape_offset"); }

  public static void VPMatchResultInfo_coor_index_set(long ptr, Object self, int value) { setField(ptr, "coor_index", value); }

  public static int VPMatchResultInfo_coor_index_get(long ptr, Object self) { return intField(ptr, "coor_index"); }

  public static void VPMatchResultInfo_oraEda_set(long ptr, Object self, int value) { setField(ptr, "oraEda", value); }

  public static int VPMatchResultInfo_oraEda_get(long ptr, Object self) { return intField(ptr, "oraEda"); }

  public static void VPMatchResultInfo_engineEda_set(long ptr, Object self, int value) { setField(ptr, "engineEda", value); }

  public static int VPMatchResultInfo_engineEda_get(long ptr, Object self) { return intField(ptr, "engineEda"); }


  public static long new_RGDITrafficLightShowSts_t() { return newStruct(); }

  public static void delete_RGDITrafficLightShowSts_t(long ptr) { structs.remove(ptr); }

  public static long new_RGFutureEta_tArray(int nelements) { return newStruct(); }

  public static void delete_RGFutureEta_tArray(long ptr) { structs.remove(ptr); }

  public static long new_RGRouteFutureEta_tArray(int nelements) { return newStruct(); }

  public static void delete_RGRouteFutureEta_tArray(long ptr) { structs.remove(ptr); }

  public static long new_RGSegInfo_t() { return newStruct(); }

  public static void delete_RGSegInfo_t(long ptr) { structs.remove(ptr); }

  public static long new_RGSfcRestrictHintRes() { return newStruct(); }

  public static void delete_RGSfcRestrictHintRes(long ptr) { structs.remove(ptr); }

  public static long new_VPMatchResultInfo() { return newStruct(); }

  public static void delete_VPMatchResultInfo(long ptr) { structs.remove(ptr); }

  public static void RGGeoPoint_t_lng_set(long ptr, Object self, double value) { setField(ptr, "lng", value); }

  public static double RGGeoPoint_t_lng_get(long ptr, Object self) { return doubleField(ptr, "lng"); }

  public static void RGGeoPoint_t_lat_set(long ptr, Object self, double value) { setField(ptr, "lat", value); }

  public static double RGGeoPoint_t_lat_get(long ptr, Object self) { return doubleField(ptr, "lat"); }

  public static long new_RGGeoPoint_t() { return newStruct(); }

  public static void delete_RGGeoPoint_t(long ptr) { structs.remove(ptr); }

  public static void RGMapRoutePoint_t_geoPoint_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "geoPoint", valuePtr); }

  public static long RGMapRoutePoint_t_geoPoint_get(long ptr, Object self) { return structField(ptr, "geoPoint"); }

  public static void RGMapRoutePoint_t_coorIdx_set(long ptr, Object self, int value) { setField(ptr, "coorIdx", value); }

  public static int RGMapRoutePoint_t_coorIdx_get(long ptr, Object self) { return intField(ptr, "coorIdx"); }

  public static void RGMapRoutePoint_t_shapeOffset_set(long ptr, Object self, double value) { setField(ptr, "shapeOffset", value); }

  public static double RGMapRoutePoint_t_shapeOffset_get(long ptr, Object self) { return doubleField(ptr, "shapeOffset"); }

  public static long new_RGMapRoutePoint_t() { return newStruct(); }

  public static void delete_RGMapRoutePoint_t(long ptr) { structs.remove(ptr); }

  public static void RGGPSPoint_t_routeMapPos_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "routeMapPos", valuePtr); }

  public static long RGGPSPoint_t_routeMapPos_get(long ptr, Object self) { return structField(ptr, "routeMapPos"); }

  public static void RGGPSPoint_t_heading_set(long ptr, Object self, float value) { setField(ptr, "heading", value); }

  public static float RGGPSPoint_t_heading_get(long ptr, Object self) { return floatField(ptr, "heading"); }

  public static void RGGPSPoint_t_locationAccuracy_set(long ptr, Object self, float value) { setField(ptr, "locationAccuracy", value); }

  public static float RGGPSPoint_t_locationAccuracy_get(long ptr, Object self) { return floatField(ptr, "locationAccuracy"); }

  public static void RGGPSPoint_t_velocity_set(long ptr, Object self, float value) { setField(ptr, "velocity", value); }

  public static float RGGPSPoint_t_velocity_get(long ptr, Object self) { return floatField(ptr, "velocity"); }

  public static void RGGPSPoint_t_timestamp_set(long ptr, Object self, int value) { setField(ptr, "timestamp", value); }

  public static int RGGPSPoint_t_timestamp_get(long ptr, Object self) { return intField(ptr, "timestamp"); }

  public static void RGGPSPoint_t_flpBearing_set(long ptr, Object self, float value) { setField(ptr, "flpBearing", value); }

  public static float RGGPSPoint_t_flpBearing_get(long ptr, Object self) { return floatField(ptr, "flpBearing"); }

  public static void RGGPSPoint_t_flpConfidence_set(long ptr, Object self, float value) { setField(ptr, "flpConfidence", value); }

  public static float RGGPSPoint_t_flpConfidence_get(long ptr, Object self) { return floatField(ptr, "flpConfidence"); }

  public static void RGGPSPoint_t_flpStatus_set(long ptr, Object self, int value) { setField(ptr, "flpStatus", value); }

  public static int RGGPSPoint_t_flpStatus_get(long ptr, Object self) { return intField(ptr, "flpStatus"); }

  public static void RGGPSPoint_t_source_set(long ptr, Object self, int value) { setField(ptr, "source", value); }

  public static int RGGPSPoint_t_source_get(long ptr, Object self) { return intField(ptr, "source"); }

  public static void RGGPSPoint_t_gpsProvider_set(long ptr, Object self, int value) { setField(ptr, "gpsProvider", value); }

  public static int RGGPSPoint_t_gpsProvider_get(long ptr, Object self) { return intField(ptr, "gpsProvider"); }

  public static void RGGPSPoint_t_vdrConf_set(long ptr, Object self, float value) { setField(ptr, "vdrConf", value); }

  public static float RGGPSPoint_t_vdrConf_get(long ptr, Object self) { return floatField(ptr, "vdrConf"); }

  public static long new_RGGPSPoint_t() { return newStruct(); }

  public static void delete_RGGPSPoint_t(long ptr) { structs.remove(ptr); }

  public static int TemporaryVoice_Location_VDR_get() { return 0; }

  public static int TemporaryVoice_Location_Weak_get() { return 1; }

  public static void RGTemporaryVoice_t_ttsContent_set(long ptr, Object self, String value) { setField(ptr, "ttsContent", value); }

  public static String RGTemporaryVoice_t_ttsContent_get(long ptr, Object self) { return nullableStringField(ptr, "ttsContent"); }

  public static void RGTemporaryVoice_t_duration_set(long ptr, Object self, int value) { setField(ptr, "duration", value); }

  public static int RGTemporaryVoice_t_duration_get(long ptr, Object self) { return intField(ptr, "duration"); }

  public static void RGTemporaryVoice_t_type_set(long ptr, Object self, int value) { setField(ptr, "type", value); }

  public static int RGTemporaryVoice_t_type_get(long ptr, Object self) { return intField(ptr, "type"); }

  public static long new_RGTemporaryVoice_t() { return newStruct(); }

  public static void delete_RGTemporaryVoice_t(long ptr) { structs.remove(ptr); }

  public static void RGFutureEta_t_eta_set(long ptr, Object self, int value) { setField(ptr, "eta", value); }

  public static int RGFutureEta_t_eta_get(long ptr, Object self) { return intField(ptr, "eta"); }

  public static void RGFutureEta_t_timeStamp_set(long ptr, Object self, String value) { setField(ptr, "timeStamp", value); }

  public static String RGFutureEta_t_timeStamp_get(long ptr, Object self) { return nullableStringField(ptr, "timeStamp"); }

  public static long new_RGFutureEta_t() { return newStruct(); }

  public static void delete_RGFutureEta_t(long ptr) { structs.remove(ptr); }

  public static long RGRouteFutureEta_t_featureEtaList_get(long ptr, Object self) { return longField(ptr, "featureEtaList"); }

  public static int RGRouteFutureEta_t_featureEtaCount_get(long ptr, Object self) { return intField(ptr, "featureEtaCount"); }

  public static long new_RGRouteFutureEta_t() { return newStruct(); }

  public static void delete_RGRouteFutureEta_t(long ptr) { structs.remove(ptr); }

  public static java.math.BigInteger RGTrafficLightInfo_t_inlink_get(long ptr, Object self) { return bigIntegerField(ptr, "inlink"); }

  public static java.math.BigInteger RGTrafficLightInfo_t_outlink_get(long ptr, Object self) { return bigIntegerField(ptr, "outlink"); }

  public static long new_RGTrafficLightInfo_t() { return newStruct(); }

  public static void delete_RGTrafficLightInfo_t(long ptr) { structs.remove(ptr); }

  public static int AVOID_JAM_NOT_SHOW_get() { return 0; }

  public static int AVOID_JAM_USE_NEW_get() { return 1; }

  public static int AVOID_JAM_USE_OLD_get() { return 2; }

  public static int RGBIKind_Outway_get() { return 0; }

  public static int RGBIKind_Arrive_get() { return 1; }

  public static int RGBIKind_Hint_get() { return 2; }

  public static int RGBIKind_DownloadEnlargeMap_get() { return 3; }

  public static int RGBIKind_VecEnlargeMap_get() { return 4; }

  public static int RGBIKind_DownloadMJO_get() { return 5; }

  public static int RGBIKind_Mission_get() { return 6; }

  public static int RGBIKind_PackageEnd_get() { return 7; }

  public static int RGBIKind_DownloadStreetViewOfDest_get() { return 8; }

  public static int RGBIKind_DownloadStreetViewOfBoardingPoint_get() { return 9; }

  public static int RGBIKind_MultiEnlargeMap_get() { return 10; }

  public static int RGCameraKind_QujianEnter_get() { return 0; }

  public static int RGCameraKind_QujianExit_get() { return 1; }

  public static int RGCameraKind_LianxuEnter_get() { return 2; }

  public static int RGCameraKind_LianxuExit_get() { return 3; }

  public static int HideType_Normal_get() { return 0; }

  public static int HideType_OutWay_get() { return 1; }

  public static int RGDIKind_Intersection_get() { return 0; }

  public static int RGDIKind_Destination_get() { return 1; }

  public static int RGDIKind_Lane_get() { return 2; }

  public static int RGDIKind_Hint_get() { return 3; }

  public static int RGDIKind_Marker_get() { return 4; }

  public static int RGDIKind_Camera_get() { return 5; }

  public static int RGDIKind_EnlargeMap_get() { return 6; }

  public static int RGDIKind_SpeedIcon_get() { return 7; }

  public static int RGDIKind_TrafficBtnIcon_get() { return 8; }

  public static int RGDIKind_QRPay_get() { return 9; }

  public static int RGDIKind_Camera_V2_get() { return 10; }

  public static int RGDIKind_LimitSpeedSection_Camera_get() { return 11; }

  public static int RGDIKind_TrafficSection_get() { return 12; }

  public static int RGDIKind_IllegalPark_get() { return 13; }

  public static int RGDIKind_Mjo_get() { return 14; }

  public static int RGDIKind_VecEnlargeMap_get() { return 15; }

  public static int RGDIKind_PassPointVerify_get() { return 16; }

  public static int RGDIKind_TrafficAccidentBubble_get() { return 17; }

  public static int RGDIKind_HighWayFacilityInfo_get() { return 18; }

  public static int RGDIKind_TrafficAccidentDialog_get() { return 19; }

  public static int RGDIKind_VDRTips_get() { return 20; }

  public static int RGDIKind_JamDialog_get() { return 21; }

  public static int RGDIKind_TrafficEvent_Radar_get() { return 22; }

  public static int RGDIKind_TrafficSectionSegments_get() { return 23; }

  public static int RGDIKind_TrafficGuideIcon_get() { return 24; }

  public static int RGDIKind_SpaceTimeSafety_get() { return 25; }

  public static int RGDIKind_StreetViewOfDest_get() { return 26; }

  public static int RGDIKind_TrafficCause_get() { return 27; }

  public static int RGDIKind_Avoid_TrafficRegulation_get() { return 28; }

  public static int RGDIKind_StreetViewOfBoardingPoint_get() { return 29; }

  public static int RGDIKind_TrafficLight_Count_Zero_get() { return 30; }

  public static int RGDIKind_MultiEnlargeMap_get() { return 31; }

  public static int RGDIHKind_DisplayItemShow_get() { return 0; }

  public static int RGDIHKind_DisplayItemHide_get() { return 1; }

  public static int RGDIHKind_DisplayItemUpdate_get() { return 2; }

  public static int RGDIHKind_DisplayItemWillShow_get() { return 3; }

  public static int RG_ETA_CAL_SDK_get() { return 0; }

  public static int CONFIG_TYPE_JAM_BUBBLE_MOVE_get() { return 0; }

  public static int RG_GUIDE_ATTR_ENTRY_get() { return 0; }

  public static int RG_GUIDE_ATTR_EXIT_get() { return 1; }

  public static int NEW_ROUTE_get() { return 0; }

  public static int NO_NEW_ROUTE_get() { return 1; }

  public static int NONE_SAFE_NOTIFY_get() { return 0; }

  public static int RG_SAFE_VOICE_FLAG_ONLE_TTS_get() { return 0; }

  public static int RG_SELECT_ROUTE_TYPE_AVOIDJAM_CANCLE_get() { return 0; }

  public static int RG_SELECT_ROUTE_TYPE_NONE_get() { return 1; }

  public static int ToastKind_RouteStrategy_get() { return 0; }

  public static int ToastKind_RouteProfit_get() { return 1; }

  public static int ToastKind_TrafficRestriction_get() { return 2; }

  public static int RGVoicePlayMode_Detail_get() { return 0; }

  public static int RGVoicePlayMode_Brief_get() { return 1; }

  public static int RGVoicePlayMode_Brief_New_get() { return 2; }

  public static int RGVoicePlayMode_Deep_Brief_get() { return 3; }

  public static int RGVoicePlayOption_ForcePlay_get() { return 0; }

  public static int RGZone_Night_Mode_get() { return 0; }

  public static int RGZone_Day_Mode_get() { return 1; }

  public static int TRAFFIC_JAM_SCHOOL_get() { return 0; }

  public static int TRAFFIC_JAM_HOSPITAL_get() { return 1; }

  public static int TRAFFIC_JAM_POI_RAILWAY_STATION_get() { return 2; }

  public static int TRAFFIC_JAM_POI_BUS_STATION_get() { return 3; }

  public static int TRAFFIC_JAM_POI_MALL_get() { return 4; }

  public static int TRAFFIC_JAM_POI_INDUSTRIAL_PARK_get() { return 5; }

  public static int TRAFFIC_JAM_POI_MARKET_get() { return 6; }

  public static int TRAFFIC_JAM_ACCIDENT_get() { return 7; }

  public static int TRAFFIC_JAM_CONSTRUCTION_get() { return 8; }

  public static int TRAFFIC_JAM_TRAFFIC_CONTROL_get() { return 9; }

  public static int TRAFFIC_JAM_MULTI_get() { return 10; }

  public static int TRAFFIC_JAM_IMAGE_get() { return 11; }

  public static int TRAFFIC_JAM_LIGHT_get() { return 12; }

  public static int TRAFFIC_JAM_CHARGE_get() { return 13; }

  public static int TRAFFIC_JAM_EXIT_get() { return 14; }

  public static int TRAFFIC_JAM_REASON_JOIN_MAIN_get() { return 15; }

  public static int TRAFFIC_JAM_REASON_TRAFFIC_INFLOWS_get() { return 16; }

  public static int AutoPassViaPointMode_get() { return 0; }

  public static int ManualPassViaPointMode_get() { return 1; }

  public static void RGRouteNaviCode_routeId_set(long ptr, Object self, java.math.BigInteger value) { setField(ptr, "routeId", value); }

  public static java.math.BigInteger RGRouteNaviCode_routeId_get(long ptr, Object self) { return bigIntegerField(ptr, "routeId"); }

  public static int RGRouteNaviCode_codeValue_get(long ptr, Object self) { return intField(ptr, "codeValue"); }

  public static String RGRouteNaviCode_codeDes_get(long ptr, Object self) { return nullableStringField(ptr, "codeDes"); }

  public static void RGRouteNaviCode_distance_set(long ptr, Object self, int value) { setField(ptr, "distance", value); }

  public static int RGRouteNaviCode_distance_get(long ptr, Object self) { return intField(ptr, "distance"); }

  public static long RGRouteNaviCode_geo_get(long ptr, Object self) { return structField(ptr, "geo"); }

  public static long new_RGRouteNaviCode() { return newStruct(); }

  public static void delete_RGRouteNaviCode(long ptr) { structs.remove(ptr); }

  public static void RGPassingPoint_t_index_set(long ptr, Object self, int value) { setField(ptr, "index", value); }

  public static int RGPassingPoint_t_index_get(long ptr, Object self) { return intField(ptr, "index"); }

  public static void RGPassingPoint_t_coorIdx_set(long ptr, Object self, int value) { setField(ptr, "coorIdx", value); }

  public static int RGPassingPoint_t_coorIdx_get(long ptr, Object self) { return intField(ptr, "coorIdx"); }

  public static void RGPassingPoint_t_geoPoint_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "geoPoint", valuePtr); }

  public static long RGPassingPoint_t_geoPoint_get(long ptr, Object self) { return structField(ptr, "geoPoint"); }

  public static long new_RGPassingPoint_t() { return newStruct(); }

  public static void delete_RGPassingPoint_t(long ptr) { structs.remove(ptr); }

  public static void RGTrafficInfo_t_type_set(long ptr, Object self, int value) { setField(ptr, "type", value); }

  public static int RGTrafficInfo_t_type_get(long ptr, Object self) { return intField(ptr, "type"); }

  public static void RGTrafficInfo_t_distance_set(long ptr, Object self, int value) { setField(ptr, "distance", value); }

  public static int RGTrafficInfo_t_distance_get(long ptr, Object self) { return intField(ptr, "distance"); }

  public static void RGTrafficInfo_t_time_set(long ptr, Object self, int value) { setField(ptr, "time", value); }

  public static int RGTrafficInfo_t_time_get(long ptr, Object self) { return intField(ptr, "time"); }

  public static void RGTrafficInfo_t_roadName_set(long ptr, Object self, int[] value) { setField(ptr, "roadName", value); }

  public static int[] RGTrafficInfo_t_roadName_get(long ptr, Object self) { return wcharsField(ptr, "roadName"); }

  public static boolean RGTrafficInfo_t_inJamSection_get(long ptr, Object self) { return booleanField(ptr, "inJamSection"); }

  public static long new_RGTrafficInfo_t() { return newStruct(); }

  public static void delete_RGTrafficInfo_t(long ptr) { structs.remove(ptr); }

  public static void RGTrafficEtasInfo_t_routeId_set(long ptr, Object self, java.math.BigInteger value) { setField(ptr, "routeId", value); }

  public static java.math.BigInteger RGTrafficEtasInfo_t_routeId_get(long ptr, Object self) { return bigIntegerField(ptr, "routeId"); }

  public static void RGTrafficEtasInfo_t_remainTimeCnt_set(long ptr, Object self, int value) { setField(ptr, "remainTimeCnt", value); }

  public static void RGTrafficEtasInfo_t_remainTimes_set(long ptr, Object self, int[] value) { setField(ptr, "remainTimes", value); }

  public static long new_RGTrafficEtasInfo_t() { return newStruct(); }

  public static void delete_RGTrafficEtasInfo_t(long ptr) { structs.remove(ptr); }

  public static void RGToastInfo_t_kind_set(long ptr, Object self, int value) { setField(ptr, "kind", value); }

  public static int RGToastInfo_t_kind_get(long ptr, Object self) { return intField(ptr, "kind"); }

  public static void RGToastInfo_t_text_set(long ptr, Object self, int[] value) { setField(ptr, "text", value); }

  public static int[] RGToastInfo_t_text_get(long ptr, Object self) { return wcharsField(ptr, "text"); }

  public static long new_RGToastInfo_t() { return newStruct(); }

  public static void delete_RGToastInfo_t(long ptr) { structs.remove(ptr); }

  public static long RGGeoPoint_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGGeoPoint_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGGeoPoint_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGGeoPoint_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGGeoPoint_tArray(int nelements) { return newStruct(); }

  public static void delete_RGGeoPoint_tArray(long ptr) { structs.remove(ptr); }

  public static long RGMapRoutePoint_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGMapRoutePoint_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGMapRoutePoint_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGMapRoutePoint_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGMapRoutePoint_tArray(int nelements) { return newStruct(); }

  public static void delete_RGMapRoutePoint_tArray(long ptr) { structs.remove(ptr); }

  public static long RGToastInfo_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGToastInfo_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGToastInfo_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGToastInfo_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGToastInfo_tArray(int nelements) { return newStruct(); }

  public static void delete_RGToastInfo_tArray(long ptr) { structs.remove(ptr); }

  public static long RGPassingPoint_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGPassingPoint_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGPassingPoint_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGPassingPoint_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGPassingPoint_tArray(int nelements) { return newStruct(); }

  public static void delete_RGPassingPoint_tArray(long ptr) { structs.remove(ptr); }

  public static long RGTrafficEtasInfo_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGTrafficEtasInfo_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGTrafficEtasInfo_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGTrafficEtasInfo_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGTrafficEtasInfo_tArray(int nelements) { return newStruct(); }

  public static void delete_RGTrafficEtasInfo_tArray(long ptr) { structs.remove(ptr); }

  public static int RGDIFlashState_None_get() { return 0; }

  public static int RGDIFlashState_Start_get() { return 1; }

  public static int RGDIFlashState_Stop_get() { return 2; }

  public static int RGDIFlashState_Ongoing_get() { return 3; }

  public static void RGDILane_t_targetPos_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "targetPos", valuePtr); }

  public static long RGDILane_t_targetPos_get(long ptr, Object self) { return structField(ptr, "targetPos"); }

  public static void RGDILane_t_flag_set(long ptr, Object self, String value) { setField(ptr, "flag", value); }

  public static String RGDILane_t_flag_get(long ptr, Object self) { return nullableStringField(ptr, "flag"); }

  public static void RGDILane_t_arrow_set(long ptr, Object self, String value) { setField(ptr, "arrow", value); }

  public static String RGDILane_t_arrow_get(long ptr, Object self) { return nullableStringField(ptr, "arrow"); }

  public static void RGDILane_t_property_set(long ptr, Object self, String value) { setField(ptr, "property", value); }

  public static String RGDILane_t_property_get(long ptr, Object self) { return nullableStringField(ptr, "property"); }

  public static int RGDILane_t_emptyCount_get(long ptr, Object self) { return intField(ptr, "emptyCount"); }

  public static void RGDILane_t_linkId_set(long ptr, Object self, java.math.BigInteger value) { setField(ptr, "linkId", value); }

  public static java.math.BigInteger RGDILane_t_linkId_get(long ptr, Object self) { return bigIntegerField(ptr, "linkId"); }

  public static String RGDILane_t_recflag_get(long ptr, Object self) { return nullableStringField(ptr, "recflag"); }

  public static void RGDILane_t_eventId_set(long ptr, Object self, int value) { setField(ptr, "eventId", value); }

  public static int RGDILane_t_eventId_get(long ptr, Object self) { return intField(ptr, "eventId"); }

  public static int RGDILane_t_recommendState_get(long ptr, Object self) { return intField(ptr, "recommendState"); }

  public static long new_RGDILane_t() { return newStruct(); }

  public static void delete_RGDILane_t(long ptr) { structs.remove(ptr); }

  public static void RGDIDest_t_destNo_set(long ptr, Object self, int value) { setField(ptr, "destNo", value); }

  public static int RGDIDest_t_destNo_get(long ptr, Object self) { return intField(ptr, "destNo"); }

  public static boolean RGDIDest_t_needAccount_get(long ptr, Object self) { return booleanField(ptr, "needAccount"); }

  public static int RGDIDest_t_calEtaType_get(long ptr, Object self) { return intField(ptr, "calEtaType"); }

  public static long new_RGDIDest_t() { return newStruct(); }

  public static void delete_RGDIDest_t(long ptr) { structs.remove(ptr); }

  public static long RGDIInfo_t_infoDIDest_get(long ptr, Object self) { return structField(ptr, "infoDIDest"); }

  public static void RGDIInfo_t_distanceOfVehicleToTarget_set(long ptr, Object self, int value) { setField(ptr, "distanceOfVehicleToTarget", value); }

  public static int RGDIInfo_t_distanceOfVehicleToTarget_get(long ptr, Object self) { return intField(ptr, "distanceOfVehicleToTarget"); }

  public static int RGDIInfo_t_timeOfVehicleToTarget_get(long ptr, Object self) { return intField(ptr, "timeOfVehicleToTarget"); }

  public static long new_RGDIInfo_t() { return newStruct(); }

  public static void delete_RGDIInfo_t(long ptr) { structs.remove(ptr); }

  public static void RGVBIButtonInfo_t_buttonTitle_set(long ptr, Object self, int[] value) { setField(ptr, "buttonTitle", value); }

  public static int[] RGVBIButtonInfo_t_buttonTitle_get(long ptr, Object self) { return wcharsField(ptr, "buttonTitle"); }

  public static void RGVBIButtonInfo_t_buttonType_set(long ptr, Object self, int value) { setField(ptr, "buttonType", value); }

  public static int RGVBIButtonInfo_t_buttonType_get(long ptr, Object self) { return intField(ptr, "buttonType"); }

  public static void RGVBIButtonInfo_t_buttonValue_set(long ptr, Object self, String value) { setField(ptr, "buttonValue", value); }

  public static String RGVBIButtonInfo_t_buttonValue_get(long ptr, Object self) { return nullableStringField(ptr, "buttonValue"); }

  public static void RGVBIButtonInfo_t_buttonPicUrl_set(long ptr, Object self, int[] value) { setField(ptr, "buttonPicUrl", value); }

  public static int[] RGVBIButtonInfo_t_buttonPicUrl_get(long ptr, Object self) { return wcharsField(ptr, "buttonPicUrl"); }

  public static long new_RGVBIButtonInfo_t() { return newStruct(); }

  public static void delete_RGVBIButtonInfo_t(long ptr) { structs.remove(ptr); }

  public static void RGBIMission_t_missionId_set(long ptr, Object self, int value) { setField(ptr, "missionId", value); }

  public static int RGBIMission_t_missionId_get(long ptr, Object self) { return intField(ptr, "missionId"); }

  public static void RGBIMission_t_showPoss_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "showPoss", valuePtr); }

  public static long RGBIMission_t_showPoss_get(long ptr, Object self) { return longField(ptr, "showPoss"); }

  public static long RGBIMission_t_showPossCnt_get(long ptr, Object self) { return longField(ptr, "showPossCnt"); }

  public static void RGBIMission_t_shapeType_set(long ptr, Object self, int value) { setField(ptr, "shapeType", value); }

  public static int RGBIMission_t_shapeType_get(long ptr, Object self) { return intField(ptr, "shapeType"); }

  public static void RGBIMission_t_missionCoors_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "missionCoors", valuePtr); }

  public static long RGBIMission_t_missionCoors_get(long ptr, Object self) { return longField(ptr, "missionCoors"); }

  public static long RGBIMission_t_missionCoorsCnt_get(long ptr, Object self) { return longField(ptr, "missionCoorsCnt"); }

  public static void RGBIMission_t_missionType_set(long ptr, Object self, int value) { setField(ptr, "missionType", value); }

  public static int RGBIMission_t_missionType_get(long ptr, Object self) { return intField(ptr, "missionType"); }

  public static void RGBIMission_t_missionTitle_set(long ptr, Object self, int[] value) { setField(ptr, "missionTitle", value); }

  public static int[] RGBIMission_t_missionTitle_get(long ptr, Object self) { return wcharsField(ptr, "missionTitle"); }

  public static void RGBIMission_t_missionPicUrl_set(long ptr, Object self, int[] value) { setField(ptr, "missionPicUrl", value); }

  public static int[] RGBIMission_t_missionPicUrl_get(long ptr, Object self) { return wcharsField(ptr, "missionPicUrl"); }

  public static void RGBIMission_t_routeId_set(long ptr, Object self, java.math.BigInteger value) { setField(ptr, "routeId", value); }

  public static java.math.BigInteger RGBIMission_t_routeId_get(long ptr, Object self) { return bigIntegerField(ptr, "routeId"); }

  public static void RGBIMission_t_buttonInfo_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "buttonInfo", valuePtr); }

  public static long RGBIMission_t_buttonInfo_get(long ptr, Object self) { return longField(ptr, "buttonInfo"); }

  public static long RGBIMission_t_buttonCnt_get(long ptr, Object self) { return longField(ptr, "buttonCnt"); }

  public static long new_RGBIMission_t() { return newStruct(); }

  public static void delete_RGBIMission_t(long ptr) { structs.remove(ptr); }

  public static long RGVBIButtonInfo_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGVBIButtonInfo_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGVBIButtonInfo_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGVBIButtonInfo_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGVBIButtonInfo_tArray(int nelements) { return newStruct(); }

  public static void delete_RGVBIButtonInfo_tArray(long ptr) { structs.remove(ptr); }

  public static long new_ng_uint64Array(int nelements) { return newStruct(); }

  public static void delete_ng_uint64Array(long ptr) { structs.remove(ptr); }

  /** Values never set read as 0. */
  public static java.math.BigInteger ng_uint64Array_getitem(long ptr, Object self, int index) { return bigIntegerField(ptr, "item" + index); }

  public static void ng_uint64Array_setitem(long ptr, Object self, int index, java.math.BigInteger value) { setField(ptr, "item" + index, value); }

  public static long ng_uint64Array_cast(long ptr, Object self) { return ptr; }

  public static long ng_uint64Array_frompointer(long ptr) { return ptr; }

  /** A null string is kept as "" (the field map holds no nulls). */
  public static void RGRouteTag_t_key_set(long ptr, Object self, String value) { setField(ptr, "key", value == null ? "" : value); }

  public static String RGRouteTag_t_key_get(long ptr, Object self) { return stringField(ptr, "key"); }

  /** A null string is kept as "" (the field map holds no nulls). */
  public static void RGRouteTag_t_value_set(long ptr, Object self, String value) { setField(ptr, "value", value == null ? "" : value); }

  public static String RGRouteTag_t_value_get(long ptr, Object self) { return stringField(ptr, "value"); }

  public static void RGRouteTag_t_pos_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "pos", valuePtr); }

  public static long RGRouteTag_t_pos_get(long ptr, Object self) { return structField(ptr, "pos"); }

  public static long new_RGRouteTag_t() { return newStruct(); }

  public static void delete_RGRouteTag_t(long ptr) { structs.remove(ptr); }

  public static long RGRouteTag_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGRouteTag_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGRouteTag_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGRouteTag_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGRouteTag_tArray(int nelements) { return newStruct(); }

  public static void delete_RGRouteTag_tArray(long ptr) { structs.remove(ptr); }

  public static long new_RGRouteTag_t_pp() { return newStruct(); }

  public static void delete_RGRouteTag_t_pp(long ptr) { structs.remove(ptr); }

  /** 0 (null) until something was assigned. */
  public static long RGRouteTag_t_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }

  public static long RGRouteTag_t_pp_cast(long ptr, Object self) { return ptr; }

  public static long RGRouteTag_t_pp_frompointer(long ptr) { return ptr; }

  public static long RGRoadName_t_beginPos_get(long ptr, Object self) { return structField(ptr, "beginPos"); }

  public static void RGRoadName_t_endPos_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "endPos", valuePtr); }

  public static long RGRoadName_t_endPos_get(long ptr, Object self) { return structField(ptr, "endPos"); }

  public static void RGRoadName_t_roadName_set(long ptr, Object self, int[] value) { setField(ptr, "roadName", value == null ? new int[0] : value); }

  public static int[] RGRoadName_t_roadName_get(long ptr, Object self) { return wcharsField(ptr, "roadName"); }

  public static long new_RGRoadName_t() { return newStruct(); }

  public static void delete_RGRoadName_t(long ptr) { structs.remove(ptr); }

  public static long RGRoadName_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGRoadName_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGRoadName_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGRoadName_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGRoadName_tArray(int nelements) { return newStruct(); }

  public static void delete_RGRoadName_tArray(long ptr) { structs.remove(ptr); }

  public static long new_RGRoadName_t_pp() { return newStruct(); }

  public static void delete_RGRoadName_t_pp(long ptr) { structs.remove(ptr); }

  /** 0 (null) until something was assigned. */
  public static long RGRoadName_t_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }

  public static long RGRoadName_t_pp_cast(long ptr, Object self) { return ptr; }

  public static long RGRoadName_t_pp_frompointer(long ptr) { return ptr; }

  public static long RGMarkerSection_t_beginPos_get(long ptr, Object self) { return structField(ptr, "beginPos"); }

  public static void RGMarkerSection_t_endPos_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "endPos", valuePtr); }

  public static long RGMarkerSection_t_endPos_get(long ptr, Object self) { return structField(ptr, "endPos"); }

  public static long new_RGMarkerSection_t() { return newStruct(); }

  public static void delete_RGMarkerSection_t(long ptr) { structs.remove(ptr); }

  public static long RGMarkerSection_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGMarkerSection_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGMarkerSection_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGMarkerSection_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGMarkerSection_tArray(int nelements) { return newStruct(); }

  public static void delete_RGMarkerSection_tArray(long ptr) { structs.remove(ptr); }

  public static long new_RGMarkerSection_t_pp() { return newStruct(); }

  public static void delete_RGMarkerSection_t_pp(long ptr) { structs.remove(ptr); }

  /** 0 (null) until something was assigned. */
  public static long RGMarkerSection_t_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }

  public static long RGMarkerSection_t_pp_cast(long ptr, Object self) { return ptr; }

  public static long RGMarkerSection_t_pp_frompointer(long ptr) { return ptr; }

  public static long RGCodeSection_t_beginPos_get(long ptr, Object self) { return structField(ptr, "beginPos"); }

  public static void RGCodeSection_t_endPos_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "endPos", valuePtr); }

  public static long RGCodeSection_t_endPos_get(long ptr, Object self) { return structField(ptr, "endPos"); }

  public static void RGCodeSection_t_code_set(long ptr, Object self, int value) { setField(ptr, "code", value); }

  public static int RGCodeSection_t_code_get(long ptr, Object self) { return intField(ptr, "code"); }

  public static String RGCodeSection_t_codeName_get(long ptr, Object self) { return stringField(ptr, "codeName"); }

  public static long new_RGCodeSection_t() { return newStruct(); }

  public static void delete_RGCodeSection_t(long ptr) { structs.remove(ptr); }

  public static long new_RGGeoPoint_t_pp() { return newStruct(); }

  public static void delete_RGGeoPoint_t_pp(long ptr) { structs.remove(ptr); }

  /** 0 (null) until something was assigned. */
  public static long RGGeoPoint_t_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }

  public static long RGGeoPoint_t_pp_cast(long ptr, Object self) { return ptr; }

  public static long RGGeoPoint_t_pp_frompointer(long ptr) { return ptr; }

  public static long new_RGMapRoutePoint_t_pp() { return newStruct(); }

  public static void delete_RGMapRoutePoint_t_pp(long ptr) { structs.remove(ptr); }

  /** 0 (null) until something was assigned. */
  public static long RGMapRoutePoint_t_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }

  public static long RGMapRoutePoint_t_pp_cast(long ptr, Object self) { return ptr; }

  public static long RGMapRoutePoint_t_pp_frompointer(long ptr) { return ptr; }

  public static long new_RGToastInfo_t_pp() { return newStruct(); }

  public static void delete_RGToastInfo_t_pp(long ptr) { structs.remove(ptr); }

  /** 0 (null) until something was assigned. */
  public static long RGToastInfo_t_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }

  public static long RGToastInfo_t_pp_cast(long ptr, Object self) { return ptr; }

  public static long RGToastInfo_t_pp_frompointer(long ptr) { return ptr; }

  public static void TunnelGeoInfo_t_geoPoint_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "geoPoint", valuePtr); }

  public static long TunnelGeoInfo_t_geoPoint_get(long ptr, Object self) { return structField(ptr, "geoPoint"); }

  public static int TunnelGeoInfo_t_coor_index_get(long ptr, Object self) { return intField(ptr, "coor_index"); }

  public static void TunnelGeoInfo_t_end_set(long ptr, Object self, int value) { setField(ptr, "end", value); }

  public static int TunnelGeoInfo_t_end_get(long ptr, Object self) { return intField(ptr, "end"); }

  public static int TunnelGeoInfo_t_defaultSpeed_get(long ptr, Object self) { return intField(ptr, "defaultSpeed"); }

  public static long new_TunnelGeoInfo_t() { return newStruct(); }

  public static void delete_TunnelGeoInfo_t(long ptr) { structs.remove(ptr); }

  public static long TunnelGeoInfo_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void TunnelGeoInfo_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long TunnelGeoInfo_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long TunnelGeoInfo_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_TunnelGeoInfo_tArray(int nelements) { return newStruct(); }

  public static void delete_TunnelGeoInfo_tArray(long ptr) { structs.remove(ptr); }

  public static long new_TunnelGeoInfo_t_pp() { return newStruct(); }

  public static void delete_TunnelGeoInfo_t_pp(long ptr) { structs.remove(ptr); }

  /** 0 (null) until something was assigned. */
  public static long TunnelGeoInfo_t_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }

  public static long TunnelGeoInfo_t_pp_cast(long ptr, Object self) { return ptr; }

  public static long TunnelGeoInfo_t_pp_frompointer(long ptr) { return ptr; }

  public static void RGMJOLinkModel_t_linkId_set(long ptr, Object self, java.math.BigInteger value) { setField(ptr, "linkId", value); }

  public static java.math.BigInteger RGMJOLinkModel_t_linkId_get(long ptr, Object self) { return bigIntegerField(ptr, "linkId"); }

  public static void RGMJOLinkModel_t_direction_set(long ptr, Object self, int value) { setField(ptr, "direction", value); }

  public static int RGMJOLinkModel_t_direction_get(long ptr, Object self) { return intField(ptr, "direction"); }

  public static double RGMJOLinkModel_t_linkDistance_get(long ptr, Object self) { return doubleField(ptr, "linkDistance"); }

  public static java.math.BigInteger RGMJOLinkModel_t_originalinkId_get(long ptr, Object self) { return bigIntegerField(ptr, "originalinkId"); }

  public static long new_RGMJOLinkModel_t() { return newStruct(); }

  public static void delete_RGMJOLinkModel_t(long ptr) { structs.remove(ptr); }

  public static long RGMJOLinkModel_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGMJOLinkModel_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGMJOLinkModel_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGMJOLinkModel_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGMJOLinkModel_tArray(int nelements) { return newStruct(); }

  public static void delete_RGMJOLinkModel_tArray(long ptr) { structs.remove(ptr); }

  public static long new_RGMJOLinkModel_t_pp() { return newStruct(); }

  public static void delete_RGMJOLinkModel_t_pp(long ptr) { structs.remove(ptr); }

  /** 0 (null) until something was assigned. */
  public static long RGMJOLinkModel_t_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }

  public static long RGMJOLinkModel_t_pp_cast(long ptr, Object self) { return ptr; }

  public static long RGMJOLinkModel_t_pp_frompointer(long ptr) { return ptr; }

  public static void RGRemainTime_t_time_set(long ptr, Object self, long value) { setField(ptr, "time", value); }

  public static long RGRemainTime_t_time_get(long ptr, Object self) { return longField(ptr, "time"); }

  public static long new_RGRemainTime_t() { return newStruct(); }

  public static void delete_RGRemainTime_t(long ptr) { structs.remove(ptr); }

  public static long RGRemainTime_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGRemainTime_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGRemainTime_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGRemainTime_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGRemainTime_tArray(int nelements) { return newStruct(); }

  public static void delete_RGRemainTime_tArray(long ptr) { structs.remove(ptr); }

  public static long new_RGRemainTime_t_pp() { return newStruct(); }

  public static void delete_RGRemainTime_t_pp(long ptr) { structs.remove(ptr); }

  /** 0 (null) until something was assigned. */
  public static long RGRemainTime_t_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }

  public static long RGRemainTime_t_pp_cast(long ptr, Object self) { return ptr; }

  public static long RGRemainTime_t_pp_frompointer(long ptr) { return ptr; }

  public static void RGDIMarker_t_msg_set(long ptr, Object self, int[] value) { setField(ptr, "msg", value == null ? new int[0] : value); }

  public static int[] RGDIMarker_t_msg_get(long ptr, Object self) { return wcharsField(ptr, "msg"); }

  public static void RGDIMarker_t_targetPos_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "targetPos", valuePtr); }

  public static long RGDIMarker_t_targetPos_get(long ptr, Object self) { return structField(ptr, "targetPos"); }

  public static long new_RGDIMarker_t() { return newStruct(); }

  public static void delete_RGDIMarker_t(long ptr) { structs.remove(ptr); }

  public static long RGDIMarker_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGDIMarker_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGDIMarker_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGDIMarker_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGDIMarker_tArray(int nelements) { return newStruct(); }

  public static void delete_RGDIMarker_tArray(long ptr) { structs.remove(ptr); }

  public static long new_RGDIMarker_t_pp() { return newStruct(); }

  public static void delete_RGDIMarker_t_pp(long ptr) { structs.remove(ptr); }

  /** 0 (null) until something was assigned. */
  public static long RGDIMarker_t_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }

  public static long RGDIMarker_t_pp_cast(long ptr, Object self) { return ptr; }

  public static long RGDIMarker_t_pp_frompointer(long ptr) { return ptr; }

  public static long new_ng_wcharArray(int nelements) { return newStruct(); }

  public static void delete_ng_wcharArray(long ptr) { structs.remove(ptr); }

  /** Values never set read as 0. */
  public static int ng_wcharArray_getitem(long ptr, Object self, int index) { return intField(ptr, "item" + index); }

  public static void ng_wcharArray_setitem(long ptr, Object self, int index, int value) { setField(ptr, "item" + index, value); }

  public static long ng_wcharArray_cast(long ptr, Object self) { return ptr; }

  public static long ng_wcharArray_frompointer(long ptr) { return ptr; }

  public static long new_ng_charArray(int nelements) { return newStruct(); }

  public static void delete_ng_charArray(long ptr) { structs.remove(ptr); }

  /** Values never set read as 0. */
  public static short ng_charArray_getitem(long ptr, Object self, int index) {
    Object v = field(ptr, "item" + index);
    return v == null ? (short) 0 : (Short) v;
  }

  public static void ng_charArray_setitem(long ptr, Object self, int index, short value) { setField(ptr, "item" + index, value); }

  public static long ng_charArray_cast(long ptr, Object self) { return ptr; }

  public static long ng_charArray_frompointer(long ptr) { return ptr; }

  public static long new_ng_wchar_pp() { return newStruct(); }

  public static void delete_ng_wchar_pp(long ptr) { structs.remove(ptr); }

  /** 0 (null) until something was assigned. */
  public static long ng_wchar_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }

  public static long ng_wchar_pp_cast(long ptr, Object self) { return ptr; }

  public static long ng_wchar_pp_frompointer(long ptr) { return ptr; }

  public static long new_ng_char_pp() { return newStruct(); }

  public static void delete_ng_char_pp(long ptr) { structs.remove(ptr); }

  /** 0 (null) until something was assigned. */
  public static long ng_char_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }

  public static long ng_char_pp_cast(long ptr, Object self) { return ptr; }

  public static long ng_char_pp_frompointer(long ptr) { return ptr; }

  public static long new_ng_uint64_pp() { return newStruct(); }

  public static void delete_ng_uint64_pp(long ptr) { structs.remove(ptr); }

  /** 0 (null) until something was assigned. */
  public static long ng_uint64_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }

  public static long ng_uint64_pp_cast(long ptr, Object self) { return ptr; }

  public static long ng_uint64_pp_frompointer(long ptr) { return ptr; }

  /** A null string is kept as "" (the field map holds no nulls). */
  public static void RGCreatPara_t_order_id_set(long ptr, Object self, String value) { setField(ptr, "order_id", value == null ? "" : value); }

  public static void RGCreatPara_t_order_stage_set(long ptr, Object self, int value) { setField(ptr, "order_stage", value); }

  public static void RGCreatPara_t_force_yaw_set(long ptr, Object self, boolean value) { setField(ptr, "force_yaw", value); }

  public static boolean RGCreatPara_t_force_yaw_get(long ptr, Object self) { return booleanField(ptr, "force_yaw"); }

  public static void RGCreatPara_t_multi_yaw_set(long ptr, Object self, boolean value) { setField(ptr, "multi_yaw", value); }

  /** A null string is kept as "" (the field map holds no nulls). */
  public static void RGCreatPara_t_userNGInfoDir_set(long ptr, Object self, String value) { setField(ptr, "userNGInfoDir", value == null ? "" : value); }

  /** A null string is kept as "" (the field map holds no nulls). */
  public static void RGCreatPara_t_szVoicePkgPath_set(long ptr, Object self, String value) { setField(ptr, "szVoicePkgPath", value == null ? "" : value); }

  public static long new_RGCreatPara_t() { return newStruct(); }

  public static void delete_RGCreatPara_t(long ptr) { structs.remove(ptr); }

  public static void RGAccidentConfig_t_singleBubbleShowDistance_set(long ptr, Object self, int value) { setField(ptr, "singleBubbleShowDistance", value); }

  public static void RGAccidentConfig_t_fusionBubbleShowDistance_set(long ptr, Object self, int value) { setField(ptr, "fusionBubbleShowDistance", value); }

  public static void RGAccidentConfig_t_dialogShowDistance_set(long ptr, Object self, int value) { setField(ptr, "dialogShowDistance", value); }

  public static void RGAccidentConfig_t_isAutoShowJamDialog_set(long ptr, Object self, boolean value) { setField(ptr, "isAutoShowJamDialog", value); }

  public static void RGAccidentConfig_t_jamDialogImgPreloadDistance_set(long ptr, Object self, int value) { setField(ptr, "jamDialogImgPreloadDistance", value); }

  public static void RGAccidentConfig_t_jamDialogShowDistance_set(long ptr, Object self, int value) { setField(ptr, "jamDialogShowDistance", value); }

  public static void RGAccidentConfig_t_showRadar_set(long ptr, Object self, boolean value) { setField(ptr, "showRadar", value); }

  public static void RGAccidentConfig_t_showRadarDistance_set(long ptr, Object self, int value) { setField(ptr, "showRadarDistance", value); }

  public static long new_RGAccidentConfig_t() { return newStruct(); }

  public static void delete_RGAccidentConfig_t(long ptr) { structs.remove(ptr); }

  /** A null string is kept as "" (the field map holds no nulls). */
  public static void RGNaviCommonParams_t_trip_id_set(long ptr, Object self, String value) { setField(ptr, "trip_id", value == null ? "" : value); }

  public static long new_RGNaviCommonParams_t() { return newStruct(); }

  public static void delete_RGNaviCommonParams_t(long ptr) { structs.remove(ptr); }

  public static long GpsHealth_t_all_gps_get(long ptr, Object self) { return longField(ptr, "all_gps"); }

  public static long GpsHealth_t_angle_gps_get(long ptr, Object self) { return longField(ptr, "angle_gps"); }

  public static long GpsHealth_t_av_gps_get(long ptr, Object self) { return longField(ptr, "av_gps"); }

  public static long GpsHealth_t_back_gps_get(long ptr, Object self) { return longField(ptr, "back_gps"); }

  public static long GpsHealth_t_no_gps_get(long ptr, Object self) { return longField(ptr, "no_gps"); }

  public static long new_GpsHealth_t() { return newStruct(); }

  public static void delete_GpsHealth_t(long ptr) { structs.remove(ptr); }

  public static void RGBIArrvie_t_originalPoint_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "originalPoint", valuePtr); }

  public static long RGBIArrvie_t_originalPoint_get(long ptr, Object self) { return structField(ptr, "originalPoint"); }

  public static void RGBIArrvie_t_matchedPoint_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "matchedPoint", valuePtr); }

  public static long RGBIArrvie_t_matchedPoint_get(long ptr, Object self) { return structField(ptr, "matchedPoint"); }

  public static void RGBIArrvie_t_destPoint_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "destPoint", valuePtr); }

  public static long RGBIArrvie_t_destPoint_get(long ptr, Object self) { return structField(ptr, "destPoint"); }

  public static void RGBIArrvie_t_destNo_set(long ptr, Object self, long value) { setField(ptr, "destNo", value); }

  public static long RGBIArrvie_t_destNo_get(long ptr, Object self) { return longField(ptr, "destNo"); }

  public static long new_RGBIArrvie_t() { return newStruct(); }

  public static void delete_RGBIArrvie_t(long ptr) { structs.remove(ptr); }

  public static void RGMatchedRouteInfo_t_routeId_set(long ptr, Object self, java.math.BigInteger value) { setField(ptr, "routeId", value); }

  public static java.math.BigInteger RGMatchedRouteInfo_t_routeId_get(long ptr, Object self) { return bigIntegerField(ptr, "routeId"); }

  public static void RGMatchedRouteInfo_t_linkId_set(long ptr, Object self, java.math.BigInteger value) { setField(ptr, "linkId", value); }

  public static java.math.BigInteger RGMatchedRouteInfo_t_linkId_get(long ptr, Object self) { return bigIntegerField(ptr, "linkId"); }

  public static java.math.BigInteger RGMatchedRouteInfo_t_linkIdRaw_get(long ptr, Object self) { return bigIntegerField(ptr, "linkIdRaw"); }

  public static long RGMatchedRouteInfo_t_matchPoint_get(long ptr, Object self) { return structField(ptr, "matchPoint"); }

  public static long new_RGMatchedRouteInfo_t() { return newStruct(); }

  public static void delete_RGMatchedRouteInfo_t(long ptr) { structs.remove(ptr); }

  public static int RGDriverYawReasonInfo_t_hasReason_get(long ptr, Object self) { return intField(ptr, "hasReason"); }

  public static void RGDriverYawReasonInfo_t_toastText_set(long ptr, Object self, int[] value) { setField(ptr, "toastText", value == null ? new int[0] : value); }

  public static int[] RGDriverYawReasonInfo_t_toastText_get(long ptr, Object self) { return wcharsField(ptr, "toastText"); }

  public static void RGDriverYawReasonInfo_t_extraData_set(long ptr, Object self, int[] value) { setField(ptr, "extraData", value == null ? new int[0] : value); }

  public static int[] RGDriverYawReasonInfo_t_extraData_get(long ptr, Object self) { return wcharsField(ptr, "extraData"); }

  public static long new_RGDriverYawReasonInfo_t() { return newStruct(); }

  public static void delete_RGDriverYawReasonInfo_t(long ptr) { structs.remove(ptr); }

  public static void RGRouteRequestOption_t_route_scene_type_set(long ptr, Object self, int value) { setField(ptr, "route_scene_type", value); }

  public static long new_RGRouteRequestOption_t() { return newStruct(); }

  public static void delete_RGRouteRequestOption_t(long ptr) { structs.remove(ptr); }

  public static int RGVISentenceScence_Default_get() { return 0; }

  public static int RGVISentenceScence_Reroute_get() { return 1; }

  public static int RGVISentenceScence_SwitchMainSide_get() { return 2; }

  public static int RGVISentenceScence_OpeningRound_get() { return 3; }

  public static int RGVISentenceScence_AvoidJam_get() { return 4; }

  public static int RGVISentenceScence_OnlyRound_get() { return 5; }

  public static int RGVISentenceScence_TrafficRestrict_get() { return 8; }

  public static int RGVISentenceScence_SwitchElevated_get() { return 9; }

  public static int RGPageType_Unknown_get() { return 0; }

  public static int Camera_Display_Style_New_get() { return 0; }

  public static int RGVoiceAssistantState_Off_get() { return 0; }

  public static int RGVoiceAssistantState_On_get() { return 1; }

  public static void RGFunctionControlParams_t_type_set(long ptr, Object self, int value) { setField(ptr, "type", value); }

  /** Never set reads as 0. */
  public static int RGFunctionControlParams_t_type_get(long ptr, Object self) { return intField(ptr, "type"); }

  public static void RGFunctionControlParams_t_open_set(long ptr, Object self, boolean value) { setField(ptr, "open", value); }

  public static long new_RGFunctionControlParams_t() { return newStruct(); }

  public static void delete_RGFunctionControlParams_t(long ptr) { structs.remove(ptr); }

  public static void RGGeoPoint_LonLat_t_lng_set(long ptr, Object self, double value) { setField(ptr, "lng", value); }

  public static double RGGeoPoint_LonLat_t_lng_get(long ptr, Object self) { return doubleField(ptr, "lng"); }

  public static void RGGeoPoint_LonLat_t_lat_set(long ptr, Object self, double value) { setField(ptr, "lat", value); }

  public static double RGGeoPoint_LonLat_t_lat_get(long ptr, Object self) { return doubleField(ptr, "lat"); }

  public static long new_RGGeoPoint_LonLat_t() { return newStruct(); }

  public static void delete_RGGeoPoint_LonLat_t(long ptr) { structs.remove(ptr); }

  public static long new_RGVoiceOnLineComposePara_t() { return newStruct(); }

  public static void delete_RGVoiceOnLineComposePara_t(long ptr) { structs.remove(ptr); }

  public static long new_RGTrafficIconPoint_t() { return newStruct(); }

  public static void delete_RGTrafficIconPoint_t(long ptr) { structs.remove(ptr); }

  public static void LinkBrief_t_roadName_set(long ptr, Object self, long valuePtr) { setField(ptr, "roadName", valuePtr); }

  /** A buffer never set is a fresh zero-filled one. */
  public static long LinkBrief_t_roadName_get(long ptr, Object self) { return structField(ptr, "roadName"); }

  public static long new_LinkBrief_t() { return newStruct(); }

  public static void delete_LinkBrief_t(long ptr) { structs.remove(ptr); }

  public static long LinkBrief_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void LinkBrief_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long LinkBrief_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long LinkBrief_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_LinkBrief_tArray(int nelements) { return newStruct(); }

  public static void delete_LinkBrief_tArray(long ptr) { structs.remove(ptr); }

  public static long new_LinkBrief_t_pp() { return newStruct(); }

  public static void delete_LinkBrief_t_pp(long ptr) { structs.remove(ptr); }

  /** 0 (null) until something was assigned. */
  public static long LinkBrief_t_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }

  public static long LinkBrief_t_pp_cast(long ptr, Object self) { return ptr; }

  public static long LinkBrief_t_pp_frompointer(long ptr) { return ptr; }

  public static long RGDIIntersection_t_intersection_get(long ptr, Object self) { return longField(ptr, "intersection"); }

  public static long[] RGDIIntersection_t_newIntersections_get(long ptr, Object self) {
    Object v = field(ptr, "newIntersections");
    return v == null ? new long[0] : (long[]) v;
  }

  public static long RGDIIntersection_t_nextIntersection_get(long ptr, Object self) { return longField(ptr, "nextIntersection"); }

  public static int[] RGDIIntersection_t_nextSegOutRoadName_get(long ptr, Object self) { return wcharsField(ptr, "nextSegOutRoadName"); }

  public static boolean RGDIIntersection_t_showNextIntersection_get(long ptr, Object self) { return booleanField(ptr, "showNextIntersection"); }

  public static void RGDIIntersection_t_targetPos_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "targetPos", valuePtr); }

  public static long RGDIIntersection_t_targetPos_get(long ptr, Object self) { return structField(ptr, "targetPos"); }

  public static boolean RGDIIntersection_t_isCreateNewTarget_get(long ptr, Object self) { return booleanField(ptr, "isCreateNewTarget"); }

  public static long RGDIIntersection_t_newTargetPos_get(long ptr, Object self) { return structField(ptr, "newTargetPos"); }

  public static float RGDIIntersection_t_newTargetOffsetRate_get(long ptr, Object self) { return floatField(ptr, "newTargetOffsetRate"); }

  public static int[] RGDIIntersection_t_outRoadName_get(long ptr, Object self) { return wcharsField(ptr, "outRoadName"); }

  public static long RGDIIntersection_t_actionLength_get(long ptr, Object self) { return longField(ptr, "actionLength"); }

  public static long RGDIIntersection_t_maxActionLength_get(long ptr, Object self) { return longField(ptr, "maxActionLength"); }

  public static long RGDIIntersection_t_connectLength_get(long ptr, Object self) { return longField(ptr, "connectLength"); }

  public static long RGDIIntersection_t_tailMaxActionLength_get(long ptr, Object self) { return longField(ptr, "tailMaxActionLength"); }

  public static long new_RGDIIntersection_t() { return newStruct(); }

  public static void delete_RGDIIntersection_t(long ptr) { structs.remove(ptr); }

  /** Never set reads as 0. */
  public static int RGDIInfo_t_infoKind_get(long ptr, Object self) { return intField(ptr, "infoKind"); }

  public static long RGDIInfo_t_infoDIIntersection_get(long ptr, Object self) { return structField(ptr, "infoDIIntersection"); }

  public static long RGDIInfo_t_infoDILane_get(long ptr, Object self) { return structField(ptr, "infoDILane"); }


  // Route answer, traffic line, unreasonable-route and safety-notice structs: one line per accessor.

  public static void delete_RGTrafficLine_t(long ptr) { structs.remove(ptr); }
  public static int RGTrafficLine_t_color_get(long ptr, Object self) { return intField(ptr, "color"); }
  public static int RGTrafficLine_t_status_get(long ptr, Object self) { return intField(ptr, "status"); }
  public static long RGTrafficLine_t_targetBeginPos_get(long ptr, Object self) { return structField(ptr, "targetBeginPos"); }
  public static long RGTrafficLine_t_targetEndPos_get(long ptr, Object self) { return structField(ptr, "targetEndPos"); }
  public static int RGTrafficLine_t_beginShapeOffRatio_get(long ptr, Object self) { return intField(ptr, "beginShapeOffRatio"); }
  public static int RGTrafficLine_t_endShapeOffRatio_get(long ptr, Object self) { return intField(ptr, "endShapeOffRatio"); }
  public static void delete_RGTrafficLine_tArray(long ptr) { structs.remove(ptr); }
  public static long RGTrafficLine_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }
  public static long RGTrafficLine_tArray_frompointer(long ptr) { return ptr; }
  public static long new_RGTrafficLine_t_pp() { return newStruct(); }
  public static void delete_RGTrafficLine_t_pp(long ptr) { structs.remove(ptr); }
  /** 0 (null) until something was assigned. */
  public static long RGTrafficLine_t_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }
  public static long RGTrafficLine_t_pp_cast(long ptr, Object self) { return ptr; }
  public static void delete_RGReasonForUnreasonableRoute_t(long ptr) { structs.remove(ptr); }
  public static int RGReasonForUnreasonableRoute_t_type_get(long ptr, Object self) { return intField(ptr, "type"); }
  public static int RGReasonForUnreasonableRoute_t_trafficRegulationsType_get(long ptr, Object self) { return intField(ptr, "trafficRegulationsType"); }
  public static long RGReasonForUnreasonableRoute_t_targetPos_get(long ptr, Object self) { return structField(ptr, "targetPos"); }
  public static long RGReasonForUnreasonableRoute_t_actualLocation_get(long ptr, Object self) { return structField(ptr, "actualLocation"); }
  public static long RGReasonForUnreasonableRoute_t_iconAngle_get(long ptr, Object self) { return longField(ptr, "iconAngle"); }
  public static long RGReasonForUnreasonableRoute_t_reasonID_get(long ptr, Object self) { return longField(ptr, "reasonID"); }
  public static void delete_RGReasonForUnreasonableRoute_tArray(long ptr) { structs.remove(ptr); }
  public static long RGReasonForUnreasonableRoute_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }
  public static long RGReasonForUnreasonableRoute_tArray_frompointer(long ptr) { return ptr; }
  public static long new_RGReasonForUnreasonableRoute_t_pp() { return newStruct(); }
  public static void delete_RGReasonForUnreasonableRoute_t_pp(long ptr) { structs.remove(ptr); }
  /** 0 (null) until something was assigned. */
  public static long RGReasonForUnreasonableRoute_t_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }
  public static long RGReasonForUnreasonableRoute_t_pp_cast(long ptr, Object self) { return ptr; }
  public static void delete_RGSafeNotifyInfo_t(long ptr) { structs.remove(ptr); }
  public static void RGSafeNotifyInfo_t_ttsContent_set(long ptr, Object self, String value) { setField(ptr, "ttsContent", value); }
  public static void RGSafeNotifyInfo_t_voiceFlag_set(long ptr, Object self, int value) { setField(ptr, "voiceFlag", value); }
  public static void RGSafeNotifyInfo_t_strategy_set(long ptr, Object self, int value) { setField(ptr, "strategy", value); }
  public static void RGSafeNotifyInfo_t_timestamp_set(long ptr, Object self, int value) { setField(ptr, "timestamp", value); }
  public static void RGSafeNotifyInfo_t_limitSpeed_set(long ptr, Object self, int value) { setField(ptr, "limitSpeed", value); }
  public static void RGSafeNotifyInfo_t_aiUsedSpeed_set(long ptr, Object self, float value) { setField(ptr, "aiUsedSpeed", value); }
  public static void RGSafeNotifyInfo_t_interveneType_set(long ptr, Object self, int value) { setField(ptr, "interveneType", value); }
  public static void RGSafeNotifyInfo_t_geoPoint_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "geoPoint", valuePtr); }
  public static void RGSafeNotifyInfo_t_linkId_set(long ptr, Object self, java.math.BigInteger value) { setField(ptr, "linkId", value); }
  public static void RGSafeNotifyInfo_t_mapVersion_set(long ptr, Object self, String value) { setField(ptr, "mapVersion", value); }
  public static void RGSafeNotifyInfo_t_distance_set(long ptr, Object self, int value) { setField(ptr, "distance", value); }
  public static long new_RGSafeNotifyInfo_t() { return newStruct(); }
  public static void delete_RGDIHint_t(long ptr) { structs.remove(ptr); }
  public static int RGDIHint_t_segHintType_get(long ptr, Object self) { return intField(ptr, "segHintType"); }
  public static void delete_RGCheckTiming_t(long ptr) { structs.remove(ptr); }
  public static long RGCheckTiming_t_beginPosOfRoute_get(long ptr, Object self) { return structField(ptr, "beginPosOfRoute"); }
  public static long RGCheckTiming_t_endPosOfRoute_get(long ptr, Object self) { return structField(ptr, "endPosOfRoute"); }
  public static void delete_RGNaviGuideInfos_t(long ptr) { structs.remove(ptr); }
  public static long RGNaviGuideInfos_t_ngPbData_get(long ptr, Object self) { return pointerField(ptr, "ngPbData"); }
  public static int RGNaviGuideInfos_t_ngPbCnt_get(long ptr, Object self) { return intField(ptr, "ngPbCnt"); }
  public static int RGNaviGuideInfos_t_ngPackageStrategy_get(long ptr, Object self) { return intField(ptr, "ngPackageStrategy"); }
  public static int RGNaviGuideInfos_t_toastSize_get(long ptr, Object self) { return intField(ptr, "toastSize"); }
  public static long RGNaviGuideInfos_t_toastInfos_get(long ptr, Object self) { return pointerField(ptr, "toastInfos"); }
  public static String RGNaviGuideInfos_t_recommendInfo_get(long ptr, Object self) { return stringField(ptr, "recommendInfo"); }
  public static void delete_RGNaviGuidePbData_t(long ptr) { structs.remove(ptr); }
  public static String RGNaviGuidePbData_t_mapVersion_get(long ptr, Object self) { return stringField(ptr, "mapVersion"); }
  public static int RGNaviGuidePbData_t_eta_get(long ptr, Object self) { return intField(ptr, "eta"); }
  public static int RGNaviGuidePbData_t_eda_get(long ptr, Object self) { return intField(ptr, "eda"); }
  public static java.math.BigInteger RGNaviGuidePbData_t_routeId_get(long ptr, Object self) { return bigIntegerField(ptr, "routeId"); }
  public static long RGNaviGuidePbData_t_trafficLine_get(long ptr, Object self) { return pointerField(ptr, "trafficLine"); }
  public static int RGNaviGuidePbData_t_trafficLineCnt_get(long ptr, Object self) { return intField(ptr, "trafficLineCnt"); }
  public static long RGNaviGuidePbData_t_jamImageInfo_get(long ptr, Object self) { return pointerField(ptr, "jamImageInfo"); }
  public static int RGNaviGuidePbData_t_jamImageCnt_get(long ptr, Object self) { return intField(ptr, "jamImageCnt"); }
  public static long RGNaviGuidePbData_t_reasonInfo_get(long ptr, Object self) { return pointerField(ptr, "reasonInfo"); }
  public static int RGNaviGuidePbData_t_reasonCnt_get(long ptr, Object self) { return intField(ptr, "reasonCnt"); }
  public static long RGNaviGuidePbData_t_mapPoints_get(long ptr, Object self) { return pointerField(ptr, "mapPoints"); }
  public static int RGNaviGuidePbData_t_mapPointsCnt_get(long ptr, Object self) { return intField(ptr, "mapPointsCnt"); }
  public static int RGNaviGuidePbData_t_lightCnt_get(long ptr, Object self) { return intField(ptr, "lightCnt"); }
  public static String RGNaviGuidePbData_t_routeTraitNameTag_get(long ptr, Object self) { return stringField(ptr, "routeTraitNameTag"); }
  public static boolean RGNaviGuidePbData_t_isCharge_get(long ptr, Object self) { return booleanField(ptr, "isCharge"); }
  public static String RGNaviGuidePbData_t_hitRestrictType_get(long ptr, Object self) { return stringField(ptr, "hitRestrictType"); }
  public static long RGNaviGuidePbData_t_tollPos_get(long ptr, Object self) { return structField(ptr, "tollPos"); }
  public static String RGNaviGuidePbData_t_tollChargePrice_get(long ptr, Object self) { return stringField(ptr, "tollChargePrice"); }
  public static long RGNaviGuidePbData_t_passPoints_get(long ptr, Object self) { return pointerField(ptr, "passPoints"); }
  public static int RGNaviGuidePbData_t_passPointsCnt_get(long ptr, Object self) { return intField(ptr, "passPointsCnt"); }
  public static long RGNaviGuidePbData_t_segInfo_get(long ptr, Object self) { return structField(ptr, "segInfo"); }
  public static long RGNaviGuidePbData_t_roadName_get(long ptr, Object self) { return pointerField(ptr, "roadName"); }
  public static int RGNaviGuidePbData_t_roadNameCnt_get(long ptr, Object self) { return intField(ptr, "roadNameCnt"); }
  public static String RGNaviGuidePbData_t_futureTrafficTag_get(long ptr, Object self) { return stringField(ptr, "futureTrafficTag"); }
  public static String RGNaviGuidePbData_t_futureTrafficTagETA_get(long ptr, Object self) { return stringField(ptr, "futureTrafficTagETA"); }
  public static long RGNaviGuidePbData_t_futureTrafficPos_get(long ptr, Object self) { return pointerField(ptr, "futureTrafficPos"); }
  public static int RGNaviGuidePbData_t_toastSize_get(long ptr, Object self) { return intField(ptr, "toastSize"); }
  public static long RGNaviGuidePbData_t_toastInfo_get(long ptr, Object self) { return pointerField(ptr, "toastInfo"); }
  public static void delete_RGNaviGuidePbData_tArray(long ptr) { structs.remove(ptr); }
  public static long RGNaviGuidePbData_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }
  public static long RGNaviGuidePbData_tArray_frompointer(long ptr) { return ptr; }
  public static void delete_RGPbData_t(long ptr) { structs.remove(ptr); }
  public static long RGPbData_t_orderPbData_get(long ptr, Object self) { return structField(ptr, "orderPbData"); }
  public static long RGPbData_t_ngInfos_get(long ptr, Object self) { return structField(ptr, "ngInfos"); }
  public static int RGPbData_t_ngDataSize_get(long ptr, Object self) { return intField(ptr, "ngDataSize"); }
  public static long RGPbData_t_ngData_get(long ptr, Object self) { return pointerField(ptr, "ngData"); }
  public static void delete_RGPbData_tArray(long ptr) { structs.remove(ptr); }
  public static long RGPbData_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }
  public static long RGPbData_tArray_frompointer(long ptr) { return ptr; }
  public static long new_RGPbData_t_pp() { return newStruct(); }
  public static void delete_RGPbData_t_pp(long ptr) { structs.remove(ptr); }
  /** 0 (null) until something was assigned. */
  public static long RGPbData_t_pp_value(long ptr, Object self) { return pointerField(ptr, "value"); }
  public static long RGPbData_t_pp_cast(long ptr, Object self) { return ptr; }
  public static void delete_RGOrderPbData_t(long ptr) { structs.remove(ptr); }
  public static int RGOrderPbData_t_ret_code_get(long ptr, Object self) { return intField(ptr, "ret_code"); }
  public static boolean RGOrderPbData_t_mandatory_get(long ptr, Object self) { return booleanField(ptr, "mandatory"); }
  public static long RGOrderPbData_t_restrictHintRes_get(long ptr, Object self) { return pointerField(ptr, "restrictHintRes"); }
  public static int RGOrderPbData_t_trafficEventSize_get(long ptr, Object self) { return intField(ptr, "trafficEventSize"); }
  public static long RGOrderPbData_t_trafficEvent_get(long ptr, Object self) { return pointerField(ptr, "trafficEvent"); }
  public static int RGOrderPbData_t_extendDataSize_get(long ptr, Object self) { return intField(ptr, "extendDataSize"); }
  public static long RGOrderPbData_t_extendData_get(long ptr, Object self) { return pointerField(ptr, "extendData"); }
  public static double RGOrderPbData_t_confidence_get(long ptr, Object self) { return doubleField(ptr, "confidence"); }
  public static int RGOrderPbData_t_mainSideYawType_get(long ptr, Object self) { return intField(ptr, "mainSideYawType"); }
  public static String RGOrderPbData_t_avoidEventId_get(long ptr, Object self) { return stringField(ptr, "avoidEventId"); }
  public static long RGOrderPbData_t_pickupPageGuidePic_get(long ptr, Object self) { return pointerField(ptr, "pickupPageGuidePic"); }
  public static boolean RGOrderPbData_t_hasWaitPickupGuide_get(long ptr, Object self) { return booleanField(ptr, "hasWaitPickupGuide"); }
  public static long RGOrderPbData_t_routeNaviCodes_get(long ptr, Object self) { return structField(ptr, "routeNaviCodes"); }
  public static long RGOrderPbData_t_routeIds_get(long ptr, Object self) { return pointerField(ptr, "routeIds"); }
  public static int RGOrderPbData_t_routeIdSize_get(long ptr, Object self) { return intField(ptr, "routeIdSize"); }
  public static long RGOrderPbData_t_routeFutureEtaList_get(long ptr, Object self) { return pointerField(ptr, "routeFutureEtaList"); }
  public static int RGOrderPbData_t_routeFutureEtaListSize_get(long ptr, Object self) { return intField(ptr, "routeFutureEtaListSize"); }
  public static void delete_RGWaitPickupPageGuidePicInfo(long ptr) { structs.remove(ptr); }
  public static String RGWaitPickupPageGuidePicInfo_picPointId_get(long ptr, Object self) { return stringField(ptr, "picPointId"); }
  public static String RGWaitPickupPageGuidePicInfo_drvRemindMsg_get(long ptr, Object self) { return stringField(ptr, "drvRemindMsg"); }
  public static long RGWaitPickupPageGuidePicInfo_lightPicInfo_get(long ptr, Object self) { return pointerField(ptr, "lightPicInfo"); }
  public static long RGWaitPickupPageGuidePicInfo_darkPicInfo_get(long ptr, Object self) { return pointerField(ptr, "darkPicInfo"); }
  public static boolean RGWaitPickupPageGuidePicInfo_hasLight_get(long ptr, Object self) { return booleanField(ptr, "hasLight"); }
  public static boolean RGWaitPickupPageGuidePicInfo_hasDark_get(long ptr, Object self) { return booleanField(ptr, "hasDark"); }
  public static void delete_RGPickupGuidePicInfo(long ptr) { structs.remove(ptr); }
  public static String RGPickupGuidePicInfo_thumbPicUrl_get(long ptr, Object self) { return stringField(ptr, "thumbPicUrl"); }
  public static int RGPickupGuidePicInfo_picUrlCnt_get(long ptr, Object self) { return intField(ptr, "picUrlCnt"); }
  public static long RGPickupGuidePicInfo_picUrls_get(long ptr, Object self) { return pointerField(ptr, "picUrls"); }
  public static void delete_string_tArray(long ptr) { structs.remove(ptr); }
  public static String string_tArray_getitem(long ptr, Object self, int index) { return stringField(ptr, "item" + index); }
  public static long string_tArray_frompointer(long ptr) { return ptr; }
  public static void delete_RGDITrafficImage_t(long ptr) { structs.remove(ptr); }
  public static int[] RGDITrafficImage_t_roadName_get(long ptr, Object self) { return wcharsField(ptr, "roadName"); }
  public static long RGDITrafficImage_t_picPos_get(long ptr, Object self) { return pointerField(ptr, "picPos"); }
  public static int RGDITrafficImage_t_imgInterval_get(long ptr, Object self) { return intField(ptr, "imgInterval"); }
  public static int RGDITrafficImage_t_jamLength_get(long ptr, Object self) { return intField(ptr, "jamLength"); }
  public static int[] RGDITrafficImage_t_imageSource_get(long ptr, Object self) { return wcharsField(ptr, "imageSource"); }
  public static int RGDITrafficImage_t_priority_get(long ptr, Object self) { return intField(ptr, "priority"); }
  public static int RGDITrafficImage_t_status_get(long ptr, Object self) { return intField(ptr, "status"); }
  public static long RGDITrafficImage_t_jamImgUrls_get(long ptr, Object self) { return pointerField(ptr, "jamImgUrls"); }
  public static int RGDITrafficImage_t_jamImgUrlCnt_get(long ptr, Object self) { return intField(ptr, "jamImgUrlCnt"); }
  public static long RGDITrafficImage_t_thumbUrls_get(long ptr, Object self) { return pointerField(ptr, "thumbUrls"); }
  public static int RGDITrafficImage_t_jamThumbImgUrlCnt_get(long ptr, Object self) { return intField(ptr, "jamThumbImgUrlCnt"); }
  public static long RGDITrafficImage_t_jamVideoUrls_get(long ptr, Object self) { return pointerField(ptr, "jamVideoUrls"); }
  public static int RGDITrafficImage_t_jamVideoUrlCnt_get(long ptr, Object self) { return intField(ptr, "jamVideoUrlCnt"); }
  public static long RGDITrafficImage_t_jamVideoThumbUrls_get(long ptr, Object self) { return pointerField(ptr, "jamVideoThumbUrls"); }
  public static int RGDITrafficImage_t_jamVideoThumbUrlCnt_get(long ptr, Object self) { return intField(ptr, "jamVideoThumbUrlCnt"); }
  public static void delete_RGDITrafficImage_tArray(long ptr) { structs.remove(ptr); }
  public static long RGDITrafficImage_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }
  public static long RGDITrafficImage_tArray_frompointer(long ptr) { return ptr; }
  public static void delete_ng_wcharArrayArray(long ptr) { structs.remove(ptr); }
  public static long ng_wcharArrayArray_getitem(long ptr, Object self, int index) { return pointerField(ptr, "item" + index); }
  public static long ng_wcharArrayArray_frompointer(long ptr) { return ptr; }
  public static void delete_RGRouteNaviCodeList(long ptr) { structs.remove(ptr); }
  public static int RGRouteNaviCodeList_size(long ptr, Object self) { return intField(ptr, "size"); }
  public static long RGRouteNaviCodeList_get(long ptr, Object self, int i) { return structField(ptr, "item" + i); }
  public static long RGDIInfo_t_infoDIHint_get(long ptr, Object self) { return structField(ptr, "infoDIHint"); }
  public static long RGDIInfo_t_checkTiming_get(long ptr, Object self) { return structField(ptr, "checkTiming"); }

  public static void delete_RGBIInfo_t(long ptr) { structs.remove(ptr); }
  public static void delete_RGLostVoiceInfoToSever_t(long ptr) { structs.remove(ptr); }
  public static void delete_RGSlopeInfo_t(long ptr) { structs.remove(ptr); }
  public static void delete_VDRLinkInfo_t(long ptr) { structs.remove(ptr); }
  public static void delete_RGVoicePlayOption_t(long ptr) { structs.remove(ptr); }

  public static long new_NewVecEnlargeInfoV4_t() { return newStruct(); }

  public static void delete_NewVecEnlargeInfoV4_t(long ptr) { structs.remove(ptr); }

  public static long new_NewVecEnlargeInfo_t() { return newStruct(); }

  public static void delete_NewVecEnlargeInfo_t(long ptr) { structs.remove(ptr); }

  public static long new_RGBIDownloadStreetViewOfBoardingPoint_t() { return newStruct(); }

  public static void delete_RGBIDownloadStreetViewOfBoardingPoint_t(long ptr) { structs.remove(ptr); }

  public static long new_RGBIMultiEnlargeMap_t() { return newStruct(); }

  public static void delete_RGBIMultiEnlargeMap_t(long ptr) { structs.remove(ptr); }

  public static long new_RGBIVecEnlargeMap_t() { return newStruct(); }

  public static void delete_RGBIVecEnlargeMap_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDICamera_V2_t() { return newStruct(); }

  public static void delete_RGDICamera_V2_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDICamera_t() { return newStruct(); }

  public static void delete_RGDICamera_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDIHighWayFacilities_t() { return newStruct(); }

  public static void delete_RGDIHighWayFacilities_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDIHighWayFacilityInfo_t() { return newStruct(); }

  public static void delete_RGDIHighWayFacilityInfo_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDIIllegalPark_t() { return newStruct(); }

  public static void delete_RGDIIllegalPark_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDIMultiEnlargemap_t() { return newStruct(); }

  public static void delete_RGDIMultiEnlargemap_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDIReasonForUnreasonableRoute_t() { return newStruct(); }

  public static void delete_RGDIReasonForUnreasonableRoute_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDISpaceTimeSafety_t() { return newStruct(); }

  public static void delete_RGDISpaceTimeSafety_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDISpeedIcon_t() { return newStruct(); }

  public static void delete_RGDISpeedIcon_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDIStreetViewOfBoardingPoint_t() { return newStruct(); }

  public static void delete_RGDIStreetViewOfBoardingPoint_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDITrafficCause_t() { return newStruct(); }

  public static void delete_RGDITrafficCause_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDITrafficJamCauseToSDK_t() { return newStruct(); }

  public static void delete_RGDITrafficJamCauseToSDK_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDITrafficJamCause_t() { return newStruct(); }

  public static void delete_RGDITrafficJamCause_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDITrafficJamDialog_t() { return newStruct(); }

  public static void delete_RGDITrafficJamDialog_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDITrafficJamPOI_t() { return newStruct(); }

  public static void delete_RGDITrafficJamPOI_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDITrafficLightShowStsList_t() { return newStruct(); }

  public static void delete_RGDITrafficLightShowStsList_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDITrafficSectionSegment_t() { return newStruct(); }

  public static void delete_RGDITrafficSectionSegment_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDITrafficSectionSegments_t() { return newStruct(); }

  public static void delete_RGDITrafficSectionSegments_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDITrafficSection_t() { return newStruct(); }

  public static void delete_RGDITrafficSection_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDIVecEnlargeMap_t() { return newStruct(); }

  public static void delete_RGDIVecEnlargeMap_t(long ptr) { structs.remove(ptr); }

  public static long new_RGGuideAttrInfo_t() { return newStruct(); }

  public static void delete_RGGuideAttrInfo_t(long ptr) { structs.remove(ptr); }

  public static long new_RGTrafficLightsPhase_t() { return newStruct(); }

  public static void delete_RGTrafficLightsPhase_t(long ptr) { structs.remove(ptr); }

  public static long new_EnlargeCodeInfo_t() { return newStruct(); }

  public static void delete_EnlargeCodeInfo_t(long ptr) { structs.remove(ptr); }

  public static long new_RGLostVoice_t() { return newStruct(); }

  public static void delete_RGLostVoice_t(long ptr) { structs.remove(ptr); }

  public static long new_EnlargeCodeInfo_tArray(int n) { return newStruct(); }

  public static void delete_EnlargeCodeInfo_tArray(long ptr) { structs.remove(ptr); }

  public static long EnlargeCodeInfo_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void EnlargeCodeInfo_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long EnlargeCodeInfo_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long EnlargeCodeInfo_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGDICamera_tArray(int n) { return newStruct(); }

  public static void delete_RGDICamera_tArray(long ptr) { structs.remove(ptr); }

  public static long RGDICamera_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGDICamera_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGDICamera_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGDICamera_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGDIHighWayFacilities_tArray(int n) { return newStruct(); }

  public static void delete_RGDIHighWayFacilities_tArray(long ptr) { structs.remove(ptr); }

  public static long RGDIHighWayFacilities_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGDIHighWayFacilities_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGDIHighWayFacilities_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGDIHighWayFacilities_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGDITrafficLightShowSts_tArray(int n) { return newStruct(); }

  public static void delete_RGDITrafficLightShowSts_tArray(long ptr) { structs.remove(ptr); }

  public static long RGDITrafficLightShowSts_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGDITrafficLightShowSts_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGDITrafficLightShowSts_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGDITrafficLightShowSts_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGDITrafficSectionSegment_tArray(int n) { return newStruct(); }

  public static void delete_RGDITrafficSectionSegment_tArray(long ptr) { structs.remove(ptr); }

  public static long RGDITrafficSectionSegment_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGDITrafficSectionSegment_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGDITrafficSectionSegment_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGDITrafficSectionSegment_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGLostVoice_tArray(int n) { return newStruct(); }

  public static void delete_RGLostVoice_tArray(long ptr) { structs.remove(ptr); }

  public static long RGLostVoice_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGLostVoice_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGLostVoice_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGLostVoice_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGTrafficIconPoint_tArray(int n) { return newStruct(); }

  public static void delete_RGTrafficIconPoint_tArray(long ptr) { structs.remove(ptr); }

  public static long RGTrafficIconPoint_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGTrafficIconPoint_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGTrafficIconPoint_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGTrafficIconPoint_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGTrafficLightsPhase_tArray(int n) { return newStruct(); }

  public static void delete_RGTrafficLightsPhase_tArray(long ptr) { structs.remove(ptr); }

  public static long RGTrafficLightsPhase_tArray_getitem(long ptr, Object self, int index) { return structField(ptr, "item" + index); }

  public static void RGTrafficLightsPhase_tArray_setitem(long ptr, Object self, int index, long valuePtr, Object value) { setField(ptr, "item" + index, valuePtr); }

  public static long RGTrafficLightsPhase_tArray_frompointer(long ptr, Object t) { return ptr; }

  public static long RGTrafficLightsPhase_tArray_cast(long ptr, Object self) { return ptr; }

  public static long new_RGDIEnlargeMap_t() { return newStruct(); }

  public static void delete_RGDIEnlargeMap_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDIMjo_t() { return newStruct(); }

  public static void delete_RGDIMjo_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDITrafficAccidentDialog_t() { return newStruct(); }

  public static void delete_RGDITrafficAccidentDialog_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDIVdrToast_t() { return newStruct(); }

  public static void delete_RGDIVdrToast_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDIQRPay_t() { return newStruct(); }

  public static void delete_RGDIQRPay_t(long ptr) { structs.remove(ptr); }

  public static long new_RGDIStreetViewOfDest_t() { return newStruct(); }

  public static void delete_RGDIStreetViewOfDest_t(long ptr) { structs.remove(ptr); }

  public static long new_RGBIOutWay_t() { return newStruct(); }

  public static void delete_RGBIOutWay_t(long ptr) { structs.remove(ptr); }

  public static long new_RGBIDownloadEnlargeMap_t() { return newStruct(); }

  public static void delete_RGBIDownloadEnlargeMap_t(long ptr) { structs.remove(ptr); }

  public static long new_RGBIDownloadMJO_t() { return newStruct(); }

  public static void delete_RGBIDownloadMJO_t(long ptr) { structs.remove(ptr); }

  public static long new_RGBIDownloadStreetViewOfDest_t() { return newStruct(); }

  public static void delete_RGBIDownloadStreetViewOfDest_t(long ptr) { structs.remove(ptr); }

  public static long new_RGStarVoiceInfo_t() { return newStruct(); }

  public static void delete_RGStarVoiceInfo_t(long ptr) { structs.remove(ptr); }

  public static int RGDIInfo_t_hideTypeEnum_get(long ptr, Object self) { return intField(ptr, "hideTypeEnum"); }

  public static long RGDIInfo_t_infoDICamera_get(long ptr, Object self) { return structField(ptr, "infoDICamera"); }

  public static long RGDIInfo_t_infoDICamera_V2_get(long ptr, Object self) { return structField(ptr, "infoDICamera_V2"); }

  public static long RGDIInfo_t_infoDIEnlargeMap_get(long ptr, Object self) { return structField(ptr, "infoDIEnlargeMap"); }

  public static long RGDIInfo_t_infoDIHighWayFacilityInfo_get(long ptr, Object self) { return structField(ptr, "infoDIHighWayFacilityInfo"); }

  public static long RGDIInfo_t_infoDIIllegalPark_get(long ptr, Object self) { return structField(ptr, "infoDIIllegalPark"); }

  public static long RGDIInfo_t_infoDIMjo_get(long ptr, Object self) { return structField(ptr, "infoDIMjo"); }

  public static long RGDIInfo_t_infoDIReasonForUnreasonableRoute_get(long ptr, Object self) { return structField(ptr, "infoDIReasonForUnreasonableRoute"); }

  public static long RGDIInfo_t_infoDISpaceTimeSafety_get(long ptr, Object self) { return structField(ptr, "infoDISpaceTimeSafety"); }

  public static long RGDIInfo_t_infoDITrafficAccidentDialog_get(long ptr, Object self) { return structField(ptr, "infoDITrafficAccidentDialog"); }

  public static long RGDIInfo_t_infoDITrafficCause_get(long ptr, Object self) { return structField(ptr, "infoDITrafficCause"); }

  public static long RGDIInfo_t_infoDITrafficIconPoint_get(long ptr, Object self) { return structField(ptr, "infoDITrafficIconPoint"); }

  public static long RGDIInfo_t_infoDITrafficSection_get(long ptr, Object self) { return structField(ptr, "infoDITrafficSection"); }

  public static long RGDIInfo_t_infoDIVdrToast_get(long ptr, Object self) { return structField(ptr, "infoDIVdrToast"); }

  public static long RGDIInfo_t_infoDIVecEnlargeMap_get(long ptr, Object self) { return structField(ptr, "infoDIVecEnlargeMap"); }

  public static long RGDIInfo_t_infoMultiEnlargemap_get(long ptr, Object self) { return structField(ptr, "infoMultiEnlargemap"); }

  public static long RGDIInfo_t_infoQRPay_get(long ptr, Object self) { return structField(ptr, "infoQRPay"); }

  public static long RGDIInfo_t_infoSpeedIcon_get(long ptr, Object self) { return structField(ptr, "infoSpeedIcon"); }

  public static long RGDIInfo_t_infoStreetViewOfBoardingPoint_get(long ptr, Object self) { return structField(ptr, "infoStreetViewOfBoardingPoint"); }

  public static long RGDIInfo_t_infoStreetViewOfDest_get(long ptr, Object self) { return structField(ptr, "infoStreetViewOfDest"); }

  public static long RGDIInfo_t_infoTrafficJamDialog_get(long ptr, Object self) { return structField(ptr, "infoTrafficJamDialog"); }

  public static long RGDIInfo_t_infoTrafficLightShowStsList_get(long ptr, Object self) { return structField(ptr, "infoTrafficLightShowStsList"); }

  public static long RGDIInfo_t_trafficSectionSegments_get(long ptr, Object self) { return structField(ptr, "trafficSectionSegments"); }

  public static long RGDIMjo_t_mjoVersion_get(long ptr, Object self) { return longField(ptr, "mjoVersion"); }

  public static long RGDIMjo_t_mjoId_get(long ptr, Object self) { return longField(ptr, "mjoId"); }

  public static long RGDITrafficAccidentDialog_t_accidentInfo_get(long ptr, Object self) { return structField(ptr, "accidentInfo"); }

  public static int[] RGDIVdrToast_t_text_get(long ptr, Object self) { return wcharsField(ptr, "text"); }

  public static java.math.BigInteger RGDIQRPay_t_linkId_get(long ptr, Object self) { return bigIntegerField(ptr, "linkId"); }

  public static boolean RGDIStreetViewOfDest_t_activate_get(long ptr, Object self) { return booleanField(ptr, "activate"); }

  public static int[] RGDIStreetViewOfDest_t_imgUrl_get(long ptr, Object self) { return wcharsField(ptr, "imgUrl"); }

  public static int RGBIInfo_t_infoKind_get(long ptr, Object self) { return intField(ptr, "infoKind"); }

  public static long RGBIInfo_t_infoOutWay_get(long ptr, Object self) { return structField(ptr, "infoOutWay"); }

  public static long RGBIInfo_t_infoArrive_get(long ptr, Object self) { return structField(ptr, "infoArrive"); }

  public static long RGBIInfo_t_infoDownloadEnlargeMap_get(long ptr, Object self) { return structField(ptr, "infoDownloadEnlargeMap"); }

  public static long RGBIInfo_t_infoDownloadMJO_get(long ptr, Object self) { return structField(ptr, "infoDownloadMJO"); }

  public static long RGBIInfo_t_infoDownloadStreetViewOfBoardingPoint_get(long ptr, Object self) { return structField(ptr, "infoDownloadStreetViewOfBoardingPoint"); }

  public static long RGBIInfo_t_infoDownloadStreetViewOfDest_get(long ptr, Object self) { return structField(ptr, "infoDownloadStreetViewOfDest"); }

  public static long RGBIInfo_t_infoMission_get(long ptr, Object self) { return structField(ptr, "infoMission"); }

  public static long RGBIInfo_t_multiEnlargeMap_get(long ptr, Object self) { return structField(ptr, "multiEnlargeMap"); }

  public static long RGBIInfo_t_infoVecEnlargeMap_get(long ptr, Object self) { return structField(ptr, "infoVecEnlargeMap"); }

  public static long RGBIOutWay_t_lastBindPos_get(long ptr, Object self) { return structField(ptr, "lastBindPos"); }

  public static long RGBIOutWay_t_destGeoPoint_get(long ptr, Object self) { return structField(ptr, "destGeoPoint"); }

  public static int RGBIOutWay_t_toastBehavior_get(long ptr, Object self) { return intField(ptr, "toastBehavior"); }

  public static int RGBIOutWay_t_mainSideYaw_get(long ptr, Object self) { return intField(ptr, "mainSideYaw"); }

  public static int RGBIOutWay_t_force_yaw_get(long ptr, Object self) { return intField(ptr, "force_yaw"); }

  public static boolean RGBIOutWay_t_delFirstPassPoint_get(long ptr, Object self) { return booleanField(ptr, "delFirstPassPoint"); }

  public static int RGBIOutWay_t_destNo_get(long ptr, Object self) { return intField(ptr, "destNo"); }

  public static long RGBIDownloadMJO_t_mjoId_get(long ptr, Object self) { return longField(ptr, "mjoId"); }

  public static int[] RGBIDownloadStreetViewOfDest_t_imgUrl_get(long ptr, Object self) { return wcharsField(ptr, "imgUrl"); }

  public static long RGBIArrvie_t_starVoiceInfo_get(long ptr, Object self) { return structField(ptr, "starVoiceInfo"); }

  public static boolean RGBIArrvie_t_isTerminal_get(long ptr, Object self) { return booleanField(ptr, "isTerminal"); }

  public static long RGBIArrvie_t_arriveDestTtsConten_get(long ptr, Object self) { return structField(ptr, "arriveDestTtsConten"); }

  public static long RGBIArrvie_t_onTimeArriveTtsContent_get(long ptr, Object self) { return structField(ptr, "onTimeArriveTtsContent"); }

  public static long RGStarVoiceInfo_t_pVoiceData_get(long ptr, Object self) { return pointerField(ptr, "pVoiceData"); }

  public static long RGStarVoiceInfo_t_voiceDataLen_get(long ptr, Object self) { return longField(ptr, "voiceDataLen"); }

  public static long RGStarVoiceInfo_t_voiceDataOff_get(long ptr, Object self) { return longField(ptr, "voiceDataOff"); }

  public static int RGStarVoiceInfo_t_voiceModifyMode_get(long ptr, Object self) { return intField(ptr, "voiceModifyMode"); }

  public static java.math.BigInteger RGTrafficIconPoint_t_eventId_get(long ptr, Object self) { return bigIntegerField(ptr, "eventId"); }

  public static void RGTrafficIconPoint_t_eventId_set(long ptr, Object self, java.math.BigInteger value) { setField(ptr, "eventId", value); }

  public static int RGTrafficIconPoint_t_mSubId_get(long ptr, Object self) { return intField(ptr, "mSubId"); }

  public static void RGTrafficIconPoint_t_mSubId_set(long ptr, Object self, int value) { setField(ptr, "mSubId", value); }

  public static int RGTrafficIconPoint_t_mType_get(long ptr, Object self) { return intField(ptr, "mType"); }

  public static void RGTrafficIconPoint_t_mType_set(long ptr, Object self, int value) { setField(ptr, "mType", value); }

  public static long RGTrafficIconPoint_t_pos_get(long ptr, Object self) { return structField(ptr, "pos"); }

  public static void RGTrafficIconPoint_t_pos_set(long ptr, Object self, long valuePtr, Object value) { setField(ptr, "pos", valuePtr); }

  public static int RGTrafficIconPoint_t_coorIdx_get(long ptr, Object self) { return intField(ptr, "coorIdx"); }

  public static void RGTrafficIconPoint_t_coorIdx_set(long ptr, Object self, int value) { setField(ptr, "coorIdx", value); }

  public static double RGTrafficIconPoint_t_shapeOffset_get(long ptr, Object self) { return doubleField(ptr, "shapeOffset"); }

  public static void RGTrafficIconPoint_t_shapeOffset_set(long ptr, Object self, double value) { setField(ptr, "shapeOffset", value); }

  public static int RGTrafficIconPoint_t_minShowLevel_get(long ptr, Object self) { return intField(ptr, "minShowLevel"); }

  public static void RGTrafficIconPoint_t_minShowLevel_set(long ptr, Object self, int value) { setField(ptr, "minShowLevel", value); }

  public static int[] RGTrafficIconPoint_t_imgUrl_get(long ptr, Object self) { return wcharsField(ptr, "imgUrl"); }

  public static int[] RGTrafficIconPoint_t_text_get(long ptr, Object self) { return wcharsField(ptr, "text"); }

  public static int[] RGTrafficIconPoint_t_videoThumbUrl_get(long ptr, Object self) { return wcharsField(ptr, "videoThumbUrl"); }

  public static int RGTrafficIconPoint_t_priority_get(long ptr, Object self) { return intField(ptr, "priority"); }

  public static long RGVoicePlayOption_t_starVoiceInfo_get(long ptr, Object self) { return structField(ptr, "starVoiceInfo"); }

  public static int RGVoicePlayOption_t_voiceTargetSubKind_get(long ptr, Object self) { return intField(ptr, "voiceTargetSubKind"); }

  public static int RGVoicePlayOption_t_distanceKind_get(long ptr, Object self) { return intField(ptr, "distanceKind"); }

  public static long RGVoicePlayOption_t_eventIdRaw_get(long ptr, Object self) { return longField(ptr, "eventIdRaw"); }

  public static boolean RGVoicePlayOption_t_isIncreasePriority_get(long ptr, Object self) { return booleanField(ptr, "isIncreasePriority"); }

  public static int RGVoicePlayOption_t_voiceId_get(long ptr, Object self) { return intField(ptr, "voiceId"); }

  public static int RGVoicePlayOption_t_playTypeEnum_get(long ptr, Object self) { return intField(ptr, "playTypeEnum"); }

  public static int RGVoicePlayOption_t_yawType_get(long ptr, Object self) { return intField(ptr, "yawType"); }

  public static boolean RGSlopeInfo_t_bSlopeRange_get(long ptr, Object self) { return booleanField(ptr, "bSlopeRange"); }

  public static long RGDITrafficImage_t_eventUsefulCount_get(long ptr, Object self) { return longField(ptr, "eventUsefulCount"); }

  public static long RGDITrafficImage_t_eventUselessCount_get(long ptr, Object self) { return longField(ptr, "eventUselessCount"); }

  public static long RGDIIntersection_t_guideAttrInfo_get(long ptr, Object self) { return structField(ptr, "guideAttrInfo"); }

  public static long RGBIMission_t_missionDisplayPb_get(long ptr, Object self) { return pointerField(ptr, "missionDisplayPb"); }

  public static int RGBIMission_t_missionDisplayPbSize_get(long ptr, Object self) { return intField(ptr, "missionDisplayPbSize"); }

  public static int[] RGBIMission_t_missionTitlePicUrl_get(long ptr, Object self) { return wcharsField(ptr, "missionTitlePicUrl"); }

  public static long RGTrafficLightInfo_t_phaseInfoArray_get(long ptr, Object self) { return pointerField(ptr, "phaseInfoArray"); }

  public static int RGTrafficLightInfo_t_phaseInfoCnt_get(long ptr, Object self) { return intField(ptr, "phaseInfoCnt"); }

  public static int RGTrafficLightInfo_t_specialType_get(long ptr, Object self) { return intField(ptr, "specialType"); }

  public static int RGTrafficLightInfo_t_type_get(long ptr, Object self) { return intField(ptr, "type"); }

  public static int[] RGTrafficLightInfo_t_version_get(long ptr, Object self) { return wcharsField(ptr, "version"); }

  public static java.math.BigInteger VDRLinkInfo_t_plan_linkId_get(long ptr, Object self) { return bigIntegerField(ptr, "plan_linkId"); }

  public static int VDRLinkInfo_t_plan_direction_get(long ptr, Object self) { return intField(ptr, "plan_direction"); }

  public static long VDRLinkInfo_t_plan_proj_get(long ptr, Object self) { return structField(ptr, "plan_proj"); }

  public static int VDRLinkInfo_t_plan_geo_coor_index_get(long ptr, Object self) { return intField(ptr, "plan_geo_coor_index"); }

  public static java.math.BigInteger RGLostVoiceInfoToSever_t_route_id_get(long ptr, Object self) { return bigIntegerField(ptr, "route_id"); }

  public static int RGLostVoiceInfoToSever_t_voiceNums_get(long ptr, Object self) { return intField(ptr, "voiceNums"); }

  public static long RGLostVoiceInfoToSever_t_voices_get(long ptr, Object self) { return pointerField(ptr, "voices"); }

  public static boolean RGVoiceOnLineComposePara_t_isUseOnLineCompose_get(long ptr, Object self) { return booleanField(ptr, "isUseOnLineCompose"); }

  public static void RGVoiceOnLineComposePara_t_isUseOnLineCompose_set(long ptr, Object self, boolean value) { setField(ptr, "isUseOnLineCompose", value); }

  public static int RGDITrafficJamCause_t_causeType_get(long ptr, Object self) { return intField(ptr, "causeType"); }

  public static long RGDITrafficJamCause_t_durationTime_get(long ptr, Object self) { return longField(ptr, "durationTime"); }

  public static int RGDITrafficJamCause_t_jamUpdateTime_get(long ptr, Object self) { return intField(ptr, "jamUpdateTime"); }

  public static long RGDITrafficJamCause_t_pos_get(long ptr, Object self) { return structField(ptr, "pos"); }

  public static long RGDITrafficJamCause_t_waitTrafficLightCount_get(long ptr, Object self) { return longField(ptr, "waitTrafficLightCount"); }

  public static int RGDITrafficJamDialog_t_action_get(long ptr, Object self) { return intField(ptr, "action"); }

  public static long RGDITrafficJamDialog_t_eventId_get(long ptr, Object self) { return longField(ptr, "eventId"); }

  public static long RGDITrafficJamDialog_t_info_get(long ptr, Object self) { return structField(ptr, "info"); }

  public static java.math.BigInteger RGDITrafficJamDialog_t_messageId_get(long ptr, Object self) { return bigIntegerField(ptr, "messageId"); }

  public static int RGDICamera_t_distance_get(long ptr, Object self) { return intField(ptr, "distance"); }

  public static int RGDICamera_t_id_get(long ptr, Object self) { return intField(ptr, "id"); }

  public static boolean RGDICamera_t_isHighRisk_get(long ptr, Object self) { return booleanField(ptr, "isHighRisk"); }

  public static int RGDICamera_t_kind_get(long ptr, Object self) { return intField(ptr, "kind"); }

  public static long RGDICamera_t_limitSpeedValue_get(long ptr, Object self) { return longField(ptr, "limitSpeedValue"); }

  public static long RGDICamera_t_priority_get(long ptr, Object self) { return longField(ptr, "priority"); }

  public static int RGDICamera_t_riskLevel_get(long ptr, Object self) { return intField(ptr, "riskLevel"); }

  public static int RGDICamera_t_riskType_get(long ptr, Object self) { return intField(ptr, "riskType"); }

  public static int[] RGDICamera_t_riskTypeName_get(long ptr, Object self) { return wcharsField(ptr, "riskTypeName"); }

  public static long RGDICamera_t_targetPos_get(long ptr, Object self) { return structField(ptr, "targetPos"); }

  public static long RGDICamera_V2_t_cameraCount_get(long ptr, Object self) { return longField(ptr, "cameraCount"); }

  public static long RGDICamera_V2_t_camerasArray_get(long ptr, Object self) { return pointerField(ptr, "camerasArray"); }

  public static long RGDICamera_V2_t_groupId_get(long ptr, Object self) { return longField(ptr, "groupId"); }

  public static int RGDICamera_V2_t_style_get(long ptr, Object self) { return intField(ptr, "style"); }

  public static float RGDIIllegalPark_t_endOffsetRate_get(long ptr, Object self) { return floatField(ptr, "endOffsetRate"); }

  public static long RGDIIllegalPark_t_endPos_get(long ptr, Object self) { return structField(ptr, "endPos"); }

  public static int RGDIIllegalPark_t_eventId_get(long ptr, Object self) { return intField(ptr, "eventId"); }

  public static int RGDIIllegalPark_t_flashState_get(long ptr, Object self) { return intField(ptr, "flashState"); }

  public static boolean RGDIIllegalPark_t_forceUpdate_get(long ptr, Object self) { return booleanField(ptr, "forceUpdate"); }

  public static long RGDIIllegalPark_t_iconPoint_get(long ptr, Object self) { return structField(ptr, "iconPoint"); }

  public static java.math.BigInteger RGDIIllegalPark_t_linkId_get(long ptr, Object self) { return bigIntegerField(ptr, "linkId"); }

  public static java.math.BigInteger RGDIIllegalPark_t_routeId_get(long ptr, Object self) { return bigIntegerField(ptr, "routeId"); }

  public static float RGDIIllegalPark_t_startOffsetRate_get(long ptr, Object self) { return floatField(ptr, "startOffsetRate"); }

  public static long RGDIIllegalPark_t_startPos_get(long ptr, Object self) { return structField(ptr, "startPos"); }

  public static long RGDIReasonForUnreasonableRoute_t_reason_get(long ptr, Object self) { return structField(ptr, "reason"); }

  public static int[] RGDIReasonForUnreasonableRoute_t_reasonName_get(long ptr, Object self) { return wcharsField(ptr, "reasonName"); }

  public static long RGDIReasonForUnreasonableRoute_t_targetPos_get(long ptr, Object self) { return structField(ptr, "targetPos"); }

  public static int RGDISpaceTimeSafety_t_eventId_get(long ptr, Object self) { return intField(ptr, "eventId"); }

  public static int RGDISpaceTimeSafety_t_limitSpeed_get(long ptr, Object self) { return intField(ptr, "limitSpeed"); }

  public static int RGDISpaceTimeSafety_t_sightCategory_get(long ptr, Object self) { return intField(ptr, "sightCategory"); }

  public static int RGDISpaceTimeSafety_t_style_get(long ptr, Object self) { return intField(ptr, "style"); }

  public static long RGDISpaceTimeSafety_t_targetPos_get(long ptr, Object self) { return structField(ptr, "targetPos"); }

  public static int RGDISpeedIcon_t_averSpeedIconKind_get(long ptr, Object self) { return intField(ptr, "averSpeedIconKind"); }

  public static boolean RGDISpeedIcon_t_averSpeedStatusChanged_get(long ptr, Object self) { return booleanField(ptr, "averSpeedStatusChanged"); }

  public static long RGDISpeedIcon_t_averageSpeed_get(long ptr, Object self) { return longField(ptr, "averageSpeed"); }

  public static int RGDISpeedIcon_t_gpsSpeed_get(long ptr, Object self) { return intField(ptr, "gpsSpeed"); }

  public static float RGDISpeedIcon_t_remanentDistance_get(long ptr, Object self) { return floatField(ptr, "remanentDistance"); }

  public static int RGDISpeedIcon_t_speedIconKind_get(long ptr, Object self) { return intField(ptr, "speedIconKind"); }

  public static boolean RGDISpeedIcon_t_statusChanged_get(long ptr, Object self) { return booleanField(ptr, "statusChanged"); }

  public static int[] RGDIStreetViewOfBoardingPoint_t_dayImgUrl_get(long ptr, Object self) { return wcharsField(ptr, "dayImgUrl"); }

  public static int[] RGDIStreetViewOfBoardingPoint_t_nightImgUrl_get(long ptr, Object self) { return wcharsField(ptr, "nightImgUrl"); }

  public static int[] RGBIDownloadStreetViewOfBoardingPoint_t_dayImgUrl_get(long ptr, Object self) { return wcharsField(ptr, "dayImgUrl"); }

  public static int[] RGBIDownloadStreetViewOfBoardingPoint_t_nightImgUrl_get(long ptr, Object self) { return wcharsField(ptr, "nightImgUrl"); }

  public static int[] RGDITrafficCause_t_jsonStr_get(long ptr, Object self) { return wcharsField(ptr, "jsonStr"); }

  public static java.math.BigInteger RGDITrafficCause_t_messageId_get(long ptr, Object self) { return bigIntegerField(ptr, "messageId"); }

  public static boolean RGDITrafficJamCauseToSDK_t_hasJamImage_get(long ptr, Object self) { return booleanField(ptr, "hasJamImage"); }

  public static long RGDITrafficJamCauseToSDK_t_jamCauseInfo_get(long ptr, Object self) { return structField(ptr, "jamCauseInfo"); }

  public static long RGDITrafficJamCauseToSDK_t_jamImageInfo_get(long ptr, Object self) { return structField(ptr, "jamImageInfo"); }

  public static long RGDITrafficJamPOI_t_startPos_get(long ptr, Object self) { return structField(ptr, "startPos"); }

  public static int RGDITrafficLightShowStsList_t_lightCnt_get(long ptr, Object self) { return intField(ptr, "lightCnt"); }

  public static long RGDITrafficLightShowStsList_t_lightList_get(long ptr, Object self) { return pointerField(ptr, "lightList"); }

  public static long RGDITrafficSectionSegment_t_accidentInfo_get(long ptr, Object self) { return structField(ptr, "accidentInfo"); }

  public static float RGDITrafficSectionSegment_t_endOffsetRate_get(long ptr, Object self) { return floatField(ptr, "endOffsetRate"); }

  public static long RGDITrafficSectionSegment_t_endPos_get(long ptr, Object self) { return structField(ptr, "endPos"); }

  public static long RGDITrafficSectionSegment_t_jamCauseContent_get(long ptr, Object self) { return structField(ptr, "jamCauseContent"); }

  public static long RGDITrafficSectionSegment_t_jamImageInfo_get(long ptr, Object self) { return structField(ptr, "jamImageInfo"); }

  public static long RGDITrafficSectionSegment_t_poiInfo_get(long ptr, Object self) { return structField(ptr, "poiInfo"); }

  public static float RGDITrafficSectionSegment_t_startOffsetRate_get(long ptr, Object self) { return floatField(ptr, "startOffsetRate"); }

  public static long RGDITrafficSectionSegment_t_startPos_get(long ptr, Object self) { return structField(ptr, "startPos"); }

  public static int RGDITrafficSectionSegment_t_currentJamType_get(long ptr, Object self) { return intField(ptr, "currentJamType"); }

  public static int RGDITrafficSectionSegments_t_count_get(long ptr, Object self) { return intField(ptr, "count"); }

  public static long RGDITrafficSectionSegments_t_eventId_get(long ptr, Object self) { return longField(ptr, "eventId"); }

  public static int RGDITrafficSectionSegments_t_leftDistance_get(long ptr, Object self) { return intField(ptr, "leftDistance"); }

  public static int RGDITrafficSectionSegments_t_leftTime_get(long ptr, Object self) { return intField(ptr, "leftTime"); }

  public static java.math.BigInteger RGDITrafficSectionSegments_t_messageId_get(long ptr, Object self) { return bigIntegerField(ptr, "messageId"); }

  public static long RGDITrafficSectionSegments_t_segments_get(long ptr, Object self) { return pointerField(ptr, "segments"); }

  public static long RGDITrafficSection_t_eventId_get(long ptr, Object self) { return longField(ptr, "eventId"); }

  public static long RGDITrafficSection_t_flexibleEndPos_get(long ptr, Object self) { return structField(ptr, "flexibleEndPos"); }

  public static int RGDITrafficSection_t_leftDistance_get(long ptr, Object self) { return intField(ptr, "leftDistance"); }

  public static int RGDITrafficSection_t_leftTime_get(long ptr, Object self) { return intField(ptr, "leftTime"); }

  public static java.math.BigInteger RGDITrafficSection_t_messageId_get(long ptr, Object self) { return bigIntegerField(ptr, "messageId"); }

  public static long RGDITrafficSection_t_startPos_get(long ptr, Object self) { return structField(ptr, "startPos"); }

  public static long RGBIMultiEnlargeMap_t_infoDownloadEnlargeMap_get(long ptr, Object self) { return structField(ptr, "infoDownloadEnlargeMap"); }

  public static long RGBIMultiEnlargeMap_t_vecEnlargeMap_get(long ptr, Object self) { return structField(ptr, "vecEnlargeMap"); }

  public static long RGDIMultiEnlargemap_t_infoDownloadEnlargeMap_get(long ptr, Object self) { return structField(ptr, "infoDownloadEnlargeMap"); }

  public static long RGDIMultiEnlargemap_t_vecEnlargeMap_get(long ptr, Object self) { return structField(ptr, "vecEnlargeMap"); }

  public static int[] RGBIDownloadEnlargeMap_t_arrowPicUrl_get(long ptr, Object self) { return wcharsField(ptr, "arrowPicUrl"); }

  public static long RGBIVecEnlargeMap_t_confusingInterLinkIds_get(long ptr, Object self) { return pointerField(ptr, "confusingInterLinkIds"); }

  public static int RGBIVecEnlargeMap_t_confusingInterLinkIdsCnt_get(long ptr, Object self) { return intField(ptr, "confusingInterLinkIdsCnt"); }

  public static long RGBIVecEnlargeMap_t_inLinkIds_get(long ptr, Object self) { return pointerField(ptr, "inLinkIds"); }

  public static int RGBIVecEnlargeMap_t_inLinkIdsCnt_get(long ptr, Object self) { return intField(ptr, "inLinkIdsCnt"); }

  public static long RGBIVecEnlargeMap_t_nextInterInLinkIds_get(long ptr, Object self) { return pointerField(ptr, "nextInterInLinkIds"); }

  public static int RGBIVecEnlargeMap_t_nextInterInLinkIdsCnt_get(long ptr, Object self) { return intField(ptr, "nextInterInLinkIdsCnt"); }

  public static long RGBIVecEnlargeMap_t_outLinkIds_get(long ptr, Object self) { return pointerField(ptr, "outLinkIds"); }

  public static int RGBIVecEnlargeMap_t_outLinkIdsCnt_get(long ptr, Object self) { return intField(ptr, "outLinkIdsCnt"); }

  public static long RGBIVecEnlargeMap_t_passLinkIds_get(long ptr, Object self) { return pointerField(ptr, "passLinkIds"); }

  public static int RGBIVecEnlargeMap_t_passLinkIdsCnt_get(long ptr, Object self) { return intField(ptr, "passLinkIdsCnt"); }

  public static boolean RGBIVecEnlargeMap_t_hasNew_get(long ptr, Object self) { return booleanField(ptr, "hasNew"); }

  public static long RGBIVecEnlargeMap_t_newVecEnlargeMap_get(long ptr, Object self) { return structField(ptr, "newVecEnlargeMap"); }

  public static long RGBIVecEnlargeMap_t_newVecEnlargeInfoV4_get(long ptr, Object self) { return structField(ptr, "newVecEnlargeInfoV4"); }

  public static boolean RGBIVecEnlargeMap_t_hasVecEnlargeInfoV4_get(long ptr, Object self) { return booleanField(ptr, "hasVecEnlargeInfoV4"); }

  public static long RGDIVecEnlargeMap_t_confusingInterLinkIds_get(long ptr, Object self) { return pointerField(ptr, "confusingInterLinkIds"); }

  public static int RGDIVecEnlargeMap_t_confusingInterLinkIdsCnt_get(long ptr, Object self) { return intField(ptr, "confusingInterLinkIdsCnt"); }

  public static long RGDIVecEnlargeMap_t_inLinkIds_get(long ptr, Object self) { return pointerField(ptr, "inLinkIds"); }

  public static int RGDIVecEnlargeMap_t_inLinkIdsCnt_get(long ptr, Object self) { return intField(ptr, "inLinkIdsCnt"); }

  public static long RGDIVecEnlargeMap_t_nextInterInLinkIds_get(long ptr, Object self) { return pointerField(ptr, "nextInterInLinkIds"); }

  public static int RGDIVecEnlargeMap_t_nextInterInLinkIdsCnt_get(long ptr, Object self) { return intField(ptr, "nextInterInLinkIdsCnt"); }

  public static long RGDIVecEnlargeMap_t_outLinkIds_get(long ptr, Object self) { return pointerField(ptr, "outLinkIds"); }

  public static int RGDIVecEnlargeMap_t_outLinkIdsCnt_get(long ptr, Object self) { return intField(ptr, "outLinkIdsCnt"); }

  public static long RGDIVecEnlargeMap_t_passLinkIds_get(long ptr, Object self) { return pointerField(ptr, "passLinkIds"); }

  public static int RGDIVecEnlargeMap_t_passLinkIdsCnt_get(long ptr, Object self) { return intField(ptr, "passLinkIdsCnt"); }

  public static boolean RGDIVecEnlargeMap_t_hasNew_get(long ptr, Object self) { return booleanField(ptr, "hasNew"); }

  public static long RGDIVecEnlargeMap_t_newVecEnlargeMap_get(long ptr, Object self) { return structField(ptr, "newVecEnlargeMap"); }

  public static long RGDIVecEnlargeMap_t_newVecEnlargeInfoV4_get(long ptr, Object self) { return structField(ptr, "newVecEnlargeInfoV4"); }

  public static boolean RGDIVecEnlargeMap_t_hasVecEnlargeInfoV4_get(long ptr, Object self) { return booleanField(ptr, "hasVecEnlargeInfoV4"); }

  public static boolean RGBIVecEnlargeMap_t_isUnload_get(long ptr, Object self) { return booleanField(ptr, "isUnload"); }

  public static boolean RGDIVecEnlargeMap_t_isStartAnimation_get(long ptr, Object self) { return booleanField(ptr, "isStartAnimation"); }

  public static long NewVecEnlargeInfo_t_exit_link_ids_get(long ptr, Object self) { return pointerField(ptr, "exit_link_ids"); }

  public static int NewVecEnlargeInfo_t_exit_link_idsCnt_get(long ptr, Object self) { return intField(ptr, "exit_link_idsCnt"); }

  public static long NewVecEnlargeInfo_t_extend_inLinks_get(long ptr, Object self) { return pointerField(ptr, "extend_inLinks"); }

  public static int NewVecEnlargeInfo_t_extend_inLinksCnt_get(long ptr, Object self) { return intField(ptr, "extend_inLinksCnt"); }

  public static long NewVecEnlargeInfo_t_extend_outLinks_get(long ptr, Object self) { return pointerField(ptr, "extend_outLinks"); }

  public static int NewVecEnlargeInfo_t_extend_outLinksCnt_get(long ptr, Object self) { return intField(ptr, "extend_outLinksCnt"); }

  public static long NewVecEnlargeInfo_t_multi_inter_ins_get(long ptr, Object self) { return pointerField(ptr, "multi_inter_ins"); }

  public static int NewVecEnlargeInfo_t_multi_inter_insCnt_get(long ptr, Object self) { return intField(ptr, "multi_inter_insCnt"); }

  public static long NewVecEnlargeInfo_t_multi_inter_outs_get(long ptr, Object self) { return pointerField(ptr, "multi_inter_outs"); }

  public static int NewVecEnlargeInfo_t_multi_inter_outsCnt_get(long ptr, Object self) { return intField(ptr, "multi_inter_outsCnt"); }

  public static long NewVecEnlargeInfo_t_passLinks_get(long ptr, Object self) { return pointerField(ptr, "passLinks"); }

  public static int NewVecEnlargeInfo_t_passLinksCnt_get(long ptr, Object self) { return intField(ptr, "passLinksCnt"); }

  public static long NewVecEnlargeInfoV4_t_exit_link_ids_get(long ptr, Object self) { return pointerField(ptr, "exit_link_ids"); }

  public static int NewVecEnlargeInfoV4_t_exit_link_idsCnt_get(long ptr, Object self) { return intField(ptr, "exit_link_idsCnt"); }

  public static long NewVecEnlargeInfoV4_t_linkIds_get(long ptr, Object self) { return pointerField(ptr, "linkIds"); }

  public static int NewVecEnlargeInfoV4_t_linkIdsCnt_get(long ptr, Object self) { return intField(ptr, "linkIdsCnt"); }

  public static long NewVecEnlargeInfoV4_t_multi_inter_ins_get(long ptr, Object self) { return pointerField(ptr, "multi_inter_ins"); }

  public static int NewVecEnlargeInfoV4_t_multi_inter_insCnt_get(long ptr, Object self) { return intField(ptr, "multi_inter_insCnt"); }

  public static long NewVecEnlargeInfoV4_t_multi_inter_outs_get(long ptr, Object self) { return pointerField(ptr, "multi_inter_outs"); }

  public static int NewVecEnlargeInfoV4_t_multi_inter_outsCnt_get(long ptr, Object self) { return intField(ptr, "multi_inter_outsCnt"); }

  public static java.math.BigInteger NewVecEnlargeInfo_t_inlink_get(long ptr, Object self) { return bigIntegerField(ptr, "inlink"); }

  public static java.math.BigInteger NewVecEnlargeInfo_t_outlink_get(long ptr, Object self) { return bigIntegerField(ptr, "outlink"); }

  public static long NewVecEnlargeInfo_t_type_get(long ptr, Object self) { return longField(ptr, "type"); }

  public static long NewVecEnlargeInfoV4_t_codes_get(long ptr, Object self) { return pointerField(ptr, "codes"); }

  public static int NewVecEnlargeInfoV4_t_codesCnt_get(long ptr, Object self) { return intField(ptr, "codesCnt"); }

  public static int RGGuideAttrInfo_t_guideAttr_get(long ptr, Object self) { return intField(ptr, "guideAttr"); }

  public static int RGLostVoice_t_distanceKind_get(long ptr, Object self) { return intField(ptr, "distanceKind"); }

  public static long RGLostVoice_t_index_get(long ptr, Object self) { return longField(ptr, "index"); }

  public static int RGLostVoice_t_missReason_get(long ptr, Object self) { return intField(ptr, "missReason"); }

  public static int RGLostVoice_t_priority_get(long ptr, Object self) { return intField(ptr, "priority"); }

  public static int RGLostVoice_t_subKind_get(long ptr, Object self) { return intField(ptr, "subKind"); }

  public static int RGLostVoice_t_targeKind_get(long ptr, Object self) { return intField(ptr, "targeKind"); }

  public static long RGLostVoice_t_ttsContent_get(long ptr, Object self) { return structField(ptr, "ttsContent"); }

  public static long RGLostVoice_t_checkTiming_get(long ptr, Object self) { return structField(ptr, "checkTiming"); }

  public static float RGDIHighWayFacilities_t_distVehicleToTarget_get(long ptr, Object self) { return floatField(ptr, "distVehicleToTarget"); }

  public static int RGDIHighWayFacilities_t_facKind_get(long ptr, Object self) { return intField(ptr, "facKind"); }

  public static int[] RGDIHighWayFacilities_t_name_get(long ptr, Object self) { return wcharsField(ptr, "name"); }

  public static long RGDIHighWayFacilities_t_subKinds_get(long ptr, Object self) { return pointerField(ptr, "subKinds"); }

  public static int RGDIHighWayFacilities_t_subKindsCnt_get(long ptr, Object self) { return intField(ptr, "subKindsCnt"); }

  public static int RGDIHighWayFacilityInfo_t_facilityCnt_get(long ptr, Object self) { return intField(ptr, "facilityCnt"); }

  public static long RGDIHighWayFacilityInfo_t_infoDIHighWayFacilities_get(long ptr, Object self) { return pointerField(ptr, "infoDIHighWayFacilities"); }

  public static int RGTrafficLightsPhase_t_cycle_get(long ptr, Object self) { return intField(ptr, "cycle"); }

  public static int RGTrafficLightsPhase_t_greenTime_get(long ptr, Object self) { return intField(ptr, "greenTime"); }

  public static int RGTrafficLightsPhase_t_influenceLength_get(long ptr, Object self) { return intField(ptr, "influenceLength"); }

  public static int RGTrafficLightsPhase_t_offset_get(long ptr, Object self) { return intField(ptr, "offset"); }

  public static int RGTrafficLightsPhase_t_redTime_get(long ptr, Object self) { return intField(ptr, "redTime"); }

  public static int RGTrafficLightsPhase_t_timeEnd_get(long ptr, Object self) { return intField(ptr, "timeEnd"); }

  public static int RGTrafficLightsPhase_t_timeStart_get(long ptr, Object self) { return intField(ptr, "timeStart"); }

  public static int RGTrafficLightsPhase_t_yellowTime_get(long ptr, Object self) { return intField(ptr, "yellowTime"); }

  public static int RGHighWayFacilitiesSubKindEnumArray_getitem(long ptr, Object self, int index) { return intField(ptr, "item" + index); }

  public static long RGHighWayFacilitiesSubKindEnumArray_frompointer(long ptr) { return ptr; }

  public static String char_p_Array_getitem(long ptr, Object self, int index) { return nullableStringField(ptr, "item" + index); }

  public static long char_p_Array_frompointer(long ptr) { return ptr; }

  /** Native value of RGDiscardRouteReason.RG_DISCARDROUTE_FINISH_APPEND_PB (the only value the tree names). */
  public static int RG_DISCARDROUTE_FINISH_APPEND_PB_get() { return 0; }

  public static String RGGuideAttrInfo_t_serialNumber_get(long ptr, Object self) { return stringField(ptr, "serialNumber"); }

  public static void RGTrafficIconPoint_t_imgUrl_set(long ptr, Object self, int[] value) { setField(ptr, "imgUrl", value); }

  public static void RGTrafficIconPoint_t_text_set(long ptr, Object self, int[] value) { setField(ptr, "text", value); }

  public static void RGTrafficIconPoint_t_videoThumbUrl_set(long ptr, Object self, int[] value) { setField(ptr, "videoThumbUrl", value); }

  public static void RGTrafficIconPoint_t_priority_set(long ptr, Object self, int value) { setField(ptr, "priority", value); }

  public static int RGVoiceOnLineComposePara_t_composeDelay_get(long ptr, Object self) { return intField(ptr, "composeDelay"); }

  public static void RGVoiceOnLineComposePara_t_composeDelay_set(long ptr, Object self, int value) { setField(ptr, "composeDelay", value); }

  public static int[] RGDIEnlargeMap_t_arrowPicUrl_get(long ptr, Object self) { return wcharsField(ptr, "arrowPicUrl"); }

  public static int[] RGDIEnlargeMap_t_bkPicUrl_get(long ptr, Object self) { return wcharsField(ptr, "bkPicUrl"); }

  public static int[] RGBIDownloadEnlargeMap_t_bkPicUrl_get(long ptr, Object self) { return wcharsField(ptr, "bkPicUrl"); }

  public static int EnlargeCodeInfo_t_type_get(long ptr, Object self) { return intField(ptr, "type"); }

  public static int[] EnlargeCodeInfo_t_assist_type_get(long ptr, Object self) { return wcharsField(ptr, "assist_type"); }

  public static long EnlargeCodeInfo_t_assistTypeCnt_get(long ptr, Object self) { return longField(ptr, "assistTypeCnt"); }
}
