/*
 * Builds navigation deep links from a JSON string of origin and destination fields and launches
 * them with startActivity, with one subclass per target map app, each also giving a title string
 * resource and an integer type. The Baidu variant first passes coordinates through
 * toBaiduCoordinate and writes them latitude first; the Gaode variant passes the raw values; the
 * internal variant puts only the destination into a fixed in-app scheme URI. The origin is added
 * only when both fromLat and fromLng are non-empty strings, and a name is attached only when its
 * field is non-empty.
 */
package com.zenvinia.sdk.business.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.log.Logger;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.rider.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NavigationModel {

    public abstract void navigate(Context context, String params);

    public abstract int getTitleRes();

    public abstract int getType();

    public static class BaiduNavigation extends NavigationModel {
        @Override
        public final void navigate(Context context, String params) {
            if (TextUtil.a(params)) {
                return;
            }
            try {
                JSONObject data = new JSONObject(params);
                Intent intent = new Intent();
                // Stays null unless both origin fields are present, and that is what later decides
                // whether an origin parameter is written at all.
                double[] position = null;
                if (!TextUtils.isEmpty(data.optString("fromLat")) && !TextUtils.isEmpty(
                        data.optString("fromLng"))) {
                    position = toBaiduCoordinate(data.optDouble("fromLng"),
                            data.optDouble("fromLat"));
                }
                double[] positionTo = toBaiduCoordinate(data.optDouble("toLng"),
                        data.optDouble("toLat"));
                StringBuffer url = new StringBuffer("baidumap://map/direction?");
                url.append("mode=driving");
                if (position != null) {
                    if (!TextUtils.isEmpty(data.optString("fromName"))) {
                        // Index 1 is written first to give lat,lng order, and %f prints six
                        // decimals, so 0.0065 becomes 0.006500.
                        url.append(
                                String.format("&origin=latlng:%f,%f|name:%s", position[1], position[0],
                                        data.optString("fromName")));
                    } else {
                        url.append(String.format("&origin=%f,%f", position[1], position[0]));
                    }
                }
                if (!TextUtils.isEmpty(data.optString("toName"))) {
                    url.append(
                            String.format("&destination=latlng:%f,%f|name:%s", positionTo[1],
                                    positionTo[0], data.optString("toName")));
                } else {
                    url.append(String.format("&destination=%f,%f", positionTo[1], positionTo[0]));
                }
                url.append("&src=")
                        .append(WsgSecInfo.c(context));
                intent.setData(Uri.parse(url.toString()));
                context.startActivity(intent);
                Logger.a("BaiduNavigation onSelect", new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final int getTitleRes() {
            return R.string.navigation_select_baidu;
        }

        @Override
        public final int getType() {
            return 2;
        }
    }

    public static class GaodeNavigation extends NavigationModel {
        @Override
        public final void navigate(Context context, String params) {
            if (TextUtil.a(params)) {
                return;
            }
            try {
                JSONObject data = new JSONObject(params);
                StringBuffer url = new StringBuffer("androidamap://route?sourceApplication=");
                url.append(WsgSecInfo.c(context));
                if (!TextUtils.isEmpty(data.optString("fromLat")) && !TextUtils.isEmpty(
                        data.optString("fromLng"))) {
                    url.append("&slat=")
                            .append(data.optDouble("fromLat"))
                            .append("&slon=")
                            .append(data.optDouble("fromLng"));
                    if (!TextUtils.isEmpty(data.optString("fromName"))) {
                        url.append("&sname=")
                                .append(data.optString("fromName"));
                    }
                }
                // The destination is written without checking for toLat and toLng; a missing field
                // reaches the URL as NaN, because optDouble returns NaN by default.
                url.append("&dlat=")
                        .append(data.optDouble("toLat"))
                        .append("&dlon=")
                        .append(data.optDouble("toLng"))
                        .append("&dev=0&t=0");
                if (!TextUtils.isEmpty(data.optString("toName"))) {
                    url.append("&dname=").append(data.optString("toName"));
                }
                Logger.a("uri:" + url.toString(), new Object[0]);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
                // Pinning the package makes the intent resolve only to that app.
                intent.setPackage("com.autonavi.minimap");
                context.startActivity(intent);
                Logger.a("GaodeNavigation onSelect", new Object[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final int getTitleRes() {
            return R.string.navigation_select_gaode;
        }

        @Override
        public final int getType() {
            return 1;
        }
    }

    // 转换为百度地图坐标，返回 {经度, 纬度}
    public static double[] toBaiduCoordinate(double gg_lon, double gg_lat) {
        // Turns the point into polar form, adjusts the radius and angle by small sine and cosine
        // terms, then converts back to Cartesian form and adds fixed offsets. For input (0, 0): z
        // = 0 and theta = 0.000003, so the result is {0.0065, 0.006}.
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);
        return new double[] { z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006 };
    }

    public static class InternalNavigation extends NavigationModel {

        @Override
        public final void navigate(Context context, String params) {
            try {
                JSONObject data = new JSONObject(params);
                // Missing keys become empty strings because optString defaults to "", and %s
                // inserts the values as they are, so the URI carries only the destination.
                String beatles = String.format(
                        "diditravel://com.didi.passengerapp/beatles_navpage?productid=259&to_lat=%s&to_lng=%s&to_name=%s",
                        data.optString("toLat"),
                        data.optString("toLng"),
                        data.optString("toName")
                );
                Uri uri = Uri.parse(beatles);
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                Logger.a("InternalNavigation onSelect", new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.a(context, R.string.navigation_select_internal_error);
            }
        }

        @Override
        public final int getTitleRes() {
            return R.string.navigation_select_internal;
        }

        @Override
        public final int getType() {
            return 3;
        }
    }

}
