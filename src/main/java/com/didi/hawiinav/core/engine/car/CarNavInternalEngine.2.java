package com.didi.hawiinav.core.engine.car;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.model.RouteBridge;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MJOManager;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.enlarge.CrossingEnlarger;
import com.didi.hawiinav.core.enlarge.CrossingPictureManager;
import com.didi.hawiinav.core.enlarge.CrossingPictureParam;
import com.didi.hawiinav.core.model.CrossingPicDrawable;
import com.didi.hawiinav.core.model.NavigationJniCbk;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.light.RouteTrafficLight;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGBIDownloadStreetViewOfBoardingPoint_t;
import com.didi.hawiinav.swig.RGBIInfo_t;
import com.didi.hawiinav.swig.RGBIVecEnlargeMap_t;
import com.didi.hawiinav.swig.RGDIHideTypeEnum;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDisplayItemHappenKind;
import com.didi.hawiinav.swig.ng_uint64Array;
import com.didi.navi.outer.model.RemainTrafficInfo;
import java.util.ArrayList;
import java.util.List;

public class CarNavInternalEngine extends NavigationJniCbk implements INaviEngineAdapter, CrossingPictureManager.CrossDownloadListener {

  public static final boolean accidentBubbleEnabled = ApolloHawaii.showAccidentBubble();

  public final RouteGuidanceJniWrapper guidanceWrapper = new RouteGuidanceJniWrapper();
  public Route route;
  public CarNavCbk callback;
  public boolean enabled = false;
  public long cachedRouteIdA = -1L;
  public long cachedRouteIdB = -1L;
  public boolean hasArrived = false;
  public boolean hasArrived2 = false;
  public boolean hasVoiceEvent = false;

  public final RouteTrafficLight rightTrafficLight;
  public String laneFlag = null;

  public final ArrayList<NavElectronicEye> electronicEyes = new ArrayList<>();

  public final MJOManager mjoManager;
  @NonNull
  public final NavigationFlag navigationFlag;
  @NonNull
  public final RemainTrafficInfo remainTrafficInfo = new RemainTrafficInfo();
  @NonNull
  public final CrossingEnlarger crossingEnlarger;

  /**
   * download street view of boarding points
   */
  public final void handleBoardingPointStreetView(RGBIInfo_t rgbiInfo) {
    if (rgbiInfo == null) return;
    final RGBIDownloadStreetViewOfBoardingPoint_t infoDownloadStreetViewOfBoardingPoint
        = rgbiInfo.getInfoDownloadStreetViewOfBoardingPoint();
    if (infoDownloadStreetViewOfBoardingPoint == null) {
      return;
    }

    // 这里最大 buf 是 512
    String dayImgUrl = RouteGuidanceJniWrapper
        .wcharToString(infoDownloadStreetViewOfBoardingPoint.getDayImgUrl(), 512);
    HWLog.i("CarNav", "handleStreetViewOfBoardingPoint download dayImgUrl=" + dayImgUrl);

    String nightImgUrl = RouteGuidanceJniWrapper
        .wcharToString(infoDownloadStreetViewOfBoardingPoint.getNightImgUrl(), 512);
    HWLog.i("CarNav", "handleStreetViewOfBoardingPoint download nightImgUrl=" + nightImgUrl);

    if (TextUtils.isEmpty(dayImgUrl) && TextUtils.isEmpty(nightImgUrl)) {
      return;
    }

    List<String> downloadURLs = new ArrayList<>();
    if (!TextUtils.isEmpty(dayImgUrl)) {
      downloadURLs.add(dayImgUrl);
    }

    if (!TextUtils.isEmpty(nightImgUrl)) {
      downloadURLs.add(nightImgUrl);
    }

    if (downloadURLs.isEmpty()) {
      return;
    }

    // The array is sized to the non-empty URLs, so every slot gets filled. The day image, when
    // present, comes first.
    CrossingPictureParam[] params = new CrossingPictureParam[downloadURLs.size()];

    for (int i = 0; i < downloadURLs.size(); i++) {
      final String downloadURL = downloadURLs.get(i);
      if (TextUtils.isEmpty(downloadURL)) {
        continue;
      }
      params[i] = new CrossingPictureParam();
      params[i].key = downloadURL;
      params[i].clientVersion = navigationFlag.getClientVersion();
      params[i].uid = navigationFlag.getUid();
    }

    crossingEnlarger.checkCrossingPic(route, params, 4);
  }

