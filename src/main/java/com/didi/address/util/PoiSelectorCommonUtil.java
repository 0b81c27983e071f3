/*
 * Static helpers for the same selection flow: filling fixed request defaults into a
 * PoiSelectParam, reading a remote toggle, serializing the connected Wi-Fi entry, comparing cities
 * by id, hiding the keyboard, and translating between numeric and string coordinate-system codes.
 * Both isFastClick overloads read and overwrite the shared lastClickTime. That field is separate
 * from the field of the same name in PoiSelectUtils.
 */
package com.didi.address.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.didi.common.map.MapVendor;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.city.RpcCity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiSelectorCommonUtil {

   public static long lastClickTime = 0;


	public static boolean isInitialViewInMainThread(){
        // Reads the remote feature toggle by that exact key each time it is called; nothing is
        // cached.
        return Apollo.getToggle("IsInitialViewInmainThread").allow();
	}
	
    //获取公共参数
    public static PoiSelectParam getCommonParams(PoiSelectParam poiSelectParam) {
        // Mutates the passed object in place and returns the same reference; null passes through
        // as null.
        if (poiSelectParam != null) {
            poiSelectParam.coordinateType = "gcj02";
            poiSelectParam.mapType = "dmap";
            poiSelectParam.requesterType = "1";
            poiSelectParam.lang = "zh-CN";
        }
        return poiSelectParam;
    }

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

    /**
     * 是否为同一个城市
     */
    public static boolean isSameCity(RpcCity source, RpcCity target) {
        // Only the ids are compared here, so cities with equal ids but different names count as
        // the same; two nulls also count as the same.
        if (source != null && target != null) {
            return source.cityId == target.cityId;
        } else return source == null && target == null;
    }

	
	 public static void hideInputWindow(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(context, Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
       }

    /**
     * Returns true when at least 1000 ms have passed since the previous call, and false otherwise.
     * Every call overwrites lastClickTime, so steady calls 900 ms apart keep returning false.
     */
    public static boolean isFastClick() {
        boolean isFastClick;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD >= 1000) {
            isFastClick = true;
        } else {
            isFastClick = false;
        }
        lastClickTime = time;
        return isFastClick;
    }


    /**
     * Same as the no-argument form with spaceTime as the gap in milliseconds; both overloads share
     * and overwrite lastClickTime.
     */
    public static boolean isFastClick(final int spaceTime) {
        boolean isFastClick;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD >= spaceTime) {
            isFastClick = true;
        } else {
            isFastClick = false;
        }
        lastClickTime = time;
        return isFastClick;
    }

	/**
	 * Code 3 maps to "wgs84"; 2 and every other value fall back to "gcj02".
	 */
	public static String convert2Coordinatetype(int cotype) {
        String coordinatetype = "gcj02";
        switch (cotype) {
			case 2:
				coordinatetype = "gcj02";
				break;
		case 3:
			coordinatetype = "wgs84";
			break;

		default:
			break;
		}
		return coordinatetype;
	}

	/**
	 * Inverse of convert2Coordinatetype: "wgs84" gives 3, while "gcj02", null, empty or unknown
	 * strings give 2.
	 */
	public static int convert2Cotype(String coordinatetype) {
		int kaVendor = 2;
		if (TextUtils.isEmpty(coordinatetype)) {
			return kaVendor;
		}
		switch (coordinatetype) {
		case "gcj02":
			kaVendor = 2;
			break;
		case "wgs84":
			kaVendor = 3;
			break;
		default:
			break;
		}
		return kaVendor;
	}

	public static String convert2CooradinateType(MapVendor vendor) {
		// Only the GOOGLE vendor uses "wgs84"; all other vendors, null included, get "gcj02".
		return vendor == MapVendor.GOOGLE ? "wgs84" : "gcj02";
	}

}
