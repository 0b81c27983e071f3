/*
 * Stateless helpers for the poi selection screens: click debouncing, showing and hiding the soft
 * keyboard, and dp/px conversion. Also covered are converting and copying city and poi models,
 * clearing abnormal location status, finding start and end entries in selection results, building
 * styled text from content and colour attributes, and display and locale checks. isFastClick is
 * the only method that keeps state between calls, through one shared timestamp.
 */
package com.sdk.address.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.address.R;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.poi.AddressAttribute;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PoiSelectUtils {

    /**
     * Elapsed-realtime timestamp of the last accepted click, shared by every caller of
     * isFastClick.
     */
    public static long lastClickTime;

    /**
     * A click is accepted, and its time stored, only when more than 1000 ms have passed since the
     * last accepted click. Otherwise it returns true and stores nothing. For example, after an
     * accepted click at 5000, a click at 5800 is fast, and one at 6200 is accepted because 1200 >
     * 1000.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = SystemClock.elapsedRealtime();
        if ((curClickTime - lastClickTime) > 1000) {
            lastClickTime = curClickTime;
        } else {
            flag = true;
        }
        return flag;
    }


    public static void log(String tag, String content) {
    }


    public static String getEnterConfirmPage(PoiSelectParam param) {
        // Same mapping as PoiPageId.getEnterConfirmPage. Type 4 runs on into the empty default, so
        // it still yields "airportpage", and unlisted types keep confirmEntrancePage.
        String entranceId = param.confirmEntrancePage;
        int pageType = param.entranceDepartureConfirmPageType;
        switch (pageType) {
            case 1:
                entranceId = PoiSelectConstant.POI_SELECT_START_END_PAGE_ID;
                break;
            case 2:
                entranceId = "checkpage";
                break;
            case 3:
                entranceId = "orderblock";
                break;
            case 4:
                entranceId = "airportpage";
            default:
                break;
        }
        return entranceId;
    }

    /**
     * 判断是否是同一个城市
     */
    public static boolean isSameCity(RpcCity city1, RpcCity city2) {
        // Two null cities count as the same city, while exactly one null does not. Ids must match
        // and names compare ignoring case, and a null name on city1 throws.
        if (city1 == null || city2 == null) {
            return city1 == null && city2 == null;
        }
        return city1.cityId == city2.cityId
                && city1.name.equalsIgnoreCase(city2.name);
    }

    public static void resetLocStatus(RpcPoi poi) {
        // Only pois that isLocAbnormalPoi flags are changed. Their status type is set to empty and
        // their top bubble label is dropped.
        if (poi != null && poi.extend_info != null && poi.isLocAbnormalPoi()) {
            poi.extend_info.locStatusType = "";
            poi.extend_info.bubbleTopLabel = null;
        }
    }

    /**
     * Clears abnormal status on from and on both pois held by temp. resetLocStatus ignores nulls,
     * so any of the three may be absent.
     */
    public static void resetLocStatusNormal(RpcPoi from, DepartureAddress temp) {
        resetLocStatus(from);
        if (temp != null) {
            resetLocStatus(temp.getAddress());
            resetLocStatus(temp.getRegoPoi());
        }
    }

    /**
     * A null context or view makes this a no-op. The keyboard is hidden by the view's window
     * token.
     */
    public static void hideInputWindow(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(context,
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showInputWindow(Context context, View view) {
        // Also skips views without a parent, so keyboard requests are made only for views already
        // placed in a hierarchy.
        if (context != null && view != null && view.getParent() != null) {
            InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(context,
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }

    public static void showInputMethodForEditText(Context context, EditText editText) {
        if (context != null && editText != null && editText.getParent() != null) {
            // The cursor and focus are set before calling showSoftInput, because the input method
            // shows only for the focused view.
            editText.setCursorVisible(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(context,
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Truncates toward zero. For example, 100 px at density 3.0 gives 33.
        return (int) (pxValue / scale);
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before the cast to round to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    public static boolean isScreenOn(Context context) {
        // PowerManager.isScreenOn is queried twice, once for the log message and once for the
        // result.
        PowerManager powerManager = (PowerManager) SystemUtils.getSystemService(context, Context.POWER_SERVICE);
        log("tag2033", ("powerManager.isScreenOn()==" + powerManager.isScreenOn()));
        return powerManager.isScreenOn();
    }

    public static String getConnectWifi() {
        return "";
    }

    /**
     * A null city gives null. Otherwise the id and coordinates are copied and the name is trimmed
     * for display.
     */
    public static RpcPoiBaseInfo getBaseInfoFromCity(RpcCity currentCity, Context context) {
        if (currentCity == null) {
            return null;
        }
        RpcPoiBaseInfo mBaseInfo = new RpcPoiBaseInfo();
        mBaseInfo.city_name = getDisplayCityName(context, currentCity.name);
        mBaseInfo.city_id = currentCity.cityId;
        mBaseInfo.lat = currentCity.lat;
        mBaseInfo.lng = currentCity.lng;
        return mBaseInfo;
    }

    /**
     * The last character is dropped only when it equals the localized poi_one_address_city string
     * and the name has more than two characters. Names of one or two characters are kept whole,
     * and a null or empty name gives "".
     */
    public static String getDisplayCityName(Context context, CharSequence name) {
        if (!TextUtils.isEmpty(name)) {
            CharSequence lastWord = name.subSequence(name.length() - 1, name.length());
            name = context.getResources().getString(R.string.poi_one_address_city).equals(lastWord) && name.length() > 2 ? name.subSequence(0, name.length() - 1) : name;
            return name.toString();
        }
        return "";
    }

    /**
     * Only refused connections, timeouts and unresolved hosts count; other exceptions and null
     * give false.
     */
    public static boolean isNetException(Throwable e) {
        return e != null && (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException);
    }

    /**
     * Builds a new poi instead of sharing the source's info objects. Base info fields are copied
     * only when isBaseInforNotEmpty holds. Extend info copies only the non-empty minibus and
     * parking strings and leaves every other field at the new object's defaults, so the copy
     * carries no location status or labels.
     */
    public static RpcPoi copyRpcPoi(RpcPoi poi) {
        if (poi == null) {
            return null;
        }
        RpcPoi result = new RpcPoi();
        if (poi.isBaseInforNotEmpty()) {
            RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
            baseInfo.poi_id = poi.base_info.poi_id;
            baseInfo.address = poi.base_info.address;
            baseInfo.displayname = poi.base_info.displayname;
            baseInfo.poi_source = poi.base_info.poi_source;
            baseInfo.addressAll = poi.base_info.addressAll;
            baseInfo.fullname = poi.base_info.fullname;
            baseInfo.lat = poi.base_info.lat;
            baseInfo.lng = poi.base_info.lng;
            baseInfo.srctag = poi.base_info.srctag;
            baseInfo.searchId = poi.base_info.searchId;
            baseInfo.city_id = poi.base_info.city_id;
            baseInfo.city_name = poi.base_info.city_name;
            baseInfo.coordinate_type = poi.base_info.coordinate_type;
            baseInfo.countryId = poi.base_info.countryId;
            baseInfo.countryCode = poi.base_info.countryCode;
            baseInfo.categoryCode = poi.base_info.categoryCode;
            result.base_info = baseInfo;
        }
        if (poi.extend_info != null) {
            RpcPoiExtendInfo extendInfo = new RpcPoiExtendInfo();
            if (!TextUtils.isEmpty(poi.extend_info.minibusStationToken)) {
                extendInfo.minibusStationToken = poi.extend_info.minibusStationToken;
            }
            if (!TextUtils.isEmpty(poi.extend_info.minibusStationIconUrl)) {
                extendInfo.minibusStationIconUrl = poi.extend_info.minibusStationIconUrl;
            }
            if (!TextUtils.isEmpty(poi.extend_info.minibusAddressDesc)) {
                extendInfo.minibusAddressDesc = poi.extend_info.minibusAddressDesc;
            }
            if (!TextUtils.isEmpty(poi.extend_info.start_parking_property)) {
                extendInfo.start_parking_property = poi.extend_info.start_parking_property;
            }
            if (!TextUtils.isEmpty(poi.extend_info.minibusStationIconUrl)) {
                extendInfo.minibusStationIconUrl = poi.extend_info.minibusStationIconUrl;
            }
            if (!TextUtils.isEmpty(poi.extend_info.minibusAddressDesc)) {
                extendInfo.minibusAddressDesc = poi.extend_info.minibusAddressDesc;
            }
            result.extend_info = extendInfo;
        }
        return result;
    }

    /**
     * Copies the id and name with no checks, and narrows the double coordinates to float, which
     * loses precision.
     */
    public static RpcCity getRpcCityFromBaseInforSkipCheck(RpcPoiBaseInfo baseInfo) {
        if (baseInfo == null) {
            return null;
        }
        RpcCity rpcCity = new RpcCity();
        rpcCity.cityId = baseInfo.city_id;
        rpcCity.name = baseInfo.city_name;
        rpcCity.lat = (float) baseInfo.lat;
        rpcCity.lng = (float) baseInfo.lng;
        return rpcCity;
    }

    public static RpcCity getRpcCityFromBaseInfor(RpcPoiBaseInfo baseInfo) {
        if (baseInfo == null) {
            return null;
        }
        // Rejects an empty name or a city id of 0 before delegating.
        if (TextUtils.isEmpty(baseInfo.city_name) || baseInfo.city_id == 0) {
            return null;
        }
        return getRpcCityFromBaseInforSkipCheck(baseInfo);
    }

    /**
     * Returns the first non-null pair with address type 1 that has a poi, or null. A null list
     * throws.
     */
    public static PoiSelectPointPair getStartAddress(ArrayList<PoiSelectPointPair> result) {
        PoiSelectPointPair pair;
        for (int i = 0; i < result.size(); i++) {
            pair = result.get(i);
            if (pair != null && pair.addressType == 1 && pair.rpcPoi != null) {
                return pair;
            }
        }
        return null;
    }

    /**
     * True when any non-null pair has address type 2 and a poi. A null list throws.
     */
    public static boolean isHasEndTypeAddress(ArrayList<PoiSelectPointPair> result) {
        PoiSelectPointPair pair;
        for (int i = 0; i < result.size(); i++) {
            pair = result.get(i);
            if (pair != null && pair.addressType == 2 && pair.rpcPoi != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each non-null pair's toString is wrapped in dash runs and appended. A null or empty list
     * gives "".
     */
    public static String getWaypointResultLog(ArrayList<WayPointDataPair> wayPointDataPairs) {
        String wayPoilog = "";
        if (!CollectionUtil.isEmpty(wayPointDataPairs)) {
            for (WayPointDataPair wayPointDataPair : wayPointDataPairs) {
                if (wayPointDataPair != null) {
                    wayPoilog = wayPoilog + "--------" + wayPointDataPair.toString() + "--------";
                }
            }
        }
        return wayPoilog;
    }

    /**
     * Spans use flag 33, which is SPAN_EXCLUSIVE_EXCLUSIVE. Colour is applied only when matchColor
     * accepts the string, and bold only when font_type is 1. Any exception, such as a null
     * attribute list or a range outside the content, ends the loop but keeps the spans already
     * set.
     */
    public static SpannableString parseContentAndColor(ContentAndColor contentAndColor) {
        if (null == contentAndColor || null == contentAndColor.content) {
            return new SpannableString("");
        }
        List<AddressAttribute> addressAttributes = contentAndColor.contentattribute;
        SpannableString spannableString = new SpannableString(contentAndColor.content);
        try {
            for (AddressAttribute position : addressAttributes) {
                if (position != null && KtPoiUtilsKt.matchColor(position.color)) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(position.color)), position.location, position.location + position.length, 33);
                }
                if (position != null && position.font_type == 1) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), position.location, position.location + position.length, 33);
                }
            }
        } catch (Exception e) {
        }
        return spannableString;
    }

    /**
     * True only when the display is taller than 1000 px and wider than 750 px. A null context
     * gives false.
     */
    public static boolean isUseResolution3xUrl(Context context) {
        if (context == null) {
            return false;
        }
        WindowManager wm = (WindowManager) SystemUtils.getSystemService(context, Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels > 1000 && outMetrics.widthPixels > 750;
    }

    /**
     * Error reporting is enabled for exactly four locale codes. Any other code, or null, gives
     * false.
     */
    public static boolean enableReportErrorByLanguage() {
        String mt = LocaleCodeHolder.getInstance().getCurrentLang();
        return Objects.equals(mt, "zh-CN") || Objects.equals(mt, "en-US") || Objects.equals(mt, "zh-HK") || Objects.equals(mt, "zh-TW");
    }
}