  public final void handleVecEnlargeMap(RGBIVecEnlargeMap_t rgbiVecEnlargeMap) {
    if (rgbiVecEnlargeMap == null) {
      return;
    }

    CrossingPictureParam[] params;
    HWLog.i("nav", "new vec enlargeMap :" + rgbiVecEnlargeMap.getHasNew());
    // The new format needs both the native flag and the config switch; otherwise a single param is
    // built from the link ids.
    final boolean isNewEnlarge = rgbiVecEnlargeMap.getHasNew() && ApolloHawaii.allowCrossPic2;
    if (isNewEnlarge) {
      params = buildCrossingPictureParams(rgbiVecEnlargeMap.getNewVecEnlargeMap());
    } else {
      params = new CrossingPictureParam[1];
      params[0] = new CrossingPictureParam();
      ng_uint64Array inLinkIds = ng_uint64Array.frompointer(rgbiVecEnlargeMap.getInLinkIds());
      if (inLinkIds != null) {
        int index = 0;
        while (index < rgbiVecEnlargeMap.getInLinkIdsCnt()) {
          // Each loop ends only once copyLinkIds returns an index at or past the count. The same
          // index is used for source and destination, so ids keep their positions.
          index = RouteBridge.copyLinkIds(inLinkIds, index, params[0].inLinkIds, index, 1);
        }
      }

      ng_uint64Array outLinkIds = ng_uint64Array.frompointer(rgbiVecEnlargeMap.getOutLinkIds());
      if (outLinkIds != null) {
        int index = 0;
        while (index < rgbiVecEnlargeMap.getOutLinkIdsCnt()) {
          index = RouteBridge.copyLinkIds(outLinkIds, index, params[0].outLinkIds, index, 1);
        }
      }

      ng_uint64Array passLinkIds = ng_uint64Array.frompointer(rgbiVecEnlargeMap.getPassLinkIds());
      if (passLinkIds != null) {
        int index = 0;
        while (index < rgbiVecEnlargeMap.getPassLinkIdsCnt()) {
          index = RouteBridge.copyLinkIds(passLinkIds, index, params[0].passLinkIds, index,
              1);
        }
      }

      ng_uint64Array interInLinks = ng_uint64Array.frompointer(rgbiVecEnlargeMap.getNextInterInLinkIds());
      if (interInLinks != null) {
        int index = 0;
        while (index < rgbiVecEnlargeMap.getNextInterInLinkIdsCnt()) {
          index = RouteBridge.copyLinkIds(interInLinks, index, params[0].interInLinks, index, 1);
        }
      }

      ng_uint64Array confusingInterInLinks = ng_uint64Array.frompointer(rgbiVecEnlargeMap.getConfusingInterLinkIds());
      if (confusingInterInLinks != null) {
        int index = 0;
        while (index < rgbiVecEnlargeMap.getConfusingInterLinkIdsCnt()) {
          index = RouteBridge.copyLinkIds(confusingInterInLinks, index, params[0].confusingInterInLinks, index, 1);
        }
      }
      // The key is derived from the copied link ids, so it must be generated after all five
      // copies. An unload later looks the picture up by this same key.
      params[0].key = params[0].generateKey();
    }
    // For new enlargements, the key of the first param stands for the whole set.
    final String url = params[0].key;
    if (rgbiVecEnlargeMap.getIsUnload()) {
      logEvent("ACTION_UNLOAD_VEC_ENLARGE_MAP", "url=" + url);
      crossingEnlarger.unloadVecEnlarge(url);
    } else {
      int type = isNewEnlarge ? 5 : 2;
      logEvent("ACTION_DOWNLOAD_VEC_ENLARGE_MAP", "url=" + url + ",type:" + type);
      crossingEnlarger.checkCrossingPic(route, params, type);
    }
  }

  public final boolean shouldShowRestrictHint() {
    final long currentRouteId = getCurrentRouteId();

    String hitRestrict = guidanceWrapper.getTagValue(currentRouteId, "hit_restrict");//进入限行标志
    String Reroute = guidanceWrapper.getTagValue(currentRouteId, "Reroute"); //是否为重规汇；
    String IsAvoidJam = guidanceWrapper.getTagValue(currentRouteId, "IsAvoidJam"); //是否为躲避拥堵；
    String PassengerSwitchRoute = guidanceWrapper.getTagValue(currentRouteId, "PassengerSwitchRoute"); //换路
    int routeNumber = getAllRouteIds().size();//路线数

    // True only when the route came from none of reroute, jam avoidance or passenger switch, no
    // route ids are listed, and hit_restrict is set to a value other than "0". equals is called on
    // the three tag values, so getTagValue must not return null for them.
    return !(Reroute.equals("1") || IsAvoidJam.equals("1") || PassengerSwitchRoute.equals("1")) && routeNumber <= 0
        && !TextUtils.isEmpty(hitRestrict)
        && !hitRestrict.equals("0");
  }

