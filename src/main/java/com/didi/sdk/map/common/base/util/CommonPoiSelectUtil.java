/*
 * Helpers for the POI selection map screen: dp-to-px conversion, default map padding, the camera
 * center with its coordinate type, and coordinate matching of RpcPoi entries and recommended
 * pickup markers. It also wraps place names to two lines, writes scanned Wi-Fi as JSON and maps a
 * map vendor or package name to a request string. Every method is static and none keeps state of
 * its own. isSameLanguage and rule both read the current language from LocaleCodeHolder, and rule
 * passes the text to breakLineEnglish or breakLineChinese. findSameAddr matches with
 * LatLngUtil.isSameLatLng, while the isContains and getSame methods use the exact isSameAddress.
 */
package com.didi.sdk.map.common.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.recommend.util.LocationOrderComparator;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.WifiManagerWrapper;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.sdk.util.DeviceHookUtils;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonPoiSelectUtil {
    /**
     * 日志标签
     */
    private static final String TAG = "CommonPoiSelectBubble";

    /**
     * 判断当前语言是否与给定语言相同
     */
    public static boolean isSameLanguage(String lange) {
        // Compares the current language code with the argument; a null argument gives false
        // because equals(null) is false.
        if (LocaleCodeHolder.getInstance().getCurrentLang().equals(lange)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * dp to px操作
     *
     * @param context  context
     * @param dpValue  dp 值
     * @return px 值
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 获取默认的终点页面padding
     */
    public static Padding getDestinationDefaultPadding(Context context) {
        // Without a context, fixed pixel values are used; otherwise the 10, 25, 10 and 170 dp
        // values scale with density, so density 2 gives 20, 50, 20 and 340 px.
        if(context == null) {
            return new Padding(30, 100, 30, 500);
        }
        return new Padding(CommonPoiSelectUtil.dip2px(context,10f), CommonPoiSelectUtil.dip2px(context,25f), CommonPoiSelectUtil.dip2px(context,10f), CommonPoiSelectUtil.dip2px(context,170f));
    }

    /**
     * 将Location转化为LatLng
     *
     * @param location location
     * @return LatLng
     */
    public static LatLng Location2LatLng(CommonLocation location) {
        if (location == null) {
            return null;
        }
        // Altitude is carried over along with latitude and longitude.
        return new LatLng(location.latitude, location.longtitude, location.altitude);
    }

    /**
     * 获取框中心点
     */
    public static CommonLatLngInfo getCenterMarkerLatLng(Map googleMap) {
        LatLng latLng = null;
        boolean outSideMap = false;
        // With no map or no camera position, the result holds a null LatLng and the flag stays
        // false, so the type falls back to gcj02.
        if (googleMap != null && googleMap.getCameraPosition() != null) {
            latLng = googleMap.getCameraPosition().target;
            outSideMap = googleMap.getOutsideMapEnable();
        }

        // The coordinate type follows the map's outside-map flag: wgs84 when it is on, gcj02
        // otherwise.
        return new CommonLatLngInfo(latLng, outSideMap ? "wgs84": "gcj02");
    }

    /**
     * 寻找上车点列表中是否已经存在相同的点
     *
     * @param list 某个需要查找的上车点集合
     * @param latLng 某个点
     */
    public static RpcPoi findSameAddr(List<RpcPoi> list, LatLng latLng){
        if (list == null || list.isEmpty() || latLng == null){
            return null;
        }
        Iterator<RpcPoi> it = list.iterator();
        while (it.hasNext()){
            RpcPoi next = it.next();
            // LatLngUtil.isSameLatLng allows a 0.00001 degree difference on each axis, and the
            // first match in list order wins.
            LatLng curr = new LatLng(next.base_info.lat,next.base_info.lng);
            if (LatLngUtil.isSameLatLng(curr, latLng)){
                return next;
            }
        }
        return null;
    }

    /**
     * 判断距离与屏幕宽度之比是否在吸附阀值内
     */
    public static boolean isNear(double distance, int zoom, Context context) {
        if (context == null){
            return false;
        }
        if (distance < 0) {
            return false;
        }

        // The distance is divided by the window width from WindowUtil; for example 108 over a
        // width of 1080 gives 0.1, which counts as near when the zoom's threshold is at least 0.1.
        float windowWidth = WindowUtil.getWindowWidth(context);

        double rate = distance/windowWidth;

        float near = getNearestRate(zoom);

        return rate <= near;
    }

    /**
     * 获取默认的吸附阀值
     */
    public static float getNearestRate(int zoom) {
        // The threshold is looked up per zoom level from CommonPoiSelectApollo; isNear also
        // accepts a ratio exactly equal to it.
        float adoRate = CommonPoiSelectApollo.getAdosorbRate(zoom);
        return adoRate;
    }

    /**
     * 判断集合中是否包含坐标和名称都相同的地址
     */
    public static boolean isContainsAddressByName(List<RpcPoi> recommendPoi, RpcPoi sugPoi) {
        if (CollectionUtil.isEmpty(recommendPoi) || sugPoi == null){
           return false;
        }
        for(RpcPoi poi : recommendPoi){
            // A match needs the exact coordinates from isSameAddress and equal, non-empty display
            // names, so an entry with an empty name never matches even at the same point.
            if (isSameAddress(poi, sugPoi)){
                if (poi == null || poi.base_info == null || sugPoi.base_info == null) {
                    continue;
                }

                if (!TextUtils.isEmpty(poi.base_info.displayname) && !TextUtils.isEmpty(sugPoi.base_info.displayname) &&
                        poi.base_info.displayname.equals(sugPoi.base_info.displayname)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是相同的地址
     */
    public static boolean isSameAddress(RpcPoi poi1, RpcPoi poi2) {
        if (poi1 == null || poi2 == null){
            return false;
        }
        // Exact double equality, so unlike findSameAddr, a difference in the last digit makes two
        // points different.
        return poi1.base_info.lat == poi2.base_info.lat && poi1.base_info.lng == poi2.base_info.lng;
    }



    /**
     * 将view转为bitmap
     */
    public static Bitmap convertViewToBitmap(View view) {
        if (view == null){
            return null;
        }

        // The drawing cache must be on for buildDrawingCache and getDrawingCache to give a bitmap,
        // and it is left enabled afterwards.
        view.setDrawingCacheEnabled(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        // UNSPECIFIED specs let the view take its natural content size under the WRAP_CONTENT
        // params set just before. That measured size feeds layout, which must run before the cache
        // is built.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 布局位于(0,0)
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 换行处理，英文以20个字符、中文以10个字符为一行，超长的第二行截断并加上"..."
     * @param text 待处理文本
     * @param lineState 输出行数：空文本为0，一行为1，两行为2
     * @return 处理后的文本
     */
    public static String rule(String text, int[] lineState) {
        if (TextUtil.isEmpty(text)) {
            // lineState needs at least one slot, and index 0 receives the line count. Null or
            // empty text comes back as is, with a count of 0.
            lineState[0] = 0;
            return text;
        }

        // Only the exact en-US code gets the word-aware English wrapping; every other language,
        // zh-CN included, gets the fixed 10-character split.
        if (LocaleCodeHolder.getInstance().getCurrentLang().equals(CommonPoiSelecterConstant.LANG_EN_US)) {
            try {
                // Any exception from the English wrapping is logged, and the original text is
                // returned with lineState not written.
                return breakLineEnglish(text, lineState);
            } catch (Exception e) {
                L.i(TAG, "breakLineEnglish exception content= " + text);
                return text;
            }
        } else {
            return breakLineChinese(text, lineState);
        }
    }

    /**
     * 获取wifi信息
     */
    @NonNull
    public static String getLastScannedWifiInfoJson() {
        JSONArray locWifiList = new JSONArray();

        List<LocDataDef.LocWifiInfo> currentWifiList = DIDILocBusinessHelper.getInstance().getWifiList();
        // No scanned Wi-Fi gives the text of an empty JSON array.
        if (CollectionUtil.isEmpty(currentWifiList)) {
            return locWifiList.toString();
        }
        String connectBssid = "";
        boolean hasConnectWifi = false;

        WifiInfo wifiInfo =
                WifiManagerWrapper.getInstance().getConnectionInfo();
        // connectBssid becomes the connected network's BSSID when one is reported, else the empty
        // string, and hasConnectWifi records which case applies.
        if (wifiInfo != null) {
            connectBssid = DeviceHookUtils.getBSSID(wifiInfo);
            if (!TextUtils.isEmpty(connectBssid)) {
                hasConnectWifi = true;
            } else {
                connectBssid = "";
            }
        }

        LocDataDef.LocWifiInfo[] locWifiArray = new LocDataDef.LocWifiInfo[currentWifiList.size()];
        int i = 0;
        // Null entries are skipped, so i counts only the entries kept.
        for (LocDataDef.LocWifiInfo info : currentWifiList) {
            if (info != null) {
                locWifiArray[i] = info;
                i++;
            }
        }

        // The entries are ordered by LocationOrderComparator(1), so the entries written below are
        // the first ones in that order.
        Arrays.sort(locWifiArray, new LocationOrderComparator(1));

        // At most 15 entries are written, fewer if fewer were kept.
        int tag = Math.min(i, 15);
        for (int k = 0; k < tag; k++) {
            LocDataDef.LocWifiInfo locWifiInfo = locWifiArray[k];
            String connectBssidTemp = "";
            if (hasConnectWifi) {
                // Colons are stripped from the connected BSSID and it is lowercased, so connect is
                // true only when an entry's mac equals it in that form.
                connectBssidTemp = connectBssid.replace(":", "").toLowerCase();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ssid", locWifiInfo.ssid);
                jsonObject.put("bssid", locWifiInfo.mac);
                // Multiplying by 1.0 stores level as a double.
                jsonObject.put("level", locWifiInfo.level * 1.0);
                jsonObject.put("connect", TextUtils.equals(locWifiInfo.mac, connectBssidTemp));
                jsonObject.put("time_diff", locWifiInfo.time_diff);
            } catch (Exception e) {
            }
            // If a put throws, the object is appended with only the fields set before it.
            locWifiList.put(jsonObject);
        }

        return locWifiList.toString();
    }

    public static String getConnectWifi() {
        return "";
    }

    public static LatLng getLocationLatLng(Context context) {
        if (context == null) {
            return null;
        }
        LatLng latLng = null;
        // The location manager's last known fix is used rather than a new request. Altitude is
        // dropped, and the result is null when there is no fix.
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (location != null) {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
        return latLng;
    }

    /**
     * Text of 20 characters or fewer comes back unchanged. For example, "Terminal 2 Departure Hall
     * Gate 5" (32 characters) breaks after "Terminal 2 ". Its 21-character second line is then cut
     * to "Departure Hall Ga..." with lineState 2.
     */
    private static String breakLineEnglish(String text, int[] lineState) {
        if (TextUtil.isEmpty(text)) {
            return "";
        }
        int length = text.length();
        if (length > 20) {
            String firstPart = text.substring(0, 20);
            // The break falls after the last space within the first 20 characters, so the first
            // line ends with that space.
            int subIndex = firstPart.lastIndexOf(" ");
            List<String> contents = new ArrayList<>();
            if (subIndex != -1) {
                subIndex ++;
                contents.add(text.substring(0, subIndex));
                contents.add(text.substring(subIndex));
                String firstLineStr = contents.get(0);
                StringBuilder builder = new StringBuilder();
                char specialWord = firstLineStr.charAt(firstLineStr.length() - 1);
                String secondLineStr = contents.get(1);
                // 两行交界处的特殊字符处理
                if ('(' == specialWord) {
                    firstLineStr = firstLineStr.substring(0, firstLineStr.length() - 1);
                    secondLineStr = "(" + secondLineStr;
                } else {
                    // A ')' or '-' that starts the second line moves up to the end of the first,
                    // so no line begins with one.
                    if (')' == secondLineStr.charAt(0)) {
                        firstLineStr = firstLineStr + ")";
                        secondLineStr = (secondLineStr.length() > 1) ? secondLineStr.substring(1) : "";
                    }
                    if (!TextUtils.isEmpty(secondLineStr) && '-' == secondLineStr.charAt(0)) {
                        firstLineStr = firstLineStr + "-";
                        secondLineStr = (secondLineStr.length() > 1) ? secondLineStr.substring(1) : "";
                    }
                }
                builder.append(firstLineStr);
                int len = secondLineStr.length();
                if (len > 0) {
                    // 第二行至少有一个字符时才换行
                    builder.append("\n");
                    // The second line stays whole when it is under 20 characters, or when the text
                    // is 40 long and the line is 21 characters opening with '(' and holding ')'.
                    // Otherwise it is cut to 17 characters plus "...".
                    if (len < 20 || (length == 40 && len == 21 && secondLineStr.startsWith("(") && secondLineStr.contains(")"))) {
                        builder.append(secondLineStr);
                    } else {
                        if (length == 41 && len == 20) {
                            builder.append(secondLineStr.substring(0, 17));
                        } else {
                            builder.append(secondLineStr.substring(0, 17));
                        }
                        builder.append("...");
                    }
                    // A second line gives a count of 2; a count of 1 means moving boundary
                    // characters left the second line empty.
                    lineState[0] = 2;
                } else {
                    lineState[0] = 1;
                }
                return builder.toString();
            } else {
                // When the first 20 characters have no space, the text is cut hard at 20 and "..."
                // is appended.
                return text.substring(0, 20).concat("...");
            }
        }
        return text;
    }

    /**
     * 中文换行处理，每行10个字符，超长的第二行截断并加上"..."
     * @param text 待处理文本
     * @param lineState 输出行数：一行为1，两行为2
     * @return 处理后的文本
     */
    private static String breakLineChinese(String text, int[] lineState) {
        if (TextUtil.isEmpty(text)) {
            return "";
        }
        int length = text.length();
        // Text of 10 characters or fewer comes back unchanged. Longer text splits at index 10, so
        // a 12-character name gives 10 characters, a newline and the other 2, with lineState 2.
        if (length > 10) {
            List<String> contents = new ArrayList<>();
            contents.add(text.substring(0, 10));
            contents.add(text.substring(10));
            String firstLineStr = contents.get(0);
            StringBuilder builder = new StringBuilder();
            char specialWord = firstLineStr.charAt(firstLineStr.length() - 1);
            String secondLineStr = contents.get(1);
            // 两行交界处的特殊字符处理
            if ('(' == specialWord) {
                // A '(' ending the first line moves down to start the second, so the bracket stays
                // with its contents.
                firstLineStr = firstLineStr.substring(0, firstLineStr.length() - 1);
                secondLineStr = "(" + secondLineStr;
            } else  {
                // A ')' or '-' that starts the second line moves up to the end of the first.
                if (')' == secondLineStr.charAt(0)) {
                    firstLineStr = firstLineStr + ")";
                    secondLineStr = (secondLineStr.length() > 1) ? secondLineStr.substring(1) : "";
                }
                if (!TextUtils.isEmpty(secondLineStr) && '-' == secondLineStr.charAt(0)) {
                    firstLineStr = firstLineStr + "-";
                    secondLineStr = (secondLineStr.length() > 1) ? secondLineStr.substring(1) : "";
                }
            }
            builder.append(firstLineStr);
            int len = secondLineStr.length();
            if (len > 0) {
                // 第二行至少有一个字符时才换行
                builder.append("\n");
                // The second line stays whole when it is under 10 characters. It also stays whole
                // when the text is 20 long and a moved '(' made it 11 characters that include ')'.
                // Otherwise it is cut to at most 10 characters plus "...".
                if (len < 10 || (length == 20 && len == 11 && secondLineStr.startsWith("(") && secondLineStr.contains(")"))) {
                    builder.append(secondLineStr);
                } else {
                    // A 21-character text has an 11-character second line, which drops to 10 only
                    // when a ')' or '-' moved up; such a line keeps 9 characters before "...".
                    if (length == 21 && len == 10) {
                        builder.append(secondLineStr.substring(0, 9));
                    } else {
                        builder.append(secondLineStr.substring(0, 10));
                    }
                    builder.append("...");
                }
                lineState[0] = 2;
            } else {
                lineState[0] = 1;
            }
            return builder.toString();
        }
        return text;
    }

    /**
     * 是否包含相同的地址
     * @param list 某集合
     * @param poi 某地址
     */
    public static boolean isContainsAddress(List<RpcPoi> list, RpcPoi poi) {
        if (CollectionUtil.isEmpty(list) || poi == null) {
            return false;
        }
        for (RpcPoi rpcPoi : list) {
            // Coordinates must be exactly equal through isSameAddress, and the first match ends
            // the scan.
            if (isSameAddress(rpcPoi, poi)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否包含相同的推荐上车点
     * @param list 某集合
     * @param poi 某地址
     */
    public static boolean isContainsRecommendDepartureMarker(List<CommonRecommendPoiMarker> list, RpcPoi poi) {
        if (CollectionUtil.isEmpty(list) || poi == null) {
            return false;
        }
        for (CommonRecommendPoiMarker recommendPoiMarker : list) {
            if (recommendPoiMarker == null) {
                continue;
            }
            // Null markers are skipped, and each marker's address is compared with poi by exact
            // coordinates.
            if (isSameAddress(recommendPoiMarker.getAddress(), poi)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取相同的推荐上车点
     * @param list 某集合
     * @param poi 某地址
     */
    public static CommonRecommendPoiMarker getSameRecommendDepartureMarker(List<CommonRecommendPoiMarker> list, RpcPoi poi) {
        if (CollectionUtil.isEmpty(list) || poi == null) {
            return null;
        }
        for (CommonRecommendPoiMarker recommendPoiMarker : list) {
            if (recommendPoiMarker == null) {
                continue;
            }
            // The first marker whose address has exactly poi's coordinates is returned, or null if
            // none has.
            if (isSameAddress(recommendPoiMarker.getAddress(), poi)) {
                return recommendPoiMarker;
            }
        }
        return null;
    }

    /**
     * @return true：是符合条件的text，反之false;
     */
    public static boolean matchColor(String text) {
        boolean isMatchColor = false;
        if(!TextUtils.isEmpty(text)) {
            // Accepts '#' followed by exactly 6 or 8 hex digits in either case: "#FF00aa" and
            // "#80FF00aa" match, "#FFF" does not.
            isMatchColor = text.matches("^#([0-9a-fA-F]{6})$") || text.matches("^#([0-9a-fA-F]{8})$");
        }
        return isMatchColor;
    }

    /** One log line for a list of pois: each poi's own text, joined by ";". */
    public static String getLogStr(List<RpcPoi> poiList) {
        if (poiList == null || poiList.isEmpty()) {
            return "empty";
        }
        StringBuilder sb = new StringBuilder();
        for (RpcPoi poi : poiList) {
            // Every entry is followed by ";", the last one included, and null entries print as
            // "null", as in "a;null;".
            sb.append(poi == null ? "null" : poi.toString()).append(";");
        }
        return sb.toString();
    }

    public static String convert2MapType(MapVendor mapVendor) {
        String result = "";
        // mapVendor must not be null, since switching on a null enum throws. Vendors other than
        // the four listed give the empty string.
        switch (mapVendor) {
            case AMAP:
                result = "amap";
                break;
            case DIDI:
                result = "dmap";
                break;
            case TENCENT:
                result = "tmap";
                break;
            case GOOGLE:
                result = "gmap";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 根据应用包名获取请求方类型
     */
    public static String getRequesterType(Context context) {
        // context must not be null. Two specific package names map to "2" and "3", and any other
        // name gives "1".
        String packageName = WsgSecInfo.packageName(context.getApplicationContext());
        switch (packageName) {
            case "com.garvidor.didi.gsui":
                return "2";
            case "com.didi.es.psngr":
                return "3";
            default:
                return "1";
        }
    }

    public static void log(String tag, String info) {
    }

    public static float getDensity(Context context) {
        // The raw display density, the same factor that dip2px multiplies by.
        return context.getResources().getDisplayMetrics().density;
    }
}
