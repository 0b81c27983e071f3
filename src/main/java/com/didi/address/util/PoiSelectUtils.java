/*
 * Stateless helpers for a place-selection flow, plus one shared click timestamp. Converters map
 * place records between the RpcPoi/RpcPoiBaseInfo shape and the RpcCommonPoi shape field by field,
 * and convertToCommon builds on recsugToCommon to turn a recommendation response's home and
 * company places into a common-address response. Other helpers pick items out of point lists by
 * address type, derive city records, read display metrics, show or hide the soft keyboard,
 * serialize the connected Wi-Fi entry, and classify network exceptions. isFastClick is the only
 * method that reads and writes lastClickTime, so all its callers share one throttle window.
 */
package com.didi.address.util;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.didi.address.R;
import com.didi.address.fastframe.CollectionUtil;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiSelectUtils {

    /**
     * Elapsed-realtime millis of the last click that isFastClick accepted; public and static, so
     * any code can reset or read it.
     */
    public static long lastClickTime = 0;

    /**
     * RpcCommonPoi转化为RpcPoi
     */
    public static RpcPoi commonToRecSug(RpcCommonPoi commonPoi) {
        if (null == commonPoi) {
            return null;
        }
        // A fresh RpcPoiBaseInfo is attached before filling, so the result always has non-null
        // base_info; commonPoi.name has no counterpart here and is dropped.
        RpcPoi rpcPoi = new RpcPoi();
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        rpcPoi.base_info = baseInfo;

        baseInfo.displayname = commonPoi.displayName;
        baseInfo.address = commonPoi.address;
        baseInfo.addressAll = commonPoi.addressDetail;
        baseInfo.lat = commonPoi.latitude;
        baseInfo.lng = commonPoi.longitude;
        baseInfo.city_name = commonPoi.cityName;
        baseInfo.city_id = commonPoi.cityId;
        baseInfo.poi_id = commonPoi.poi_id;
        baseInfo.countryId = commonPoi.countryID;
        baseInfo.countryCode = commonPoi.countryCode;
        // searchId lives on the outer RpcPoi, not on its base info.
        rpcPoi.searchId = commonPoi.searchId;
        return rpcPoi;
    }

    /**
     * RpcPoi转化为RpcCommonPoi
     */
    public static RpcCommonPoi recsugToCommon(RpcPoi rpcPoi) {
        // A null base_info yields null rather than an empty record, which lets convertToCommon
        // skip absent home or company places.
        if (rpcPoi == null || rpcPoi.base_info == null) {
            return null;
        }
        RpcCommonPoi commonPoi = new RpcCommonPoi();
        RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
        commonPoi.displayName = baseInfo.displayname;
        commonPoi.address = baseInfo.address;
        commonPoi.addressDetail = baseInfo.addressAll;
        commonPoi.latitude = baseInfo.lat;
        commonPoi.longitude = baseInfo.lng;
        commonPoi.cityId = baseInfo.city_id;
        commonPoi.cityName = baseInfo.city_name;
        commonPoi.poi_id = baseInfo.poi_id;
        commonPoi.countryID = baseInfo.countryId;
        commonPoi.countryCode = baseInfo.countryCode;
        // name is not set here; callers such as convertToCommon assign it afterwards.
        commonPoi.searchId = rpcPoi.searchId;
        return commonPoi;

    }

    /**
     * Returns the JSON text of the first list entry flagged as connected, or an empty string when
     * no entry is connected.
     */
    public static String getConnectWifi() {
        String wifiStr = "";

        List<LocDataDef.LocWifiInfo> mWifiList = DIDILocBusinessHelper.getInstance().getWifiList();

        for (LocDataDef.LocWifiInfo locWifiInfo : mWifiList) {
            if (locWifiInfo != null && locWifiInfo.connect) {
                JSONObject connectWifi = new JSONObject();
                try {
                    connectWifi.put("bssid", locWifiInfo.mac);
                    connectWifi.put("ssid", locWifiInfo.ssid);
                    connectWifi.put("level", locWifiInfo.level);
                    connectWifi.put("time_diff", locWifiInfo.time_diff);
                } catch (JSONException e) {
                }
                wifiStr = connectWifi.toString();
                break;
            }
        }
        return wifiStr;
    }

    public static void log(String tag, String message) {
    }

    /**
     * 是否为同一个城市
     */
    public static boolean isSameCity(RpcCity source, RpcCity target) {
        if (source != null && target != null) {
            return source.cityId == target.cityId && source.name.equalsIgnoreCase(target.name);
        } else return source == null && target == null;
    }

    /**
     * Types 1 to 4 replace the page name; any other type keeps confirmEntrancePage as given, which
     * may itself be null.
     */
    public static String getEnterConfirmPage(PoiSelectParam poiSelectParam) {
        String enterConfirmPage = poiSelectParam.confirmEntrancePage;
        switch (poiSelectParam.entranceDepartureConfirmPageType) {
            case 1:
                enterConfirmPage = "startdestination";
                break;
            case 2:
                enterConfirmPage = "checkpage";
                break;
            case 3:
                enterConfirmPage = "orderblock";
                break;
            case 4:
                enterConfirmPage = "airportpage";
                break;
            default:
                break;
        }
        return enterConfirmPage;
    }

    /**
     * Returns the first entry with addressType 1 and a non-null rpcPoi, or null if there is none;
     * later matches are ignored.
     */
    public static PoiSelectPointPair getStartAddress(ArrayList<PoiSelectPointPair> mFixedTypeDataList) {
        PoiSelectPointPair startAddressItem = null;
        for (int i = 0; i < mFixedTypeDataList.size(); i++) {
            PoiSelectPointPair item = mFixedTypeDataList.get(i);
            if (null != item && 1 == item.addressType
                    && null != item.rpcPoi) {
                startAddressItem = item;
                break;
            }
        }
        return startAddressItem;
    }

    /**
     * Each non-null pair is wrapped in eight dashes on both sides, so pairs A and B give
     * "--------A----------------B--------"; an empty or null list gives "".
     */
    public static String getWaypointResultLog(ArrayList<WayPointDataPair> list) {
        String result = "";
        if (!CollectionUtil.isEmpty(list)) {
            for (WayPointDataPair pair : list) {
                if (null != pair) {
                    result = result + "--------" + pair.toString() + "--------";
                }
            }
        }
        return result;
    }

    /**
     * True as soon as one entry has addressType 2 and a non-null rpcPoi.
     */
    public static boolean isHasEndTypeAddress(ArrayList<PoiSelectPointPair> list) {
        boolean isHasEndTypeAddress = false;
        for (int i = 0; i < list.size(); i++) {
            PoiSelectPointPair item = list.get(i);
            if (null != item && 2 == item.addressType
                    && null != item.rpcPoi) {
                isHasEndTypeAddress = true;
                break;
            }
        }
        return isHasEndTypeAddress;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) SystemUtils.getSystemService(context, Context.POWER_SERVICE);
        log("zrz2033", "powerManager.isScreenOn()==" + pm.isScreenOn());
        return pm.isScreenOn();
    }

    /**
     * Builds a city only when the name is non-empty and the id is non-zero; otherwise returns
     * null. The coordinates are narrowed from double to float, keeping about seven significant
     * digits.
     */
    public static RpcCity getRpcCityFromBaseInfor(RpcPoiBaseInfo rpcPoiBaseInfo) {
        RpcCity info = null;
        if (!TextUtils.isEmpty(rpcPoiBaseInfo.city_name)
                && 0 != rpcPoiBaseInfo.city_id) {
            info = new RpcCity();
            info.cityId = rpcPoiBaseInfo.city_id;
            info.name = rpcPoiBaseInfo.city_name;
            info.lat = (float) rpcPoiBaseInfo.lat;
            info.lng = (float) rpcPoiBaseInfo.lng;
        }
        return info;
    }

    /**
     * 是否是高分辨率屏，使用3x图片
     *
     * @return false --> 不是，或者参数错误  true --> 是
     */
    public static boolean isUseResolution3xUrl(Context context) {
        if (context == null) {
            return false;
        }
        WindowManager wm = (WindowManager) SystemUtils.getSystemService(context, Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        if (dm.heightPixels > 1000 && dm.widthPixels > 750) {
            return true;
        }
        return false;
    }

    /**
     * The added 0.5 rounds to the nearest pixel for positive values: 10dp at density 2.75 gives
     * 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Truncates instead of rounding: 28px at density 2.75 gives 10.18, returned as 10.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale);
    }

    /**
     * The city name passes through getDisplayCityName, so a trailing city suffix is removed; a
     * null city gives null.
     */
    public static RpcPoiBaseInfo getBaseInfoFromCity(RpcCity city, Context context) {
        RpcPoiBaseInfo info = null;
        if (city != null) {
            info = new RpcPoiBaseInfo();
            info.city_name = getDisplayCityName(context, city.name);
            info.city_id = city.cityId;
            info.lat = city.lat;
            info.lng = city.lng;
        }
        return info;
    }

    /**
     * Drops the last character only when it equals the address_city string resource and the name
     * is longer than two characters. A three-character name ending in that suffix becomes two
     * characters, while a two-character one is kept whole. An empty or null name gives "".
     */
    public static String getDisplayCityName(Context context, CharSequence name) {
        String displayName = "";
        if (!TextUtils.isEmpty(name)) {
            CharSequence lastChar = name.subSequence(name.length() - 1, name.length());
            if (context.getResources().getString(R.string.address_city).equals(lastChar) && (name.length() > 2)) {
                name = name.subSequence(0, name.length() - 1);
            }
            displayName = name.toString();
        }
        return displayName;
    }

    /**
     * Flag 0 hides the keyboard unconditionally, not only when it was opened implicitly; null
     * arguments make this a no-op.
     */
    public static void hideInputWindow(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(context, Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showInputMethodForEditText(Context context, EditText mSearchEt) {
        if (context != null && mSearchEt != null) {
            // Focus is requested before showSoftInput, which targets the view that holds input
            // focus.
            mSearchEt.setCursorVisible(true);
            mSearchEt.requestFocus();
            InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(context, Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mSearchEt, 0);
        }
    }

    /**
     * Always returns a response with errno 0 and a list holding home first, then company. Each is
     * added only when recsugToCommon gives a non-null result, so the list may be empty. Both
     * entries take the response-level search_id in place of the one copied from the place.
     */
    public static RpcCommon convertToCommon(Context context, RpcRecSug recSug) {
        RpcCommon commonAddressResponse = new RpcCommon();
        commonAddressResponse.errno = 0;
        commonAddressResponse.commonAddresses = new ArrayList<>();
        RpcCommonPoi homeAddress = PoiSelectUtils.recsugToCommon(recSug.home_poi);
        if (null != homeAddress) {
            homeAddress.name = context.getString(R.string.address_home);
            homeAddress.searchId = recSug.search_id;
            commonAddressResponse.commonAddresses.add(homeAddress);
        }
        RpcCommonPoi companyAddress = PoiSelectUtils.recsugToCommon(recSug.company_poi);
        if (null != companyAddress) {
            companyAddress.name = context.getString(R.string.address_company);
            companyAddress.searchId = recSug.search_id;
            commonAddressResponse.commonAddresses.add(companyAddress);
        }
        return commonAddressResponse;
    }

    /**
     * Returns true while less than 1000 ms have passed since the last accepted click. Rejected
     * clicks leave lastClickTime alone, so the window does not stretch. Clicks at 5000, 5600 and
     * 6001 ms give false, true, false.
     */
    public static boolean isFastClick() {
        boolean isFastClick = false;
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime > 1000) {
            isFastClick = false;
            lastClickTime = time;
        } else {
            isFastClick = true;
        }
        return isFastClick;
    }

    /**
     * Unlike NetUtil.isNetException, this tests the throwable's own type with instanceof,
     * including subclasses, and ignores its cause.
     */
    public static boolean isNetException(Throwable reason) {
        return null != reason && (reason instanceof ConnectException ||
                    reason instanceof SocketTimeoutException ||
                    reason instanceof UnknownHostException);
    }
}