  public final void postTtsToAiServer(boolean curRoutePostResult) {
    boolean enableTTSPost = false;
    if (ApolloHawaii.isUseSweetVoiceOnDolphin()) {
      enableTTSPost = navigationFlag.getNaviScene() == 0
          || navigationFlag.getNaviScene() == 1;
    }

    // Posts only when the previous post failed or the flag's route id differs from the route
    // guidance is on.
    if (enableTTSPost && (!curRoutePostResult || navigationFlag.getRouteId() !=
        guidanceWrapper.getCurrentRouteid())) {
      String tts = guidanceWrapper.getTtsToAiServer();
      if (tts.length() > 0) {
        callback.postTtsStrToAiServer(tts);
      }
    }
  }

  public final void handleMjoDisplay(RGDIInfo_t rgdiInfo, RGDisplayItemHappenKind mjoEvent) {
    long mjoId = rgdiInfo.getInfoDIMjo().getMjoId(); //MJO唯一标识
    final long mJoVersion = rgdiInfo.getInfoDIMjo().getMjoVersion(); //动态资源版本信息
    String engineIndex = guidanceWrapper.getMatchedRouteInfo().getLinkId();
    updateEnlargeState(mjoEvent);

    boolean needShow = false;

    if (mjoEvent == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
      HWLog.i("MJO", mjoId + "_" + mJoVersion + " show mjo kind =" + mjoEvent);
      // cachedRouteIdB holds the time of the last hide, not a route id. A show within 1000 ms of a
      // hide is dropped, so a hide at t=5000 blocks shows until t=6000.
      if (HWSystem.currentTime() - cachedRouteIdB < 1000L) {
        HWLog.i("MJO", mjoId + " return by the protect 1000");
        return;
      }

      OmegaUtils.trackMJOShowEvent(mjoId, engineIndex);
      enabled = false;
      // cachedRouteIdA holds the id of the MJO on screen, and a hide resets it to -1.
      cachedRouteIdA = mjoId;
      needShow = true;
    } else if (mjoEvent == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
      if (rgdiInfo.getHideTypeEnum() == RGDIHideTypeEnum.HideType_Normal) {
        OmegaUtils.trackMJOBackEvent(mjoId, 0);
      } else if (rgdiInfo.getHideTypeEnum() == RGDIHideTypeEnum.HideType_OutWay) {
        OmegaUtils.trackMJOBackEvent(mjoId, 2);
      }
      cachedRouteIdB = HWSystem.currentTime();
      HWLog.i("MJO", mjoId + "_" + mJoVersion + " show mjo kind =" + mjoEvent);
      cachedRouteIdA = -1L;
      // enabled is cleared on every show, so it is true here only if something set it after the
      // show; the hide callback is then skipped.
      if (enabled) {
        HWLog.i("MJO", "return hide mjo event by user closed MJO ");
        return;
      }
    } else {
      return;
    }

    if (!mjoManager.checkMJOValid(mjoId)) {
      HWLog.i("MJO", "cant show mjo reason: resources not cached");
      OmegaUtils.trackMJOError(mjoId, engineIndex, 1);
      // A show whose resources are not cached closes the MJO instead of showing it.
      closeCurrentMJO();
    } else {
      // 资源有效时通知显示 mjo
      callback.onShowMJO(needShow);
    }
  }

  /**
   * Shows the crossing picture when both images are found in the cache.
   */
  public final void showCrossingPicture(final String url1, final String url2) {
    // Both images and a route are required; if any is missing, nothing is shown.
    if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2) || route == null) {
      return;
    }
    Bitmap[] bitmaps = new Bitmap[2];
    final CrossingPictureParam[] params = buildCrossingParams(url1, url2);
    final boolean findCache = crossingEnlarger.findCrossingPic(
        route, params, bitmaps, 1);
    if (findCache) {
      final Drawable[] drawables = new Drawable[2];
      drawables[0] = new BitmapDrawable(bitmaps[0]);
      drawables[1] = new BitmapDrawable(bitmaps[1]);
      LayerDrawable layerDrawable = new CrossingPicDrawable(drawables, url1, url2);
      // Zero insets make both layers cover the same bounds, so the second image is drawn over the
      // first.
      layerDrawable.setLayerInset(0, 0, 0, 0, 0);
      layerDrawable.setLayerInset(1, 0, 0, 0, 0);
      callback.showMapEnlargement(layerDrawable, 1);
    }
  }

}
