/*
 * Builds canned route-chooser responses for debugging, either in code or by parsing a JSON asset
 * chosen by the debug settings screen. The in-code path runs getDebugData, which fills the
 * response header and takes its routes from getDebugRoutesData. Those routes get their display
 * text from formatDistance and formatDuration, while the raw numbers go into the source fields.
 * The asset path reads the file through readStream and hands the text to Gson.
 */
package com.didi.sdk.psgroutechooser.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.passenger.OrderType;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.MRouteFeature;
import com.didi.sdk.psgroutechooser.bean.route.MRouteNameItem;
import com.didi.sdk.psgroutechooser.bean.route.MRouteTrafficItem;
import com.didi.sdk.psgroutechooser.bean.route.MTollGateInfo;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.ui.debug.RouteChooserDebugCfgActivity;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DebugDataUtil {

    /**
     * Below 1000 metres the number is shown as is. From 1000 to 9999 kilometres are shown with one
     * decimal. At 10000 and above, and also at zero or below, whole kilometres come from integer
     * division, so 12300 gives 12 and -500 gives 0.
     */
    public static String formatDistance(int meters) {
        if (meters > 0 && meters < 1000) {
            return String.format("%s米", meters);
        } else if (meters >= 1000 && meters < 10000) {
            int kilometers = meters / 1000;
            int remainder = meters % 1000;
            int tenths = remainder / 100;
            // round the first decimal place half up
            if (remainder % 100 / 10 >= 5) {
                ++tenths;
            }
            // Rounding can carry into the kilometres: 9960 gives tenths 9 plus 1 = 10, so the
            // result is 10.0 rather than 9.10.
            if (tenths == 10) {
                ++kilometers;
                tenths = 0;
            }

            return String.valueOf(kilometers) + "." + String.valueOf(tenths) + "公里";
        } else {
            return String.format("%s公里", meters / 1000);
        }
    }

    /**
     * Minutes are truncated, not rounded: 2456 s gives 40 minutes and 5689 s gives 1 hour 34
     * minutes. From 36000 s up, only whole hours are shown after an approximate prefix, so 47000 s
     * gives 13 hours. Negative seconds also fall to that last branch.
     */
    public static String formatDuration(int seconds) {
        if (seconds >= 0 && seconds < 3600) {
            int minutes = seconds / 60;
            return String.valueOf(minutes) + "分钟";
        } else if (seconds >= 3600 && seconds < 36000) {
            int hours = seconds / 3600;
            int minutes = seconds % 3600 / 60;
            return String.valueOf(hours) + "小时" + String.valueOf(minutes) + "分钟";
        } else {
            return "约" + seconds / 3600 + "小时";
        }
    }

    /**
     * Lines are concatenated with their line breaks dropped, which leaves JSON structure intact. A
     * read error ends the loop, and the text read so far is returned. The bytes are decoded with
     * the platform default charset, and closing the BufferedReader also closes the passed stream.
     */
    public static String readStream(InputStream stream) {
        InputStreamReader streamReader = new InputStreamReader(stream);
        BufferedReader bufferedReader = new BufferedReader(streamReader);

        StringBuilder builder = new StringBuilder();
        try {
            while(true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }

                builder.append(line);
            }
        } catch (IOException e) {
        } finally {
            try {
                bufferedReader.close();
                streamReader.close();
            } catch (IOException e) {
            }
        }

        return builder.toString();
    }

    /**
     * The selected id and label match the first route built by getDebugRoutesData, so that route
     * is the preselected one; three routes are requested to agree with routeNum.
     */
    public static PsgMultiRouteResponse getDebugData(boolean isNeedRefresh, boolean isNeedRouteInfo) {
        PsgMultiRouteResponse response = new PsgMultiRouteResponse();
        response.ret = 0;
        response.isNeedRefresh = isNeedRefresh;
        response.isNeedRouteInfo = isNeedRouteInfo;
        response.routeNum = 3L;
        response.cardFooter = "您当前选择的是上车后送驾路线";
        PsgSelectedRouteInfo selectedRouteInfo = new PsgSelectedRouteInfo();
        selectedRouteInfo.selectedRouteId = 11111111L;
        selectedRouteInfo.selectedRouteLabel= "推荐路线";
        response.routes = getDebugRoutesData(3);
        response.selectedRouteInfo = selectedRouteInfo;
        response.orderType = OrderType.DefaultOrderType;
        return response;
    }

    public static List<MRoute> getDebugRoutesData(int routeCount) {
        ArrayList<MRoute> routes = new ArrayList<>();
        // All three routes start and end at the same coordinates and differ only in their middle
        // points; this one's toll gate sits on its third point and its 897 m shows in metres.
        MRoute firstRoute = new MRoute();
        firstRoute.routeId = 11111111L;
        firstRoute.routeLabel = "推荐路线";
        firstRoute.cardHeader = "该路线预计快3分钟，省2元";
        firstRoute.eta = formatDuration(2456);
        firstRoute.sourceEta = 2456;
        firstRoute.distance = formatDistance(897);
        firstRoute.sourceDistance = 897;
        firstRoute.estimatePrice = 123.0F;
        MRouteFeature firstFeature = new MRouteFeature();
        firstFeature.motorwayCharge = 1L;
        firstFeature.trafficLightNum = 8L;
        ArrayList<MTollGateInfo> firstTollGates = new ArrayList<>();
        MTollGateInfo firstTollGate = new MTollGateInfo();
        firstTollGate.tollGatePosition = new LatLng(40.049727, 116.297021);
        firstTollGates.add(firstTollGate);
        firstFeature.tollGateInfos = firstTollGates;
        firstRoute.routeFeature = firstFeature;
        ArrayList<LatLng> firstPoints = new ArrayList<>();
        firstPoints.add(new LatLng(40.043748, 116.28891));
        firstPoints.add(new LatLng(40.047427, 116.288266));
        firstPoints.add(new LatLng(40.049727, 116.297021));
        firstPoints.add(new LatLng(40.048478, 116.305604));
        firstPoints.add(new LatLng(40.045226, 116.314359));
        firstRoute.routePoints = firstPoints;
        // These two empty lists are shared by every route built here, so anything added to one
        // route's list appears in all of them.
        ArrayList<MRouteTrafficItem> trafficItems = new ArrayList<>();
        ArrayList<MRouteNameItem> nameItems = new ArrayList<>();
        firstRoute.routeTrafficItems = trafficItems;
        firstRoute.routeNameItems = nameItems;
        firstRoute.isCollect = false;
        MRoute secondRoute = new MRoute();
        secondRoute.routeId = 2222222L;
        secondRoute.routeLabel = "拥堵较少";
        secondRoute.cardHeader = "该路线预计快8分钟，省10元";
        MRouteFeature secondFeature = new MRouteFeature();
        ArrayList<MTollGateInfo> secondTollGates = new ArrayList<>();
        MTollGateInfo secondTollGate = new MTollGateInfo();
        // The toll gate of the second route sits on its fourth point.
        secondTollGate.tollGatePosition = new LatLng(40.045587, 116.308565);
        secondTollGates.add(secondTollGate);
        secondFeature.motorwayCharge = 1L;
        secondFeature.tollGateInfos = secondTollGates;
        secondRoute.routeFeature = secondFeature;
        secondRoute.eta = formatDuration(5689);
        secondRoute.sourceEta = 5689;
        secondRoute.distance = formatDistance(3456);
        secondRoute.sourceDistance = 3000;
        secondRoute.estimatePrice = 234.0F;
        ArrayList<LatLng> secondPoints = new ArrayList<>();
        secondPoints.add(new LatLng(40.043748, 116.28891));
        secondPoints.add(new LatLng(40.04493, 116.297107));
        secondPoints.add(new LatLng(40.044306, 116.303673));
        secondPoints.add(new LatLng(40.045587, 116.308565));
        secondPoints.add(new LatLng(40.045226, 116.314359));
        secondRoute.routePoints = secondPoints;
        secondRoute.routeTrafficItems = trafficItems;
        secondRoute.routeNameItems = nameItems;
        secondRoute.isCollect = true;
        // The third route's 47000 s and 12300 m land in the longest branches of the formatters,
        // giving whole hours and whole kilometres.
        MRoute thirdRoute = new MRoute();
        thirdRoute.routeLabel = "时间最多";
        thirdRoute.routeId = 3333333L;
        thirdRoute.cardHeader = "该路线预计快13分钟，省12元";
        thirdRoute.eta = formatDuration(47000);
        thirdRoute.sourceEta = 47000;
        thirdRoute.distance = formatDistance(12300);
        thirdRoute.sourceDistance = 102300;
        thirdRoute.estimatePrice = 345.0F;
        MRouteFeature thirdFeature = new MRouteFeature();
        ArrayList<MTollGateInfo> thirdTollGates = new ArrayList<>();
        MTollGateInfo thirdTollGate = new MTollGateInfo();
        thirdTollGate.tollGatePosition = new LatLng(40.045587, 116.308565);
        thirdTollGates.add(thirdTollGate);
        thirdRoute.routeFeature = thirdFeature;
        ArrayList<LatLng> thirdPoints = new ArrayList<>();
        thirdPoints.add(new LatLng(40.043748, 116.28891));
        thirdPoints.add(new LatLng(40.040101, 116.292858));
        thirdPoints.add(new LatLng(40.039641, 116.301312));
        thirdPoints.add(new LatLng(40.042269, 116.308823));
        thirdPoints.add(new LatLng(40.045226, 116.314359));
        thirdRoute.routePoints = thirdPoints;

        thirdRoute.routeTrafficItems = trafficItems;
        thirdRoute.routeNameItems = nameItems;
        // A count of 1 or 2 returns that many routes in order; any other value, including 0 or a
        // negative number, returns all three.
        if (routeCount == 1) {
            routes.add(firstRoute);
        } else if (routeCount == 2) {
            routes.add(firstRoute);
            routes.add(secondRoute);
        } else {
            routes.add(firstRoute);
            routes.add(secondRoute);
            routes.add(thirdRoute);
        }

        return routes;
    }

    /**
     * The asset name is native_debug_data, then the type stored by the debug settings screen, then
     * .json. A missing asset or an open failure returns null; otherwise Gson fills a
     * PsgMultiRouteResponse from the text.
     */
    public static PsgMultiRouteResponse readDebugDataFromAssets(Context context) {
        AssetManager assets = context.getAssets();
        InputStream stream = null;

        PsgMultiRouteResponse response;
        try {
            stream = assets.open("native_debug_data" + RouteChooserDebugCfgActivity.getDebugDataType(context) + ".json");
            String json = readStream(stream);
            Gson gson = new Gson();
            response = gson.fromJson(json, PsgMultiRouteResponse.class);
        } catch (IOException e) {
            return null;
        } finally {
            // stream is null only when open itself failed, so only an opened stream is closed
            // here, and an error from that close is ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }

        }

        return response;
    }
}
