package com.didi.map.poiconfirm.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.common.tools.MapApolloTools;
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.model.Location;
import com.didi.map.poiconfirm.model.PoiConfirmLatLngInfo;
import com.didi.map.poiconfirm.pinmarker.PinMarker;
import com.didi.map.poiconfirm.recommend.PoiConfirmTargetMarkerController;
import com.didi.map.poiconfirm.recommend.RecommendMarkerController;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarker;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerView;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.dropoff.DropOffPointParam;

import java.util.ArrayList;
import java.util.List;

public class PoiConfirmCommonUtil {

    private static final String LOG_TAG = "";

    private static double DEG_TO_RAD = 0.01745329252;
    private static double EARTH_RADIUS = 6370693.5;
    private static final double COMPARE_DIS = 1e-5f;

    public static int dpToPx(Context context, float dpSize) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float scale = dm.density;
        int size = (int) (dpSize * scale + 0.5f);
        return size;
    }

    public static boolean isSameLocation(LatLng target, LatLng newLocation) {
        if (target == null || newLocation == null) {
            return false;
        }
        boolean isSameLatitude = isEqualCoordinate(target.latitude, newLocation.latitude);
        boolean isSameLongitude = isEqualCoordinate(target.longitude, newLocation.longitude);

        return isSameLatitude && isSameLongitude;
    }

    private static boolean isEqualCoordinate(double origin, double compare) {
        if (Math.abs(origin - compare) <= COMPARE_DIS) {
            return true;
        } else {
            return false;
        }
    }

    // 计算两个点的距离
    public static double calculateDistance(double x1, double y1, double x2, double y2) {

        x1 *= DEG_TO_RAD;
        y1 *= DEG_TO_RAD;
        x2 *= DEG_TO_RAD;
        y2 *= DEG_TO_RAD;
        double val = Math.sin(y1) * Math.sin(y2) + Math.cos(y1) * Math.cos(y2) * Math.cos(x1 - x2);
        if (val > 1.0) {
            val = 1.0;
        } else if (val < -1.0) {
            val = -1.0;
        }
        double distance = EARTH_RADIUS * Math.acos(val);

        return distance;
    }

    public static void moveCameraTo(Map map, LatLng latlng, boolean isFromNewSearch, float curMapZoom) {
        LatLng mapCenter = null;
        if (map != null && latlng != null) {
            map.stopAnimation();
            mapCenter = map.getCameraPosition().target;
            if (curMapZoom > 0) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, curMapZoom), 100, null);
            } else {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15f), 100, null);
            }
            PoiBaseLog.b(LOG_TAG, "map center before moveCamera--target：" + mapCenter + "--- latLng：" + latlng);
        }
    }

    public static void animateMarkerThen(final Map map, final PinMarker pinMarker, final RecommendMarker recommendMarker, long delay) {
        UiThreadHandler.a(new Runnable() {

            @Override
            public void run() {
                if (pinMarker != null) {
                    pinMarker.setAnimationFinishListener(new PoiConfirmMarkerView.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            // 动画结束在判断位置漂移一次
                            if (map == null || map.getCameraPosition() == null) {
                                return;
                            }
                            LatLng recommendPoiLatLng = new LatLng(recommendMarker.getPoi().base_info.lat, recommendMarker.getPoi().base_info.lng);
                            LatLng target = map.getCameraPosition().target;
                            if (target != null && PoiConfirmCommonUtil.isSameLocation(recommendPoiLatLng, target)) {
                                if (recommendMarker.isMarkerAdded()) {
                                    recommendMarker.showTransientCircles();
                                }
                            }
                        }

                    });
                }
            }
        }, 500L);
    }

    private static boolean isSameLatLng(RpcPoi origin, RpcPoi targer) {
        if (origin == null || targer == null) {
            return false;
        }
        double origin_lat = origin.base_info.lat;
        double origin_lng = origin.base_info.lng;

        double target_lat = targer.base_info.lat;
        double target_lng = targer.base_info.lng;

        if (origin_lat == target_lat && origin_lng == target_lng) {
            return true;
        }
        return false;
    }

    /**
     * 判断RpcPoi集合中是否已经包含targetLatLng，如果已经包含则返回true，否则返回false
     *
     * @param rpcPois         需要判断的RpcPoi集合
     * @param targetLatLng 当前位置
     * @return 判断RpcPoi集合中是否已经包含
     */
    public static boolean containsPoi(List<RpcPoi> rpcPois, RpcPoi targetLatLng) {
        if (CollectionUtil.b(rpcPois) || targetLatLng == null) {
            return false;
        }

        for (RpcPoi poi : rpcPois) {
            if (isSameLatLng(poi, targetLatLng) && isSameDisplayName(poi, targetLatLng)) {
                return true;
            }
        }

        // 其他情况返回false
        return false;
    }

    private static boolean isSameDisplayName(RpcPoi origin, RpcPoi target) {
        if (origin == null || origin.base_info == null
                || target == null || target.base_info == null) {
            return false;
        }

        if (!TextUtils.isEmpty(origin.base_info.displayname)
                && !TextUtils.isEmpty(target.base_info.displayname)
                && origin.base_info.displayname.equals(target.base_info.displayname)) {
            return true;
        }

        return false;
    }

    /**
     * 判断RpcPoi集合中是否已经包含targetLatLng，如果已经包含则返回true，否则返回false
     */
    public static boolean containsMarkerPoi(List<RecommendMarker> markers, RpcPoi targetLatLng) {
        if (CollectionUtil.b(markers) || targetLatLng == null) {
            return false;
        }
        for (RecommendMarker marker : markers) {
            if (marker != null) {
                if (isSameLatLng(marker.getPoi(), targetLatLng)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String getPackageType(Context context) {
        String packageType = null;
        String packageName = context.getPackageName();
        if (packageName.equals("")) {
            packageType = "3";
        } else if (packageName.equals("")) {
            packageType = "2";
        } else {
            packageType = "1";
        }
        return packageType;
    }
    /**
     * 获取多行文本（两行显示）
     */
    public static String formatTwoLineText(String srcDisplayName, int[] encryptLine) {
        if (TextUtil.a(srcDisplayName)) {
            encryptLine[0] = 0;
            return srcDisplayName;
        }

        return splitIntoTwoLines(srcDisplayName, encryptLine);// 最多两行 处理头尾括号不完整的问题
    }


    /**
     * 分成两行显示
     */
    private static String splitIntoTwoLines(String errConetnt, int[] encryptLine) {
        if (TextUtil.a(errConetnt)) {
            return "";
        }
        int validWords = errConetnt.length();//有效的字数
        if (validWords <= 9) {
            return errConetnt;
        } else {
            int sliceNum;
            if (10 <= validWords && validWords <= 12) {
                sliceNum = 7;
            } else {
                sliceNum = 9;
            }

            List<String> sliceList = new ArrayList<>();
            String first = errConetnt.substring(0, sliceNum);
            String last = errConetnt.substring(sliceNum);
            sliceList.add(first);
            sliceList.add(last);

            String firstStr = sliceList.get(0);
            StringBuilder sb = new StringBuilder();

            String lastStr = sliceList.get(1);
            char firstStrLast = firstStr.charAt(firstStr.length() - 1);
            if ('(' == firstStrLast) {//首尾是（）需完整的兼容
                firstStr = firstStr.substring(0, firstStr.length() - 1);
                lastStr = "(" + lastStr;
            } else if (')' == lastStr.charAt(0)) {
                firstStr += ")";
                if (lastStr.length() > 1) {
                    lastStr = lastStr.substring(1);
                } else {
                    lastStr = "";
                }
            }

            sb.append(firstStr);
            int srcLength = lastStr.length();
            if (srcLength > 0) {
                sb.append("\n");
                if (srcLength < 9
                        || (validWords == 18 && srcLength == 10 && lastStr.startsWith("(") && lastStr.contains(")"))) {
                    //不加省略号
                } else {
                    //显示不下时需要截断，算法为 显示9个字加省略号，如果是19个字则显示8个字加省略号
                    if (validWords == 19 && srcLength == 9) {
                        lastStr = lastStr.substring(0, 8);
                    } else {
                        lastStr = lastStr.substring(0, 9);
                    }
                    lastStr += "...";
                }
                sb.append(lastStr);
                encryptLine[0] = 2;
            } else {
                encryptLine[0] = 1;
            }

            return sb.toString();
        }
    }
    /**
     * 获取下客点列表请求参数
     *
     */
    public static DropOffPointParam buildDropOffParam(PoiConfirmSelectorConfig selectorConfig, PoiConfirmLatLngInfo recommendPoiLatLngInfo, Location currentAddr, String requestSource) {

        DropOffPointParam dropOffPointParam = new DropOffPointParam();

        dropOffPointParam.productid = selectorConfig.cityId;

        dropOffPointParam.accKey = selectorConfig.appKey;

        if (currentAddr != null) {
            RpcPoiBaseInfo currentAddress = new RpcPoiBaseInfo();
            currentAddress.lat = currentAddr.latitude;
            currentAddress.lng = currentAddr.longitude;
            dropOffPointParam.currentAddress = currentAddress;
            dropOffPointParam.userLocAccuracy = currentAddr.accuracy;
            dropOffPointParam.userLocProvider = currentAddr.name;
        }

        dropOffPointParam.mapType = selectorConfig.mapVendor.toString();
        dropOffPointParam.requestSourceType = requestSource;

        RpcPoiBaseInfo searchTargetAddress = new RpcPoiBaseInfo();
        searchTargetAddress.lat = recommendPoiLatLngInfo.latLng.latitude;
        searchTargetAddress.lng = recommendPoiLatLngInfo.latLng.longitude;
        dropOffPointParam.searchTargetAddress = searchTargetAddress;

        if (TextUtils.isEmpty(recommendPoiLatLngInfo.coordinateType)) {
            if (selectorConfig.map != null) {
                if (selectorConfig.map.getMapVendor() == MapVendor.GOOGLE) {
                    recommendPoiLatLngInfo.coordinateType = "";
                } else {
                    recommendPoiLatLngInfo.coordinateType = "";
                }
            }
        }
        dropOffPointParam.coordinateType = recommendPoiLatLngInfo.coordinateType;

        if (selectorConfig != null && selectorConfig.userInfoCallback != null) {
            if (!TextUtils.isEmpty(selectorConfig.userInfoCallback.getToken())) {
                dropOffPointParam.token = selectorConfig.userInfoCallback.getToken();
            }

            String phoneNum = selectorConfig.userInfoCallback.getPhoneNumber();
            if (!TextUtils.isEmpty(phoneNum)) {
                dropOffPointParam.phoneNum = phoneNum;
            }

            String uid = selectorConfig.userInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                dropOffPointParam.passengerId = uid;
            }
        }

        dropOffPointParam.localTime = System.currentTimeMillis();

        if (PoiConfirmLocationStore.getInstance().getRpcPoi() != null) {
            dropOffPointParam.dropOffInitialPoiInfor = PoiConfirmLocationStore.getInstance().getRpcPoi().base_info;
        }

        if (PoiConfirmLocationStore.getInstance().getPreviousAddress() != null) {
            dropOffPointParam.preChoosePoiInfor = PoiConfirmLocationStore.getInstance().getPreviousAddress().getPoi().base_info;
        }

        if (selectorConfig.context != null) {
            dropOffPointParam.requesterType = getPackageType(selectorConfig.context);
        }

        dropOffPointParam.fromSrcTag = selectorConfig.locale;
        return dropOffPointParam;
    }

    public static Bitmap captureViewBitmap(View view) {
        if(view==null){
            return null;
        }

        view.setDrawingCacheEnabled(true);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(layoutparams);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }
    public static float computeZoomLevel(LatLng center, RecommendMarkerController markerManager, PoiConfirmTargetMarkerController poiConfirmTargetMarkerController, Map MapView, Padding padding) {
        float realZoom = -1;
        if (markerManager != null) {
            List<RecommendMarker> markers = markerManager.getMarkers();

            List<Marker> resultmarkers = new ArrayList<>();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            if (!CollectionUtil.b(markers)) {
                for (RecommendMarker marker : markers) {
                    Marker m = marker.getMarker();
                    if (m != null) {
                        LatLng tmp = m.getPosition();
                        builder.include(tmp);
                        resultmarkers.add(m);
                    }
                }
            }

            if (poiConfirmTargetMarkerController.getDropOffMarker() != null) {
                resultmarkers.add(poiConfirmTargetMarkerController.getDropOffMarker());
                LatLng tmp = poiConfirmTargetMarkerController.getDropOffMarker().getPosition();
                builder.include(tmp);
            }

            if (!CollectionUtil.b(resultmarkers)) {
                padding = buildPadding(markerManager.getContext(), MapView, markerManager.getSelectorConfig().bizType);
                LatLngBounds bounds = MapUtils.recalculateBounds(builder.build(), center);
                LatLng mvNortheast = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
                LatLng mvSouthwest = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);
                realZoom = MapView.calculateZoomToSpanLevel(padding.left, padding.right, padding.top, padding.bottom, mvNortheast, mvSouthwest);
            }
        }
        return realZoom + 0.12f;
    }

    private static Padding buildPadding(Context context, Map mapView, int bizType) {
        if (context == null) {
            return new Padding(50, 150, 50, 500);
        }
        Padding padding = new Padding();
        if (mapView.getMapVendor() == MapVendor.GOOGLE && !MapApolloTools.isGoogleTileShown(context)) {
            padding = new Padding(dpToPx(context, 5), 0, dpToPx(context, 5), dpToPx(context, 112));
        } else if (bizType == 1) {
            padding = new Padding(dpToPx(context, 25), dpToPx(context, 205), dpToPx(context, 25), dpToPx(context, 250));
        }
        return padding;
    }

    public static int getScreenWidth(Context context) {
        int width = ((WindowManager) SystemUtils.a(context, Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        return width;
    }

    // 根据pin类型返回对应的尺寸，未知类型返回0
    public static int getPinSize(int pinId) {
        int pinSize = 0;
        switch (pinId) {
            case 1:
                pinSize = 85;
                break;
            case 2:
                pinSize = 90;
                break;
            case 4:
                pinSize = 95;
                break;
            case 5:
                pinSize = 95;
                break;
            case 3:
                pinSize = 100;
                break;
            case 6:
                pinSize = 75;
                break;
            case 7:
                pinSize = 70;
                break;
            case 8:
                pinSize = 65;
                break;
            case 9:
                pinSize = 73;
                break;
            case 10:
                pinSize = 74;
                break;
            default:
                break;
        }
        return pinSize;
    }
}
